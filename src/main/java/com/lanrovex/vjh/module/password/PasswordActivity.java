/*
 * Runs the password reset screen, where the user asks for an SMS code and then submits a new
 * password with that code. Clicks go to sendSms or resetPassword, which check the fields, show a
 * progress dialog and hand the work to PasswordHandler. The handler calls back sendSMSCompleted or
 * resetCompleted, and those close the dialog. A CountDownTimer locks the send control for the
 * resend wait stored in AppRecord; it is rebuilt in onStart and after each successful send, and
 * cancelled in onStop.
 */
package com.lanrovex.vjh.module.password;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.AppRecord;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

public class PasswordActivity extends BaseActivity {

    private final String TAG = "Password|重置密码";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_password);
        iCellphoneEdit = (MaterialEditText)findViewById(R.id.iCellphoneEdit);
        iPasswordEdit = (MaterialEditText)findViewById(R.id.iPasswordEdit);
        iPassword2Edit = (MaterialEditText)findViewById(R.id.iPassword2Edit);

        iSendText = (TextView)findViewById(R.id.iSendText);
        iCodeEdit = (MaterialEditText)findViewById(R.id.iCodeEdit);

        iResetButton = (FButton)findViewById(R.id.iResetButton);

        // This activity listens to both views, and onClick tells them apart by object identity.
        iSendText.setOnClickListener(this);
        iResetButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();
        // Rebuilds the countdown on return to the screen, because onStop throws the timer away.
        checkSmsSendInterval();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops onTick from updating iSendText while the screen is hidden; onStart
        // builds a new timer from AppRecord.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.password_title));
    }

    public void onClick(View v) {
        super.onClick(v);
        if (v == iResetButton) {
            resetPassword();
        } else if (v == iSendText) {
            sendSms();
        }
    }

    private void sendSms() {
        String cellphone = iCellphoneEdit.getText().toString();
        if (LangUtils.isBlank(cellphone)) {
            iCellphoneEdit.setError(getString(R.string.register_cellphone_none));
        } else if (cellphone.length() != 11) {
            iCellphoneEdit.setError(getString(R.string.register_cellphone_format));
        } else {
            // Stays up until sendSMSCompleted dismisses it.
            waitingDialog = AppDialog.showProgress(this, null);
            ((PasswordHandler)handler).sendSMS(cellphone);
        }
    }

    private void resetPassword() {
        String cellphone = iCellphoneEdit.getText().toString();
        String password = iPasswordEdit.getText().toString();
        String password2 = iPassword2Edit.getText().toString();
        String code = iCodeEdit.getText().toString();

        // Every check runs instead of stopping at the first failure, so each bad field shows its
        // own error at once.
        boolean error = false;
        if (LangUtils.isBlank(cellphone)) {
            iCellphoneEdit.setError(getString(R.string.register_cellphone_hint));
            error = true;
        }
        if (LangUtils.isBlank(password)) {
            iPasswordEdit.setError(getString(R.string.register_password_hint));
            error = true;
        } else if (!password.equals(password2)) {
            iPassword2Edit.setError(getString(R.string.register_password2_error));
            error = true;
        }
        // Runs even for a blank password. Length 0 is under 6, so this message replaces the
        // blank-password error on the same field. Lengths 6 to 20 inclusive pass.
        if (password.length() < 6 || password.length() > 20) {
            iPasswordEdit.setError(getString(R.string.register_password_short));
            error = true;
        }
        if (LangUtils.isBlank(code)) {
            iCodeEdit.setError(getString(R.string.register_code_hint));
            error = true;
        }
        if (!error) {
            waitingDialog = AppDialog.showProgress(this, null);
            ((PasswordHandler)handler).resetPassword(cellphone, password, code);
        }
    }

    /**
     * Called by PasswordHandler after resetPassword set waitingDialog. On success,
     * handler.dismissViewController closes the screen. On failure, the server message is shown in
     * an alert.
     */
    public void resetCompleted(boolean success, String error) {
        waitingDialog.dismiss();
        if (success) {
            handler.dismissViewController();
        } else {
            AppDialog.alertMessage(this, error);
        }
    }

    /**
     * On success, checkSmsSendInterval reads the resend wait the handler has just saved and starts
     * the countdown.
     */
    public void sendSMSCompleted(boolean success, String error) {
        waitingDialog.dismiss();
        if (success) {
            checkSmsSendInterval();
        } else {
            AppDialog.alertMessage(this, error);
        }
    }

    private void checkSmsSendInterval() {
        long rest = AppRecord.smsResendRestSec();
        // Cancels any running timer so two countdowns never write to iSendText.
        if (timer != null) {
            timer.cancel();
        }
        if (rest > 0) {
            // A rest of 60 gives a 60000 ms timer with 1000 ms ticks. The label shows whole
            // seconds by integer division, so a millisUntilFinished of 45300 shows 45.
            timer = new CountDownTimer(rest * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    iSendText.setEnabled(false);
                    iSendText.setText(String.valueOf(millisUntilFinished / 1000));
                }
                public void onFinish() {
                    iSendText.setEnabled(true);
                    iSendText.setText(getString(R.string.register_send));
                }
            };
            timer.start();
        } else {
            // A rest of zero or less means there is no wait, so the send control is enabled right
            // away.
            iSendText.setEnabled(true);
            iSendText.setText(getString(R.string.register_send));
        }
    }


    //////////////////////////////////////////////////// UI ////////////////////////////////////////////////////
    private MaterialEditText iCellphoneEdit;
    private MaterialEditText iPasswordEdit;
    private MaterialEditText iPassword2Edit;

    private TextView iSendText;
    private MaterialEditText iCodeEdit;

    private FButton iResetButton;

    /**
     * Both requests share waitingDialog. timer is null whenever no countdown is set up.
     */
    private ProgressDialog waitingDialog;
    private CountDownTimer timer;
}
