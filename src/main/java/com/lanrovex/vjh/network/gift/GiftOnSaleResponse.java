/*
 * On-sale result; onSale holds the requested state before the outcome is known, so read it
 * together with ret_code.
 */
package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class GiftOnSaleResponse extends BaseResponse {

    public boolean onSale = false;

    public GiftOnSaleResponse(MessageID messageID, String caller){
        super(messageID, caller);
    }
}
