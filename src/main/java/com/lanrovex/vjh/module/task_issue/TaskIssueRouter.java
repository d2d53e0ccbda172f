/*
 * Opens the task-issue screen: prepareIntent builds an intent from this router's handler and the
 * given map, which is aimed at TaskIssueActivity and started from the caller.
 */
package com.lanrovex.vjh.module.task_issue;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class TaskIssueRouter extends BaseRouter {

    public void startTaskIssueActivity(Activity activity, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(activity, TaskIssueActivity.class);
        activity.startActivity(intent);
    }

}
