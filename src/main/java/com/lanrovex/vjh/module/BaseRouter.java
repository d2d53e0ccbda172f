/*
 * Opens and closes screens for a handler: prepareIntent sets the handler's userInfo and puts the
 * handler in the "handler" extra that BaseActivity reads, and both close methods finish the bound
 * activity, with dismissViewController also applying the present_out exit animation.
 */
package com.lanrovex.vjh.module;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.lanrovex.vjh.R;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseRouter implements Serializable {
    public BaseHandler handler;
    public Activity activity;
    public Fragment fragment;

    protected Intent prepareIntent(BaseHandler handler, Map<String, Object> userInfo) {
        handler.userInfo = userInfo;
        Intent intent = new Intent();
        intent.putExtra("handler", handler);
        return intent;
    }

    /**
     * 只是关闭该视图
     */
    public void popViewController() {
        activity.finish();
    }

    /**
     * 关闭该视图，并使用present_out退出动画
     */
    public void dismissViewController() {
        activity.finish();
        activity.overridePendingTransition(R.anim.none, R.anim.present_out);

    }
}
