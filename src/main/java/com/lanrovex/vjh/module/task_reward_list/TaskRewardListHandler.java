/*
 * Keeps a task's reward records and the last loaded page number, and fetches the records from the
 * server one page at a time. Page zero is requested for the first load and for each
 * pull-to-refresh; later pages use page + 1. Replies with the TaskReward message ID and a matching
 * caller ID go to onRequestRecordsCompleted. It uses the reply's own page to tell a reload from a
 * load-more, updates the list and calls back into TaskRewardListActivity.
 */
package com.lanrovex.vjh.module.task_reward_list;

import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.model.TaskRewardRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.task.ListTaskRewardRecordRequest;
import com.lanrovex.vjh.network.task.ListTaskRewardRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class TaskRewardListHandler extends BaseHandler {

    private Task task;
    /**
     * Last page merged into records; a failed load-more leaves it unchanged, so the next request
     * asks for the same page again.
     */
    private int page;
    private List<TaskRewardRecord> records;

    public void initData() {
        super.initData();

        task = (Task)userInfo.get("task");
        page = 0;
        records = new ArrayList<>();
    }

    public void requestRecords() {
        ListTaskRewardRecordRequest req = new ListTaskRewardRecordRequest(this);
        req.request(0, task.getSid());
    }

    public void requestMoreRecords() {
        ListTaskRewardRecordRequest req = new ListTaskRewardRecordRequest(this);
        req.request(page + 1, task.getSid());
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        if (resp.messageID == MessageID.TaskReward && serializableID.equals(resp.callerId)) {
            onRequestRecordsCompleted((ListTaskRewardRecordResponse) resp);
        }
    }

    private void onRequestRecordsCompleted(ListTaskRewardRecordResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        TaskRewardListActivity ui = (TaskRewardListActivity)activity;
        if (resp.page == 0) { // 下拉刷新
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = 0;
                // A reload replaces the whole list instead of appending to it.
                records = resp.records;
                ui.updateViewForNewData(true, retMsg, records);
            } else if (retCode.equals(RetCode.RET_NONE)) {
                records.clear();
                ui.updateViewForNoData();
            } else {
                ui.updateViewForNewData(false, retMsg, records);
            }
        } else { // 加载更多
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = resp.page;
                records.addAll(resp.records);
                ui.updateViewForMoreData(true, retMsg, records);
            } else if (retCode.equals(RetCode.RET_NO_MORE)) {
                // Example: with totalCount 25 and 20 records held, the 5 returned records are
                // appended; with all 25 held, nothing is added.
                if (resp.totalCount > records.size()) { // 当前页不满，需要把剩下的拿出来
                    records.addAll(resp.records);
                }
                ui.updateViewForNoMoreData();
            } else {
                ui.updateViewForMoreData(false, retMsg, records);
            }
        }
    }
}
