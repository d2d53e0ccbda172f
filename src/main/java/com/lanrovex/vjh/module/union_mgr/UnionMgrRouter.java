/*
 * Starts the union management screen and forwards its onward navigation to the form, list and task
 * routers held in public fields.
 */
package com.lanrovex.vjh.module.union_mgr;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.task.TaskRouter;
import com.lanrovex.vjh.module.union_mgr_form.UnionMgrFormRouter;
import com.lanrovex.vjh.module.union_mgr_list.UnionMgrListRouter;

import java.util.Map;

public class UnionMgrRouter extends BaseRouter {
    public UnionMgrFormRouter unionMgrFormRouter;
    public UnionMgrListRouter unionMgrListRouter;
    public TaskRouter taskRouter;

    // region 启动Activity
    public void startUnionMgrActivity(Activity from, Map<String,Object> userInfo) {
        // prepareIntent packs the handler and the argument map, the target class is set
        // afterwards, and the calling activity starts it.
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionMgrActivity.class);
        from.startActivity(intent);
    }

    public void startUnionMgrFormActivity(Map<String,Object> userInfo) {
        // The three delegating methods use this router's own activity as the origin, and each
        // needs its sub-router field set first or it throws NullPointerException.
        unionMgrFormRouter.startUnionMgrFormActivity(activity, userInfo);
    }

    public void startUnionMgrListActivity(Map<String,Object> userInfo) {
        unionMgrListRouter.startUnionMgrListActivity(activity, userInfo);
    }

    public void startTaskActivity(Map<String,Object> userInfo) {
        taskRouter.startTaskActivity(activity, userInfo);
    }
    // endregion

}
