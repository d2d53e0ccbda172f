/*
 * Starts the task list screen and forwards detail requests to a TaskDetailRouter, using this
 * router's own activity as the starting context.
 */
package com.lanrovex.vjh.module.task_list;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.task_detail.TaskDetailRouter;

import java.util.Map;

public class TaskListRouter extends BaseRouter {

    public TaskDetailRouter taskDetailRouter;

    public void startTaskListActivity(Activity activity, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(activity, TaskListActivity.class);
        activity.startActivity(intent);
    }

    public void startTaskDetailActivity(Map<String, Object> userInfo) {
        // taskDetailRouter is a public field set from outside, and it must be assigned before this
        // runs.
        taskDetailRouter.startTaskDetailActivity(activity, userInfo);
    }
}
