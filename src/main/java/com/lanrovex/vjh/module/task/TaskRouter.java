/*
 * Starts the task screen and forwards its navigation to the detail, create and management routers.
 * Each of these starts from this router's current activity with the caller's userInfo map.
 */
package com.lanrovex.vjh.module.task;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.task_create.TaskCreateRouter;
import com.lanrovex.vjh.module.task_detail.TaskDetailRouter;
import com.lanrovex.vjh.module.task_mgr.TaskMgrRouter;

import java.util.Map;

public class TaskRouter extends BaseRouter {
    public TaskDetailRouter taskDetailRouter;
    public TaskCreateRouter taskCreateRouter;
    public TaskMgrRouter taskMgrRouter;
    public void startTaskActivity(Activity from, Map<String, Object> userInfo) {
        // prepareIntent combines this router's handler with the map before the intent is aimed at
        // TaskActivity and started from the given activity.
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, TaskActivity.class);
        from.startActivity(intent);
    }

    public void startTaskDetailActivity(Map<String, Object> userInfo) {
        taskDetailRouter.startTaskDetailActivity(activity, userInfo);
    }

    public void startTaskCreateActivity(Map<String, Object> userInfo) {
        taskCreateRouter.startTaskCreateActivity(activity, userInfo);
    }

    public void startTaskMgrActivity(Map<String, Object> userInfo) {
        taskMgrRouter.startTaskMgrActivity(activity, userInfo);
    }
}
