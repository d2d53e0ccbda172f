/*
 * Creates a guild with a POST of its name and password, then broadcasts a UnionCreateResponse on
 * the activity's UI thread. In debug builds a background thread reports success after one second
 * without contacting the server. A server-reported failure sets RET_FAILURE. Transport failures
 * and exceptions go through error().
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

/**
 * 创建
 */

public class UnionCreateRequest extends BaseRequest {

    private static final String TAG = "UnionCreateRequest";
    private final String ACTION = "guild";

    public UnionCreateRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.UnionCreate;
    }

    /**
     * Both values are sent as form fields: unionName as "name" and pwd as "passwd".
     */
    public void request(String unionName, String pwd) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final UnionCreateResponse resp = new UnionCreateResponse(messageID, caller.serializableID);
                        // The fake path always succeeds and leaves ret_msg unset.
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
            return;
        }
        final UnionCreateResponse resp = new UnionCreateResponse(messageID, caller.serializableID);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("name", unionName);
            params.put("passwd", pwd);
            HttpClient.post("https://api.game.example/v1/" + ACTION, params, new HttpClient.NetworkCallback() {
                @Override
                public void onNetworkResult(boolean ok, String responText) {
                    if (ok) {
                        Log.d(TAG, "请求成功:" + responText);
                        // The body has only base fields: message is copied whatever the outcome,
                        // and success() picks the result code.
                        UnionCreateRespBody body = new Gson().fromJson(responText, UnionCreateRespBody.class);
                        resp.ret_msg = body.message;
                        if (body.success()) {
                            resp.ret_code = RetCode.RET_SUCCESS;
                        } else {
                            resp.ret_code = RetCode.RET_FAILURE;
                        }
                        // Without an activity the result is dropped, because delivery happens only
                        // on the UI thread.
                        if (caller.activity != null) {
                            caller.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendBroadCastOnNetworkCompleted(resp);
                                }
                            });
                        }
                    } else {
                        Log.d(TAG, "请求失败:" + responText);
                        if (caller.activity != null) {
                            caller.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // error() is applied on the UI thread just before the
                                    // broadcast, so receivers see the final state.
                                    resp.error();
                                    sendBroadCastOnNetworkCompleted(resp);
                                }
                            });
                        }
                    }
                }
            });

        } catch (Exception e) {
            // An exception while the POST is being built or started is reported like a network
            // failure.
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


    /**
     * Base reply fields only; a create reply carries nothing else the client reads.
     */
    public class UnionCreateRespBody extends BaseRespBody {
    }

}
