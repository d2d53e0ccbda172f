/*
 * Starts the gift management screen and forwards to the gift creation and gift customer list
 * screens through child routers kept in public fields. Those fields must be assigned before the
 * forwarding methods are called, and each forward launches from this router's activity.
 */
package com.lanrovex.vjh.module.gift_mgr;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.gift_create.GiftCreateRouter;
import com.lanrovex.vjh.module.gift_customer_list.GiftCustomerListRouter;

import java.util.Map;

public class GiftMgrRouter extends BaseRouter {

	// 子路由
	public GiftCreateRouter giftCreateRouter;
	public GiftCustomerListRouter giftCustomerListRouter;

	public void startGiftMgrActivity(Activity from, Map<String, Object> userInfo) {
		// The intent is built from this router's handler and the launch map, then pointed at
		// GiftMgrActivity and started from the caller.
		Intent intent = prepareIntent(handler, userInfo);
		intent.setClass(from, GiftMgrActivity.class);
		from.startActivity(intent);
	}

	public void startGiftCustomerListActivity(Map<String, Object> userInfo) {
		giftCustomerListRouter.startGiftCustomerListActivity(activity, userInfo);
	}

	public void startGiftCreateActivity(Map<String, Object> userInfo) {
		giftCreateRouter.startGiftCreateActivity(activity, userInfo);
	}
}
