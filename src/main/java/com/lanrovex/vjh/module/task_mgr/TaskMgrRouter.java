/*
 * Starts the task-management screen and forwards reward-list requests, using this router's
 * activity as context, to taskRewardListRouter, a public field that must be assigned before
 * startTaskRewardListActivity is called.
 */
package com.lanrovex.vjh.module.task_mgr;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.task_reward_list.TaskRewardListRouter;

import java.util.Map;

public class TaskMgrRouter extends BaseRouter {

    public TaskRewardListRouter taskRewardListRouter;

    public void startTaskMgrActivity(Activity activity, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(activity, TaskMgrActivity.class);
        activity.startActivity(intent);
    }

    public void startTaskRewardListActivity(Map<String, Object> userInfo) {
        taskRewardListRouter.startTaskRewardListActivity(activity, userInfo);
    }
}
