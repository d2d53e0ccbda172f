/*
 * Holds one page of reward records together with the zero-based page it answers and the server's
 * totalCount, so a receiver can place the records it gets.
 */
package com.lanrovex.vjh.network.task;

import com.lanrovex.vjh.model.TaskRewardRecord;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListTaskRewardRecordResponse extends BaseResponse {
    public List<TaskRewardRecord> records = new ArrayList<>();
    public int totalCount = 0;
    public int page;

    public ListTaskRewardRecordResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }

}
