package com.lanrovex.vjh.vendor;

import android.app.Activity;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.utils.vendor.AppUtils;
import com.lanrovex.vjh.vendor.WXPay.WXPayHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Share to WeChat
 */
public class ShareHelper {

    /**
     * share the app's page to WeChat through the api that WXPayHelper registered.
     *
     * @param activity
     * @param toFriend true to a friend (session), false to the timeline
     */
    public static void shareToWX(Activity activity, boolean toFriend) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = AppConfig.URL_GAME;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = AppUtils.getAppName(activity);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        WXPayHelper.getInstance().wxAPI.sendReq(req);
    }
}
