/*
 * Carries one page of guild tasks to listeners, with the requested page, the task list, which
 * starts empty, and a total count that starts at zero.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListUnionTaskResponse extends BaseResponse{
	public int page;
	public List<Task> tasks = new ArrayList<Task>();
	public int totalCount = 0;
	
	public ListUnionTaskResponse(MessageID messageID, String caller) {
		super(messageID, caller);
	}

}
