/*
 * Result of accepting a task; it adds nothing to BaseResponse, so receivers read only the return
 * code and message.
 */
package com.lanrovex.vjh.network.task;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class TaskAcceptResponse extends BaseResponse {


    public TaskAcceptResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }

    

}
