/*
 * Carries one page of contribution records to listeners: the requested page, the converted
 * records, which start as an empty list, and the server's total count.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.model.ScoreRecord;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListScoreRecordResponse extends BaseResponse{
	public int page;
	public List<ScoreRecord> records = new ArrayList<ScoreRecord>();
	public int totalCount = 0;
	
	public ListScoreRecordResponse(MessageID messageID, String caller)
	{
		super(messageID,caller);
	}
	
}
