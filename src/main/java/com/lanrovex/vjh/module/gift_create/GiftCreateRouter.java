/*
 * Starts GiftCreateActivity from the given activity with an intent built by prepareIntent; the
 * handler later reads "union" and the optional "gift" from that userInfo.
 */
package com.lanrovex.vjh.module.gift_create;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class GiftCreateRouter extends BaseRouter {
    public void startGiftCreateActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, GiftCreateActivity.class);
        from.startActivity(intent);
    }
}
