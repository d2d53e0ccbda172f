/*
 * Adds nothing to BaseResponse; it only passes the message ID and caller string to the base
 * constructor.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionSignInResponse extends BaseResponse {

    public UnionSignInResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }

}
