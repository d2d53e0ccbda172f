/*
 * Result of quitting a union, carrying only the fields BaseResponse provides.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionQuitResponse extends BaseResponse {
    public UnionQuitResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
