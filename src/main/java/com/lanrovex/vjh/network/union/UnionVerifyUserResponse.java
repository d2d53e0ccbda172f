/*
 * Response for a user lookup. user starts as an empty User, so listeners get an empty User rather
 * than null when the lookup fails.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.store.entity.User;

public class UnionVerifyUserResponse extends BaseResponse {
    public User user = new User();

    public UnionVerifyUserResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }

}
