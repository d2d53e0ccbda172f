/*
 * Shows one task's name, countdown, description and thumbnail, and lets a logged-in user accept
 * it. On each onStart a loading cycle hides the content and asks TaskDetailHandler for the
 * details. onTaskDetailCompleted ends the loading and fills the views. The join button calls
 * acceptTask only after the handler's login check passes, and onAcceptTaskCompleted then marks the
 * button as joined or shows the error.
 */
package com.lanrovex.vjh.module.task_detail;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.phillipcalvin.iconbutton.IconButton;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.enumerate.UserTaskState;
import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.AppDialog;

/**
 * 任务详情
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "TaskDetail|任务详情";
    private TextView iNameText, iTimeText, iDescText;
    private ImageView iThumbnailImage;
    private IconButton iJoinButton;
    private LinearLayout iContentView;
    /**
     * Created only when an accept request is sent, and dismissed in onAcceptTaskCompleted.
     */
    private ProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_task_detail);
        iNameText = (TextView) findViewById(R.id.iNameText);
        iTimeText = (TextView) findViewById(R.id.iTimeText);
        iThumbnailImage = (ImageView) findViewById(R.id.iThumbnailImage);
        iJoinButton = (IconButton) findViewById(R.id.iJoinButton);
        iDescText = (TextView) findViewById(R.id.iDescText);
        iContentView = (LinearLayout) findViewById(R.id.iContentView);
        iJoinButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();
        // Content is hidden while loading and shown only on success, so a failed load leaves it
        // hidden.
        initLoadingView(new LoadingInterface() {
            @Override
            public void preLoading() {
                iContentView.setVisibility(View.GONE);
            }

            @Override
            public void loading() {
                ((TaskDetailHandler) handler).taskDetail();
            }

            @Override
            public void loadingCompleted(boolean success, String msg) {
                if (success) {
                    iContentView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Called from onStart, so the details are fetched again each time the screen becomes
        // visible.
        startLoading();
    }

    private void initView() {
        navAppStyle(BaseActivity.BackStyle.BACK);
        setTitleText(getString(R.string.task_detail_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iJoinButton) {
            // When no user is logged in, alreadyLogin opens the login screen and returns false, so
            // no dialog is shown and no request is sent.
            if (((TaskDetailHandler)handler).alreadyLogin()) {
                waitingDialog = AppDialog.showProgress(this, null);
                ((TaskDetailHandler) handler).acceptTask();
            }
        }
    }

    /**
     * 响应接受任务请求回调
     *
     * @param success
     * @param desc
     */
    public void onAcceptTaskCompleted(boolean success, String desc) {
        waitingDialog.dismiss();
        if (success) {
            // On success the button is disabled and given the disabled background, matching the
            // Doing state set in onTaskDetailCompleted.
            iJoinButton.setText(getString(R.string.task_detail_join_already));
            iJoinButton.setEnabled(false);
            iJoinButton.setBackgroundResource(R.drawable.bg_btn_disable);
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    /**
     * 响应任务详细回调
     *
     * @param success
     * @param desc
     * @param t
     */
    public void onTaskDetailCompleted(boolean success, String desc, Task t) {
        // Ends the loading state before any view is touched. On failure t is null, so the view
        // updates below run only on success.
        stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
        if (success) {
            iNameText.setText(t.getName());
            // Only Accept leaves the button enabled. Doing shows joined text in black, and any
            // other state shows completed text in red, both disabled.
            if (t.getUserTaskState() == UserTaskState.Accept) {
                iJoinButton.setText(getString(R.string.task_detail_join));
                iJoinButton.setEnabled(true);
            } else if (t.getUserTaskState() == UserTaskState.Doing) {
                iJoinButton.setText(getString(R.string.task_detail_join_already));
                iJoinButton.setEnabled(false);
                iJoinButton.setTextColor(getResources().getColor(R.color.black));
                iJoinButton.setBackgroundResource(R.drawable.bg_btn_disable);
            } else {
                iJoinButton.setText(getString(R.string.task_detail_join_completed));
                iJoinButton.setEnabled(false);
                iJoinButton.setTextColor(getResources().getColor(R.color.app_red));
                iJoinButton.setBackgroundResource(R.drawable.bg_btn_disable);
            }
            // A start time in the future shows a countdown to the start and hides the join button.
            if (t.getStartTime() - t.getTimeNow() > 0) {
                long ms = t.getStartTime() - t.getTimeNow();
                // The difference is split into days, hours, minutes and seconds with integer
                // division. For example, ms = 93,784,000 gives 93,784 s, 1,563 min and 26 h, which
                // makes day 1, hour 2, minute 3, second 4.
                int day = (int) (ms / 1000 / 60 / 60 / 24);
                int hour = (int) ((ms / 1000 / 60 / 60) % 24);
                int minute = (int) ((ms / 1000 / 60) % 60);
                int second = (int) ((ms / 1000) % 60);
                iTimeText.setText(String.format(getString(R.string.task_detail_time_start), day + "", hour + "", minute + "", second + ""));
                iJoinButton.setVisibility(View.GONE);
            } else if (t.getEndTime() - t.getTimeNow() < 0) {
                iTimeText.setText(getString(R.string.task_detail_time_over));
                iJoinButton.setVisibility(View.GONE);
            } else {
                long ms = t.getEndTime() - t.getTimeNow();
                int day = (int) (ms / 1000 / 60 / 60 / 24);
                int hour = (int) ((ms / 1000 / 60 / 60) % 24);
                int minute = (int) ((ms / 1000 / 60) % 60);
                int second = (int) ((ms / 1000) % 60);
                iTimeText.setText(String.format(getString(R.string.task_detail_time_end), day + "", hour + "", minute + "", second + ""));
                // This is the only branch that makes the join button visible: the task has started
                // and has not yet ended.
                iJoinButton.setVisibility(View.VISIBLE);
            }
            iDescText.setText(t.getContent());
            ImageLoader.getInstance().displayImage(t.getThumbnail(), iThumbnailImage);
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }
}
