/*
 * Handler for the task-issue screen; it adds nothing to the inherited setup.
 */
package com.lanrovex.vjh.module.task_issue;

import com.lanrovex.vjh.module.BaseHandler;

public class TaskIssueHandler extends BaseHandler {

    public void initData() {
        super.initData();
    }

}
