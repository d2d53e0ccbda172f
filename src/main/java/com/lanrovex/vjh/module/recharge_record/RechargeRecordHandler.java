/*
 * Keeps the record list and page counter for the records screen and sends its page requests.
 * initData reads the mode flags from userInfo. requestRecords asks for page 0, and
 * requestMoreRecords asks for the page after the last one loaded. Each uses a gift request when
 * cash is set and a recharge request otherwise. Answers for this handler are split by the page
 * they report: page 0 replaces the list, later pages add to it, and the activity is then told
 * which view to update.
 */
package com.lanrovex.vjh.module.recharge_record;

import com.lanrovex.vjh.model.RechargeRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.gift.ListGiftRecordRequest;
import com.lanrovex.vjh.network.user.ListRechargeRecordRequest;
import com.lanrovex.vjh.network.user.ListRechargeRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordHandler extends BaseHandler {

    /**
     * Records loaded so far: replaced by a successful page 0, cleared by an empty page 0 and added
     * to by later pages.
     */
    public List<RechargeRecord> records;
    /**
     * Index of the last page that loaded with success; after pages 0 and 1 it is 1, so the next
     * load-more asks for page 2.
     */
    public int page = 0;
    /**
     * When true, gift records are listed instead of recharge or consume records, and consume is no
     * longer consulted.
     */
    public boolean cash = false;

    public boolean consume = false;  // true: 消费记录 false: 充值记录

    public void initData() {
        super.initData();
        this.records = new ArrayList<>();
        this.page = 0;

        // The consume entry must be in userInfo, because casting a missing value to boolean
        // throws. The cash entry is optional and stays false when absent.
        this.consume = (boolean) userInfo.get("consume");
        if (userInfo.get("cash") != null){
            this.cash = (boolean) userInfo.get("cash");
        }
    }

    public void requestRecords() {
        if (cash){
            ListGiftRecordRequest req = new ListGiftRecordRequest(this);
            req.request(0);
        }else {
            ListRechargeRecordRequest req = new ListRechargeRecordRequest(this);
            req.request(0, consume);
        }
    }

    public void requestMoreRecords() {
        if (cash){
            ListGiftRecordRequest req = new ListGiftRecordRequest(this);
            req.request(this.page + 1);
        }else {
            ListRechargeRecordRequest req = new ListRechargeRecordRequest(this);
            req.request(this.page + 1, consume);
        }
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Only recharge-record answers whose callerId matches this handler's serializableID go on;
        // answers meant for other handlers are ignored.
        if (resp.messageID == MessageID.RechargeRecord && serializableID.equals(resp.callerId)) {
            onRequestRechargeRecordsCompleted((ListRechargeRecordResponse) resp);
        }
    }

    private void onRequestRechargeRecordsCompleted(ListRechargeRecordResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        RechargeRecordActivity ui = (RechargeRecordActivity) activity;

        // The page number echoed in the answer picks the branch, so a pull-to-refresh and the
        // first load both land here with page 0.
        if (resp.page == 0) {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                this.page = 0;
                this.records = resp.records;
                ui.updateViewForNewData(true, retMsg, this.records);
            } else {
                if (retCode.equals(RetCode.RET_NONE)) {
                    this.records.clear();
                    ui.updateViewForNoData();
                } else {
                    // A failed page 0 keeps the old records and page, so the screen goes on
                    // showing the previous list.
                    ui.updateViewForNewData(false, retMsg, this.records);
                }
            }
        } else {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                // The page advances only on success, so a failed load-more asks for the same page
                // again next time.
                this.page = resp.page;
                this.records.addAll(resp.records);
                ui.updateViewForMoreData(true, retMsg, this.records);
            } else {
                if (retCode.equals(RetCode.RET_NO_MORE)) {
                    // A no-more answer may still carry the tail of the list. With a total of 25
                    // and 20 records loaded, the last 5 are added; with 20 and 20 nothing is
                    // added. The page counter does not move.
                    if (resp.totalCount > this.records.size()) {
                        this.records.addAll(resp.records);
                    }
                    ui.updateViewForNoMoreData();
                } else {
                    ui.updateViewForMoreData(false, retMsg, this.records);
                }
            }
        }
    }

}
