package com.lanrovex.vjh.vendor.WXPay;

import com.lanrovex.vjh.base.AppApplication;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat SDK Wrapper
 */
public class WXPayHelper {

    // 微信开放平台 AppID
    private final String APP_ID = "";

    public IWXAPI wxAPI;

    /*
     * Self-Instance
     */
    private static WXPayHelper instance = null;

    /**
     * Get Instance
     *
     * @return instance
     */
    public static WXPayHelper getInstance() {
        if (instance == null) {
            instance = new WXPayHelper();
        }

        return instance;
    }


    /**
     * register sdk
     */
    public void register() {
        // Must run before the other methods; until then wxAPI is null.
        wxAPI = WXAPIFactory.createWXAPI(AppApplication.instance, APP_ID);
        wxAPI.registerApp(APP_ID);
    }


    /**
     * if WeChat is installed.
     * @return true if installed
     */
    public boolean isWXInstall() {
        return wxAPI.isWXAppInstalled();
    }


    /**
     * if the installed WeChat supports payment.
     * @return true if supported
     */
    public boolean supportWXPay() {
        return wxAPI.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }


    /**
     * open WeChat to pay the order signed by the server; the result arrives in WXPayEntryActivity.
     *
     * @param order
     */
    public void pay(WXOrder order) {
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.packageValue = order.packageValue;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.sign = order.sign;
        wxAPI.sendReq(req);
    }
}
