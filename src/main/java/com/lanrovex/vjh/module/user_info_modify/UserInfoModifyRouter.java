/*
 * Opens UserInfoModifyActivity from the given activity, passing userInfo, such as the edited field
 * type, through prepareIntent together with this router's handler.
 */
package com.lanrovex.vjh.module.user_info_modify;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class UserInfoModifyRouter extends BaseRouter {
    public void startUserInfoModifyActivity(Activity from, Map<String, Object> userInfo){
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UserInfoModifyActivity.class);
        from.startActivity(intent);
    }
}
