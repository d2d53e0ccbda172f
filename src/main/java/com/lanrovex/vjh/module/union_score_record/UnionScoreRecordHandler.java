/*
 * Fetches a union's score records page by page and routes each answer to UnionScoreRecordActivity.
 * A page-0 reply replaces or empties the list, a later page is appended and advances the page
 * counter, and replies with other message IDs or for other callers are ignored.
 */
package com.lanrovex.vjh.module.union_score_record;

import com.lanrovex.vjh.model.ScoreRecord;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.ListScoreRecordRequest;
import com.lanrovex.vjh.network.union.ListScoreRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class UnionScoreRecordHandler extends BaseHandler {
    /**
     * False while the iGetText tab is chosen and true for iUseText; sent with every request.
     */
    public boolean consume = false;

    public Union union;
    public List<ScoreRecord> records;
    /**
     * Last extra page merged; 0 after a fresh load.
     */
    private int page;

    @Override
    public void initData() {
        super.initData();

        records = new ArrayList<>();
        page = 0;
        consume = false;
        // Read from the caller's map under "union"; if absent, each request throws a
        // NullPointerException at getSid.
        union = (Union)userInfo.get("union");
    }

    public void requestRecord() {
        final ListScoreRecordRequest req =
                new ListScoreRecordRequest(this);
        req.request(union.getSid(), 0, consume);
    }

    public void requestMoreRecord() {
        final ListScoreRecordRequest req =
                new ListScoreRecordRequest(this);
        // For example, after page 2 has been merged this asks for page 3; page moves only on a
        // successful reply, so a failed load-more asks for the same page again.
        req.request(union.getSid(), page + 1, consume);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);

        // The callerId check keeps replies meant for another handler from touching this list.
        if (resp.messageID == MessageID.UnionScoreRecord && serializableID.equals(resp.callerId)) {
            onListScoreRecordResponse((ListScoreRecordResponse)resp);
        }
    }

    private void onListScoreRecordResponse(ListScoreRecordResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        UnionScoreRecordActivity ui = (UnionScoreRecordActivity)activity;

        // Page 0 replaces the list. Code "0" means data and "2" means nothing to show, which
        // empties it.
        if (resp.page == 0) {
            // 刷新新数据
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = 0;

                records = resp.records;

                ui.updateViewForNewData(true, retMsg, records);
            } else if (retCode.equals(RetCode.RET_NONE)) {
                records.clear();
                ui.updateViewForNoData();
            } else {
                ui.updateViewForNewData(false, retMsg, records);
            }
        } else {
            // 更多数据
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = resp.page;

                records.addAll(resp.records);

                ui.updateViewForMoreData(true, retMsg, records);
            } else if (retCode.equals(RetCode.RET_NO_MORE)) {
                // On the last page the records are appended only when the total exceeds what is
                // held: a total of 25 with 20 held adds the rest, while 25 held adds nothing.
                if (resp.totalCount > records.size()) {
                    records.addAll(resp.records);
                }

                ui.updateViewForNoMoreData();
            } else {
                ui.updateViewForMoreData(false, retMsg, records);
            }
        }
    }
}
