/*
 * Result of a registration. user is filled only on success, or with test data in debug mode.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.store.entity.User;

public class RegisterResponse extends BaseResponse {
    public User user;

    public RegisterResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
