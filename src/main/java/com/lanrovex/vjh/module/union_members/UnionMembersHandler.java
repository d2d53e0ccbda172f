/*
 * Keeps a union's member list and the number of the last page loaded, sends paged member requests,
 * and passes each response to UnionMembersActivity. A page-0 response replaces the list, and a
 * later page adds to it. The echoed resp.page, not the method that sent the request, decides which
 * path a response takes, and responses meant for other callers are ignored.
 */
package com.lanrovex.vjh.module.union_members;

import com.lanrovex.vjh.enumerate.UnionMemberType;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.ListUnionMemberRequest;
import com.lanrovex.vjh.network.union.ListUnionMemberResponse;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UnionMembersHandler extends BaseHandler {

    /* Data变量定义: START */

    private int page;

    public List<User> members;

    public Union union;

    /* Data变量定义: END */

	/* Handler定义 : START */

    /* 系统函数 */

    @Override
    public void initData() {
        super.initData();
        members = new ArrayList<>();
        // page holds the last page loaded successfully. It starts at 0, so the first load-more
        // asks for page 1.
        page = 0;
        union = (Union) userInfo.get("union");
    }

    /* 发起请求 */

    public void requestMembers() {
        ListUnionMemberRequest req = new ListUnionMemberRequest(this);
        // A refresh always asks for page 0, whatever page has already been reached.
        req.request(0, union.getSid(), UnionMemberType.All);
    }

    public void requestMoreMembers() {
        ListUnionMemberRequest req = new ListUnionMemberRequest(this);
        // For example, after page 2 has loaded, this asks for page 3. page moves forward only on
        // success, so a failed load-more asks for the same page again.
        req.request(page + 1, union.getSid(), UnionMemberType.All);
    }

    /* 网络回调 */

    @Override
    public void onNetworkResp(BaseResponse defaultResp) {
        super.onNetworkResp(defaultResp);
        if (defaultResp.messageID == MessageID.UnionMember && serializableID.equals(defaultResp.callerId)) {
            onRequestMembersCompleted((ListUnionMemberResponse) defaultResp);
        }
    }

    /* 返回处理 */

    private void onRequestMembersCompleted(ListUnionMemberResponse resp) {
        String ret_code = resp.ret_code;
        String ret_msg = resp.ret_msg;

        UnionMembersActivity ui = (UnionMembersActivity) activity;

        if (resp.page == 0) {
            if (ret_code.equals(RetCode.RET_SUCCESS)) {
                page = 0;
                // The whole list is replaced by the response's list, and page goes back to 0 so
                // that paging starts over from page 1.
                members = resp.users;
                ui.updateViewForNewData(true, ret_msg, members);
            } else if (ret_code.equals(RetCode.RET_NONE)) {
                // An empty union clears the old members, so a refresh on a union that has become
                // empty shows nothing.
                members.clear();
                ui.updateViewForNoData();
            } else {
                // On failure, the members already loaded are kept and passed back unchanged.
                ui.updateViewForNewData(false, ret_msg, members);
            }
        } else {
            if (ret_code.equals(RetCode.RET_SUCCESS)) {
                page = resp.page;
                members.addAll(resp.users);
                ui.updateViewForMoreData(true, ret_msg, members);

            } else if (ret_code.equals(RetCode.RET_NO_MORE)) {
                /* 没有更多了 */
                if (resp.totalCount > members.size()) {
                    members.addAll(resp.users);
                }
                ui.updateViewForNoMoreData();
            } else {
                ui.updateViewForMoreData(false, ret_msg, members);
            }
        }
    }

    /* Handler定义 : END */

}
