/*
 * Removes the current user from a union and reports the outcome as a UnionQuitResponse. In debug
 * builds, request waits one second on a worker thread and then fakes a success. In release builds,
 * it sends an HTTP DELETE to the user-guild path for the union sid. That is the same path
 * UnionMyRequest reads with GET. Every outcome is passed to sendBroadCastOnNetworkCompleted on the
 * activity's UI thread, tagged with messageID and the caller's serializableID.
 */
package com.lanrovex.vjh.network.union;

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

public class UnionQuitRequest extends BaseRequest {
    private static final String TAG = "UnionQuitRequest";
    private final String ACTION = "user-guild";

    /**
     * Only the BaseRespBody fields, such as message, are read from the reply; quitting returns no
     * data.
     */
    public class UnionQuitRespBody extends BaseRespBody {
    }

    public UnionQuitRequest(BaseHandler caller) {
        super(caller);
        // Copied into each response so listeners can tell a quit result from other union results.
        messageID = MessageID.UnionQuit;
    }

    /**
     * 退出江湖盟
     * @param unionSid 对应江湖盟sid
     */
    public void request(final String unionSid) {
        // Debug builds do not contact the server; a success with no message is delivered after one
        // second.
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        // 消息对象
                        final UnionQuitResponse resp = new UnionQuitResponse(messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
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
            }).start();
        } else {
            // 消息对象
            final UnionQuitResponse resp = new UnionQuitResponse(messageID, caller.serializableID);
            try {
                String reqPath;
                // Left empty because the union is identified by the path; the map is passed only
                // because HttpClient.delete takes one.
                Map<String, String> param = new HashMap<>();

                // For union sid "5" the path ends in user-guild/5, the membership resource that
                // UnionMyRequest fetches.
                reqPath = "http://api.gameserver.example/v1/" + ACTION + "/" + unionSid;

                HttpClient.delete(reqPath, param, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean bSuccess, String response) {
                        if (bSuccess) {
                            Log.d(TAG, "请求成功:" + response);
                            Gson gson = new Gson();
                            UnionQuitRespBody r = gson.fromJson(response, UnionQuitRespBody.class);
                            // The server message is kept for both outcomes, so a refused quit can
                            // be explained to the user.
                            resp.ret_msg = r.message;
                            if (r.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // When caller.activity is null, no UI thread is available and the
                            // result is not delivered.
                            if (null != caller.activity) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            Log.d(TAG, "请求失败:" + response);
                            //通信错
                            if (null != caller.activity) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Transport failure: error() is applied to the response
                                        // before it is sent, with no server message attached.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Failures while preparing or starting the DELETE are reported as a failed
                // response, the same as a transport error.
                if (null != caller.activity) {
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
}
