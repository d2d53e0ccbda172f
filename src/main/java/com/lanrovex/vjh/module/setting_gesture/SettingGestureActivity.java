/*
 * Draws a gesture lock and runs one of three flows chosen by flags on its handler: verify the
 * current gesture and hand it back as a result, change the gesture after first checking the old
 * one, or set a new one. Each finished gesture arrives in onGesturesLockSetPasswordCompleted,
 * which routes it to its flow; setPassword asks for the new gesture twice, and once both entries
 * match the handler sends an add or modify request. The handler reports back through
 * onGesturePasswordCompleted, which closes the waiting dialog and shows the outcome, while
 * onGesturesLockShowErrorCompleted restores the tip after each error animation.
 */
package com.lanrovex.vjh.module.setting_gesture;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;
import com.lanrovex.vjh.widget.gesture.GestureLockView;
import com.lanrovex.vjh.widget.gesture.GesturesLockInterface;

/**
 * 手势密码页面
 */
public class SettingGestureActivity extends BaseActivity implements GesturesLockInterface{
    private final String TAG = "SettingGesture | \u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801";
    /**
     * Request code used by the router's startSettingGestureActivityForResult; RESULT_CODE_SUCCESS
     * is sent after a successful verify with the gesture under the "password" extra, and
     * VERIFY_KEY is the userInfo key the handler reads to enter verify mode.
     */
    public static final int REQUEST_CODE = 999;
    public static final String VERIFY_KEY = "VERIFY_KEY";
    public static final int RESULT_CODE_SUCCESS = 1000;

    private LinearLayout iGestureContent;
    private GestureLockView gestureLockView;
    private TextView iTipsText;
    private ProgressDialog waitingDialog;
    /**
     * First entry of the new gesture: blank means the next gesture is the first entry, non-blank
     * means it is the confirmation.
     */
    private String password = "";
    /**
     * In reset mode, true once the old gesture has been checked; from then on gestures go to
     * setPassword.
     */
    private boolean hasVerifyOldPassword = false;
    /**
     * The checked old gesture, sent along with a modify request; cleared to blank when the check
     * fails.
     */
    private String oldPassword = "";

