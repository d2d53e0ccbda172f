/*
 * Opens UnionFundActivity from another activity and passes access requests on to
 * UnionFundAccessRouter. The public unionFundAccessRouter field must be set before
 * startUnionFundAccessActivity runs.
 */
package com.lanrovex.vjh.module.union_fund;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.union_fund_access.UnionFundAccessRouter;

import java.util.Map;

/**
 * 门派基金Router
 */
public class UnionFundRouter extends BaseRouter {

    public UnionFundAccessRouter unionFundAccessRouter;

    public void startUnionFundActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionFundActivity.class);
        from.startActivity(intent);
    }


    public void startUnionFundAccessActivity(Map<String, Object> userInfo) {
        // Opens the access screen from this router's own activity, carrying the type and union map
        // built by the handler.
        unionFundAccessRouter.startUnionFundAccessActivity(activity, userInfo);
    }
}
