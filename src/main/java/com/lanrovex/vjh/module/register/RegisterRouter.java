/*
 * Starts RegisterActivity for a result under BaseActivity.REQUEST_CODE_REGISTER, so the calling
 * activity gets the outcome in onActivityResult.
 */
package com.lanrovex.vjh.module.register;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class RegisterRouter extends BaseRouter {
    public void startRegisterActivity(Activity from, Map<String,Object> userInfo) {
        Intent it = prepareIntent(handler, userInfo);
        it.setClass(from, RegisterActivity.class);
        from.startActivityForResult(it, BaseActivity.REQUEST_CODE_REGISTER);
    }
}
