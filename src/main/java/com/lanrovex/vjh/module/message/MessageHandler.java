/*
 * Holds the message list and page counter behind MessageActivity and fetches pages from the
 * server. requestMessages always asks for page 0, and requestMoreMessages asks for one past the
 * last page loaded. Replies return through onNetworkResp. A page-0 reply replaces or clears the
 * list, a later page appends to it, and in each case the matching update method on MessageActivity
 * is called. initData must run before any reply arrives, since the reply path uses messages.
 */
package com.lanrovex.vjh.module.message;

import com.lanrovex.vjh.enumerate.MessageType;
import com.lanrovex.vjh.model.Message;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.ListMessageRequest;
import com.lanrovex.vjh.network.user.ListMessageResponse;
import com.lanrovex.vjh.utils.LangUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHandler extends BaseHandler {
    public List<Message> messages;
    /**
     * Number of the last page loaded, starting at 0. It advances only when a later-page reply
     * succeeds.
     */
    private int page;

    @Override
    public void initData() {
        super.initData();
        messages = new ArrayList<>();
        page = 0;
    }

    public void showMessage(Message message) {
        // A message with a blank URL opens nothing.
        if (!LangUtils.isBlank(message.getUrl())) {
            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("url", message.getUrl());
            ((MessageRouter)router).startAppWebActivity(userInfo);
        }
    }

    public void requestMessages(MessageType type) {
        ListMessageRequest req = new ListMessageRequest(this);
        req.request(0, type);
    }

    public void requestMoreMessages(MessageType type) {
        ListMessageRequest req = new ListMessageRequest(this);
        // Example: after the first page, page is 0, so this asks for page 1. A successful reply
        // sets page to 1 and the next call asks for 2. A failed or no-more reply leaves page
        // unchanged.
        req.request(page + 1, type);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        if (resp.messageID == MessageID.Message && serializableID.equals(resp.callerId)) {
            onRequestMessageCompleted((ListMessageResponse) resp);
        }
    }

    private void onRequestMessageCompleted(ListMessageResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        MessageActivity ui = (MessageActivity)activity;

        // A reply for a type other than the selected tab is dropped, so switching tabs while a
        // request is out never shows the previous tab's messages.
        if (ui.type != resp.type) return;

        if (resp.page == 0) { // first page
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = 0;
                // The response's list becomes the held list, and page is reset to 0.
                messages = resp.messages;
                ui.updateViewForNewData(true, retMsg, messages);
            } else if (retCode.equals(RetCode.RET_NONE)) {
                messages.clear();
                ui.updateViewForNoData();
            } else {
                // On failure the previously held messages stay in place.
                ui.updateViewForNewData(false, retMsg, messages);
            }
        } else {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = resp.page;
                messages.addAll(resp.messages);
                ui.updateViewForMoreData(true, retMsg, messages);
            } else if (retCode.equals(RetCode.RET_NO_MORE)) {
                // Items in a no-more reply are appended only when totalCount exceeds the number
                // held. For example, totalCount 25 with 20 held appends them, while 20 with 20
                // held does not.
                if (resp.totalCount > messages.size()) {
                    messages.addAll(resp.messages);
                }
                ui.updateViewForNoMoreData();
            } else {
                ui.updateViewForMoreData(false, retMsg, messages);
            }
        }
    }
}
