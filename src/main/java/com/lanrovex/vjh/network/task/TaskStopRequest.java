package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TaskStopRequest extends BaseRequest {
    private static final String TAG = "TaskStopRequest";
    private final String ACTION = "task";

    public TaskStopRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.TaskStop;
    }

    /**
     * PUT task/{id} with status 1 to stop or 0 to start. The response's stopped echoes the stop
     * argument; TaskStopCallback broadcasts it to the caller. In DEBUG mode no network call is
     * made: after one second on a worker thread the response is broadcast on the UI thread.
     */
    public void request(final String taskSid, final boolean stop) {
        if (AppConfig.DEBUG) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                final TaskStopResponse resp = new TaskStopResponse(messageID, caller.serializableID);
                                resp.stopped = stop;
                                resp.taskSid = taskSid;
                                // nextInt(100) yields 0 to 99, so about 1 call in 100 reports
                                // ret_code "1".
                                resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
            ).start();
        } else {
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
                    caller.activity.runOnUiThread(new TaskStopErrorRunnable(this, resp));
                }
            }
        }
    }

    /**
     * Empty envelope; only success() and message from BaseRespBody are read.
     */
    public class TaskStopRespBody extends BaseRespBody {

    }
}
