/*
 * Starts RechargePointRecordActivity from the given activity with an intent built from this
 * router's handler and the supplied extras.
 */
package com.lanrovex.vjh.module.recharge_point_record;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class RechargePointRecordRouter extends BaseRouter {

    public void startRechargePointRecordActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, RechargePointRecordActivity.class);
        from.startActivity(intent);
    }
}
