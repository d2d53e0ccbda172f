/*
 * Result of a guild join-application listing: one page of applicants, plus the page index and the
 * server's total count.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.List;

public class ListUnionVerifyUserResponse extends BaseResponse {
    public List<User> users = new ArrayList<>();
    /**
     * Zero-based page index that was requested, echoed back so the receiver can place the rows.
     */
    public int page ;
    public int totalCount = 0;

    public ListUnionVerifyUserResponse(MessageID messageID, String serializableID) {
        super(messageID, serializableID);
    }
}
