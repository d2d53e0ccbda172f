package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.MessageID;

import java.util.Random;

public class TaskStopRequest extends BaseRequest {
    private static final String TAG = "TaskStopRequest";
    private final String ACTION = "user";

    public TaskStopRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.TaskStop;
    }

    /**
     * No network call is made: after one second on a worker thread a response is broadcast on the
     * UI thread, with stopped echoing the stop argument.
     */
    public void request(final String taskSid, final boolean stop) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            final TaskStopResponse resp = new TaskStopResponse(messageID, caller.serializableID);
                            resp.stopped = stop;
                            // nextInt(100) yields 0 to 99, so about 1 call in 100 reports ret_code
                            // "1".
                            resp.ret_code = new Random().nextInt(100) > 0 ? "0" : "1";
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
    }

    /**
     * Empty envelope; only success() and message from BaseRespBody are read.
     */
    public class TaskStopRespBody extends BaseRespBody {

    }
}
