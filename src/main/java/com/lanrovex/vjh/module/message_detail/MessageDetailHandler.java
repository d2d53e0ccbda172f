/*
 * Carries the Message for the detail screen, read from the "message" entry in userInfo after the
 * base initialization runs.
 */
package com.lanrovex.vjh.module.message_detail;

import com.lanrovex.vjh.model.Message;
import com.lanrovex.vjh.module.BaseHandler;

public class MessageDetailHandler extends BaseHandler {

    // Input
    public Message message;

    @Override
    public void initData() {
        super.initData();
        message = (Message)userInfo.get("message");
    }

}
