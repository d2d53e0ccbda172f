/*
 * Result of a union modification, carrying only what BaseResponse provides, such as ret_code and
 * ret_msg.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionModifyResponse extends BaseResponse {
    public UnionModifyResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
