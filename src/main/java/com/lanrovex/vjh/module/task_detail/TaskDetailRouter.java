/*
 * Opens the task detail screen, and forwards login requests to a separate LoginRouter using the
 * activity field inherited from BaseRouter.
 */
package com.lanrovex.vjh.module.task_detail;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.login.LoginRouter;

import java.util.Map;

/**
 * 任务详情
 */
public class TaskDetailRouter extends BaseRouter {
    /**
     * This class never assigns it, so it must be set before startLoginActivity is called.
     */
    public LoginRouter loginRouter;

    /**
     * 任务详情
     *
     * @param from
     * @param userInfo
     */
    public void startTaskDetailActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, TaskDetailActivity.class);
        from.startActivity(intent);
    }

    /**
     * 跳转至登录页
     * @param userInfo
     */
    public void startLoginActivity(Map<String, Object> userInfo) {
        loginRouter.presentLoginActivity(activity, userInfo);
    }
}
