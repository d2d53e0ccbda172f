/*
 * Opens the gesture screen in three ways: as a normal screen, for a result with
 * SettingGestureActivity.REQUEST_CODE, or presented for a result with
 * BaseActivity.REQUEST_CODE_GESTURE_PASSWORD. Each builds its intent through the base router from
 * this router's handler and the caller's map. Both for-result variants use the present_in and
 * present_out animations.
 */
package com.lanrovex.vjh.module.setting_gesture;

import android.app.Activity;
import android.content.Intent;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

/**
 * 手势密码页面业务路由类
 */
public class SettingGestureRouter extends BaseRouter{

    /**
     * 构造函数
     */
    public SettingGestureRouter() {

    }

    /**
     *打开手势密码页面
     * @param from
     * @param userInfo
     */
    public void startSettingGestureActivity(Activity from, Map<String,Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, SettingGestureActivity.class);
        from.startActivity(intent);
    }
    public void startSettingGestureActivityForResult(Activity from, Map<String,Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, SettingGestureActivity.class);
        from.startActivityForResult(intent, SettingGestureActivity.REQUEST_CODE);
        // overridePendingTransition is called right after starting the activity so the custom
        // animation applies to this transition.
        from.overridePendingTransition(R.anim.present_in, R.anim.present_out);
    }

    /**
     * 弹出手势密码页面
     * @param from
     * @param userInfo
     */
    public void presentSettingGestureActivity(Activity from, Map<String,Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, SettingGestureActivity.class);
        // Only the request code differs from the method above, letting the caller's
        // onActivityResult tell which entry point opened the screen.
        from.startActivityForResult(intent, BaseActivity.REQUEST_CODE_GESTURE_PASSWORD);
        from.overridePendingTransition(R.anim.present_in, R.anim.present_out);
    }
}
