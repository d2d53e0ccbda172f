package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of ListUnionSearchRequest; page is always set, while unions and totalCount are filled
 * only on success.
 */
public class ListUnionSearchResponse extends BaseResponse{
	public int page;
	public List<Union> unions = new ArrayList<Union>();
	public int totalCount = 0;
	
	public ListUnionSearchResponse(MessageID messageID, String caller) {
		super(messageID, caller);
	}

}
