/*
 * Result of one page of guild fund records: page echoes the requested index, records holds the
 * converted items in server order, and totalCount holds the server's count, which stays 0 in debug
 * runs.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.model.FundRecord;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListFundRecordResponse extends BaseResponse {
    public int page;
    public List<FundRecord> records = new ArrayList<>();
    //总的记录条数（如果可能的话，返回）
    public int totalCount = 0;

    public ListFundRecordResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }

}
