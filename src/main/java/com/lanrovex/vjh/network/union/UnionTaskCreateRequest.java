package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.MessageID;

/**
 * Creates a union task. Its response carries only a return code and message.
 */
public class UnionTaskCreateRequest extends BaseRequest {
    private static final String TAG = "UnionTaskCreate";
    private final String ACTION = "user";

    public UnionTaskCreateRequest(BaseHandler caller) {
        super(caller);
        this.messageID = MessageID.UnionTaskCreate;
    }

    public class UnionTaskCreateRespBody extends BaseRespBody
    {

    }

    /**
     * None of the arguments is read. After one second the caller always gets a success with
     * ret_code "0".
     */
    public void request(String unionSid, String taskName, long contribute, String desc, String thumbnail)
    {
        // Simulated response after a short delay; no server call is made
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Thread.sleep(1000);

                    // The response is tied to the caller's serializableID so the broadcast reaches
                    // that handler.
                    final UnionTaskCreateResponse resp = new UnionTaskCreateResponse(UnionTaskCreateRequest.this.messageID, caller.serializableID);
                    resp.ret_code = "0";

                    // This runs on a worker thread, so the broadcast is posted to the UI thread.
                    caller.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadCastOnNetworkCompleted(resp);
                        }
                    });
                }
                catch (Exception e) {
                    // If the sleep is interrupted, the exception is only logged and no broadcast
                    // is sent.
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        }).start();
    }

}
