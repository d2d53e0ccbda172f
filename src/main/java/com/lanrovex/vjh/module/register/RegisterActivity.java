/*
 * Sign-up screen for a phone number, a password entered twice and an SMS code. Send checks the
 * phone number and asks RegisterHandler for a code. Register checks every field and sends the
 * sign-up request. On success the handler stores the credentials, this screen asks for the user's
 * info, and loginCompleted closes the screen. The resend countdown comes from the send time stored
 * in AppRecord: it restarts on each onStart and after each successful send, and it is cancelled in
 * onStop.
 */
package com.lanrovex.vjh.module.register;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.helper.AppHelper;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.AppRecord;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

public class RegisterActivity extends BaseActivity {

    private final String TAG = "Register|注册";

    private MaterialEditText iCellphoneEdit;
    private MaterialEditText iPasswordEdit;
    private MaterialEditText iPassword2Edit;
    private TextView iSendText;
    private MaterialEditText iCodeEdit;
    private FButton iRegisterButton;

    /**
     * At most one countdown runs at a time, because checkSmsSendInterval cancels the old timer
     * before it makes a new one.
     */
    private CountDownTimer timer;
    /**
     * Holds the dialog for the request in flight. Each completion callback dismisses it, so each
     * request must be made through a path that showed it first.
     */
    private ProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_register);

        iCellphoneEdit = (MaterialEditText) findViewById(R.id.iCellphoneEdit);
        iPasswordEdit = (MaterialEditText) findViewById(R.id.iPasswordEdit);
        iPassword2Edit = (MaterialEditText) findViewById(R.id.iPassword2Edit);
        iSendText = (TextView) findViewById(R.id.iSendText);
        iCodeEdit = (MaterialEditText) findViewById(R.id.iCodeEdit);
        iRegisterButton = (FButton) findViewById(R.id.iRegisterButton);

        // The activity is the listener, and onClick tells the two views apart by identity.
        iSendText.setOnClickListener(this);
        iRegisterButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        initView();
        checkSmsSendInterval();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart restarts the countdown from the stored send time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.register_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iRegisterButton) {
            register();
        } else if (v == iSendText) {
            sendSms();
        }
    }

    /**
     * The checks stop at the first failure. A 10-digit number such as 1380013800 gets the format
     * error, and no request is sent.
     */
    private void sendSms() {
        String cellphone = iCellphoneEdit.getText().toString();
        if (LangUtils.isBlank(cellphone)) {
            iCellphoneEdit.setError(getString(R.string.register_cellphone_hint));
        } else if (cellphone.length() != 11) {
            iCellphoneEdit.setError(getString(R.string.register_cellphone_format));
        } else if (!AppHelper.isCellphone(cellphone)) {
            iCellphoneEdit.setError(getString(R.string.login_cellphone_format));
        } else {
            // This dialog is dismissed in sendSMSCompleted.
            waitingDialog = AppDialog.showProgress(this, null);
            ((RegisterHandler) handler).sendSMS(cellphone);
        }
    }

    /**
     * Unlike sendSms, every check runs, so all bad fields are marked at once. The 11-digit length
     * check is not repeated here; only AppHelper.isCellphone judges the number.
     */
    private void register() {
        String cellphone = iCellphoneEdit.getText().toString();
        String password = iPasswordEdit.getText().toString();
        String password2 = iPassword2Edit.getText().toString();
        String code = iCodeEdit.getText().toString();

        boolean error = false;

        if (LangUtils.isBlank(cellphone)) {
            iCellphoneEdit.setError(getString(R.string.register_cellphone_hint));
            error = true;
        }

        if (LangUtils.isBlank(password)) {
            iPasswordEdit.setError(getString(R.string.register_password_hint));
            error = true;
        } else {
            // The confirmation is compared only when the password is not blank.
            if (!password.equals(password2)) {
                iPassword2Edit.setError(getString(R.string.register_password2_error));
                error = true;
            }
        }
        // This runs even when the password is blank, so an empty password is marked as both
        // missing and too short.
        if (password.length() < 6) {
            iPasswordEdit.setError(getString(R.string.register_password_short));
            error = true;
        }

        if (LangUtils.isBlank(code)) {
            iCodeEdit.setError(getString(R.string.register_code_hint));
            error = true;
        }

        if (!AppHelper.isCellphone(cellphone)) {
            iCellphoneEdit.setError(getString(R.string.login_cellphone_format));
            error = true;
        }

        if (!error) {
            waitingDialog = AppDialog.showProgress(this, getString(R.string.register_waiting));
            ((RegisterHandler) handler).register(cellphone, password, code);
        }
    }

    /**
     * On success the handler has already staged the token, user id and password in AppRecord. A
     * second dialog is shown for the user-info request that completes the login, and u is null on
     * failure.
     */
    public void registerCompleted(boolean success, String desc, User u) {
        waitingDialog.dismiss();
        if (success) {
            Log.e(TAG,"用户注册成功:" + u.toString());
            waitingDialog = AppDialog.showProgress(this, getString(R.string.registe_login_waiting));
            (( RegisterHandler) handler).getUserInfo();
        } else {
            Log.e(TAG,"用户注册失败:" + desc + "");
            AppDialog.alertMessage(this, desc);
        }
    }

    /**
     * Called after the user-info request. Success leaves the screen through
     * handler.dismissViewController; failure keeps the user on the form with the message.
     */
    public void loginCompleted(boolean success, String desc, User u) {
        waitingDialog.dismiss();
        if (success) {
            handler.dismissViewController();
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    /**
     * On success the handler has saved the send time and interval first, so re-running the
     * interval check starts the countdown from them.
     */
    public void sendSMSCompleted(boolean success, String desc) {
        waitingDialog.dismiss();
        if (success) {
            checkSmsSendInterval();
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    /**
     * The remaining seconds come from AppRecord. For 60 seconds the timer runs for 60000 ms and
     * ticks each second, and each tick shows the whole seconds left, truncated by integer
     * division. Zero or less leaves Send enabled.
     */
    private void checkSmsSendInterval() {
        long sec = AppRecord.smsResendRestSec();
        if (timer != null) {
            timer.cancel();
        }
        if (sec > 0) {
            timer = new CountDownTimer(sec * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    iSendText.setEnabled(false);
                    iSendText.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    iSendText.setEnabled(true);
                    iSendText.setText(getString(R.string.register_send));
                }
            };
            timer.start();
        } else {
            iSendText.setEnabled(true);
            iSendText.setText(getString(R.string.register_send));
        }
    }
}
