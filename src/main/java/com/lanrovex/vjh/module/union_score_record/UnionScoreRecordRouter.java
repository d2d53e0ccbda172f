/*
 * Opens the score record screen from a given activity, with an intent carrying this router's
 * handler and the caller's info map, from which the handler reads the union.
 */
package com.lanrovex.vjh.module.union_score_record;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class UnionScoreRecordRouter extends BaseRouter {
    public void startUnionScoreRecordActivity(Activity activity, Map<String, Object> userInfo) {
        final Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(activity, UnionScoreRecordActivity.class);
        activity.startActivity(intent);
    }
}