    /**
     * 构造函数
     */
    public SettingGestureActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_setting_gesture);
        iGestureContent = (LinearLayout)findViewById(R.id.iGestureContent);
        // The lock view is built in code with this activity as its listener, so it calls back into
        // the GesturesLockInterface methods here.
        gestureLockView = new GestureLockView(this, this);
        iGestureContent.addView(gestureLockView);
        iTipsText = (TextView)findViewById(R.id.iTipsText);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();
        SettingGestureHandler h = (SettingGestureHandler)handler;
        boolean isReset = h.isReset;
        boolean isVerify = h.isVerify;
        // 校验
        if(isVerify) {
            iTipsText.setText(getString(R.string.setting_gesture_verify_tips));
        }
        // 已开启手势密码状态下，需要先校验老密码
        else if(isReset) {
            iTipsText.setText(getString(R.string.setting_gesture_verify));
        }  else {
            iTipsText.setText(getString(R.string.setting_gesture_tips));
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.setting_gesture_title));
        // 校验状态下，不显示右侧按钮和跳到首页按钮
        if(((SettingGestureHandler)handler).isVerify) {
            iRightButton.setVisibility(View.GONE);
            iHomeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // In verify mode the back button closes the screen with the top-to-bottom transition
        // instead of the base behaviour; every other click goes to the base class.
        if(v == iLeftButton && ((SettingGestureHandler)handler).isVerify) {
            handler.dismissViewControllerFromTopToBottom();
        }else {
            super.onClick(v);
        }
    }

    @Override
    public void onGesturesLockSetPasswordCompleted(final String password) {
        Log.d(TAG, "onGesturesLockSetPasswordCompleted");
        // Gestures are ignored when no user is stored.
        User u = User.loadLoginUser();
        if(u!=null) {
            SettingGestureHandler h = (SettingGestureHandler)handler;
            boolean isReset = h.isReset;
            boolean isVerify = h.isVerify;
            // 手势密码页面校验状态
            if(isVerify) {
                // On a match the raw gesture goes back through setResult before the screen closes,
                // so the caller reads it in onActivityResult under RESULT_CODE_SUCCESS.
                if(u.getConfig().verifyGesturePassword(password)) {
                    Intent i = new Intent().putExtra("password", password);
                    setResult(RESULT_CODE_SUCCESS, i);
                    handler.dismissViewControllerFromTopToBottom();
                } else {
                    // The red tip stays until the error animation ends and
                    // onGesturesLockShowErrorCompleted resets color and text.
                    iTipsText.setTextColor(getResources().getColor(R.color.app_red));
                    iTipsText.setText(getString(R.string.setting_gesture_verify_failed));
                    gestureLockView.drawPasswordError();
                }
            }
            // 已开启手势密码的情况下，需要先校验老的手势密码
            else if(isReset) {
                // 如果还未检验老密码
                if(!hasVerifyOldPassword) {
                    // A failed check keeps hasVerifyOldPassword false, so the next gesture is
                    // again checked as the old one.
                    if(!u.getConfig().verifyGesturePassword(password)) {
                        iTipsText.setTextColor(getResources().getColor(R.color.app_red));
                        iTipsText.setText(getString(R.string.setting_gesture_verify_error));
                        oldPassword = "";
                        gestureLockView.drawPasswordError();
                    } else {
                        oldPassword = password;
                        hasVerifyOldPassword = true;
                        iTipsText.setTextColor(getResources().getColor(R.color.text_master));
                        iTipsText.setText(getString(R.string.setting_gesture_tips));
                    }
                } else {
                    setPassword(password);
                }
            }
            // 设置手势密码
            else {
                setPassword(password);
            }
        }
    }

    /**
     * Takes the new gesture in two rounds. Round one rejects a gesture string shorter than 5: a
     * 4-character string gives the too-short tip and leaves this.password blank, a 5-character one
     * is kept and the tip asks for it again. Round two clears the first entry on a mismatch,
     * sending the user back to round one, and on a match shows the waiting dialog and sends the
     * request.
     */
    private void setPassword(String password) {
        SettingGestureHandler h = (SettingGestureHandler)handler;
        // 设置新密码
        if(LangUtils.isBlank(this.password)) {
            if(password.length()<5) {
                iTipsText.setTextColor(getResources().getColor(R.color.app_red));
                iTipsText.setText(getString(R.string.setting_gesture_error_short));
                gestureLockView.drawPasswordError();
                this.password = "";
            }else {
                this.password = password;
                iTipsText.setText(getString(R.string.setting_gesture_tips2));
            }
        } else if(!this.password.equals(password)) {
            iTipsText.setTextColor(getResources().getColor(R.color.app_red));
            iTipsText.setText(getString(R.string.setting_gesture_error_same));
            this.password = "";
            gestureLockView.drawPasswordError();
        } else {
            User u = User.loadLoginUser();
            if(u!=null) {
                // The waiting dialog is created only here and is dismissed in
                // onGesturePasswordCompleted.
                waitingDialog = AppDialog.showProgress(this, null);
                // 本地未设置手势密码则新增，否则修改
                if(LangUtils.isBlank(u.getConfig().getGesturePassword())) {
                    h.addGesturePassword(this.password);
                } else {
                    h.modifyGesturePassword(this.password, oldPassword);
                }
            }

        }
    }

    @Override
    public void onGesturesLockShowErrorCompleted() {
        // Black text is restored first, because every error path set it to red.
        iTipsText.setTextColor(getResources().getColor(R.color.text_master));
        SettingGestureHandler h = (SettingGestureHandler)handler;
        boolean isReset = h.isReset;
        boolean isVerify = h.isVerify;
        if(isVerify) {
            iTipsText.setText(getString(R.string.setting_gesture_verify_tips));
        } else if(isReset) {
            if(!hasVerifyOldPassword) {
                iTipsText.setText(getString(R.string.setting_gesture_verify));
            } else {
                iTipsText.setText(getString(R.string.setting_gesture_tips));
            }
        } else {
            iTipsText.setText(getString(R.string.setting_gesture_tips));
        }
    }


    /**
     * 手势密码设置结果通知
     * @param success
     * @param desc
     */
    public void onGesturePasswordCompleted(boolean success, String desc) {
        // On success the screen closes once the dialog is confirmed; on failure the server message
        // is shown and this.password keeps the first entry, so the next matching gesture sends the
        // request again.
        waitingDialog.dismiss();
        if(success) {
            AppDialog.alertMessage(this, getString(R.string.setting_gesture_upload_success), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    handler.dismissViewController();
                }
            });

        } else {
            AppDialog.alertMessage(this, desc);
        }
    }
}
