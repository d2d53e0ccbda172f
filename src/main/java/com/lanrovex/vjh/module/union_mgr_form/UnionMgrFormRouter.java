/*
 * Opens UnionMgrFormActivity from the given activity, with prepareIntent packing the handler and
 * the argument map into the intent.
 */
package com.lanrovex.vjh.module.union_mgr_form;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class UnionMgrFormRouter extends BaseRouter {
    // region 启动Activity
    public void startUnionMgrFormActivity(Activity from, Map<String,Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionMgrFormActivity.class);
        from.startActivity(intent);
    }
    // endregion
}
