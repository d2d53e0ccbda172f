/*
 * Shows the profile of a user who asked to join a union, and lets the viewer accept or refuse that
 * request. onStart hides the scroll view and starts loading; the loading step asks
 * UserProfileHandler for the user's info. The handler answers through onUserInfoCompleted, which
 * stops loading as Normal or Failed and fills the views, and loadingCompleted shows the content
 * only when loading succeeded. Accept and Refuse each show a progress dialog and send the
 * approval. onApprovalCompleted dismisses the dialog, then closes the screen on success or pops up
 * the server's message on failure.
 */
package com.lanrovex.vjh.module.user_profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.widget.AppDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserProfileActivity extends BaseActivity {

    private final String TAG = "UserProfile|个人信息";

    // 控件
    private ImageView iAvatarImage;         //头像
    private TextView iNameText;             //昵称
    private TextView iPointText;            //积分
    private TextView iAreaText;             //地区
    private TextView iVipText;              //VIP等级
    private TextView iRegisterText;         //注册时间
    private TextView iReasonText;           //加入帮会理由
    private Button iAcceptButton;           //同意按钮
    private Button iRefuseButton;           //拒绝按钮
    private ProgressDialog waitingDialog;   //对话框

    private ScrollView iContentScroll;              //浏览主体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        //设置布局
        setContentView(R.layout.activity_user_profile);
        //获取控件
        iAvatarImage = findViewById(R.id.iAvatarImage);
        iNameText = findViewById(R.id.iNameText);
        iPointText = findViewById(R.id.iPointText);
        iAreaText = findViewById(R.id.iAreaText);
        iVipText = findViewById(R.id.iVipText);
        iRegisterText = findViewById(R.id.iRegisterText);
        iReasonText = findViewById(R.id.iReasonText);
        iAcceptButton = findViewById(R.id.iAcceptButton);
        iRefuseButton = findViewById(R.id.iRefuseButton);
        //添加点击监听
        iAcceptButton.setOnClickListener(this);
        iRefuseButton.setOnClickListener(this);
        iContentScroll = findViewById(R.id.iContentScroll);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // The loading callbacks are set up and startLoading is called on every onStart, not just
        // once in onCreate.
        initLoadingView(new BaseActivity.LoadingInterface() {
            @Override
            public void preLoading() {
                iContentScroll.setVisibility(View.GONE);
            }

            @Override
            public void loading() {
                ((UserProfileHandler) handler).requestUserInfo();
            }

            @Override
            public void loadingCompleted(boolean success, String msg) {
                // On failure the scroll view stays hidden, so none of the half-filled fields show.
                if (success)
                    iContentScroll.setVisibility(View.VISIBLE);
            }
        });

        startLoading();

        initView();
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.user_profile_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cast requires the base class to have created a UserProfileHandler for this screen.
        UserProfileHandler h = (UserProfileHandler) handler;
        if (v == iAcceptButton) {
            // The dialog is kept in a field so that onApprovalCompleted can dismiss it; each click
            // replaces the stored reference.
            waitingDialog = AppDialog.showProgress(this, null);
            h.approvalUser(true);
        } else if (v == iRefuseButton) {
            waitingDialog = AppDialog.showProgress(this, null);
            h.approvalUser(false);
        }
    }

    //点击后返回的响应信息
    public void onApprovalCompleted(boolean success, String desc) {
        waitingDialog.dismiss();
        // Nav style and title are set again after the dialog closes, in the same way as in
        // onStart.
        initView();
        if (success)
            //关闭本界面
            handler.dismissViewController();
        else
            //弹窗返回的信息
            AppDialog.alertMessage(this, desc);
    }

    public void onUserInfoCompleted(boolean success, String desc, User user) {
        // desc is null on success, because the handler passes no message then.
        stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
        if (success) {
            // The user is read only inside the success branch, because the handler passes null on
            // failure.
            ImageLoader.getInstance().displayImage(user.getAvatar(), iAvatarImage, ImageLoaderHelper.roundDisplayImageOptions());
            iNameText.setText(user.getNickname());
            iPointText.setText(String.valueOf(user.getPoint()));
            iAreaText.setText(user.getArea());
            iVipText.setText(user.getVipLevel().desc);
            // The register time goes to new Date(long) as epoch milliseconds and is shown as
            // year-month-day in the device's default time zone, so a value of 0 prints as
            // 1970-01-01 in UTC.
            iRegisterText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(user.getRegisterTime())));
            iReasonText.setText(user.getJoinUnionReason());
        }
    }
}
