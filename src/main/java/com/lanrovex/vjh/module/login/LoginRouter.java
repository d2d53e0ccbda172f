/*
 * Opens the login screen from a given activity, either plainly or with the present animations, and
 * passes password reset on to the injected PasswordRouter.
 */
package com.lanrovex.vjh.module.login;

import android.app.Activity;
import android.content.Intent;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.password.PasswordRouter;

import java.util.Map;

public class LoginRouter extends BaseRouter
{
    // !!! 必须进行依赖注入
    public PasswordRouter passwordRouter;

    public void startLoginActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(this.handler, userInfo);
        intent.setClass(from, LoginActivity.class);
        from.startActivity(intent);
    }

    public void presentLoginActivity(Activity from, Map<String, Object> userInfo) {
        this.startLoginActivity(from, userInfo);
        // overridePendingTransition must come right after startActivity to apply to this
        // transition; PRESENT_KEY is not added here, so callers put it in userInfo themselves.
        from.overridePendingTransition(R.anim.present_in, R.anim.present_out);
    }

    public void startPasswordActivity(Map<String, Object> userInfo) {
        // Uses the activity stored in this router as the origin, not one passed in.
        passwordRouter.startPasswordActivity(activity, userInfo);
    }
}
