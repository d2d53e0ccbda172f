/*
 * Result of a password reset, carrying only the inherited return code and message.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class PasswordResponse extends BaseResponse {
    public PasswordResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
