/*
 * Result of a primary-guild update, carrying the flag that was applied.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionCommonUseResponse extends BaseResponse {
    /**
     * Holds the requested flag only after a success; otherwise it stays false.
     */
    public boolean commonUse = false;

    public UnionCommonUseResponse(MessageID messageID, String serializableID) {
        super(messageID, serializableID);
    }
}
