/*
 * Result of a task delete. taskSid names the targeted task and is set on both the debug and the
 * network paths, so receivers can match the result to a task.
 */
package com.lanrovex.vjh.network.task;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class TaskDeleteResponse extends BaseResponse {
    public String taskSid = "";

    public TaskDeleteResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }

}
