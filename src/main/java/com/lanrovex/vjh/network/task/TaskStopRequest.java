package com.lanrovex.vjh.network.task;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;

import java.util.HashMap;
import java.util.Map;

public class TaskStopRequest extends BaseRequest {
    private static final String TAG = "TaskStopRequest";
    private final String ACTION = "task";

    public TaskStopRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.TaskStop;
    }

    /**
     * PUT task/{id} with status 1 to stop or 0 to start. The response's stopped echoes the stop
     * argument; TaskStopCallback broadcasts it to the caller.
     */
    public void request(final String taskSid, final boolean stop) {
        final TaskStopResponse resp = new TaskStopResponse(messageID, caller.serializableID);
        resp.stopped = stop;
        resp.taskSid = taskSid;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("status", stop ? "1" : "0");
            HttpClient.put("http://server.example/v1/" + ACTION + "/" + taskSid, params, new TaskStopCallback(this, resp));
        } catch (Exception e) {
            // A throw while building or issuing the request is reported like a failed request.
            if (caller.activity != null) {
                caller.activity.runOnUiThread(new TaskStopFailure(this, resp));
            }
        }
    }

    /**
     * Empty envelope; only success() and message from BaseRespBody are read.
     */
    public class TaskStopRespBody extends BaseRespBody {

    }
}
