/*
 * Outcome of a stop or start call; stopped and taskSid echo the request arguments and are set
 * before any network result.
 */
package com.lanrovex.vjh.network.task;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class TaskStopResponse extends BaseResponse {
    public boolean stopped = false;
    public String taskSid = "";

    public TaskStopResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
