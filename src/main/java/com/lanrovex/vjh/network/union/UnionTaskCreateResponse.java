/*
 * Adds no fields to BaseResponse; the task-creation request and its callback fill in its code and
 * message.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionTaskCreateResponse extends BaseResponse {

    public UnionTaskCreateResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }

}
