/*
 * Delete result; giftSid defaults to empty and is filled in by both request paths.
 */
package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class GiftDeleteResponse extends BaseResponse {

    public String giftSid = "";

    public GiftDeleteResponse(MessageID messageID, String caller){
        super(messageID, caller);
    }
}
