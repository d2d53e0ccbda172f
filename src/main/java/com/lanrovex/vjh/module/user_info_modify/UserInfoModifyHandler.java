/*
 * Drives the modify screen. It keeps which field is being edited, writes the new value into the
 * stored login user, sends the whole user with UserInfoModifyRequest, and hands the matching
 * response back to UserInfoModifyActivity. On success it saves the returned user as the login user
 * before telling the activity.
 */
package com.lanrovex.vjh.module.user_info_modify;

import com.lanrovex.vjh.enumerate.UserInfoModifyType;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.UserInfoModifyRequest;
import com.lanrovex.vjh.network.user.UserInfoModifyResponse;
import com.lanrovex.vjh.store.entity.User;

public class UserInfoModifyHandler extends BaseHandler {
    /**
     * Set in initData and read by the activity both to build the screen and to choose the save
     * path.
     */
    public UserInfoModifyType type;

    @Override
    public void initData(){
        super.initData();
        // UserPlatformHandler puts this entry in the map. If the entry is missing, type is null
        // and no field branch matches.
        type = (UserInfoModifyType)userInfo.get("type");

    }

    public void requestModifyUserInfo(String content){

        // The whole user is sent with only the one field changed. Nothing is sent when no login
        // user is stored.
        User u = User.loadLoginUser();
        if(u != null){
            if(type == UserInfoModifyType.Avatar){
                u.setAvatar(content);
            }
            else if(type == UserInfoModifyType.Cellphone){
                u.getRealNameInfo().setCellphone(content);
            }
            else if(type == UserInfoModifyType.Address){
                u.getRealNameInfo().setAddress(content);
            }
            else if(type == UserInfoModifyType.Email){
                u.getRealNameInfo().setEmail(content);
            }
            else if(type == UserInfoModifyType.Area){
                u.setArea(content);
            }
            else if(type == UserInfoModifyType.PlatformID){
                u.setPlatformID(content);
            }
            else if(type == UserInfoModifyType.Profile){
                u.setProfile(content);
            }
            // 昵称
            else if(type == UserInfoModifyType.Nickname){
                u.setNickname(content);
            }
            else if(type == UserInfoModifyType.FullName){
                u.getRealNameInfo().setFullName(content);
            }
            else if(type == UserInfoModifyType.IDCard){
                u.getRealNameInfo().setIdCard(content);
            }

            UserInfoModifyRequest req = new UserInfoModifyRequest(this);
            // The result comes back asynchronously through onNetworkResp.
            req.request(u);
        }
    }

    @Override
    public void onNetworkResp(BaseResponse resp){
        super.onNetworkResp(resp);

        // Only ModifyUserInfo responses whose callerId matches this handler's serializableID are
        // taken, so replies to other handlers' requests are ignored.
        if(resp.messageID == MessageID.ModifyUserInfo && serializableID.equals(resp.callerId)){
            onModifyCompleted((UserInfoModifyResponse)resp);
        }
    }

    private void onModifyCompleted(UserInfoModifyResponse resp){
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        UserInfoModifyActivity ui = (UserInfoModifyActivity)activity;
        if(retCode.equals(RetCode.RET_SUCCESS)){
            User u = resp.user;
            // The user is saved before the activity is told, so screens that later call
            // loadLoginUser see the new value.
            u.saveAsLoginUser();

            ui.modifyCompleted(true, null, u);
        }
        else{
            ui.modifyCompleted(false, retMsg, null);
        }
    }

    public void popController(){
        router.popViewController();
    }
}
