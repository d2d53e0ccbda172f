/*
 * Carries one page of guild messages to listeners: the page asked for, the converted discussions
 * in an initially empty list, and the server's total count.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.model.UnionDiscuss;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListUnionDiscussResponse extends BaseResponse{
	public int page;
	public List<UnionDiscuss> discusses 
		= new ArrayList<UnionDiscuss>();
	public int totalCount = 0;
	
	public ListUnionDiscussResponse(MessageID messageID, String caller) {
		super(messageID, caller);
	}

}
