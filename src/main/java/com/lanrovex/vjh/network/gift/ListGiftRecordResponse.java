/*
 * Holds one page of RechargeRecord entries with the server's total and the zero-based page asked
 * for, alongside the status fields inherited from BaseResponse.
 */
package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.model.RechargeRecord;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListGiftRecordResponse extends BaseResponse{
    public List<RechargeRecord> records = new ArrayList<RechargeRecord>();
    //总数量
    public int totalCount = 0;
    //请求的第几页的内容
    public int page;

    public ListGiftRecordResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
