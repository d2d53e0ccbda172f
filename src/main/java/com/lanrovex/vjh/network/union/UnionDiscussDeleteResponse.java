/*
 * Result of a post deletion, naming the post id once the server confirms it.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

/**
 * 删除
 */

public class UnionDiscussDeleteResponse extends BaseResponse {
    /**
     * The deleted post's id. It stays "" unless the deletion succeeded or a debug run faked it.
     */
    public String id = "";

    public UnionDiscussDeleteResponse(MessageID messageID, String serializableID) {
        super(messageID, serializableID);
    }
}
