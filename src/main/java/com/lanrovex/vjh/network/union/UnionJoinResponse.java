/*
 * Result of a union join application; it adds no fields to the base response.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionJoinResponse extends BaseResponse {
	
	public UnionJoinResponse(MessageID messageID,String callerSid) {
		super(messageID,callerSid);
	}
}
