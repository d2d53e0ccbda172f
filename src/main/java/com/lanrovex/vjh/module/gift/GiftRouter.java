/*
 * Opens the gift store screen from a given activity, and from that screen opens the gift purchase
 * screen through giftPurchaseRouter.
 */
package com.lanrovex.vjh.module.gift;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.gift_purchase.GiftPurchaseRouter;

import java.util.Map;

/**
 * 礼包商城模块
 */
public class GiftRouter
        extends BaseRouter {

    //--------------------------------------------
    //Router

    //礼包购买模块的Router，是礼包商城打开的
    public GiftPurchaseRouter giftPurchaseRouter;

    //--------------------------------------------
    //跳转至当前模块界面

    /**
     * 跳转至礼包商城界面
     *
     * @param from     发起者
     * @param userInfo 初始化需要传入的值
     */
    public void startGiftActivity(Activity from,
                                  Map<String, Object> userInfo) {
        // The router's handler goes into the intent together with userInfo, which
        // GiftHandler.initData later reads for type and union.
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, GiftActivity.class);
        from.startActivity(intent);
    }

    //--------------------------------------------
    //跳转至其它模块界面

    /**
     * 跳转至礼包购买界面
     *
     * @param userInfo 传入数据
     */
    public void startGiftPurchaseActivity(Map<String, Object> userInfo) {
        // Starts from this router's own activity; giftPurchaseRouter must be assigned before a
        // gift is picked.
        giftPurchaseRouter.startGiftPurchaseActivity(activity, userInfo);
    }
}
