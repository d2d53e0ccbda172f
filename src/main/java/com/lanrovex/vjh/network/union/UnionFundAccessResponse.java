/*
 * Result of a union fund take or donation, holding the amount and direction that were requested.
 * These default to 0 and GET until UnionFundAccessRequest sets them.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.enumerate.FundAccessType;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionFundAccessResponse extends BaseResponse {
	
	public long latestAccessNum = 0;
	public FundAccessType type = FundAccessType.GET;
	
	public UnionFundAccessResponse(MessageID messageID, String callerSid) {
		super(messageID,callerSid);
	}
}
