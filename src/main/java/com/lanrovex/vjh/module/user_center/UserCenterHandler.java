/*
 * Connects the user center screen to navigation and the network. Plain field edits become a router
 * call carrying a map whose only key is "type". Avatar and area changes are instead written onto
 * the stored login user and sent as one UserInfoModifyRequest. Responses are filtered by message
 * ID and caller ID, and on success the returned user is saved as the login user before the
 * activity is told to redraw.
 */
package com.lanrovex.vjh.module.user_center;

import com.lanrovex.vjh.enumerate.UserInfoModifyType;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.UserInfoModifyRequest;
import com.lanrovex.vjh.network.user.UserInfoModifyResponse;
import com.lanrovex.vjh.store.entity.User;

import java.util.HashMap;
import java.util.Map;

public class UserCenterHandler extends BaseHandler {

    @Override
    public void initData() {
        super.initData();
    }

    public void modifyUserInfo(UserInfoModifyType type) {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("type", type);
        ((UserCenterRouter) router).startUserInfoModifyActivity(userInfo);
    }

    /**
     * 请求传送当前用户的所有信息
     */
    public void requestModifyUserInfo(String content, UserInfoModifyType type) {
        // Only Avatar and Area send a request; any other type, or having no logged-in user,
        // changes nothing and sends nothing.
        User u = User.loadLoginUser();
        if (u != null) {
            if (type == UserInfoModifyType.Avatar) {
                u.setAvatar(content);
                // The request carries the whole user object, not just the changed field.
                UserInfoModifyRequest req = new UserInfoModifyRequest(this);
                req.request(u);
            } else if (type == UserInfoModifyType.Area) {
                u.setArea(content);
                UserInfoModifyRequest req = new UserInfoModifyRequest(this);
                req.request(u);
            }
        }
    }

    /**
     * 请求之后的返回
     *
     * @param resp 网络请求的返回
     */
    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Checking serializableID means this handler reacts only to modify responses for requests
        // it started itself.
        if (resp.messageID == MessageID.ModifyUserInfo && this.serializableID.equals(resp.callerId)) {
            this.onModifyCompleted((UserInfoModifyResponse) resp);
        }
    }

    /***
     * 用户信息修改完成
     *
     * @param resp 用户信息修改的返回
     */
    private void onModifyCompleted(UserInfoModifyResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        UserCenterActivity ui = (UserCenterActivity) this.activity;
        // Only RET_SUCCESS counts as success; any other code passes ret_msg to the activity with a
        // null user.
        if (retCode.equals(RetCode.RET_SUCCESS)) {  //成功
            User u = resp.user;
            u.saveAsLoginUser();
            ui.modifyCompleted(true, null, u);
        } else {
            ui.modifyCompleted(false, retMsg, null);
        }
    }
}
