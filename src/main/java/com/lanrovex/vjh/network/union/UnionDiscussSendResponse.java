/*
 * Result broadcast after a union discussion message is sent. It is keyed by message ID and the
 * caller's serializable ID and also holds a discuss field.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.model.UnionDiscuss;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionDiscussSendResponse extends BaseResponse {
	
	public UnionDiscuss discuss;
	
	public UnionDiscussSendResponse(MessageID messageID,String callerSid) {
		super(messageID,callerSid);
	}
}
