/*
 * Opens the message screen and forwards its onward navigation. startMessageActivity builds the
 * intent from this router's handler and the given map, then launches MessageActivity from the
 * caller's activity. The other two methods pass the current activity to the message-detail or web
 * router, which must be assigned first.
 */
package com.lanrovex.vjh.module.message;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.app_web.AppWebRouter;
import com.lanrovex.vjh.module.message_detail.MessageDetailRouter;

import java.util.Map;

public class MessageRouter extends BaseRouter {

    public MessageDetailRouter messageDetailRouter;
    public AppWebRouter appWebRouter;


    public void startMessageActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, MessageActivity.class);
        from.startActivity(intent);
    }

    public void startMessageDetailActivity(Map<String, Object> userInfo) {
        messageDetailRouter.startMessageDetailActivity(activity, userInfo);
    }

    public void startAppWebActivity(Map<String, Object> userInfo) {
        appWebRouter.startAppWebActivity(activity, userInfo);
    }
}
