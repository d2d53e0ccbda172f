/*
 * Starts the union news detail screen from a given activity.
 */
package com.lanrovex.vjh.module.union_news_detail;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class UnionNewsDetailRouter extends BaseRouter {
    public void startUnionNewsDetailActivity(Activity activity, Map<String, Object> userInfo) {
        // The intent carries this router's handler and the caller's info map before being aimed at
        // UnionNewsDetailActivity.
        final Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(activity, UnionNewsDetailActivity.class);
        activity.startActivity(intent);
    }
}
