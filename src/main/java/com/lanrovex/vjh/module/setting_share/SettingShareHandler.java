/*
 * Adds nothing to BaseHandler; initData only calls the base class.
 */
package com.lanrovex.vjh.module.setting_share;

import com.lanrovex.vjh.module.BaseHandler;

/**
 * 分享
 */
public class SettingShareHandler extends BaseHandler {
   @Override public void initData(){
      super.initData();
   }
}
