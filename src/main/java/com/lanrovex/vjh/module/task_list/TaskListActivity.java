/*
 * Shows the task list screen with one button that opens a task's detail. The activity registers
 * itself as click listener and passes that click to its handler, which must be a TaskListHandler.
 */
package com.lanrovex.vjh.module.task_list;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;

public class TaskListActivity extends BaseActivity {
    private final String TAG = "TaskList|任务列表";


    private Button iTaskDetailButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_task_list);

        iTaskDetailButton = (Button) findViewById(R.id.iTaskDetailButton);
        iTaskDetailButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        initView();
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.task_list_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base onClick runs first, and only the detail button is handled here.
        if (v == iTaskDetailButton) {
            ((TaskListHandler)handler).showTaskDetail();

        }
    }
}
