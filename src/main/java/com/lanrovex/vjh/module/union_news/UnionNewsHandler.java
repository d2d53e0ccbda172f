/*
 * Handler for the union news screen; showDetail builds an empty info map and asks UnionNewsRouter
 * to open the detail screen with it.
 */
package com.lanrovex.vjh.module.union_news;

import com.lanrovex.vjh.module.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class UnionNewsHandler extends BaseHandler {
    @Override
    public void initData() {
        super.initData();
    }

    public void showDetail() {
        final Map<String, Object> userInfo = new HashMap<>();
        ((UnionNewsRouter)router).startUnionNewsDetailActivity(userInfo);
    }
}
