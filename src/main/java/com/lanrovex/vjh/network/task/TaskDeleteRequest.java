/*
 * Copies taskSid onto the response before any outcome, so every broadcast names the task it
 * concerns. The response is handed to TaskDeleteCallback or TaskDeleteErrorRunnable for reporting,
 * and MessageID.TaskDelete tags every response.
 */
package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.Random;

/**
 * Deletes a task with DELETE task/{id}. TaskDeleteCallback broadcasts the reply to the caller.
 * In DEBUG mode the reply is built locally after a one-second delay, with no HTTP call.
 */
public class TaskDeleteRequest extends BaseRequest {

    private static final String TAG = "TaskDeleteRequest";
    private final String ACTION = "task";

    public TaskDeleteRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.TaskDelete;
    }

    /**
     * taskSid is placed directly into the path, so "7" gives task/7.
     */
    public void request(final String taskSid) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final TaskDeleteResponse resp = new TaskDeleteResponse(messageID, caller.serializableID);
                        resp.taskSid = taskSid;
                        // nextInt(100) above 0 succeeds, so 99 of the 100 values pass and only 0
                        // fails.
                        resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                        caller.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadCastOnNetworkCompleted(resp);
                            }
                        });
                    } catch (Exception e) {
                        // A throw here, such as an interrupted sleep, is only logged, and no
                        // broadcast is made.
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
        } else {
            final TaskDeleteResponse resp = new TaskDeleteResponse(messageID, caller.serializableID);
            resp.taskSid = taskSid;
            try {
                // null is passed as the parameter map, so the task id travels only in the path.
                HttpClient.delete("http://server.example/v1/" + ACTION + "/" + taskSid, null, new TaskDeleteCallback(this, resp));
            } catch (Exception e) {
                // A throw while building or issuing the request is reported like a failed request.
                if (caller.activity != null) {
                    caller.activity.runOnUiThread(new TaskDeleteErrorRunnable(this, resp));
                }
            }
        }
    }

    public class TaskDeleteRespBody extends BaseRespBody {


    }

}
