/*
 * Result of a task detail request; task is set only when ret_code is RET_SUCCESS and is otherwise
 * null.
 */
package com.lanrovex.vjh.network.task;

import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class TaskDetailResponse extends BaseResponse {
    public Task task;

    public TaskDetailResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
