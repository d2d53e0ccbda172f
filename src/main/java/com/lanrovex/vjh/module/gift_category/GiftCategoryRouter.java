/*
 * Opens the category screen and forwards category choices to the gift module's router.
 */
package com.lanrovex.vjh.module.gift_category;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.gift.GiftRouter;

import java.util.Map;

public class GiftCategoryRouter extends BaseRouter {
    /**
     * startGiftActivity calls this directly, so it has to be set before any tile is tapped.
     */
    public GiftRouter giftRouter;

    /**
     * Builds the intent from the handler and userInfo through prepareIntent, then starts
     * GiftCategoryActivity from the given activity.
     */
    public void startGiftCategoryActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, GiftCategoryActivity.class);
        from.startActivity(intent);
    }

    public void startGiftActivity(Map<String, Object> userInfo) {
        giftRouter.startGiftActivity(activity, userInfo);
    }
}
