/*
 * The only way into the share screen here; it starts from the activity the caller passes and hands
 * this router's handler to prepareIntent.
 */
package com.lanrovex.vjh.module.setting_share;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

/**
 * 分享
 */
public class SettingShareRouter extends BaseRouter {
   /**
    * Opens SettingShareActivity, passing userInfo through prepareIntent.
    */
   public void startSettingShareActivity(Activity from, Map<String, Object> userInfo) {
      Intent intent = prepareIntent(handler, userInfo);
      intent.setClass(from, SettingShareActivity.class);
      from.startActivity(intent);
   }
}
