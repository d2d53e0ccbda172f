/*
 * Opens PayListActivity from the given activity, using an intent built by prepareIntent from this
 * router's handler and the userInfo map.
 */
package com.lanrovex.vjh.module.pay_list;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class PayListRouter extends BaseRouter {
	public void startPayListActivity(Activity from, Map<String, Object> userInfo) {
		Intent intent = this.prepareIntent(this.handler, userInfo);
		intent.setClass(from, PayListActivity.class);
		from.startActivity(intent);
	}
}
