/*
 * Sends login requests, handles the network reply meant for this handler, stores the logged-in
 * user and reports the outcome to LoginActivity. present is read from the info map in initData and
 * tells the screen how it was opened. resetPassword opens the password screen through LoginRouter.
 */
package com.lanrovex.vjh.module.login;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.LoginRequest;
import com.lanrovex.vjh.network.user.LoginResponse;
import com.lanrovex.vjh.store.entity.User;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

public class LoginHandler extends BaseHandler
{
    public boolean present = false;

    @Override
    public void initData()
    {
        super.initData();

        // The key is optional and present stays false without it; when it is set, its value must
        // be a Boolean or the cast fails.
        if (userInfo.get(LoginActivity.PRESENT_KEY) != null)
        {
            present = (boolean) userInfo.get(LoginActivity.PRESENT_KEY);
        }
    }

    public void login(String username, String password)
    {
        LoginRequest req = new LoginRequest(this);
        req.request(username, password);
    }

    public void resetPassword() {
        Map<String, Object> userInfo = new HashMap<String, Object>();
        ((LoginRouter)router).startPasswordActivity(userInfo);
    }

    @Override
    public void onNetworkResp(BaseResponse resp)
    {
        super.onNetworkResp(resp);

        // Only login replies whose callerId matches this handler's serializableID are handled, so
        // replies to other requests are ignored.
        if (resp.messageID == MessageID.Login && serializableID.equals(resp.callerId))
        {
            this.onLoginCompleted((LoginResponse) resp);
        }
    }

    private void onLoginCompleted(LoginResponse resp)
    {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        final LoginActivity ui = (LoginActivity) activity;

        if (retCode.equals(RetCode.RET_SUCCESS))
        {
            // The user is saved before the screen is told, so screens that load the login user
            // after this see the new one.
            final User u = resp.user;
            // 保存登录用户信息
            u.saveAsLoginUser();

            // 注册信鸽
            XGPushManager.registerPush(activity, u.getSid(), new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {

                        }
                    });
            ui.loginCompleted(true, null, u);
        }
        else
        {
            ui.loginCompleted(false, retMsg, null);
        }
    }
}
