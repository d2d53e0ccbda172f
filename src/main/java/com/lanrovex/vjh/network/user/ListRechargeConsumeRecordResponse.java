/*
 * Result of a recharge and consumption record request: the page it answers, the records for that
 * page and a total count, besides BaseResponse's code and message.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.model.RechargeConsumeRecord;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListRechargeConsumeRecordResponse extends BaseResponse{
    public int page;
    public List<RechargeConsumeRecord> records = new ArrayList<RechargeConsumeRecord>();

    public int totalCount = 0;
    public ListRechargeConsumeRecordResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
