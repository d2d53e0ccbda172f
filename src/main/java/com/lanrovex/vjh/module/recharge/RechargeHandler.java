/*
 * Turns an entered amount into the parameter map for the pay-list screen, tags it with the Yuanbao
 * item type and hands it to the module's RechargeRouter.
 */
package com.lanrovex.vjh.module.recharge;

import com.lanrovex.vjh.enumerate.PayItemType;
import com.lanrovex.vjh.module.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class RechargeHandler extends BaseHandler {
    @Override
    public void initData() {
        super.initData();
    }

    public void payList(long coin) {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("amount", coin);
        userInfo.put("itemType", PayItemType.Yuanbao);

        ((RechargeRouter)router).startPayListActivity(userInfo);
    }
}
