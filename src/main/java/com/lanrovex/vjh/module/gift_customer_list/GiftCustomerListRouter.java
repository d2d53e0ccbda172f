/*
 * Starts GiftCustomerListActivity from the given activity with an intent built by prepareIntent;
 * the handler later reads the gift whose users are listed from the "gift" key of userInfo.
 */
package com.lanrovex.vjh.module.gift_customer_list;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class GiftCustomerListRouter extends BaseRouter {
    public void startGiftCustomerListActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, GiftCustomerListActivity.class);
        from.startActivity(intent);
    }
}
