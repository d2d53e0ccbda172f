/*
 * Result of loading a union's details; union holds the converted Union model and is set only on
 * success.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionResponse extends BaseResponse {
    public Union union;

    public UnionResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
