/*
 * Holds the paged consume-record list for RechargeConsumeRecordActivity and sends its requests. A
 * refresh always asks for page 0, and a load-more asks for page+1. The reply comes back through
 * onNetworkResp, and its page number decides whether it replaces the list or extends it. Each
 * outcome ends in exactly one updateView call on the activity.
 */
package com.lanrovex.vjh.module.recharge_consume_record;

import com.lanrovex.vjh.model.RechargeConsumeRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.ListRechargeConsumeRecordRequest;
import com.lanrovex.vjh.network.user.ListRechargeConsumeRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class RechargeConsumeRecordHandler extends BaseHandler {
    /**
     * Last page loaded successfully. It changes only on a success reply, so a failed load-more
     * asks for the same next page again.
     */
    private int page;
    private List<RechargeConsumeRecord> records;

    @Override
    public void initData() {
        super.initData();
        page = 0;
        records = new ArrayList<>();
    }

    public void requestRecords() {
        ListRechargeConsumeRecordRequest req = new ListRechargeConsumeRecordRequest(this);
        req.request(0);
    }

    public void requestMoreRecords() {
        ListRechargeConsumeRecordRequest req = new ListRechargeConsumeRecordRequest(this);
        req.request(page+1);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        if (resp.messageID == MessageID.RechargeConsumeRecord && serializableID.equals(resp.callerId)) {
            onRequestRecordCompleted((ListRechargeConsumeRecordResponse)resp);
        }
    }

    private void onRequestRecordCompleted(ListRechargeConsumeRecordResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        RechargeConsumeRecordActivity ui = (RechargeConsumeRecordActivity)activity;
        if (resp.page == 0) {
            if (retCode.equals(RetCode.RET_SUCCESS)) { //刷新成功
                page = 0;
                // The reply's own list becomes the held list, so later pages are appended to that
                // object.
                records = resp.records;
                ui.updateViewForNewData(true, retMsg, records);
            } else if (retCode.equals(RetCode.RET_NONE)) { // 当前无数据
                records.clear();
                ui.updateViewForNoData();
            } else { //刷新失败
                // A failed refresh leaves page and records untouched and passes the old list back.
                ui.updateViewForNewData(false, retMsg, records);
            }
        } else  {
            if (retCode.equals(RetCode.RET_SUCCESS)) { //加载更多  成功
                page = resp.page;
                records.addAll(resp.records);
                ui.updateViewForMoreData(true, retMsg, records);
            } else if (retCode.equals(RetCode.RET_NO_MORE)) {// 暂无更多数据
                // Example: with 20 records held and totalCount 25, the reply's records are
                // appended. With totalCount 20 nothing is added, so a repeated no-more reply
                // cannot append the same batch twice.
                if (resp.totalCount > records.size()) {
                    records.addAll(resp.records);
                }
                ui.updateViewForNoMoreData();
            } else {// 加载更多  失败
                ui.updateViewForMoreData(false, retMsg, records);
            }
        }
    }
}
