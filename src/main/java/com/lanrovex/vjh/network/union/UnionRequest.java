/*
 * Loads a union's details and delivers them as a UnionResponse holding a Union model. In release
 * builds, request sends an HTTP GET to the union's path with sign=1 always set and apply=1 added
 * when requested. Gson parses the reply into UnionRespBody, and the info is converted with the
 * RespUnion type from UnionInfoRequest. Debug builds deliver Union.testData(0) after one second
 * instead. Each result is passed to sendBroadCastOnNetworkCompleted on the activity's UI thread,
 * tagged with messageID and the caller's serializableID.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

public class UnionRequest extends BaseRequest {
    private static final String TAG = "UnionRequest";
    private final String ACTION = "guild";

    public class UnionRespBody extends BaseRespBody {
        /**
         * Reuses UnionInfoRequest.RespUnion, so both requests parse and convert union JSON the
         * same way; a field change there affects this request too.
         */
        public UnionInfoRequest.RespUnion info;
    }

    public UnionRequest(BaseHandler caller) {
        super(caller);
        // Tags each response from this request as a union-details result for listeners.
        messageID = MessageID.Union;
    }


    /**
     * 取江湖盟信息
     *
     * @param unionSid 盟sid
     * @param apply    true:附加 apply 参数
     */
    public void request(final String unionSid, boolean apply) {
        // Debug builds skip the server and deliver test union 0 after one second, ignoring
        // unionSid and apply.
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        // 消息对象
                        final UnionResponse resp = new UnionResponse(messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
                        resp.union = Union.testData(0);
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
            final UnionResponse resp = new UnionResponse(messageID, caller.serializableID);
            try {
                String reqPath;

                // sign=1 is always in the query, so apply can be appended with &; for sid "9" and
                // apply true the path ends in guild/9?sign=1&apply=1.
                reqPath = "http://api.gameserver.example/v1/" + ACTION + "/" + unionSid + "?sign=1";
                if (apply) {
                    reqPath += "&apply=1";
                }

                HttpClient.get(reqPath, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean bSuccess, String response) {
                        if (bSuccess) {
                            Log.d(TAG, "请求成功:" + response);
                            Gson gson = new Gson();
                            UnionRespBody r = gson.fromJson(response, UnionRespBody.class);
                            // The message is copied before the success check, so refusals keep the
                            // server's explanation.
                            resp.ret_msg = r.message;
                            if (r.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                                // union is set only on success; on refusal it stays null, so
                                // listeners must check ret_code before reading it.
                                resp.union = r.info.convertToUnion();
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // With no activity attached, the result has no UI thread to reach and
                            // is not delivered.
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
                                        // Transport failure: error() is applied, union stays null,
                                        // and the response is then sent.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions while building the URL or starting the GET are reported as a failed
                // response.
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
