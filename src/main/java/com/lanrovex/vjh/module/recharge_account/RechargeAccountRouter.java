/*
 * Navigation for the wallet module. startRechargeAccountActivity opens the wallet screen from any
 * activity. The other methods start from the wallet screen held in activity and delegate to the
 * recharge, recharge-record or consume-record router. Each of those routers is a public field that
 * must be assigned before its method is called, since the call uses it directly.
 */
package com.lanrovex.vjh.module.recharge_account;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.recharge.RechargeRouter;
import com.lanrovex.vjh.module.recharge_consume_record.RechargeConsumeRecordRouter;
import com.lanrovex.vjh.module.recharge_record.RechargeRecordRouter;

import java.util.Map;

public class RechargeAccountRouter extends BaseRouter {
    public RechargeRouter rechargeRouter;
    public RechargeRecordRouter rechargeRecordRouter;
    public RechargeConsumeRecordRouter rechargeConsumeRecordRouter;

    public void startRechargeAccountActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, RechargeAccountActivity.class);
        from.startActivity(intent);
    }

    public void startRechargeActivity(Map<String, Object> userInfo) {
        rechargeRouter.startRechargeActivity(activity, userInfo);
    }

    /**
     * All three record actions of RechargeAccountHandler come through here.
     */
    public void startRechargeRecordActivity(Map<String, Object> userInfo) {
        rechargeRecordRouter.startRechargeRecordActivity(activity, userInfo);
    }

    public void startRechargeConsumeRecordActivity(Map<String, Object> userInfo) {
        rechargeConsumeRecordRouter.startRechargeConsumeRecordActivity(activity, userInfo);
    }
}
