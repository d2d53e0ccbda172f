package com.lanrovex.vjh.vendor.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.module.pay_list.PayListHandler;
import com.lanrovex.vjh.utils.LangUtils;

import java.util.Map;

/**
 * Alipay SDK Wrapper
 */
public class AliPayHelper {

    /**
     * pay the order string signed by the server. payV2 blocks, so it runs on a new thread; the
     * result goes to the PayListHandler of the activity on the UI thread. resultStatus "9000" is
     * paid.
     *
     * @param activity PayListActivity
     * @param order
     */
    public static void pay(final Activity activity, final AliPayOrder order) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(order.content, true);
                final boolean success = "9000".equals(result.get("resultStatus"));
                final String memo = result.get("memo");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayListHandler h = (PayListHandler) ((BaseActivity) activity).handler;
                        h.handlerPayPlatformResult(success, LangUtils.isBlank(memo) ? "支付失败" : memo);
                    }
                });
            }
        }).start();
    }
}
