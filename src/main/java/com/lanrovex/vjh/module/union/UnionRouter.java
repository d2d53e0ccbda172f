/*
 * Starts the union home screen and forwards its navigation to other screens. startUnionActivity
 * builds the intent with prepareIntent and this router's handler, and the other methods hand the
 * current activity and extras to a sub-router.
 */
package com.lanrovex.vjh.module.union;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.union_create.UnionCreateRouter;
import com.lanrovex.vjh.module.union_my.UnionMyRouter;
import com.lanrovex.vjh.module.union_news.UnionNewsRouter;
import com.lanrovex.vjh.module.union_search.UnionSearchRouter;

import java.util.Map;

/**
 * Each forwarding method dereferences one of these public sub-router fields, so that field must be
 * assigned before its method is called.
 */
public class UnionRouter extends BaseRouter {
    public UnionNewsRouter unionNewsRouter;
    public UnionMyRouter unionMyRouter;
    public UnionCreateRouter unionCreateRouter;
    public UnionSearchRouter unionSearchRouter;

    public void startUnionActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionActivity.class);
        from.startActivity(intent);
    }

    public void startUnionNewsActivity(Map<String, Object> userInfo) {
        unionNewsRouter.startUnionNewsActivity(activity, userInfo);
    }

    public void startUnionMyActivity(Map<String, Object> userInfo) {
        unionMyRouter.startUnionMyActivity(activity, userInfo);
    }

    public void startUnionCreateActivity(Map<String, Object> userInfo) {
        unionCreateRouter.startUnionCreateActivity(activity, userInfo);
    }

    /**
     * Joining a union opens the union search screen.
     */
    public void startUnionJoinActivity(Map<String, Object> userInfo) {
        unionSearchRouter.startUnionSearchActivity(activity, userInfo);
    }
}
