/*
 * Holds the result of creating an order: the echoed request fields, the server order id, and at
 * most one payment payload, chosen by payType.
 */
package com.lanrovex.vjh.network.pay;

import com.lanrovex.vjh.enumerate.PayItemType;
import com.lanrovex.vjh.enumerate.PayType;
import com.lanrovex.vjh.model.YuanbaoOrder;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.vendor.WXPay.WXOrder;
import com.lanrovex.vjh.vendor.alipay.AliPayOrder;

public class CreateOrderResponse extends BaseResponse {
    /**
     * This stays empty until a successful reply supplies order_id.
     */
    public String orderId = "";
    public PayItemType payItemType;
    public PayType payType;
    public String itemId;
    public long amount;
    public WXOrder wxOrder;
    public AliPayOrder aliOrder;
    /**
     * Only the field matching payType is filled; the other two stay null.
     */
    public YuanbaoOrder yuanbaoOrder;

    public CreateOrderResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
