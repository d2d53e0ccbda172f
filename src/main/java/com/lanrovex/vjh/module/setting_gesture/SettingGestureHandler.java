/*
 * Holds the gesture screen's mode flags and talks to the server for it. initData reads the "reset"
 * and VERIFY_KEY entries of userInfo into isReset and isVerify. addGesturePassword and
 * modifyGesturePassword send requests whose replies arrive in onNetworkResp, which keeps only
 * gesture replies addressed to this handler. On success the stored user's gesture is replaced by a
 * salted MD5 digest of the gesture carried in the response, and the activity is told the result
 * either way.
 */
package com.lanrovex.vjh.module.setting_gesture;

import com.lanrovex.vjh.enumerate.GesturePasswordRequestType;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.GesturePasswordRequest;
import com.lanrovex.vjh.network.user.GesturePasswordResponse;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.utils.vendor.DigestUtils;

/**
 * 手势密码业务操作类
 */
public class SettingGestureHandler extends BaseHandler {
    /**
     * Set once in initData; the activity reads both flags in onStart, initView and each gesture
     * callback.
     */
    public boolean isReset = false;
    public boolean isVerify = false;
    /**
     * 构造函数
     */
    public SettingGestureHandler() {

    }

    @Override
    public void initData() {
        super.initData();
        // The "reset" entry is unboxed directly, so callers must put a Boolean under it; the
        // verify entry is optional and stays false when absent.
        isReset = (Boolean)userInfo.get("reset");
        if (userInfo.get(SettingGestureActivity.VERIFY_KEY) != null) {
            isVerify = (Boolean)userInfo.get(SettingGestureActivity.VERIFY_KEY);
        }
    }

    /**
     * 在本地保存手势密码
     * @param password
     */
    public void saveGesturePassword(String password) {
        User u = User.loadLoginUser();
        if(u!=null) {
            // 非修改密码
            if(!isReset) {
                // Enabling and protected pay are turned on only for a first setup; a reset leaves
                // both flags as they are.
                u.getConfig().setGesturePasswordEnable(true);
                u.getConfig().setProtectedPay(true);
            }
            u.getConfig().setGesturePassword(password);
            u.saveAsLoginUser();
        }
    }


    /**
     * 添加手势密码
     * @param gesturePassword
     */
    public void addGesturePassword(String gesturePassword) {
        GesturePasswordRequest req = new GesturePasswordRequest(this);
        // An add sends only the new gesture; the old-gesture and last arguments are null.
        req.request(GesturePasswordRequestType.ADD, gesturePassword, null, null);
    }

    /**
     * 修改手势密码
     * @param gesturePassword
     * @param oldPassword
     */
    public void modifyGesturePassword(String gesturePassword, String oldPassword) {
        GesturePasswordRequest req = new GesturePasswordRequest(this);
        // The old gesture checked by the activity goes in the third argument.
        req.request(GesturePasswordRequestType.MODIFY, gesturePassword, oldPassword, null);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // 处理手势密码请求响应
        if(resp.messageID == MessageID.GesturePassword &&
                serializableID.equals(resp.callerId)) {
            onGesturePasswordResponse((GesturePasswordResponse)resp);
        }
    }

    private void onGesturePasswordResponse(GesturePasswordResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        SettingGestureActivity ui = (SettingGestureActivity) activity;
        // 上传成功
        if(retCode.equals(RetCode.RET_SUCCESS)) {
            User u = User.loadLoginUser();
            if (u != null) {
                // The digest is MD5 of the response's gesture followed by the stored salt, e.g.
                // gesture "12345" with salt "ab" hashes "12345ab"; only an ADD switches the
                // gesture flag on, while a MODIFY keeps the current flag.
                String password = DigestUtils.md5(resp.password + u.getConfig().getGesturePasswordSalt());
                if (resp.type == GesturePasswordRequestType.ADD) {
                    u.getConfig().setGesturePasswordEnable(true);
                }
                u.getConfig().setGesturePassword(password);
                u.saveAsLoginUser();
            }
            // The handler's activity is cast to SettingGestureActivity, so this handler must be
            // bound to that screen.
            ui.onGesturePasswordCompleted(true, retMsg);
        } else {
            ui.onGesturePasswordCompleted(false, retMsg);
        }
    }
}
