/*
 * Sends the union modification for the form screen and reports the server's answer back to
 * UnionMgrFormActivity. initData must run before modify, since modify uses the union's sid and the
 * type read from the argument map.
 */
package com.lanrovex.vjh.module.union_mgr_form;

import com.lanrovex.vjh.enumerate.UnionMgrType;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.UnionModifyRequest;
import com.lanrovex.vjh.network.union.UnionModifyResponse;

public class UnionMgrFormHandler extends BaseHandler {
    public Union union;
    public UnionMgrType type;

    // region 初始化
    @Override
    public void initData() {
        super.initData();

        union = (Union)userInfo.get("union");
        type = (UnionMgrType)userInfo.get("type");
    }
    // endregion

    // region 方法
    public void modify(String content) {
        UnionModifyRequest req = new UnionModifyRequest(this);
        // The request is created with this handler as its caller, which is how the reply is
        // matched in onNetworkResp.
        req.request(union.getSid(), type, content);
    }
    // endregion

    // region 网络
    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Only UnionModify replies whose callerId matches this handler's serializableID are
        // handled; replies for other handlers are ignored.
        if (resp.messageID == MessageID.UnionModify && serializableID.equals(resp.callerId)) {
            onUnionModifyCompleted((UnionModifyResponse)resp);
        }
    }
    // endregion

    // region 回调
    private void onUnionModifyCompleted(UnionModifyResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        UnionMgrFormActivity ui = (UnionMgrFormActivity)activity;

        // A success code passes no message, and any other code forwards ret_msg for the alert.
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            ui.onModifyCompleted(true, null);
        } else {
            ui.onModifyCompleted(false, retMsg);
        }
    }
    // endregion

}
