/*
 * Opens the personal info screen with the handler and parameters packed by prepareIntent, and
 * passes field edits on to UserInfoModifyRouter from the current activity.
 */
package com.lanrovex.vjh.module.user_info;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.user_info_modify.UserInfoModifyRouter;

import java.util.Map;

public class UserInfoRouter extends BaseRouter {
    public UserInfoModifyRouter userInfoModifyRouter;

    /**
     * 进入个人信息页面
     * @param from 来源的Activity
     */
    public void startUserInfoActivity(Activity from, Map<String, Object> userInfo){
        Intent intent = prepareIntent(this.handler, userInfo);
        intent.setClass(from, UserInfoActivity.class);
        from.startActivity(intent);
    }

    /**
     * 进入用户信息修改的界面
     * @param userInfo  传递给修改界面的参数
     */
    public void startUserInfoModifyActivity(Map<String, Object> userInfo){
        // userInfoModifyRouter is never assigned in this class, so it must be set before an edit
        // is requested.
        this.userInfoModifyRouter.startUserInfoModifyActivity(this.activity, userInfo);
    }
}
