/*
 * Opens UnionMembersActivity with an intent built by prepareIntent from the handler and userInfo.
 * UnionMembersHandler.initData reads the union from the "union" entry.
 */
package com.lanrovex.vjh.module.union_members;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class UnionMembersRouter extends BaseRouter {

    public void startUnionMembersActivity(Activity activity, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(activity, UnionMembersActivity.class);
        activity.startActivity(intent);
    }
}
