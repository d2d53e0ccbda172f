/*
 * Changes one property of a union and reports the outcome as a UnionModifyResponse. In debug
 * builds, request waits one second on a worker thread and then fakes a success. Otherwise it sends
 * an HTTP PUT to the union's path. The body holds a single entry: the parameter name comes from
 * the UnionMgrType and the value is the new content. Success, server refusal, transport failure
 * and setup exceptions are each passed to sendBroadCastOnNetworkCompleted on the activity's UI
 * thread, tagged with messageID and the caller's serializableID.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.UnionMgrType;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Map;

public class UnionModifyRequest extends BaseRequest {
    private static final String TAG = "UnionModifyRequest";
    /**
     * Path segment for the union resource; the union sid follows it.
     */
    private final String ACTION = "guild";

    /**
     * Only the fields inherited from BaseRespBody, such as message, are read from the reply; no
     * union data is returned.
     */
    public class UnionModifyRespBody extends BaseRespBody {
    }

    public UnionModifyRequest(BaseHandler caller) {
        super(caller);
        // Copied into every response built by request so listeners can recognise a modification
        // result.
        messageID = MessageID.UnionModify;
    }

    /**
     * 修改盟信息
     *
     * @param unionSid 盟sid
     * @param type     修改项
     * @param content  修改值
     */
    public void request(final String unionSid, UnionMgrType type, String content) {
        // Debug builds skip the server: after one second a success with no message is delivered,
        // whatever type and content were passed.
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        // 消息对象
                        final UnionModifyResponse resp = new UnionModifyResponse(messageID, caller.serializableID);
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
            final UnionModifyResponse resp = new UnionModifyResponse(messageID, caller.serializableID);
            try {
                String reqPath;
                Map<String, String> param = new HashMap<>();

                // For union sid "8" the path ends in guild/8, so the target union is addressed by
                // the URL, not by the body.
                reqPath = "http://api.gameserver.example/v1/" + ACTION + "/" + unionSid;

                // Exactly one field is sent per call: the key is type.paramName and the value is
                // content, so changing two properties takes two requests.
                param.put(type.paramName, content);

                HttpClient.put(reqPath, param, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean bSuccess, String response) {
                        if (bSuccess) {
                            Log.d(TAG, "请求成功:" + response);
                            Gson gson = new Gson();
                            UnionModifyRespBody r = gson.fromJson(response, UnionModifyRespBody.class);
                            // The server message is kept on refusal as well as on success, so the
                            // UI can explain why a change was rejected.
                            resp.ret_msg = r.message;
                            if (r.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // When caller.activity is null there is no UI thread to post to, and
                            // no response is delivered.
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
                                        // Transport failure: the response is marked with error()
                                        // before being sent, and it carries no server message.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions raised while building or starting the PUT end up here and are
                // reported like a transport failure.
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
