/*
 * Keeps the record list and last loaded page for the record screen, issues page requests, and
 * turns each matching network response into a call on RechargePointRecordActivity. Page 0 replaces
 * or clears the list, later pages append to it, and page only advances when a later page succeeds.
 */
package com.lanrovex.vjh.module.recharge_point_record;

import com.lanrovex.vjh.model.RechargePointRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.ListRechargePointRecordRequest;
import com.lanrovex.vjh.network.user.ListRechargePointRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class RechargePointRecordHandler extends BaseHandler {
    public boolean consume;
    private List<RechargePointRecord> records;
    /**
     * Index of the last page merged into records; load-more asks for page + 1.
     */
    private int page;

    @Override
    public void initData() {
        super.initData();

        page = 0;
        records = new ArrayList<>();
        consume = (boolean) userInfo.get("consume");
    }

    public void requestRecords() {
        ListRechargePointRecordRequest req = new ListRechargePointRecordRequest(this);
        req.request(0, consume);
    }

    public void requestMoreRecords() {
        ListRechargePointRecordRequest req = new ListRechargePointRecordRequest(this);
        req.request(page + 1, consume);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Only record responses whose callerId matches this handler's serializableID are handled,
        // so responses meant for other handlers are ignored.
        if (resp.messageID == MessageID.RechargePointRecord && serializableID.equals(resp.callerId)) {
            onRequestRecordCompleted((ListRechargePointRecordResponse) resp);
        }
    }

    private void onRequestRecordCompleted(ListRechargePointRecordResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        RechargePointRecordActivity ui = (RechargePointRecordActivity) activity;

        if (resp.page == 0) {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = 0;
                // The handler's list becomes the response's own list object, and later load-more
                // pages append to it.
                records = resp.records;
                ui.updateViewForNewData(true, retMsg, records);
            } else if (retCode.equals(RetCode.RET_NONE)) {
                records.clear();
                ui.updateViewForNoData();
            } else {
                ui.updateViewForNewData(false, retMsg, records);
            }
        } else {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = resp.page;
                records.addAll(resp.records);
                ui.updateViewForMoreData(true, retMsg, records);
            } else if (retCode.equals(RetCode.RET_NO_MORE)) {
                // Appends the last page only while the server's total exceeds what is held: with
                // 25 in total and 20 held the 5 are added, but with 25 already held a repeated
                // end-of-list reply adds nothing.
                if (resp.totalCount > records.size()) {
                    records.addAll(resp.records);
                }
                ui.updateViewForNoMoreData();
            } else {
                // page is left unchanged on failure, so with page at 2 a retry asks for page 3
                // again.
                ui.updateViewForMoreData(false, retMsg, records);
            }
        }
    }
}
