/*
 * Network side of sign-up. sendSMS, register and getUserInfo each send one request, and
 * onNetworkResp routes this handler's answers by message ID. A successful sign-up stages the
 * token, user id and password in AppRecord. getUserInfo reads the id from there, so it must follow
 * a successful register. When the user's info comes back, it is saved as the login user with the
 * staged token and password, and the staged fields are then cleared. A successful SMS send stores
 * the time and resend interval that the activity's countdown reads.
 */
package com.lanrovex.vjh.module.register;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.RegisterRequest;
import com.lanrovex.vjh.network.user.RegisterResponse;
import com.lanrovex.vjh.network.user.SendSMSRequest;
import com.lanrovex.vjh.network.user.SendSMSResponse;
import com.lanrovex.vjh.network.user.UserInfoRequest;
import com.lanrovex.vjh.network.user.UserInfoResponse;
import com.lanrovex.vjh.store.entity.AppRecord;
import com.lanrovex.vjh.store.entity.User;

public class RegisterHandler extends BaseHandler {

    public void initData() {
        super.initData();
    }

    public void sendSMS(String cellphone) {
        SendSMSRequest req = new SendSMSRequest(this);
        req.request(cellphone, SendSMSRequest.SMSType.signUp);
    }

    public void register(String cellphone, String password, String code) {
        RegisterRequest req = new RegisterRequest(this);
        req.request(cellphone, password, code);
    }

    public void getUserInfo() {
        UserInfoRequest req = new UserInfoRequest(this);
        AppRecord r = AppRecord.load();
        // The user id here is the one onRegisterCompleted staged in AppRecord.
        req.request(r.getUserId());
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);

        // Answers made for other handlers carry another callerId and are dropped before the
        // message ID is checked.
        if (serializableID.equals(resp.callerId)) {
            if (resp.messageID == MessageID.Register) {
                onRegisterCompleted((RegisterResponse) resp);
            } else if (resp.messageID == MessageID.SendSMS) {
                onSendSmsCompleted((SendSMSResponse) resp);
            } else if (resp.messageID == MessageID.UserInfo) {
                onGetUserInfoCompleted((UserInfoResponse) resp);
            }
        }
    }

    private void onRegisterCompleted(RegisterResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        RegisterActivity ui = (RegisterActivity) activity;

        if (retCode.equals(RetCode.RET_SUCCESS)) {
            // The user's token, sid and password are staged in AppRecord, and they stay there only
            // until the user-info request succeeds.
            User u = resp.user;
            AppRecord r = AppRecord.load();
            r.setToken(u.getToken());
            r.setUserId(u.getSid());
            r.setPassword(u.getPassword());
            r.save();

            ui.registerCompleted(true, null, u);
        } else {
            ui.registerCompleted(false, retMsg, null);
        }
    }

    private void onGetUserInfoCompleted(UserInfoResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        RegisterActivity ui = (RegisterActivity) activity;

        if (retCode.equals(RetCode.RET_SUCCESS)) {
            AppRecord r = AppRecord.load();
            User u = resp.user;
            // The fetched user gets the staged token and password before it is saved as the login
            // user.
            u.setToken(r.getToken());
            u.setPassword(r.getPassword());

            //保存
            u.saveAsLoginUser();

            // The activity is told first; the staged fields are cleared after its callback
            // returns.
            ui.loginCompleted(true, null, u);
            r.setToken(null);
            r.setUserId(null);
            r.setPassword(null);
            r.save();
        } else {
            // On failure the staged token, id and password stay in AppRecord.
            ui.loginCompleted(false, retMsg, null);
        }
    }

    private void onSendSmsCompleted(SendSMSResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        RegisterActivity ui = (RegisterActivity) activity;

        if (retCode.equals(RetCode.RET_SUCCESS)) {
            AppRecord record = AppRecord.load();
            // The send time is kept in whole seconds, the same unit as the server's interval
            // stored beside it.
            record.setSmsTimestampSEC(System.currentTimeMillis() / 1000);
            record.setSmsResendSEC(resp.interval);
            record.save();
            ui.sendSMSCompleted(true, null);
        } else {
            ui.sendSMSCompleted(false, retMsg);
        }
    }
}
