/*
 * Turns a tapped field into a one-entry map under the key "type" and asks UserInfoRouter to open
 * the modify screen with it.
 */
package com.lanrovex.vjh.module.user_info;

import com.lanrovex.vjh.enumerate.UserInfoModifyType;
import com.lanrovex.vjh.module.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class UserInfoHandler extends BaseHandler {

    @Override
    public void initData() {
        super.initData();
    }

    public void modifyUserInfo(UserInfoModifyType type) {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("type", type);
        ((UserInfoRouter) this.router).startUserInfoModifyActivity(userInfo);
    }
}
