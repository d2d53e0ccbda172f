package com.lanrovex.vjh.network.union;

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

/**
 * Creates a union task. Its response carries only a return code and message.
 */
public class UnionTaskCreateRequest extends BaseRequest {
    private static final String TAG = "UnionTaskCreate";
    private final String ACTION = "guild-task";

    public UnionTaskCreateRequest(BaseHandler caller) {
        super(caller);
        this.messageID = MessageID.UnionTaskCreate;
    }

    public class UnionTaskCreateRespBody extends BaseRespBody
    {

    }

    /**
     * POST guild-task with the union, name, contribution reward, description and thumbnail URL.
     * UnionTaskCreateCallback broadcasts the result to the caller. In DEBUG mode none of the
     * arguments is read: after one second the caller always gets a success with ret_code "0".
     */
    public void request(String unionSid, String taskName, long contribute, String desc, String thumbnail)
    {
        if (AppConfig.DEBUG) {
            // In DEBUG mode a simulated response comes after a short delay; no server call is made
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        Thread.sleep(1000);

                        // The response is tied to the caller's serializableID so the broadcast
                        // reaches that handler.
                        final UnionTaskCreateResponse resp = new UnionTaskCreateResponse(UnionTaskCreateRequest.this.messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;

                        // This runs on a worker thread, so the broadcast is posted to the UI
                        // thread.
                        caller.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadCastOnNetworkCompleted(resp);
                            }
                        });
                    }
                    catch (Exception e) {
                        // If the sleep is interrupted, the exception is only logged and no
                        // broadcast is sent.
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
        } else {
            final UnionTaskCreateResponse resp = new UnionTaskCreateResponse(this.messageID, caller.serializableID);
            try {
                Map<String, String> params = new HashMap<>();
                params.put("guild_id", unionSid);
                params.put("name", taskName);
                params.put("reward", String.valueOf(contribute));
                params.put("description", desc);
                params.put("logo", thumbnail);
                HttpClient.post("http://server.example/v1/" + ACTION, params, new UnionTaskCreateCallback(this, resp));
            } catch (Exception e) {
                // A throw while building or issuing the request is reported like a failed request.
                if (caller.activity != null) {
                    caller.activity.runOnUiThread(new UnionTaskCreateErrorRunnable(this, resp));
                }
            }
        }
    }

}
