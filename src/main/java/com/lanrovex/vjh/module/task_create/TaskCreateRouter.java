/*
 * Opens TaskCreateActivity from the given activity. The userInfo map is passed to prepareIntent
 * together with the inherited handler.
 */
package com.lanrovex.vjh.module.task_create;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

/**
 * 创建任务
 */
public class TaskCreateRouter extends BaseRouter {
    /**
     * 创建任务
     *
     * @param from
     * @param userInfo
     */
    public void startTaskCreateActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, TaskCreateActivity.class);
        from.startActivity(intent);
    }
}
