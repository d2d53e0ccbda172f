/*
 * Records the current user's check-in for a union and reports the outcome as a
 * UnionSignInResponse. In debug builds, request waits one second on a worker thread and then fakes
 * a success. In release builds, it sends an HTTP POST to a fixed path with the union sid carried
 * as guild_id in the body. Every outcome is passed to sendBroadCastOnNetworkCompleted on the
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

public class UnionSignInRequest extends BaseRequest {
    private static final String TAG = "UnionSignInRequest";
    /**
     * The whole path segment for check-ins; unlike the other union requests, no sid is appended to
     * it.
     */
    private final String ACTION = "guild-sign";

    /**
     * Only BaseRespBody fields, such as message, are read; a check-in returns no data.
     */
    public class UnionSignInRespBody extends BaseRespBody {
    }

    public UnionSignInRequest(BaseHandler caller) {
        super(caller);
        // Copied into each response so listeners can recognise a check-in result.
        messageID = MessageID.UnionSignIn;
    }

    /**
     * 江湖盟签到
     * @param unionSid 对应江湖盟sid
     */
    public void request(final String unionSid ) {
        // Debug builds deliver a success with no message after one second and make no server call.
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        // 消息对象
                        final UnionSignInResponse resp = new UnionSignInResponse(messageID, caller.serializableID);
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
            final UnionSignInResponse resp = new UnionSignInResponse(messageID, caller.serializableID);
            try {
                String reqPath;
                Map<String, String> param = new HashMap<>();

                // The path does not vary by union; the union is chosen by the guild_id body field,
                // so for sid "3" the body is guild_id=3.
                reqPath = "http://api.gameserver.example/v1/" + ACTION;

                // 参数
                param.put("guild_id", unionSid );

                // POST rather than PUT, with the single guild_id parameter as the body.
                HttpClient.post(reqPath, param, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean bSuccess, String response) {
                        if (bSuccess) {
                            Log.d(TAG, "请求成功:" + response);
                            Gson gson = new Gson();
                            UnionSignInRespBody r = gson.fromJson(response, UnionSignInRespBody.class);
                            // The server message is kept even when the check-in is refused, so the
                            // UI can show why.
                            resp.ret_msg = r.message;
                            if (r.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // Delivery needs an attached activity; when caller.activity is null,
                            // no response is sent.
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
                                        // before it is sent, with no server message.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions while preparing or starting the POST are reported as a failed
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
