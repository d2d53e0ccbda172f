/*
 * Handles navigation for the union search screen. startUnionSearchActivity builds an intent from
 * this router's handler and userInfo through prepareIntent and opens the screen from the given
 * activity. startUnionJoinActivity hands off to unionJoinRouter, launching from this router's
 * activity.
 */
package com.lanrovex.vjh.module.union_search;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.union_join.UnionJoinRouter;

import java.util.Map;

public class UnionSearchRouter extends BaseRouter {

    /**
     * Must be assigned before startUnionJoinActivity runs, because that call goes straight through
     * it.
     */
    public UnionJoinRouter unionJoinRouter;

    public void startUnionSearchActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionSearchActivity.class);
        from.startActivity(intent);
    }

    public void startUnionJoinActivity(Map<String, Object> userInfo) {
        unionJoinRouter.startUnionJoinActivity(activity, userInfo);
    }
}
