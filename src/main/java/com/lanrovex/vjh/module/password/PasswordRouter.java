/*
 * Starts PasswordActivity from a caller activity, using an intent that prepareIntent builds from
 * this router's handler and the given userInfo.
 */
package com.lanrovex.vjh.module.password;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class PasswordRouter extends BaseRouter {

    public void startPasswordActivity(Activity ctx, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(ctx, PasswordActivity.class);
        ctx.startActivity(intent);
    }

}
