/*
 * Routes navigation out of and into the main screen. Each start method other than
 * startMainActivity forwards to one child router field and passes the current activity. Every
 * field therefore has to be assigned before its method is called, or the call fails with a
 * NullPointerException. startMainActivity goes the other way: it builds an intent from this
 * router's handler and the given map, then launches MainActivity from the caller's activity.
 */
package com.lanrovex.vjh.module.main;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.app_web.AppWebRouter;
import com.lanrovex.vjh.module.gift.GiftRouter;
import com.lanrovex.vjh.module.login.LoginRouter;
import com.lanrovex.vjh.module.message.MessageRouter;
import com.lanrovex.vjh.module.recharge_account.RechargeAccountRouter;
import com.lanrovex.vjh.module.recharge_point.RechargePointRouter;
import com.lanrovex.vjh.module.register.RegisterRouter;
import com.lanrovex.vjh.module.setting.SettingRouter;
import com.lanrovex.vjh.module.task.TaskRouter;
import com.lanrovex.vjh.module.union.UnionRouter;
import com.lanrovex.vjh.module.user_center.UserCenterRouter;

import java.util.Map;

public class MainRouter extends BaseRouter {

    /**
     * Child routers, one for each screen reachable from the main screen. Nothing in this class
     * assigns them.
     */
    public SettingRouter settingRouter;
    public MessageRouter messageRouter;
    public LoginRouter loginRouter;
    public RegisterRouter registerRouter;
    public TaskRouter taskRouter;
    public GiftRouter giftRouter;
    public UnionRouter unionRouter;
    public RechargePointRouter rechargePointRouter;
    public RechargeAccountRouter rechargeAccountRouter;
    public UserCenterRouter userCenterRouter;
    public AppWebRouter appWebRouter;

    /**
     * Starts from the activity the caller supplies, not from the activity field that the other
     * methods use.
     */
    public void startMainActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, MainActivity.class);
        from.startActivity(intent);
    }

    public void startMessageActivity(Map<String, Object> userInfo) {
        messageRouter.startMessageActivity(activity, userInfo);
    }

    public void startUserCenterActivity(Map<String, Object> userInfo) {
        userCenterRouter.startUserCenterActivity(activity, userInfo);
    }

    public void startTaskActivity(Map<String, Object> userInfo) {
        taskRouter.startTaskActivity(activity, userInfo);
    }

    public void startGiftActivity(Map<String, Object> userInfo) {
        giftRouter.startGiftActivity(activity, userInfo);
    }

    public void startUnionActivity(Map<String, Object> userInfo) {
        unionRouter.startUnionActivity(activity, userInfo);
    }

    /**
     * present true calls presentLoginActivity and false calls startLoginActivity. MainHandler
     * passes true when a signed-in user is required and false for the plain login action.
     */
    public void startLoginActivity(Map<String, Object> userInfo, boolean present) {
        if (present) {
            loginRouter.presentLoginActivity(activity, userInfo);
        } else {
            loginRouter.startLoginActivity(activity, userInfo);
        }
    }

    public void startRegisterActivity(Map<String, Object> userInfo) {
        registerRouter.startRegisterActivity(activity, userInfo);
    }

    public void startAppWebActivity(Map<String, Object> userInfo) {
        appWebRouter.startAppWebActivity(activity, userInfo);
    }

    public void startRechargeAccountActivity(Map<String, Object> userInfo) {
        rechargeAccountRouter.startRechargeAccountActivity(activity, userInfo);
    }

    public void startRechargePointActivity(Map<String, Object> userInfo) {
        rechargePointRouter.startRechargePointActivity(activity, userInfo);
    }

    public void startSettingActivity(Map<String, Object> userInfo) {
        settingRouter.startSettingActivity(activity, userInfo);
    }
}
