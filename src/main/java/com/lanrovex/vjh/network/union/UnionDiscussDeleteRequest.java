/*
 * Deletes a guild discussion post with a DELETE to guild-message/{id}, then broadcasts a
 * UnionDiscussDeleteResponse on the UI thread. In debug builds a background thread reports success
 * for the id after one second. The response carries the id only when the deletion succeeded, so
 * receivers can tell which post to drop.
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
 * 删帖
 */

public class UnionDiscussDeleteRequest extends BaseRequest {

    private static final String TAG = "UnionDiscussDelete";
    private final String ACTION = "guild-message";

    public UnionDiscussDeleteRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.UnionDiscussDelete;
    }

    /**
     * id is captured by the inner callbacks, so it must stay effectively final.
     */
    public void request(String id) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final UnionDiscussDeleteResponse resp = new UnionDiscussDeleteResponse(messageID, caller.serializableID);
                        // The fake result echoes the id so receivers can remove the post as they
                        // would after a real call.
                        resp.id = id;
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
        final UnionDiscussDeleteResponse resp = new UnionDiscussDeleteResponse(messageID, caller.serializableID);
        try {
            Map<String, String> params = new HashMap<>();
            // The id goes only in the path; the parameter map is sent empty.
            HttpClient.delete("https://api.game.example/v1/" + ACTION + "/" + id, params, new HttpClient.NetworkCallback() {
                @Override
                public void onNetworkResult(boolean ok, String responText) {
                    if (ok) {
                        Log.d(TAG, "请求成功:" + responText);
                        UnionDiscussDeleteRespBody body = new Gson().fromJson(responText, UnionDiscussDeleteRespBody.class);
                        resp.ret_msg = body.message;
                        if (body.success()) {
                            // The id is copied only on success. After a failure or error it stays
                            // "", so no post is matched for removal.
                            resp.id = id;
                            resp.ret_code = RetCode.RET_SUCCESS;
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
                        // A transport failure leaves resp.id at "" and marks the response as an
                        // error.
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
            // An exception while the DELETE is being set up ends in the same error broadcast.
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
     * Base reply fields only; success() decides the outcome.
     */
    public class UnionDiscussDeleteRespBody extends BaseRespBody {
    }

}
