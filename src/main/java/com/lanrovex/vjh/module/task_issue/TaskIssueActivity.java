/*
 * Shows the task-issue screen: the layout is set once on creation, while navigation and title are
 * applied on each start through inherited helpers.
 */
package com.lanrovex.vjh.module.task_issue;

import android.os.Bundle;
import android.util.Log;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;

public class TaskIssueActivity extends BaseActivity {
    private final String TAG = "TaskIssue|任务发布";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_task_issue);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // This runs on every start, so the back style and title are reapplied whenever the screen
        // returns.
        initView();
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.task_issue_title));
    }

}
