/*
 * Opens AppWebActivity from the given activity, packing userInfo into the intent through
 * prepareIntent with this router's handler.
 */
package com.lanrovex.vjh.module.app_web;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class AppWebRouter
        extends BaseRouter {

    public void startAppWebActivity(Activity from,
                                   Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, AppWebActivity.class);
        from.startActivity(intent);
    }
}
