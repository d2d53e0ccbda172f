/*
 * Keeps the discussion list and the last loaded page for the union passed in userInfo under
 * "union". A page-0 reply replaces the list and resets the page, while a later page appends to the
 * list and advances the page. Replies to send, delete and list requests are matched by message ID
 * and caller ID, and then passed to UnionDiscussActivity's callbacks.
 */
package com.lanrovex.vjh.module.union_discuss;

import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.model.UnionDiscuss;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.ListUnionDiscussRequest;
import com.lanrovex.vjh.network.union.ListUnionDiscussResponse;
import com.lanrovex.vjh.network.union.UnionDiscussDeleteRequest;
import com.lanrovex.vjh.network.union.UnionDiscussDeleteResponse;
import com.lanrovex.vjh.network.union.UnionDiscussSendRequest;
import com.lanrovex.vjh.network.union.UnionDiscussSendResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 门派议事堂业务
 */
public class UnionDiscussHandler extends BaseHandler {

    /**
     * The activity reads this list to fill its adapter and to pick the entry to delete by
     * position; a page-0 success replaces it with a new list object.
     */
    public List<UnionDiscuss> discusses;

    /**
     * Index of the last page loaded; it advances only on a successful later-page reply.
     */
    private int page;

    private Union union;

    @Override
    public void initData() {
        super.initData();

        discusses = new ArrayList<>();
        page = 0;

        // The union comes from the caller's input map, and every request reads its sid.
        union = (Union) userInfo.get("union");
    }

    /**
     * 请求门派议事
     */
    public void requestDiscusses() {
        ListUnionDiscussRequest req = new ListUnionDiscussRequest(this);
        // Always page 0, the first page.
        req.request(0, union.getSid());
    }

    /*
     * 删除门派议事
     */
    public void deleteDiscuss(int position) {
        UnionDiscussDeleteRequest req = new UnionDiscussDeleteRequest(this);
        // position is used directly as an index into discusses, so it must match the order of the
        // list the adapter shows.
        req.request(discusses.get(position).getSid());
    }

    /*
     * 发言
     */
    public void requestSendDiscuss(String content) {
        UnionDiscussSendRequest req = new UnionDiscussSendRequest(this);
        req.request(union.getSid(), content);
    }

    /**
     * 请求更多门派议事
     */
    public void requestMoreDiscusses() {
        ListUnionDiscussRequest req = new ListUnionDiscussRequest(this);
        // For example, after pages 0 and 1 have been loaded, page is 1 and page 2 is requested.
        req.request(page + 1, union.getSid());
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);

        // 拉取门派议事回调
        if (resp.messageID == MessageID.UnionDiscuss && serializableID.equals(resp.callerId)) {
            onRequestDiscussCompleted((ListUnionDiscussResponse) resp);
        }

        // 发言回调
        else if (resp.messageID == MessageID.UnionDiscussSend && serializableID.equals(resp.callerId)) {
            onRequestDiscussSendCompleted((UnionDiscussSendResponse) resp);
        }

        // 删除回调
        else if (resp.messageID == MessageID.UnionDiscussDelete && serializableID.equals(resp.callerId)) {
            onUnionDiscussDeleteResponse((UnionDiscussDeleteResponse) resp);
        }
    }

    /*
     * 删除回调
     */
    private void onUnionDiscussDeleteResponse(UnionDiscussDeleteResponse resp) {
        String ret_code = resp.ret_code;
        String ret_msg = resp.ret_msg;

        UnionDiscussActivity ui = (UnionDiscussActivity) activity;
        if (ret_code.equals(RetCode.RET_SUCCESS)) {
            // Removing through the iterator allows removal during the loop, and every entry whose
            // sid equals resp.id is dropped.
            Iterator<UnionDiscuss> it = discusses.iterator();
            while (it.hasNext()) {
                UnionDiscuss u = it.next();
                if (u.getSid().equals(resp.id)) {
                    it.remove();
                }
            }
        }
        // The activity is called whether the delete succeeded or not, so its progress dialog
        // always closes.
        ui.onDeleteCompleted(ret_code.equals(RetCode.RET_SUCCESS), ret_msg);
    }

    /*
     * 拉取门派议事回调
     */
    private void onRequestDiscussCompleted(ListUnionDiscussResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UnionDiscussActivity ui = (UnionDiscussActivity) activity;

        // The page number in the reply decides between replacing the list (page 0) and appending
        // to it (later pages).
        if (resp.page == 0) {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = 0;
                // A new first page replaces the list completely and resets paging.
                discusses = resp.discusses;
                ui.updateViewForNewData(true, retMsg, discusses);
            } else if (retCode.equals(RetCode.RET_NONE)) {
                // The list is cleared in place rather than replaced, which updateViewForNoData
                // relies on when it only notifies the adapter.
                discusses.clear();
                ui.updateViewForNoData();
            } else {
                // A failed first page keeps the old list, which is passed back unchanged.
                ui.updateViewForNewData(false, retMsg, discusses);
            }
        } else {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                // page follows the reply, so the next load-more request asks for the page after
                // this one.
                page = resp.page;
                discusses.addAll(resp.discusses);
                ui.updateViewForMoreData(true, retMsg, discusses);
            } else if (retCode.equals(RetCode.RET_NO_MORE)) {
                // Items sent with the last page are appended only if the total is larger than what
                // is held; for example, a total of 25 with 20 held appends, and 25 held skips.
                // page does not advance here.
                if (resp.totalCount > discusses.size()) {
                    discusses.addAll(resp.discusses);
                }
                ui.updateViewForNoMoreData();
            } else {
                ui.updateViewForMoreData(false, retMsg, discusses);
            }
        }
    }

    /*
     * 发言回调
     */
    private void onRequestDiscussSendCompleted(UnionDiscussSendResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UnionDiscussActivity ui = (UnionDiscussActivity) activity;
        // Only RET_SUCCESS counts as sent, and ret_msg is passed on for the failure alert.
        ui.onSendCompleted(retCode.equals(RetCode.RET_SUCCESS), retMsg);
    }
}
