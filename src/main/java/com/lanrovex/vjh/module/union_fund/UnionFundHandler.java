/*
 * Holds the union passed in through userInfo and the fund records collected so far, and sends
 * ListFundRecordRequest for page 0 or the next page. Record replies reach UnionFundActivity
 * through its updateViewFor* methods, and page moves only when a page arrives. Replies from the
 * access screen change the shared union's fund, which the activity reads again on its next start.
 * initData must run before any request, since every request reads union.
 */
package com.lanrovex.vjh.module.union_fund;

import com.lanrovex.vjh.enumerate.FundAccessType;
import com.lanrovex.vjh.model.FundRecord;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.ListFundRecordRequest;
import com.lanrovex.vjh.network.union.ListFundRecordResponse;
import com.lanrovex.vjh.network.union.UnionFundAccessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公会 基金 handler
 */
public class UnionFundHandler extends BaseHandler {
    /**
     * The same instance is handed to the access screen by accessFund, so fund changes made here
     * are seen by UnionFundActivity.initView.
     */
    public Union union;
    private List<FundRecord> records;
    /**
     * Index of the last page loaded, reset to 0 by a successful refresh.
     */
    private int page;

    @Override
    public void initData() {
        super.initData();
        union = (Union) userInfo.get("union");
        page = 0;
        records = new ArrayList<>();
    }

    public void accessFund(FundAccessType accessType) {
        // A new local map that hides the inherited userInfo; it carries only the access type and
        // the union to the next screen.
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("type", accessType);
        userInfo.put("union", union);
        ((UnionFundRouter)router).startUnionFundAccessActivity(userInfo);
    }


    public void requestFundRecords() {
        ListFundRecordRequest req = new ListFundRecordRequest(this);
        // A refresh always asks for page 0; page itself changes only when the reply comes back.
        req.request(union.getSid(), 0);
    }

    public void requestMoreFundRecords() {
        ListFundRecordRequest req = new ListFundRecordRequest(this);
        // Asks for the page after the last one loaded, e.g. page 2 after pages 0 and 1. A failed
        // reply leaves page unchanged, so the next try asks for the same page.
        req.request(union.getSid(), page + 1);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Record replies are matched by callerId, so replies to other handlers' requests are
        // ignored.
        if (resp.messageID == MessageID.Fund && serializableID.equals(resp.callerId)) {
            onRequestFundRecordCompleted((ListFundRecordResponse) resp);
        }
        // Fund changes made from the access screen are applied to the shared union here
        if (resp.messageID == MessageID.UnionFundAccess) {
            onUnionFundAccessResponse((UnionFundAccessResponse) resp);
        }
    }

    private void onUnionFundAccessResponse(UnionFundAccessResponse resp) {
        String retCode = resp.ret_code;
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            if (union != null) {
                // GET subtracts and SAVE adds latestAccessNum, cast to int, e.g. a fund of 500
                // with a GET of 200 becomes 300.
                union.setFund(union.getFund() + (int) (resp.type == FundAccessType.GET? -resp.latestAccessNum: resp.latestAccessNum));
            }
        }
    }

    private void onRequestFundRecordCompleted(ListFundRecordResponse resp) {
        String retCode = resp.ret_code;
        UnionFundActivity ui = (UnionFundActivity) activity;
        // Page 0 is a refresh and replaces records wholesale, "2" with an empty list; any later
        // page is appended.
        if (resp.page == 0) {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = 0;
                // The response's list becomes the held list and the adapter's data, and later
                // pages are appended to it in place.
                records = resp.records;
                ui.updateViewForNewData(true, resp.ret_msg, records);
            } else if (retCode.equals(RetCode.RET_NONE)) {
                records.clear();
                ui.updateViewForNewData(true, resp.ret_msg, records);
            } else {
                // A failed refresh keeps the records already held and shown.
                ui.updateViewForNewData(false, resp.ret_msg, records);
            }
        } else {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = resp.page;
                records.addAll(resp.records);
                ui.updateViewForMoreData(true, resp.ret_msg, records);
            } else if (retCode.equals(RetCode.RET_NO_MORE)) {
                // Appends the last page only while totalCount exceeds what is held. For example,
                // with 20 held and 25 in total the final 5 rows are added, and with 20 of 20
                // nothing is added, so rows are not repeated.
                if (resp.totalCount > records.size()) {
                    records.addAll(resp.records);
                }
                ui.updateViewForNoMoreData();
            } else {
                ui.updateViewForMoreData(false, resp.ret_msg, records);
            }
        }
    }

}
