/*
 * Starts the security settings screen and sends gesture-screen navigation on to
 * settingGestureRouter, using this router's activity as the starting point.
 */
package com.lanrovex.vjh.module.setting_secure;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.setting_gesture.SettingGestureRouter;

import java.util.Map;

/**
 * 设置-隐私设置
 */
public class SettingSecureRouter extends BaseRouter {
   // 设置-隐私-手势密码设置
   public SettingGestureRouter settingGestureRouter;

   public void startSettingSecureActivity(Activity from, Map<String, Object> userInfo) {
      Intent intent = prepareIntent(handler, userInfo);
      intent.setClass(from, SettingSecureActivity.class);
      from.startActivity(intent);
   }

   public void startSettingGestureActivity(Map<String, Object> userInfo) {
      // settingGestureRouter is a public field with no initial value here, so it must be assigned
      // before either forwarding method is called.
      settingGestureRouter.startSettingGestureActivity(activity, userInfo);
   }

   public void startSettingGestureActivityForResult(Map<String, Object> userInfo) {
      settingGestureRouter.startSettingGestureActivityForResult(activity, userInfo);
   }
}
