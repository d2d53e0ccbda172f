/*
 * Result of a gift purchase, broadcast by GiftBuyRequest; it adds nothing to BaseResponse.
 */
package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class GiftBuyResponse extends BaseResponse{

    public GiftBuyResponse(MessageID messageID, String caller){
        super(messageID, caller);
    }

}
