/*
 * Result of one page of guild news: page echoes the requested index, feeds holds the converted
 * items in server order, and totalCount holds the server's reported count.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.model.Feed;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListFeedResponse extends BaseResponse {
    public int page;
    public List<Feed> feeds = new ArrayList<>();
    //总的记录条数（如果可能的话，返回）
    public int totalCount = 0;

    public ListFeedResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }

}
