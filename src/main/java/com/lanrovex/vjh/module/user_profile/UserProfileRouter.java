/*
 * Starts UserProfileActivity from the given activity, with an intent that prepareIntent builds
 * from this router's handler and the info map.
 */
package com.lanrovex.vjh.module.user_profile;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class UserProfileRouter extends BaseRouter {

    public void startUserProfileActivity(Activity from, Map<String, Object> info) {
        Intent intent = prepareIntent(handler, info);
        intent.setClass(from, UserProfileActivity.class);
        from.startActivity(intent);
    }
}
