/*
 * Opens the union creation screen, and from that screen opens the protocol web page through the
 * AppWebRouter held in appWebRouter.
 */
package com.lanrovex.vjh.module.union_create;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.app_web.AppWebRouter;

import java.util.Map;

/*
 * 创建门派路由
 */
public class UnionCreateRouter extends BaseRouter {

    // 网页界面
    public AppWebRouter appWebRouter;

    /**
     * 进入创建门派界面
     *
     * @param from     来自
     * @param userInfo 入参
     */
    public void startUnionCreateActivity(Activity from, Map<String, Object> userInfo) {
        // prepareIntent is given the handler and the caller's input map, and setClass then points
        // the intent at UnionCreateActivity.
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionCreateActivity.class);
        from.startActivity(intent);
    }

    /**
     * 跳到协议网页界面
     *
     * @param userInfo 入参
     */
    public void startAppWebActivity(Map<String, Object> userInfo) {
        // appWebRouter must be set before this is called, and the page is opened from this
        // router's activity.
        appWebRouter.startAppWebActivity(activity, userInfo);
    }
}
