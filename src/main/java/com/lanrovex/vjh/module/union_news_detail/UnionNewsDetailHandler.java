/*
 * Handler for the detail screen; it adds nothing to the base data setup.
 */
package com.lanrovex.vjh.module.union_news_detail;

import com.lanrovex.vjh.module.BaseHandler;

public class UnionNewsDetailHandler extends BaseHandler {
    @Override
    public void initData() {
        super.initData();
    }
}
