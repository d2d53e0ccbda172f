/*
 * Handles the profile screen's taps. Most field types go to the modify screen with the type in a
 * userInfo map. VisibleOnlyFriend instead flips the flag on the stored user and sends
 * UserInfoModifyRequest directly. The matching response is saved as the login user on success, and
 * the result is passed to UserPlatformActivity.modifyCompleted.
 */
package com.lanrovex.vjh.module.user_platform;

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

public class UserPlatformHandler extends BaseHandler {
    @Override
    public void initData(){
        super.initData();
    }

    public void modifyUserInfo(UserInfoModifyType type){
        // `只有好友可见`直接请求修改，不需要跳转到修改页面.
        if(type == UserInfoModifyType.VisibleOnlyFriend){

            User u = User.loadLoginUser();
            if(u != null){
                // The request carries the opposite of the stored flag; for example, a stored false
                // sends true. The stored user only changes when the success response is saved.
                u.setVisibleOnlyFriend(!u.isVisibleOnlyFriend());

                UserInfoModifyRequest req = new UserInfoModifyRequest(this);
                req.request(u);
            }
        }
        else{
            Map<String, Object> userInfo = new HashMap<String, Object>();
            // UserInfoModifyHandler.initData reads this "type" key to choose the field.
            userInfo.put("type", type);
            ((UserPlatformRouter)router).startUserInfoModifyActivity(userInfo);
        }
    }

    @Override
    public void onNetworkResp(BaseResponse resp){
        super.onNetworkResp(resp);

        // Only ModifyUserInfo replies sent by this handler are taken, matched by callerId against
        // serializableID.
        if(resp.messageID == MessageID.ModifyUserInfo && serializableID.equals(resp.callerId)){
            onModifyCompleted((UserInfoModifyResponse)resp);
        }
    }

    private void onModifyCompleted(UserInfoModifyResponse resp){
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UserPlatformActivity ui = (UserPlatformActivity)activity;
        if(retCode.equals(RetCode.RET_SUCCESS)){
            User u = resp.user;
            // The user is saved before modifyCompleted so that its initView reads the updated
            // user.
            u.saveAsLoginUser();

            ui.modifyCompleted(true, null, u);
        }
        else{
            ui.modifyCompleted(false, retMsg, null);
        }
    }
}
