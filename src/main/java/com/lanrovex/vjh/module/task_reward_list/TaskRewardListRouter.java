/*
 * Opens the reward-list screen: prepareIntent builds an intent from this router's handler and the
 * given map, aimed at TaskRewardListActivity and started from the caller.
 */
package com.lanrovex.vjh.module.task_reward_list;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class TaskRewardListRouter extends BaseRouter {

    public void startTaskRewardListActivity(Activity activity, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(activity, TaskRewardListActivity.class);
        activity.startActivity(intent);
    }

}
