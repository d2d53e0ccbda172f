package com.lanrovex.vjh.module.union;

import com.lanrovex.vjh.model.Feed;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.model.UnionInfo;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.ListFeedRequest;
import com.lanrovex.vjh.network.union.ListFeedResponse;
import com.lanrovex.vjh.network.union.UnionInfoRequest;
import com.lanrovex.vjh.network.union.UnionInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the screen's state: union info, the accumulated feed list and the last feed page loaded.
 */
public class UnionHandler extends BaseHandler {
    public UnionInfo unionInfo;
    public List<Feed> feeds;
    private int page;

    public void initData() {
        super.initData();

        unionInfo = null;
        page = 0;
        feeds = new ArrayList<>();
    }

    public void showUnionNews() {
        Map<String, Object> userInfo = new HashMap<>();
        ((UnionRouter)router).startUnionNewsActivity(userInfo);
    }

    public void showMyUnion(int position) {
        // Position must lie within the current union list, so union info must have loaded first.
        Union u = unionInfo.getUnions().get(position);
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("union", u);
        ((UnionRouter)router).startUnionMyActivity(userInfo);
    }

    public void createUnion() {
        Map<String, Object> userInfo = new HashMap<>();
        ((UnionRouter)router).startUnionCreateActivity(userInfo);
    }

    public void joinUnion() {
        Map<String, Object> userInfo = new HashMap<>();
        ((UnionRouter)router).startUnionJoinActivity(userInfo);
    }

    public void requestUnionInfo() {
        UnionInfoRequest req = new UnionInfoRequest(this);
        req.request();
    }

    public void requestFeeds() {
        // Always page 0. Used by the first load, pull-to-refresh and the polling timer; the reply
        // keeps the further pages the user loaded.
        new ListFeedRequest(this).request(0);
    }

    public void requestMoreFeeds() {
        ListFeedRequest req = new ListFeedRequest(this);
        // Asks for the page after the last one appended.
        req.request(page + 1);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Only responses to requests made by this handler are handled.
        if (!serializableID.equals(resp.callerId)) {
            return;
        }

        if (resp.messageID == MessageID.UnionInfo) {
            onRequestUnionInfoCompleted((UnionInfoResponse)resp);
        } else if (resp.messageID == MessageID.Feed) {
            onRequestFeedCompleted((ListFeedResponse)resp);
        }
    }

    private void onRequestUnionInfoCompleted(UnionInfoResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        UnionActivity ui = (UnionActivity)activity;

        // ret_code "0" means success. On failure the earlier unionInfo stays as it was. Paging is
        // left to the feed replies, so the pages held when the screen comes back stay in step.
        boolean success = retCode.equals(RetCode.RET_SUCCESS);
        if (success) {
            unionInfo = resp.unionInfo;
        }

        ui.updateViewForUnionInfo(success, retMsg, unionInfo);
    }

    private void onRequestFeedCompleted(ListFeedResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        UnionActivity ui = (UnionActivity)activity;

        // refresh new data
        if (resp.page == 0) {
            // A page-0 success replaces the whole list and resets paging, unless the user has
            // loaded more than one page: those rows stay and only the feeds not held yet go in
            // front. Code "2" means there is no data at all, so the list is emptied.
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                if (feeds.size() > BaseRequest.PAGE_SIZE) {
                    Set<String> held = new HashSet<>();
                    for (Feed f : feeds) {
                        held.add(f.getSid());
                    }
                    List<Feed> fresh = new ArrayList<>();
                    for (Feed f : resp.feeds) {
                        if (!held.contains(f.getSid())) {
                            fresh.add(f);
                        }
                    }
                    feeds.addAll(0, fresh);
                } else {
                    page = 0;
                    feeds = resp.feeds;
                }
                ui.updateViewForNewData(true, retMsg, feeds);
            } else if (retCode.equals(RetCode.RET_NONE)) {
                feeds.clear();
                ui.updateViewForNoData();
            } else {
                ui.updateViewForNewData(false, retMsg, feeds);
            }
        } else {
            // refresh more data
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                // The page advances only on success, so a failed load-more retries the same page.
                page = resp.page;
                feeds.addAll(resp.feeds);
                ui.updateViewForMoreData(true, retMsg, feeds);
            } else if (retCode.equals(RetCode.RET_NO_MORE)) {
                // update last page data
                if (resp.totalCount > feeds.size()) {
                    // Code "3" marks the end. Rows are appended only while totalCount is above
                    // what is held. For example, total 25 with 20 held appends; total 20 with 20
                    // held does not. The page number is not advanced.
                    feeds.addAll(resp.feeds);
                }
                ui.updateViewForNoMoreData();
            } else {
                ui.updateViewForMoreData(false, retMsg, feeds);
            }
        }
    }
}
