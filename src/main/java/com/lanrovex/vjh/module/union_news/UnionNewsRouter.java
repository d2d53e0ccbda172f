/*
 * Opens the union news screen and, from it, the detail screen; the second hop goes through the
 * separately held UnionNewsDetailRouter.
 */
package com.lanrovex.vjh.module.union_news;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.union_news_detail.UnionNewsDetailRouter;

import java.util.Map;

public class UnionNewsRouter extends BaseRouter {

    /**
     * This must be assigned before startUnionNewsDetailActivity is called, or that call throws a
     * NullPointerException.
     */
    public UnionNewsDetailRouter unionNewsDetailRouter;

    public void startUnionNewsActivity(Activity activity, Map<String, Object> userInfo) {
        // The intent is built from this router's handler and the caller's info map, then pointed
        // at UnionNewsActivity.
        final Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(activity, UnionNewsActivity.class);
        activity.startActivity(intent);
    }

    public void startUnionNewsDetailActivity(Map<String, Object> userInfo) {
        // Starts from the router's own activity field, not from an activity passed in by the
        // caller.
        unionNewsDetailRouter.startUnionNewsDetailActivity(activity, userInfo);
    }
}
