/*
 * Handles navigation for the union task screen. startUnionTaskActivity opens it from the given
 * activity with an intent from prepareIntent. startTaskDetailActivity hands off to
 * taskDetailRouter, launching from this router's activity.
 */
package com.lanrovex.vjh.module.union_task;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.task_detail.TaskDetailRouter;

import java.util.Map;

public class UnionTaskRouter extends BaseRouter {

    /**
     * Must be assigned before startTaskDetailActivity runs, because that call goes straight
     * through it.
     */
    public TaskDetailRouter taskDetailRouter;

    public void startUnionTaskActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionTaskActivity.class);
        from.startActivity(intent);
    }

    public void startTaskDetailActivity(Map<String, Object> userInfo) {
        taskDetailRouter.startTaskDetailActivity(activity, userInfo);
    }

}
