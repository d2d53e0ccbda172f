/*
 * Opens the about screen from a given activity: the base router builds the intent from this
 * router's handler and the caller's map, then SettingAboutActivity is set as the target class.
 */
package com.lanrovex.vjh.module.setting_about;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

/**
 * 关于页面业务路由类
 */
public class SettingAboutRouter extends BaseRouter{

    /**
     * 构造函数
     */
    public SettingAboutRouter() {

    }

    /**
     * 打开关于页面
     * @param from
     * @param userInfo
     */
    public void startSettingAboutActivity(Activity from, Map<String,Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, SettingAboutActivity.class);
        from.startActivity(intent);
    }
}
