/*
 * Result of fetching the user's membership in a union; info is filled only when ret_code is
 * success.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.model.UnionMy;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionMyResponse extends BaseResponse {
    public UnionMy info;

    public UnionMyResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
