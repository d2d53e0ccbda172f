/*
 * Navigation for the recharge module: it opens the recharge screen from another activity, and from
 * the recharge screen it opens the pay-list screen through payListRouter. That field has to be
 * assigned before startPayListActivity is called, because the call uses it directly.
 */
package com.lanrovex.vjh.module.recharge;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.pay_list.PayListRouter;

import java.util.Map;

public class RechargeRouter extends BaseRouter {
    public PayListRouter payListRouter;

    public void startRechargeActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, RechargeActivity.class);
        from.startActivity(intent);
    }

    public void startPayListActivity(Map<String, Object> userInfo) {
        payListRouter.startPayListActivity(activity, userInfo);
    }
}
