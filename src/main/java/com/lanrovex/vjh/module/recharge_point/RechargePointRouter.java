/*
 * Opens the points screen and forwards its navigation requests to the gift, task and record
 * routers, passing the current activity as the origin.
 */
package com.lanrovex.vjh.module.recharge_point;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.gift.GiftRouter;
import com.lanrovex.vjh.module.recharge_point_record.RechargePointRecordRouter;
import com.lanrovex.vjh.module.task.TaskRouter;

import java.util.Map;

public class RechargePointRouter extends BaseRouter {
    /**
     * These three routers are not created here; each must be assigned before the matching start
     * method is called, or that call throws a NullPointerException.
     */
    public GiftRouter giftRouter;
    public TaskRouter taskRouter;
    public RechargePointRecordRouter rechargePointRecordRouter;

    public void startRechargePointActivity(Activity from, Map<String, Object> userInfo) {
        // The intent is built from this router's handler and the extras first, then aimed at
        // RechargePointActivity and launched from the caller's activity.
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, RechargePointActivity.class);
        from.startActivity(intent);
    }

    public void startGiftActivity(Map<String, Object> userInfo) {
        giftRouter.startGiftActivity(activity, userInfo);
    }

    public void startTaskActivity(Map<String, Object> userInfo) {
        taskRouter.startTaskActivity(activity, userInfo);
    }

    public void startRechargePointRecordActivity(Map<String, Object> userInfo) {
        rechargePointRecordRouter.startRechargePointRecordActivity(activity, userInfo);
    }
}
