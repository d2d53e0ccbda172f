/*
 * Sends the SMS-code and password-reset requests for PasswordActivity and routes the responses
 * back to it. Each request is built with this handler as its owner. onNetworkResp acts only on
 * responses whose callerId equals this handler's serializableID, then picks a path by messageID.
 * After a successful SMS send, the send time and the server's resend interval are saved to
 * AppRecord before the activity is told, so the activity's countdown can read them.
 */
package com.lanrovex.vjh.module.password;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.PasswordRequest;
import com.lanrovex.vjh.network.user.PasswordResponse;
import com.lanrovex.vjh.network.user.SendSMSRequest;
import com.lanrovex.vjh.network.user.SendSMSResponse;
import com.lanrovex.vjh.store.entity.AppRecord;

public class PasswordHandler extends BaseHandler {

    @Override
    public void initData() {
        super.initData();
    }

    public void sendSMS(String cellphone) {
        SendSMSRequest req = new SendSMSRequest(this);
        req.request(cellphone, SendSMSRequest.SMSType.getPassword);
    }

    public void resetPassword(String cellphone, String password, String code) {
        PasswordRequest req = new PasswordRequest(this);
        req.request(cellphone, password, code);
    }

    //////////////////////////////////////////////////// Network ////////////////////////////////////////////////////
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Responses meant for other callers get only the base handling.
        if (serializableID.equals(resp.callerId)) {
            if (resp.messageID == MessageID.Password) {
                onResetPasswordCompleted((PasswordResponse)resp);
            } else if (resp.messageID == MessageID.SendSMS) {
                onSendSmsCompleted((SendSMSResponse)resp);
            }
        }
    }

    private void onResetPasswordCompleted(PasswordResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        PasswordActivity ui = (PasswordActivity)activity;
        // retCode.equals needs a non-null ret_code. Any code other than RET_SUCCESS passes ret_msg
        // to the activity as the error.
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            ui.resetCompleted(true, null);
        } else {
            ui.resetCompleted(false, retMsg);
        }
    }

    private void onSendSmsCompleted(SendSMSResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        PasswordActivity ui = (PasswordActivity)activity;
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            AppRecord record = AppRecord.load();
            // Stored as whole seconds, so 1700000000123 ms becomes 1700000000.
            record.setSmsTimestampSEC(System.currentTimeMillis() / 1000);
            record.setSmsResendSEC(resp.interval);
            // Saved before the UI callback so that checkSmsSendInterval sees the new timestamp and
            // interval.
            record.save();
            ui.sendSMSCompleted(true, null);
        } else {
            ui.sendSMSCompleted(false, retMsg);
        }
    }

}
