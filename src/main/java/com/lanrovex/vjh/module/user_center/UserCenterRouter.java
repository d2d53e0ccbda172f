/*
 * Starts the user center screen from another activity, packing the handler and a parameter map
 * through prepareIntent. It also forwards field edits to UserInfoModifyRouter, using the activity
 * this router currently belongs to.
 */
package com.lanrovex.vjh.module.user_center;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.user_info_modify.UserInfoModifyRouter;

import java.util.Map;

public class UserCenterRouter extends BaseRouter {
    public UserInfoModifyRouter userInfoModifyRouter;

    /**
     * 进入用户中心页面
     *
     * @param from 来源的Activity
     */
    public void startUserCenterActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(this.handler, userInfo);
        intent.setClass(from, UserCenterActivity.class);
        from.startActivity(intent);
    }

    /**
     * 进入用户信息修改的界面
     *
     * @param userInfo 传递给修改界面的参数
     */
    public void startUserInfoModifyActivity(Map<String, Object> userInfo) {
        // This class never assigns userInfoModifyRouter, so it must be set before any edit row is
        // tapped.
        this.userInfoModifyRouter.startUserInfoModifyActivity(this.activity, userInfo);
    }
}
