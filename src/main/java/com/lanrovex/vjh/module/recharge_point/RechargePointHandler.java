/*
 * Turns point-screen taps into navigation: each method builds the extras map for the next screen
 * and hands it to RechargePointRouter.
 */
package com.lanrovex.vjh.module.recharge_point;

import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.module.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class RechargePointHandler extends BaseHandler {

    @Override
    public void initData() {
        super.initData();
    }

    public void showGift() {
        // Unlike the other two methods, this writes into the inherited userInfo map instead of a
        // new one, so the gift screen gets that map's existing entries plus type.
        userInfo.put("type", GiftType.Baozhu);
        ((RechargePointRouter) router).startGiftActivity(userInfo);
    }

    public void showTask() {
        Map<String, Object> userInfo = new HashMap<>();
        ((RechargePointRouter) router).startTaskActivity(userInfo);
    }

    public void showRecord(boolean consume) {
        Map<String, Object> userInfo = new HashMap<>();
        // RechargePointRecordHandler.initData unboxes this key as a boolean, so it has to be
        // present.
        userInfo.put("consume", consume);
        ((RechargePointRouter) router).startRechargePointRecordActivity(userInfo);
    }
}
