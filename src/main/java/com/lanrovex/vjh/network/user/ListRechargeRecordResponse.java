/*
 * Result of one cash-record page request: converted records, the zero-based page and the server's
 * total count, on top of the inherited return code and message.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.model.RechargeRecord;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListRechargeRecordResponse extends BaseResponse {
    public List<RechargeRecord> records = new ArrayList<>();
    public int                  page;
    public int                  totalCount  = 0;

    public ListRechargeRecordResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
