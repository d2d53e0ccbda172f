/*
 * Holds the union being viewed and sends two requests keyed by its sid: one to fetch union info
 * and one to join with a reason. onNetworkResp picks out responses by message id and by a callerId
 * equal to this handler's serializableID, parses the return code, and passes the result on to
 * UnionJoinActivity.
 */
package com.lanrovex.vjh.module.union_join;

import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.UnionJoinRequest;
import com.lanrovex.vjh.network.union.UnionJoinResponse;
import com.lanrovex.vjh.network.union.UnionRequest;
import com.lanrovex.vjh.network.union.UnionResponse;

public class UnionJoinHandler extends BaseHandler {

    /* Data变量定义: START */

    public Union union;

    /* Data变量定义: END */

	/* Handler定义 : START */

    /* 系统函数 */

    @Override
    public void initData() {
        super.initData();
        // Every request uses union.getSid(), so this "union" entry must be present in userInfo
        // before any request is made.
        union = (Union) userInfo.get("union");
    }

    /* 发起请求 */

    public void requestUnionInfo() {
        UnionRequest req = new UnionRequest(this);
        req.request(union.getSid(), true);
    }

    public void unionJoin(String content) {
        UnionJoinRequest req = new UnionJoinRequest(this);
        req.request(union.getSid(), content);
    }

    /* 网络回调 */

    @Override
    public void onNetworkResp(BaseResponse defaultResp) {
        super.onNetworkResp(defaultResp);
        // The callerId check means this handler reacts only to responses to its own requests, even
        // when another handler receives the same message id.
        if (defaultResp.messageID == MessageID.UnionJoin && serializableID.equals(defaultResp.callerId)) {
            onUnionJoinCompleted((UnionJoinResponse) defaultResp);
        } else if (defaultResp.messageID == MessageID.Union && serializableID.equals(defaultResp.callerId)) {
            onUnionResponse((UnionResponse) defaultResp);
        }
    }

    /* 返回处理 */

    private void onUnionJoinCompleted(UnionJoinResponse resp) {
        String ret_code = resp.ret_code;
        String ret_msg = resp.ret_msg;

        UnionJoinActivity ui = (UnionJoinActivity) activity;

        // Only RET_SUCCESS counts as success. Any other code passes ret_msg through to the
        // activity, which shows it in an alert.
        if (ret_code.equals(RetCode.RET_SUCCESS)) {
            ui.onJoinUnionCompleted(true, null);
        } else {
            ui.onJoinUnionCompleted(false, ret_msg);
        }
    }

    private void onUnionResponse(UnionResponse resp) {
        String ret_code = resp.ret_code;
        String ret_msg = resp.ret_msg;

        UnionJoinActivity ui = (UnionJoinActivity) activity;

        if (ret_code.equals(RetCode.RET_SUCCESS)) {
            // The freshly returned union is handed to the activity for display. The handler's own
            // union field is left as it was passed in.
            ui.onUnionInfoCompleted(true, null, resp.union);
        } else {
            ui.onUnionInfoCompleted(false, ret_msg, null);
        }
    }

    /* Handler定义 : END */

}
