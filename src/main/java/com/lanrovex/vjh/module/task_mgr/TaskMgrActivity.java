/*
 * Shows one task's thumbnail, award and content and offers three actions: open the reward list,
 * toggle stop/start, and delete after confirmation. Each action calls into TaskMgrHandler. Stop
 * and delete first show a progress dialog. The handler later calls onTaskStopCompleted or
 * onTaskDeleteCompleted, which dismiss that dialog and either update the screen or show the error
 * text.
 */
package com.lanrovex.vjh.module.task_mgr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

public class TaskMgrActivity extends BaseActivity {
    private final String TAG = "TaskMgr|任务管理";


    private ImageView iThumbnailImage;
    private TextView iAwardText;
    private TextView iDescText;
    private FButton iAwardListButton;
    private FButton iStopButton;
    private FButton iDeleteButton;

    /**
     * Progress dialog shared by the stop and delete flows; it is assigned just before a request is
     * sent and dismissed in the matching completion callback.
     */
    private ProgressDialog waitingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_task_mgr);

        iThumbnailImage = (ImageView) findViewById(R.id.iThumbnailImage);
        iAwardText = (TextView) findViewById(R.id.iAwardText);
        iDescText = (TextView) findViewById(R.id.iDescText);
        iAwardListButton = (FButton) findViewById(R.id.iAwardListButton);
        iStopButton = (FButton) findViewById(R.id.iStopButton);
        iDeleteButton = (FButton) findViewById(R.id.iDeleteButton);
        iAwardListButton.setOnClickListener(this);
        iStopButton.setOnClickListener(this);
        iDeleteButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();

        // The view is filled from the handler's task on every start, not only on creation, and the
        // image is loaded asynchronously by the Universal Image Loader singleton.
        Task t = ((TaskMgrHandler)handler).task;
        ImageLoader.getInstance().displayImage(t.getThumbnail(), iThumbnailImage);
        iAwardText.setText(t.getAward());
        iDescText.setText(t.getContent());
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.task_mgr_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final TaskMgrHandler h = (TaskMgrHandler)handler;
        if (v == iAwardListButton) {
            h.showRewardList();
        } else if (v == iStopButton) {
            waitingDialog = AppDialog.showProgress(this, null);
            h.stopTask();
        } else if (v == iDeleteButton) {
            // Delete needs confirmation first; the progress dialog and the request start only when
            // the confirm listener runs.
            AppDialog.alertConfirm(this, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    waitingDialog = AppDialog.showProgress(TaskMgrActivity.this, null);
                    h.deleteTask();
                }
            });
        }
    }

    public void onTaskStopCompleted(boolean success, String desc, boolean stopped) {
        waitingDialog.dismiss();
        if (success) {
            // After a successful toggle the button names the next action: task_mgr_start when the
            // task is now stopped, task_mgr_stop otherwise.
            iStopButton.setText(stopped ? getString(R.string.task_mgr_start) : getString(R.string.task_mgr_stop));
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    public void onTaskDeleteCompleted(boolean success, String desc) {
        waitingDialog.dismiss();
        if (success) {
            handler.dismissViewController();
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }
}
