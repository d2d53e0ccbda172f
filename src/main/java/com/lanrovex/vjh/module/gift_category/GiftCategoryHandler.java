/*
 * Wraps a chosen GiftType in a new userInfo map under the key "type" and asks this module's router
 * to open the gift screen with it.
 */
package com.lanrovex.vjh.module.gift_category;

import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.module.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class GiftCategoryHandler extends BaseHandler {

    @Override
    public void initData() {
        super.initData();
    }

    public void showGift(GiftType type) {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("type", type);

        ((GiftCategoryRouter) router).startGiftActivity(userInfo);
    }
}
