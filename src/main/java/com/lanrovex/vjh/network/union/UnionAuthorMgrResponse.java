/*
 * Result of a member-role change, echoing which member and which action it was for.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.enumerate.UnionMemberAuthorType;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionAuthorMgrResponse extends BaseResponse {
    /**
     * The member id that was sent; it is left at "" only in debug runs.
     */
    public String id = "";
    public UnionMemberAuthorType type;

    public UnionAuthorMgrResponse(MessageID messageID, String serializableID) {
        super(messageID, serializableID);
    }
}
