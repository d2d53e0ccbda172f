/*
 * Reads the access type and union from userInfo in initData and sends UnionFundAccessRequest with
 * the union's sid, the type and the amount. Only replies carrying this handler's callerId reach
 * UnionFundAccessActivity.
 */
package com.lanrovex.vjh.module.union_fund_access;

import com.lanrovex.vjh.enumerate.FundAccessType;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.UnionFundAccessRequest;
import com.lanrovex.vjh.network.union.UnionFundAccessResponse;

/**
 * 公会基金存取
 */
public class UnionFundAccessHandler extends BaseHandler {

    public FundAccessType type;
    private Union union;

    @Override
    public void initData() {
        super.initData();
        type = (FundAccessType) userInfo.get("type");
        union = (Union) userInfo.get("union");
    }

    public void accessFund(int price) {
        UnionFundAccessRequest req = new UnionFundAccessRequest(this);
        // union must be set by initData first, since its sid is read here.
        req.request(union.getSid(), type, price);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        if (resp.messageID == MessageID.UnionFundAccess && serializableID.equals(resp.callerId)) {
            onAccessCompleted((UnionFundAccessResponse) resp);
        }
    }

    private void onAccessCompleted(UnionFundAccessResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        UnionFundAccessActivity ui = (UnionFundAccessActivity) activity;
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            // The amount is passed as negative for GET and positive for SAVE.
            ui.onAccessCompleted(true, retMsg, resp.type == FundAccessType.GET? -resp.latestAccessNum: resp.latestAccessNum);
        } else {
            // A failed reply passes 0 as the amount along with the server's message.
            ui.onAccessCompleted(false, retMsg, 0);
        }
    }
}
