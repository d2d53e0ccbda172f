/*
 * Sends the create-union request and turns the reply into a success flag plus a message for
 * UnionCreateActivity. Replies are taken only when both the message ID and the caller ID match
 * this handler. The handler also builds the input map for the protocol web page and hands it to
 * UnionCreateRouter.
 */
package com.lanrovex.vjh.module.union_create;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.UnionCreateRequest;
import com.lanrovex.vjh.network.union.UnionCreateResponse;

import java.util.HashMap;
import java.util.Map;

/*
 * 创建门派业务
 */
public class UnionCreateHandler extends BaseHandler {

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 请求创建门派
     */
    public void createUnion(String name, String password) {
        UnionCreateRequest req = new UnionCreateRequest(this);
        req.request(name, password);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);

        // 请求创建门派回调
        if (resp.messageID == MessageID.UnionCreate && serializableID.equals(resp.callerId)) {
            onUnionCreateCompleted((UnionCreateResponse) resp);
        }
    }

    /*
     * 跳到门派协议
     */
    public void showProtocol() {
        // 入参
        Map<String, Object> userInfo = new HashMap<>();
        // This flag is the only entry in the map handed to the web page router.
        userInfo.put("unionProtocol", true);

        ((UnionCreateRouter) router).startAppWebActivity(userInfo);
    }

    /*
     * 创建门派回调
     */
    private void onUnionCreateCompleted(UnionCreateResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UnionCreateActivity ui = (UnionCreateActivity) activity;
        // Any return code other than RET_SUCCESS counts as a failure, and ret_msg is passed on for
        // the alert.
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            ui.onCreateUnionCompleted(true, null);
        } else {
            ui.onCreateUnionCompleted(false, retMsg);
        }
    }
}
