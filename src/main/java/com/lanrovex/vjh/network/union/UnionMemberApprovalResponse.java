/*
 * Result of a member approval; id names the approved or rejected application on success.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionMemberApprovalResponse extends BaseResponse {

    public String id = "";

    public UnionMemberApprovalResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
