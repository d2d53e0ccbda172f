/*
 * Opens UnionJoinActivity with an intent built by prepareIntent from the handler and userInfo.
 * UnionJoinHandler.initData expects a "union" entry in its userInfo.
 */
package com.lanrovex.vjh.module.union_join;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class UnionJoinRouter extends BaseRouter {

    public void startUnionJoinActivity(Activity activity, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(activity, UnionJoinActivity.class);
        activity.startActivity(intent);
    }
}
