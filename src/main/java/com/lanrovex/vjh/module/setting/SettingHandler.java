/*
 * Carries out the actions behind the settings screen. Each navigation method passes a new empty
 * map to the router, cast to SettingRouter, so the opened screens get no extra data from here.
 * logout ends the session on the server when a user is stored, removes the local user in every
 * case, and unregisters the device from Tencent XG push.
 */
package com.lanrovex.vjh.module.setting;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.user.LogoutRequest;
import com.lanrovex.vjh.store.entity.User;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置业务操作类
 */
public class SettingHandler extends BaseHandler {

    /**
     * 构造函数
     */
    public SettingHandler() {

    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * 修改密码
     */
    public void resetPassword() {
        // The map stays empty; it only fills the router's parameter.
        Map<String,Object> userInfo = new HashMap<String, Object>();
        ((SettingRouter)router).startPasswordActivity(userInfo);
    }

    public void about() {
        Map<String,Object> userInfo = new HashMap<String, Object>();
        ((SettingRouter)router).startSettingAboutActivity(userInfo);
    }

    public void secure() {
        Map<String,Object> userInfo = new HashMap<String, Object>();
        ((SettingRouter)router).startSettingSecureActivity(userInfo);
    }

    public void logout() {
        User u = User.loadLoginUser();
        if(u != null) {
            // The server logout is sent only when a user is stored, using that user's sid and
            // token; the local user is removed right after, without waiting for the reply.
            LogoutRequest request = new LogoutRequest(this);
            request.request(u.getSid(), u.getToken());
        }
        User.removeLoginUser();
        // The unregister result is not acted on; both callbacks are empty.
        XGPushManager.unregisterPush(activity, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String s) {

            }
        });
    }

    public void share() {
        Map<String,Object> userInfo = new HashMap<String, Object>();
        ((SettingRouter)router).startSettingShareActivity(userInfo);
    }
}
