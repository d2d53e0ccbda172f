/*
 * Accepts a task by POSTing its id to task and broadcasts a TaskAcceptResponse under
 * MessageID.TaskAccept. In DEBUG mode a background thread waits one second and reports success.
 * Otherwise HttpClient.post sends id=taskSid, and an inline callback maps the JSON reply with
 * Gson. Each network outcome is posted to the UI thread before broadcasting, provided
 * caller.activity is not null.
 */
package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Map;

public class TaskAcceptRequest extends BaseRequest {

    private static final String TAG = "TaskAccept";
    private final String ACTION = "task";

    public TaskAcceptRequest(BaseHandler caller) {
        super(caller);
        // Tags every response from this request so receivers can tell an accept result apart.
        messageID = MessageID.TaskAccept;
    }

    /**
     * taskSid is sent as the id parameter as given.
     */
    public void request(final String taskSid) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final TaskAcceptResponse resp = new TaskAcceptResponse(messageID, caller.serializableID);
                        // This debug path has no random failure: every call reports success.
                        resp.ret_code = RetCode.RET_SUCCESS;
                        caller.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadCastOnNetworkCompleted(resp);
                            }
                        });
                    } catch (Exception e) {
                        // A throw here, such as an interrupted sleep, is only logged, and no
                        // response is broadcast.
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
        } else {
            // Made before the try so the callback and the catch both report through the same
            // object.
            final TaskAcceptResponse resp = new TaskAcceptResponse(messageID, caller.serializableID);
            try {
                // The request body is a parameter map with the single key id.
                Map<String,String> params = new HashMap<>();
                params.put("id",taskSid);
                String url = "http://server.example/v1/" + ACTION;
                HttpClient.post(url, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "请求成功:" + result);
                            Gson gson = new Gson();
                            TaskAcceptRespBody body = gson.fromJson(result, TaskAcceptRespBody.class);
                            // ret_msg is copied on both server outcomes, so a refusal still
                            // carries the server's message.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                // A server success sets only ret_code; no other data comes back to
                                // the caller.
                                resp.ret_code = RetCode.RET_SUCCESS;


                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // Without an activity the result is dropped, with no broadcast.
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });

                            }
                        } else {
                            Log.d(TAG, "请求失败:" + result);
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Transport failure: resp.error() is applied on the UI
                                        // thread right before the broadcast.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });

                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Throws from building the map or from the post call itself are reported like a
                // transport failure.
                if (caller.activity != null) {
                    caller.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resp.error();
                            sendBroadCastOnNetworkCompleted(resp);
                        }
                    });

                }
            }
        }
    }

    /**
     * Declares nothing beyond BaseRespBody, so only message and success() are read from the reply.
     */
    public class TaskAcceptRespBody extends BaseRespBody {

    }
}
