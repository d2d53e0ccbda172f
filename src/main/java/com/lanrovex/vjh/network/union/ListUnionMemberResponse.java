/*
 * Carries one page of guild members to listeners, with the page asked for, the member type, the
 * converted users in a list that starts empty, and the server's total count.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.enumerate.UnionMemberType;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.List;

public class ListUnionMemberResponse extends BaseResponse{
	public int page;
	public UnionMemberType type;
	public List<User> users = new ArrayList<User>();
	public int totalCount = 0;
	
	public ListUnionMemberResponse(MessageID messageID, String caller) {
		super(messageID, caller);
	}

}
