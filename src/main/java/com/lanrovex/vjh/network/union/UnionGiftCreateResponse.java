/*
 * Result of a union gift create or edit. It adds no fields to the base response, and
 * UnionGiftCreateCallback sets its code and message.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionGiftCreateResponse extends BaseResponse {
	
	public UnionGiftCreateResponse(MessageID messageID, String callerSid) {
		super(messageID,callerSid);
	}
}
