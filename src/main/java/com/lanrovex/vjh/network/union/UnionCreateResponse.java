/*
 * Result of a guild creation; it adds nothing beyond the base response fields.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

/**
 * 创建
 */

public class UnionCreateResponse extends BaseResponse {

    public UnionCreateResponse(MessageID messageID, String serializableID) {
        super(messageID, serializableID);
    }
}
