/*
 * Routes from the settings screen to its sub-screens. startSettingActivity opens the settings
 * screen itself from a given activity. The other four start methods forward to the public
 * sub-router fields, passing this router's own activity as the origin. Those fields are not
 * assigned here, so they must be set before a navigation method runs, or the call throws a
 * NullPointerException.
 */
package com.lanrovex.vjh.module.setting;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.password.PasswordRouter;
import com.lanrovex.vjh.module.setting_about.SettingAboutRouter;
import com.lanrovex.vjh.module.setting_secure.SettingSecureRouter;
import com.lanrovex.vjh.module.setting_share.SettingShareRouter;

import java.util.Map;

/**
 * 设置页面业务路由类
 */
public class SettingRouter extends BaseRouter{

    public PasswordRouter passwordRouter;
    public SettingAboutRouter settingAboutRouter;
    public SettingSecureRouter settingSecureRouter;
    public SettingShareRouter settingShareRouter;
    /**
     * 构造函数
     */
    public SettingRouter() {

    }

    /**
     * 打开设置页面
     * @param from
     * @param userInfo
     */
    public void startSettingActivity(Activity from, Map<String,Object> userInfo) {
        // The base router builds the intent from this router's handler and the caller's map; only
        // the target class is set here.
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, SettingActivity.class);
        from.startActivity(intent);
    }

    public void startPasswordActivity(Map<String,Object> userInfo) {
        // The origin is this router's activity, not a caller-supplied one.
        passwordRouter.startPasswordActivity(activity, userInfo);
    }

    public void startSettingAboutActivity(Map<String,Object> userInfo) {
        settingAboutRouter.startSettingAboutActivity(activity, userInfo);
    }

    public void startSettingSecureActivity(Map<String,Object> userInfo) {
        settingSecureRouter.startSettingSecureActivity(activity, userInfo);
    }

    public void startSettingShareActivity(Map<String,Object> userInfo) {
        settingShareRouter.startSettingShareActivity(activity, userInfo);
    }
}
