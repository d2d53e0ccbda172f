/*
 * Opens the union discussion screen from a given activity, passing the caller's input map along.
 */
package com.lanrovex.vjh.module.union_discuss;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

/*
 * 门派议事堂路由
 */
public class UnionDiscussRouter extends BaseRouter {

    /**
     * 进入门派议事堂界面
     *
     * @param from     从哪里跳过来
     * @param userInfo 入参
     */
    public void startUnionDiscussActivity(Activity from, Map<String, Object> userInfo) {
        // prepareIntent is given the handler and the input map, and setClass then points the
        // intent at UnionDiscussActivity.
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionDiscussActivity.class);
        from.startActivity(intent);
    }
}
