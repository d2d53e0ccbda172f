/*
 * Holds the union shown on the my-union screen and talks to the network and routers on its behalf.
 * initData takes the union from userInfo under "union", and every navigation method passes it on
 * in a new map under the same key. Loading is a two-step chain: requestUnion sends a union
 * request, and its success replaces the stored union and sends a MyUnion request. The reply to
 * that request fills the user-specific fields before the activity is redrawn. Action requests
 * change the stored union only on success and then call the matching activity callback.
 */
package com.lanrovex.vjh.module.union_my;

import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.model.UnionMy;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.UnionCommonUseRequest;
import com.lanrovex.vjh.network.union.UnionCommonUseResponse;
import com.lanrovex.vjh.network.union.UnionMyRequest;
import com.lanrovex.vjh.network.union.UnionMyResponse;
import com.lanrovex.vjh.network.union.UnionQuitRequest;
import com.lanrovex.vjh.network.union.UnionQuitResponse;
import com.lanrovex.vjh.network.union.UnionRequest;
import com.lanrovex.vjh.network.union.UnionResponse;
import com.lanrovex.vjh.network.union.UnionSignInRequest;
import com.lanrovex.vjh.network.union.UnionSignInResponse;
import com.lanrovex.vjh.network.union.UnionUserNicknameRequest;
import com.lanrovex.vjh.network.union.UnionUserNicknameResponse;

import java.util.HashMap;
import java.util.Map;

public class UnionMyHandler extends BaseHandler {
    /**
     * Shared with the activity, which reads it for the title, nickname and menu. It is replaced
     * wholesale after each successful union request.
     */
    public Union union;

    @Override
    public void initData() {
        super.initData();
        // Expects a Union under "union". The request methods below call union.getSid() on it
        // without a null check.
        union = (Union) userInfo.get("union");
    }

    public void showUnionFund() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("union", union);
        ((UnionMyRouter) router).startUnionFundActivity(userInfo);
    }


    public void modifyUserUnionNickname(String nickname) {
        UnionUserNicknameRequest req = new UnionUserNicknameRequest(this);
        req.request(union.getSid(), nickname);
    }

    public void unionQuit() {
        UnionQuitRequest req = new UnionQuitRequest(this);
        req.request(union.getSid());
    }

    public void unionCommonUse() {
        UnionCommonUseRequest req = new UnionCommonUseRequest(this);
        // Asks for the opposite of the current flag. The local flag changes only when the response
        // returns the new value.
        req.request(union.getSid(), !union.isCommonUse());
    }

    public void showUnionTask() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("union", union);
        ((UnionMyRouter) router).startTaskActivity(userInfo);
    }


    public void showUnionMall() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("union", union);
        // Also passes the Menpaijishi gift type, so the gift screen opens for that type.
        userInfo.put("type", GiftType.Menpaijishi);
        ((UnionMyRouter) router).startGiftActivity(userInfo);
    }

    public void showUnionMgr() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("union", union);
        ((UnionMyRouter) router).startUnionMgrActivity(userInfo);
    }

    public void showUnionDiscuss() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("union", union);
        ((UnionMyRouter) router).startUnionDiscussActivity(userInfo);
    }

    public void requestUnion() {
        UnionRequest req = new UnionRequest(this);
        req.request(union.getSid(), false);
    }

    public void signIn() {
        UnionSignInRequest req = new UnionSignInRequest(this);
        req.request(union.getSid());
    }

    public void showMembers() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("union", union);
        ((UnionMyRouter) router).startUnionMembersActivity(userInfo);
    }

    public void showScoreRecord() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("union", union);
        ((UnionMyRouter) router).startUnionScoreRecordActivity(userInfo);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);

        // Only responses whose callerId matches this handler's serializableID are handled; each
        // request here is built with this handler. Message ids not listed fall through with no
        // effect.
        if (serializableID.equals(resp.callerId)) {
            if (resp.messageID == MessageID.Union) {
                onRequestUnionCompleted((UnionResponse) resp);
            } else if (resp.messageID == MessageID.UnionQuit) {
                onRequestUnionQuitCompleted((UnionQuitResponse) resp);
            } else if (resp.messageID == MessageID.UnionCommonUse) {
                onRequestUnionCommonUseCompleted((UnionCommonUseResponse) resp);
            } else if (resp.messageID == MessageID.UnionUserNickname) {
                onRequestUnionUserNicknameCompleted((UnionUserNicknameResponse) resp);
            } else if (resp.messageID == MessageID.MyUnion) {
                onRequestUnionMyCompleted((UnionMyResponse) resp);
            }else if(resp.messageID == MessageID.UnionSignIn){
                onUnionSignInResponse((UnionSignInResponse)resp);
            }
        }
    }

    private void onRequestUnionCompleted(UnionResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UnionMyActivity ui = ((UnionMyActivity) activity);
        // Success needs an exact match with RET_SUCCESS; any other code counts as failure, and
        // ret_msg is passed on as the error text.
        boolean success = retCode.equals(RetCode.RET_SUCCESS);
        if (success) {
            // The stored union is replaced before the follow-up request, so the MyUnion reply is
            // merged into the fresh object.
            union = resp.union;
            UnionMyRequest r = new UnionMyRequest(this);
            r.request(union.getSid());
        } else {
            // On failure the chain stops here, and the activity shows the error through its
            // loading view.
            ui.updateViewForUnion(success, retMsg, union);
        }
    }

    private void onRequestUnionMyCompleted(UnionMyResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UnionMyActivity ui = ((UnionMyActivity) activity);
        boolean success = retCode.equals(RetCode.RET_SUCCESS);
        if (success) {
            UnionMy my = resp.info;
            // Copies only the user-specific fields. hasSignIn is not among them, so the sign-in
            // state shown comes from the union response.
            union.setUserNickname(my.getUserNickname());
            union.setCommonUse(my.isCommonUse());
            union.setUserContribute(my.getUserContribute());
            union.setUserPositionsName(my.getUserPositionsName());
            union.setUserPositions(my.getUserPositions());
        }
        // Called on success and failure alike, so the activity ends loading either way.
        ui.updateViewForUnionMy(success, retMsg, union);
    }

    private void onRequestUnionUserNicknameCompleted(UnionUserNicknameResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UnionMyActivity ui = ((UnionMyActivity) activity);
        boolean success = retCode.equals(RetCode.RET_SUCCESS);
        if (success) {
            // Stores the nickname returned by the server, not the text that was typed.
            union.setUserNickname(resp.nickname);
        }
        ui.updateViewForUnionUserNicknameModify(success, retMsg);
    }

    private void onRequestUnionQuitCompleted(UnionQuitResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UnionMyActivity ui = ((UnionMyActivity) activity);
        boolean success = retCode.equals(RetCode.RET_SUCCESS);
        ui.onUnionQuitCompleted(success, retMsg);
    }

    private void onRequestUnionCommonUseCompleted(UnionCommonUseResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UnionMyActivity ui = ((UnionMyActivity) activity);
        boolean success = retCode.equals(RetCode.RET_SUCCESS);
        if (success) {
            union.setCommonUse(resp.commonUse);
        }
        ui.onUnionCommonUseCompleted(success, retMsg);
    }

    private void onUnionSignInResponse(UnionSignInResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UnionMyActivity ui = ((UnionMyActivity) activity);
        boolean success = retCode.equals(RetCode.RET_SUCCESS);
        if (success) {
            // Set locally so later redraws see the signed-in state until the next reload replaces
            // the union.
            union.setHasSignIn(true);
        }
        ui.onUnionSignInCompleted(success, retMsg);
    }
}
