/*
 * Starts MessageDetailActivity from a caller activity. The intent comes from prepareIntent with
 * this router's handler and userInfo, which should hold the "message" entry that
 * MessageDetailHandler reads.
 */
package com.lanrovex.vjh.module.message_detail;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;

import java.util.Map;

public class MessageDetailRouter extends BaseRouter {

    public void startMessageDetailActivity(Activity ctx, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(ctx, MessageDetailActivity.class);
        ctx.startActivity(intent);
    }

}
