/*
 * Carries a coupon check result: the code that was checked and, once verified, its sale price.
 */
package com.lanrovex.vjh.network.pay;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class CouponVerifyResponse extends BaseResponse {
    public String coupon = "";
    public int salePrice = 0;

    public CouponVerifyResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
