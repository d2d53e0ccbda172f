/*
 * Keeps the user and union handed to the screen, sends the member-info request and the approve or
 * refuse request, and routes the broadcast replies back to UserProfileActivity. Both requests are
 * keyed by the user's join-union id and are sent only when a union is present. Replies are matched
 * by message id and by callerId equal to this handler's serializableID, so replies meant for other
 * handlers are skipped.
 */
package com.lanrovex.vjh.module.user_profile;

import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.UnionMemberApprovalRequest;
import com.lanrovex.vjh.network.union.UnionMemberApprovalResponse;
import com.lanrovex.vjh.network.union.UnionVerifyUserRequest;
import com.lanrovex.vjh.network.union.UnionVerifyUserResponse;
import com.lanrovex.vjh.store.entity.User;

public class UserProfileHandler extends BaseHandler {

    public User user;
    public Union union;

    @Override
    public void initData() {
        super.initData();
        // initData has to run before requestUserInfo or approvalUser, because both read these
        // fields.
        user = (User) userInfo.get("user");
        union = (Union) userInfo.get("union");
    }

    public void requestUserInfo() {
        // With no union, no request is sent and no reply ever reaches the activity.
        if (union != null) {
            UnionVerifyUserRequest req = new UnionVerifyUserRequest(this);
            req.request(user.getJoinUnionId());
        }
    }

    public void approvalUser(boolean approval) {
        if (union != null) {
            UnionMemberApprovalRequest req = new UnionMemberApprovalRequest(this);
            req.request(user.getJoinUnionId(), approval);
        }
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        //统一回调的处理
        if (resp.messageID == MessageID.UnionMemberApproval && serializableID.equals(resp.callerId))
            onUnionApprovalCompleted((UnionMemberApprovalResponse) resp);
        if (resp.messageID == MessageID.UnionVerifyUserInfo && serializableID.equals(resp.callerId))
            onUnionVerifyUserResponse((UnionVerifyUserResponse) resp);
    }

    //成员认证信息回调
    private void onUnionVerifyUserResponse(UnionVerifyUserResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        //获取当前的界面
        UserProfileActivity ui = (UserProfileActivity) activity;

        // On failure the user passed on is null, and the activity reads the user only when success
        // is true.
        if (retCode.equals(RetCode.RET_SUCCESS))
            ui.onUserInfoCompleted(true, null, resp.user);
        else
            ui.onUserInfoCompleted(false, retMsg, null);
    }

    private void onUnionApprovalCompleted(UnionMemberApprovalResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UserProfileActivity ui = (UserProfileActivity) activity;

        // A null message is passed on success because the activity uses desc only for the failure
        // alert.
        if (retCode.equals(RetCode.RET_SUCCESS))
            ui.onApprovalCompleted(true, null);
        else
            ui.onApprovalCompleted(false, retMsg);
    }
}
