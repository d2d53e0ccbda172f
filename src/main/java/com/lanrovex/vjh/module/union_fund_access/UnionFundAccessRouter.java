/*
 * Opens UnionFundAccessActivity from the given activity, with an intent that prepareIntent builds
 * from this router's handler and the type and union map.
 */
package com.lanrovex.vjh.module.union_fund_access;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

/**
 * 门派基金存取
 */
public class UnionFundAccessRouter extends BaseRouter {

    public void startUnionFundAccessActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionFundAccessActivity.class);
        from.startActivity(intent);
    }
}
