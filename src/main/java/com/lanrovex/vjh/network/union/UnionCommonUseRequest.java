/*
 * Marks or unmarks a guild as the user's primary one with a PUT to user-guild/{sid}, then
 * broadcasts a UnionCommonUseResponse on the UI thread. In debug builds a background thread echoes
 * the flag as a success after one second. Network failures and exceptions are reported through
 * error() in the same way.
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

public class UnionCommonUseRequest extends BaseRequest {

    private static final String TAG = "UnionCommonUse";
    private final String ACTION = "user-guild";

    public UnionCommonUseRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.UnionCommonUse;
    }

    /**
     * isCommonUse is final because the anonymous callbacks capture it and copy it into the
     * response.
     */
    public void request(String sid, final boolean isCommonUse) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final UnionCommonUseResponse resp = new UnionCommonUseResponse(messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
                        // The fake result simply echoes the requested flag.
                        resp.commonUse = isCommonUse;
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
        final UnionCommonUseResponse resp = new UnionCommonUseResponse(messageID, caller.serializableID);
        try {
            Map<String, String> params = new HashMap<>();
            // The boolean is sent as a string: true becomes "1" and false becomes "0".
            params.put("is_primary", isCommonUse ? "1" : "0");
            HttpClient.put("https://api.game.example/v1/" + ACTION + "/" + sid, params, new HttpClient.NetworkCallback() {
                @Override
                public void onNetworkResult(boolean ok, String responText) {
                    if (ok) {
                        Log.d(TAG, "请求成功:" + responText);
                        UnionCommonUseRespBody body = new Gson().fromJson(responText, UnionCommonUseRespBody.class);
                        resp.ret_msg = body.message;
                        if (body.success()) {
                            resp.ret_code = RetCode.RET_SUCCESS;
                            // The flag is copied only on success; otherwise it keeps its default
                            // of false, so the flag alone cannot tell a failed request from a
                            // successful unmark.
                            resp.commonUse = isCommonUse;
                        } else {
                            resp.ret_code = RetCode.RET_FAILURE;
                        }
                        if (caller.activity != null) {
                            caller.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendBroadCastOnNetworkCompleted(resp);
                                }
                            });
                        }
                    } else {
                        // An unsuccessful call is passed on only as an error on the response;
                        // responText goes to the log only.
                        Log.d(TAG, "请求失败:" + responText);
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
            });

        } catch (Exception e) {
            // An exception thrown while setting up the PUT gets the same error broadcast as a
            // network failure.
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
     * No fields beyond the base reply; success() alone decides the outcome.
     */
    public class UnionCommonUseRespBody extends BaseRespBody {
    }

}
