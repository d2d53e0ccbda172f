/*
 * Turns main-screen actions into navigation requests and keeps the stored login user's account
 * figures current. Most methods build a parameter map, usually empty, and pass it to the
 * MainRouter held in router, which opens the matching screen. Actions that need a signed-in user
 * first call User.loadLoginUser(). If it returns no user, they open login in present mode with a
 * PRESENT flag instead. updateUserInfo sends a user-info request. The reply comes back through
 * onNetworkResp, is merged into the stored user, and the main screen is redrawn on the UI thread.
 */
package com.lanrovex.vjh.module.main;

import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.UserInfoRequest;
import com.lanrovex.vjh.network.user.UserInfoResponse;
import com.lanrovex.vjh.store.entity.User;

import java.util.HashMap;
import java.util.Map;

public class MainHandler extends BaseHandler {

    @Override
    public void initData() {
        super.initData();
    }

    public void showMail() {
        Map<String, Object> userInfo = new HashMap<>();
        ((MainRouter)router).startMessageActivity(userInfo);
    }

    public void showUserCenter() {
        Map<String, Object> userInfo = new HashMap<>();
        ((MainRouter)router).startUserCenterActivity(userInfo);
    }

    public void showTask() {
        Map<String, Object> userInfo = new HashMap<>();
        ((MainRouter)router).startTaskActivity(userInfo);
    }

    public void showGift() {
        Map<String, Object> userInfo = new HashMap<>();
        // The gift screen receives its GiftType value under the "type" key.
        userInfo.put("type", GiftType.Zhenbao);
        ((MainRouter)router).startGiftActivity(userInfo);
    }

    public void showUnion() {
        // With no stored login user the union screen is not opened. Login is opened in present
        // mode instead, with PRESENT set to true in the map.
        User user = User.loadLoginUser();
        if (user == null) {
            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("PRESENT", true);
            ((MainRouter)router).startLoginActivity(userInfo, true);
        } else {
            Map<String, Object> userInfo = new HashMap<>();
            ((MainRouter)router).startUnionActivity(userInfo);
        }
    }

    public void showGame() {
        Map<String, Object> userInfo = new HashMap<>();
        // The web screen takes the page address under the "url" key.
        userInfo.put("url", "http://event.portal.example/h5game/");
        ((MainRouter)router).startAppWebActivity(userInfo);
    }

    public void showVipDesc() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("url", "http://event.portal.example/viprule/");
        ((MainRouter)router).startAppWebActivity(userInfo);
    }

    public void login() {
        Map<String, Object> userInfo = new HashMap<>();
        ((MainRouter)router).startLoginActivity(userInfo, false);
    }

    public void register() {
        Map<String, Object> userInfo = new HashMap<>();
        ((MainRouter)router).startRegisterActivity(userInfo);
    }

    public void showRechargeAccount() {
        Map<String, Object> userInfo = new HashMap<>();
        ((MainRouter)router).startRechargeAccountActivity(userInfo);
    }

    public void showRechargePoint() {
        Map<String, Object> userInfo = new HashMap<>();
        ((MainRouter)router).startRechargePointActivity(userInfo);
    }

    /**
     * Returns true when a login user is stored. Otherwise it opens login in present mode as a side
     * effect and returns false, so a caller should stop its own action on false.
     */
    public boolean alreadyLogin() {
        User user = User.loadLoginUser();
        boolean loggedIn = true;
        if (user == null) {
            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("PRESENT", true);
            ((MainRouter)router).startLoginActivity(userInfo, true);
            loggedIn = false;
        }
        return loggedIn;
    }

    public void showSetting() {
        Map<String, Object> userInfo = new HashMap<>();
        ((MainRouter)router).startSettingActivity(userInfo);
    }

    public void updateUserInfo() {
        User user = User.loadLoginUser();
        if (user != null) {
            // The handler passes itself so that the reply reaches onNetworkResp. Without a stored
            // user no request is sent and nothing is refreshed.
            UserInfoRequest req = new UserInfoRequest(this);
            req.request(user.getSid());
        }
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Only user-info replies whose callerId equals this handler's serializableID are taken, so
        // replies to requests made by other handlers are skipped.
        if (resp.messageID == MessageID.UserInfo && serializableID.equals(resp.callerId)) {
            onUserInfoResponse((UserInfoResponse) resp);
        }
    }

    private void onUserInfoResponse(UserInfoResponse resp) {
        User respUser = resp.user;
        User loginUser = User.loadLoginUser();
        // Copies only point, balance and VIP level onto the stored login user, rather than
        // replacing it. If the refresh failed or the user logged out before the reply arrived, the
        // reply is dropped.
        if (loginUser != null && resp.ret_code.equals(RetCode.RET_SUCCESS)) {
            loginUser.setPoint(respUser.getPoint());
            loginUser.setBalance(respUser.getBalance());
            loginUser.setVipLevel(respUser.getVipLevel());
            loginUser.saveAsLoginUser();
            // initView is posted through runOnUiThread so that it touches the views on the UI
            // thread, whatever thread delivers the response.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity)activity).initView();
                }
            });
        }
    }
}
