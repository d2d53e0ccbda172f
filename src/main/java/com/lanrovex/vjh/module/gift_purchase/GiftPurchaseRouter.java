/*
 * Starts the gift purchase screen and forwards to the pay list, gesture setting and login screens
 * through child routers kept in public fields. Each forwarding method launches from this router's
 * current activity, so the matching field must be assigned before it is called.
 */
package com.lanrovex.vjh.module.gift_purchase;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.login.LoginRouter;
import com.lanrovex.vjh.module.pay_list.PayListRouter;
import com.lanrovex.vjh.module.setting_gesture.SettingGestureRouter;

import java.util.Map;

/**
 * 礼包购买路由类
 */
public class GiftPurchaseRouter extends BaseRouter {

	public PayListRouter payListRouter;

	public SettingGestureRouter settingGestureRouter;

	public LoginRouter loginRouter;

	public void startGiftPurchaseActivity(Activity from,
			Map<String, Object> userInfo) {
		// The intent carries this router's handler and the launch map, and is started from the
		// caller's activity.
		Intent intent = prepareIntent(handler, userInfo);
		intent.setClass(from, GiftPurchaseActivity.class);
		from.startActivity(intent);
	}

	public void startSettingGestureActivity(Map<String, Object> userInfo) {
		// Gesture verification and login use the child routers' present methods, while the pay
		// list below uses a start method.
		settingGestureRouter.presentSettingGestureActivity(activity, userInfo);
	}

	public void startLoginActivity(Map<String, Object> userInfo) {
		loginRouter.presentLoginActivity(activity, userInfo);
	}

	public void startPayListActivity(Map<String, Object> userInfo) {
		payListRouter.startPayListActivity(activity, userInfo);
	}
}
