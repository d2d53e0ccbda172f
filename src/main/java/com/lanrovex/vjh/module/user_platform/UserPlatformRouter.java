/*
 * Opens the profile screen and, through a nested UserInfoModifyRouter, the field modify screen
 * from it.
 */
package com.lanrovex.vjh.module.user_platform;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.user_info_modify.UserInfoModifyRouter;

import java.util.Map;

public class UserPlatformRouter extends BaseRouter {
    /**
     * startUserInfoModifyActivity delegates to this router, so this field must be set before that
     * call.
     */
    public UserInfoModifyRouter userInfoModifyRouter;

    public void startUserPlatformActivity(Activity from, Map<String, Object> userInfo){
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UserPlatformActivity.class);
        from.startActivity(intent);
    }

    public void startUserInfoModifyActivity(Map<String, Object> userInfo){
        // The activity is this router's current screen, the profile page, which becomes the
        // starting point of the modify screen.
        userInfoModifyRouter.startUserInfoModifyActivity(activity, userInfo);
    }
}
