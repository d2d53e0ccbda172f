package com.lanrovex.vjh.network.task;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;

/**
 * Deletes a task with DELETE task/{id}. TaskDeleteCallback broadcasts the reply to the caller.
 */
public class TaskDeleteRequest extends BaseRequest {

    private static final String TAG = "TaskDeleteRequest";
    private final String ACTION = "task";

    public TaskDeleteRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.TaskDelete;
    }

    public void request(final String taskSid) {
        final TaskDeleteResponse resp = new TaskDeleteResponse(messageID, caller.serializableID);
        // The id is echoed back so the receiver can tell which task the result belongs to.
        resp.taskSid = taskSid;
        try {
            HttpClient.delete("http://server.example/v1/" + ACTION + "/" + taskSid, null, new TaskDeleteCallback(this, resp));
        } catch (Exception e) {
            // A throw while building or issuing the request is reported like a failed request.
            if (caller.activity != null) {
                caller.activity.runOnUiThread(new TaskDeleteErrorRunnable(this, resp));
            }
        }
    }

    public class TaskDeleteRespBody extends BaseRespBody {


    }

}
