/*
 * Opens RechargeRecordActivity from the given activity, with an intent that prepareIntent builds
 * from this router's handler and the userInfo map.
 */
package com.lanrovex.vjh.module.recharge_record;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class RechargeRecordRouter extends BaseRouter {
    public void startRechargeRecordActivity(Activity from, Map<String,Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, RechargeRecordActivity.class);
        from.startActivity(intent);
    }
}
