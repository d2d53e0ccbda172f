/*
 * Holds the outcome of one point-record page request: the converted records, the zero-based page
 * it answers and the server's total count, next to the inherited return code and message.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.model.RechargePointRecord;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListRechargePointRecordResponse extends BaseResponse {
    public List<RechargePointRecord> records = new ArrayList<>();
    public int                  page;
    public int                  totalCount  = 0;

    public ListRechargePointRecordResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
