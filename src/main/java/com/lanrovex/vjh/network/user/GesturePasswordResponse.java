/*
 * Result of a gesture password request: it carries which operation ran, the password the server
 * accepted and the gesture switch flag, besides BaseResponse's code and message.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.enumerate.GesturePasswordRequestType;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class GesturePasswordResponse extends BaseResponse{
    public GesturePasswordRequestType type = GesturePasswordRequestType.ADD;

    public String password = "";
    public boolean gestureOn = false;
    public GesturePasswordResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
