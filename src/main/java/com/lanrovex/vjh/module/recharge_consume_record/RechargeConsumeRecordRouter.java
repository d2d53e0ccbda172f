/*
 * Opens the consume-record screen from a given activity, building the intent with prepareIntent
 * from this router's handler and the caller's parameter map.
 */
package com.lanrovex.vjh.module.recharge_consume_record;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class RechargeConsumeRecordRouter extends BaseRouter {
    public  void startRechargeConsumeRecordActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, RechargeConsumeRecordActivity.class);
        from.startActivity(intent);
    }
}
