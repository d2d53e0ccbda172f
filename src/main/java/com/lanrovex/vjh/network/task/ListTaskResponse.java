/*
 * Carries a task-list result: the BaseResponse fields plus tasks, which starts as an empty list
 * and is filled by ListTaskRequest.
 */
package com.lanrovex.vjh.network.task;

import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ListTaskResponse extends BaseResponse {
    public List<Task> tasks = new ArrayList<>();

    public ListTaskResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
    
}
