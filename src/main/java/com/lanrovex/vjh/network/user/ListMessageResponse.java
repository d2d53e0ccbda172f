/*
 * Result of a message list request: the page it answers, the message category, the parsed messages
 * and a count, besides BaseResponse's code and message.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.enumerate.MessageType;
import com.lanrovex.vjh.model.Message;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListMessageResponse extends BaseResponse{
    public int page;
    public List<Message> messages = new ArrayList<Message>();
    public MessageType type = MessageType.Gift;
    public int totalCount = 0;
    public ListMessageResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
