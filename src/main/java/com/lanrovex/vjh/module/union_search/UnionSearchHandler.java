/*
 * Keeps the search results and paging state for the union search screen and turns network
 * responses into screen updates. Each request is a ListUnionSearchRequest with this handler as
 * caller. onNetworkResp keeps only UnionSearch responses whose callerId matches this handler's
 * serializableID, then branches on resp.page. A page-0 response replaces the list and a later page
 * appends to it. The same list feeds the activity's adapter and is indexed by joinUnion.
 */
package com.lanrovex.vjh.module.union_search;

import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.ListUnionSearchRequest;
import com.lanrovex.vjh.network.union.ListUnionSearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionSearchHandler extends BaseHandler {
    /**
     * Replaced by the response list on a page-0 success and appended to on later pages. It is
     * empty after initData.
     */
    private List<Union> unions;
    /**
     * The last page loaded successfully. Load-more asks for page + 1: after pages 0 and 1 have
     * loaded, page is 1 and the next request asks for 2.
     */
    private int page = 0;

    public void initData() {
        super.initData();
        unions = new ArrayList<Union>();
        page = 0;
    }

    public void requestSearchUnions(String keyword) {
        ListUnionSearchRequest request = new ListUnionSearchRequest(UnionSearchHandler.this);
        // A new search always asks for page 0. The page field is reset only when the successful
        // response arrives.
        request.request(0, keyword);
    }

    public void requestMoreSearchUnions(String keyword) {
        ListUnionSearchRequest request = new ListUnionSearchRequest(UnionSearchHandler.this);
        request.request(page + 1, keyword);
    }

    /**
     * position is the tapped list row and must lie within unions. The chosen union is passed to
     * the join screen under the key "union".
     */
    public void joinUnion(int position) {
        Map<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put("union", unions.get(position));
        ((UnionSearchRouter) router).startUnionJoinActivity(userInfo);
    }

    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        if (resp.messageID == MessageID.UnionSearch &&
                serializableID.equals(resp.callerId)) {
            onRequestSearchUnionCompleted((ListUnionSearchResponse) resp);
        }
    }

    private void onRequestSearchUnionCompleted(ListUnionSearchResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        UnionSearchActivity ui = (UnionSearchActivity) activity;
        // Page 0 means a fresh search. Any other page is a load-more result.
        if (resp.page == 0) {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                page = 0;
                unions = resp.unions;
                ui.updateViewForNewData(true, retMsg, unions);
            } else if (retCode.equals(RetCode.RET_NONE)) {
                ui.updateViewForNoData();
            } else {
                // On failure the current list is passed along, but the activity ignores it on
                // failure.
                ui.updateViewForNewData(false, retMsg, unions);
            }
        } else {
            if (retCode.equals(RetCode.RET_SUCCESS)) {
                // page advances only on success, so after a failed load-more the next attempt asks
                // for the same page again.
                page = resp.page;
                unions.addAll(resp.unions);
                ui.updateViewForMoreData(true, retMsg, unions);
            } else if (retCode.equals(RetCode.RET_NO_MORE)) {
                // The final rows are appended only while the server's totalCount exceeds what is
                // held. With totalCount 25 and 20 held they are added; with 25 held they are not.
                if (resp.totalCount > unions.size()) {
                    unions.addAll(resp.unions);
                }
                ui.updateViewForNoMoreData();
            } else {
                ui.updateViewForMoreData(false, retMsg, unions);
            }
        }
    }
}
