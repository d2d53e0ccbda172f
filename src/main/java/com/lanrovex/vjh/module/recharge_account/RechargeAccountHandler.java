/*
 * Actions behind the wallet screen: each tap builds a parameter map and asks RechargeAccountRouter
 * to open a screen, and updateUserInfo refreshes the balance from the server. The three record
 * actions all open the same record screen and differ only in their flags: consume false, consume
 * true, or cash true with consume false. The refresh reply arrives through onNetworkResp, is
 * merged into the stored login user and then triggers a redraw of RechargeAccountActivity.
 */
package com.lanrovex.vjh.module.recharge_account;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.UserInfoRequest;
import com.lanrovex.vjh.network.user.UserInfoResponse;
import com.lanrovex.vjh.store.entity.User;

import java.util.HashMap;
import java.util.Map;

public class RechargeAccountHandler extends BaseHandler {
    @Override
    public void initData() {
        super.initData();
    }

    public void showRechargeRecord() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("consume", false);
        ((RechargeAccountRouter)router).startRechargeRecordActivity(userInfo);
    }

    public void doRecharge() {
        Map<String, Object> userInfo = new HashMap<>();
        ((RechargeAccountRouter)router).startRechargeActivity(userInfo);
    }

    public void showRechargeConsumeRecord() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("consume", true);
        ((RechargeAccountRouter)router).startRechargeRecordActivity(userInfo);
    }

    public void showBuyRecord() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("cash", true);
        userInfo.put("consume", false);
        ((RechargeAccountRouter)router).startRechargeRecordActivity(userInfo);
    }


    /**
     * Sends nothing when no user is logged in, so the screen keeps whatever initView drew.
     */
    public void updateUserInfo() {
        User u = User.loadLoginUser();
        if (u != null) {
            UserInfoRequest req = new UserInfoRequest(this);
            req.request(u.getSid());
        }
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Both checks are needed: the message ID selects the user-info reply, and matching
        // callerId against serializableID applies only replies to this handler's own request.
        if (resp.messageID == MessageID.UserInfo && serializableID.equals(resp.callerId)) {
            onUserInfoResponse((UserInfoResponse)resp);
        }
    }

    /**
     * Copies only the point, balance and VIP level onto the stored login user, so its other fields
     * keep their saved values. It does nothing if the refresh failed or the user logged out
     * meanwhile.
     */
    private void onUserInfoResponse(UserInfoResponse resp) {
        User u = resp.user;
        User loginUser = User.loadLoginUser();
        if (loginUser != null && resp.ret_code.equals(RetCode.RET_SUCCESS)) {
            loginUser.setPoint(u.getPoint());
            loginUser.setBalance(u.getBalance());
            loginUser.setVipLevel(u.getVipLevel());

            loginUser.saveAsLoginUser();
            // initView changes views, so it is posted to the UI thread. The cast expects this
            // handler's activity to be a RechargeAccountActivity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((RechargeAccountActivity)activity).initView();
                }
            });
        }
    }
}
