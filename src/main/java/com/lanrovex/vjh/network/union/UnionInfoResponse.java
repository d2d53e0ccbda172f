/*
 * Result of the union list query. unionInfo is created together with the response, so the request
 * can append converted unions to it straight away.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.model.UnionInfo;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionInfoResponse extends BaseResponse {
	
	public UnionInfo unionInfo = new UnionInfo();
	
	public UnionInfoResponse(MessageID messageID, String callerSid) {
		super(messageID,callerSid);
		
	}
}
