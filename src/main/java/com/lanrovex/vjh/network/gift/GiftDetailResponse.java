/*
 * Gift detail result; gift is set on success from the parsed reply or the sample data, and left
 * null otherwise.
 */
package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class GiftDetailResponse extends BaseResponse{

    public Gift gift;

    public GiftDetailResponse(MessageID messageID, String caller){
        super(messageID, caller);
    }

}
