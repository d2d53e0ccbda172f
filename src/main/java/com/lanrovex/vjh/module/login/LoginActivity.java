/*
 * Login screen that checks the entered cellphone number and password, shows a progress dialog and
 * asks LoginHandler to log in; LoginHandler later calls loginCompleted with the result. The
 * handler's present flag decides whether the home button is hidden and whether leaving uses
 * dismissViewControllerFromTopToBottom or dismissViewController. On failure the screen stays open
 * with an alert; on success it closes.
 */
package com.lanrovex.vjh.module.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.lanrovex.vjh.R;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.helper.AppHelper;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;

public class LoginActivity extends BaseActivity {

    /**
     * Key in the screen's info map whose Boolean value LoginHandler reads into its present flag.
     */
    public static final String PRESENT_KEY = "PRESENT";

    private final String TAG = "Login|登录";

    // 界面组件
    private ImageView iIconImage;
    private MaterialEditText iUsernameEdit;
    private MaterialEditText iPasswordEdit;
    private Button iLoginButton;

    private Button iForgotButton;

    // 等待窗口提示
    private ProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_login);

        // 获取输入框
        iIconImage = (ImageView) findViewById(R.id.iIconImage);
        iUsernameEdit = (MaterialEditText) findViewById(R.id.iUsernameEdit);
        iPasswordEdit = (MaterialEditText) findViewById(R.id.iPasswordEdit);

        iLoginButton = (Button) findViewById(R.id.iLoginButton);
        iLoginButton.setOnClickListener(this);
        iForgotButton = (Button) findViewById(R.id.iForgotButton);
        iForgotButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // 初始化界面
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {

        // 设置导航栏样式
        navAppStyle(BackStyle.BACK);
        // 设置标题
        setTitleText(getString(R.string.login_title));
        // 设置是否显示首页按钮
        if (((LoginHandler)handler).present)
        {
            iHomeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // The left button is handled here and never reaches super.onClick, so the base class does
        // nothing for it; its exit style follows present.
        if (v == iLeftButton)
        {
            if (((LoginHandler)handler).present) {
                handler.dismissViewControllerFromTopToBottom();
            }
            else
            {
                handler.dismissViewController();
            }
        }
        else
        {
            super.onClick(v);

            // 自己处理
            if (v == iLoginButton) {
                this.login();
            } else if (v == iForgotButton) {
                this.forgotPassword();
            }

        }
    }

    /**
     * 登录
     */
    private void login() {

        String username = iUsernameEdit.getText().toString();
        String password = iPasswordEdit.getText().toString();

        boolean error = false;

        // 检查
        if (LangUtils.isBlank(username)) {
            iUsernameEdit.setError(getString(R.string.login_username_null));
            error = true;
        }
        if (LangUtils.isBlank(password)) {
            iPasswordEdit.setError(getString(R.string.login_password_null));
            error = true;
        }
        if (!AppHelper.isCellphone(username)) {
            iUsernameEdit.setError(getString(R.string.login_cellphone_format));
            error = true;
        }

        // The dialog is stored before the request starts because loginCompleted dismisses it.
        if (!error) {
            waitingDialog = AppDialog.showProgress(this, getString(R.string.login_waiting));
            ((LoginHandler)handler).login(username, password);
        }
    }

    /**
     * 忘记密码
     */
    private void forgotPassword() {
        ((LoginHandler)handler).resetPassword();
    }

    /**
     * 登录处理完毕
     */
    public void loginCompleted(boolean success, String desc, User u) {

        // 隐藏等待
        waitingDialog.dismiss();

        if (success) {
            Log.e(TAG, "用户登录成功:" + u.toString());

        } else {
            Log.e(TAG, "用户登录失败:" + desc);
            AppDialog.alertMessage(this, desc);
            // Returning keeps the login screen open so the user can try again.
            return;
        }

        // Success closes the screen in the same style the left button uses.
        if (((LoginHandler)handler).present) {
            handler.dismissViewControllerFromTopToBottom();
        }
        else
        {
            handler.dismissViewController();
        }
    }
}
