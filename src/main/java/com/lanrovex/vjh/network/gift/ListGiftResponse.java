/*
 * One page of Gift entries with the requested GiftType, the server's total and the zero-based
 * page; type stays Zhenbao and page 0 when ListGiftRequest broadcasts an error.
 */
package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListGiftResponse extends BaseResponse{
    public GiftType type = GiftType.Zhenbao;

    public List<Gift> gifts = new ArrayList<>();
    //总数量
    public int totalCount = 0;
    //请求的第几页的内容
    public int page;

    public ListGiftResponse(MessageID messageID, String caller){
        super(messageID, caller);
    }
}
