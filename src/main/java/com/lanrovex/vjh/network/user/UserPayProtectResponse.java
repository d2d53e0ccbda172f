/*
 * Result of a pay-protect change. protect stays false unless a reply or debug mode sets it.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UserPayProtectResponse extends BaseResponse {
    public boolean protect = false;

    public UserPayProtectResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
