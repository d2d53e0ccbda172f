/*
 * Changes a guild member's standing and broadcasts a UnionAuthorMgrResponse. Demise and Elder POST
 * the id to their own sub-paths. Clear sends a DELETE to guild-user/{id}. Any other type POSTs the
 * id to guild-user/{id}. In debug builds a background thread fakes success after one second. Each
 * outcome reaches receivers on the activity's UI thread.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.UnionMemberAuthorType;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Map;

public class UnionAuthorMgrRequest extends BaseRequest {

    private static final String TAG = "UnionAuthorMgrRequest";
    private final String ACTION = "guild-user";
    /**
     * Sub-path used only when the type is Elder.
     */
    private final String ACTION_ZHANGLAO = "guild-user/zhanglao";
    /**
     * Sub-path used only when the type is Demise.
     */
    private final String ACTION_ZHANGMEN = "guild-user/zhangmen";

    public UnionAuthorMgrRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.UnionAuthorMgr;
    }

    /**
     * For Clear, id goes into the URL path; for every type except Clear it is also sent as the
     * "id" form parameter.
     */
    public void request(UnionMemberAuthorType type, String id) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        // The fake response leaves id at "" and type at null, unlike the real
                        // path, which fills both.
                        final UnionAuthorMgrResponse resp = new UnionAuthorMgrResponse(messageID, caller.serializableID);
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
        final UnionAuthorMgrResponse resp = new UnionAuthorMgrResponse(messageID, caller.serializableID);
        // These are set before any request is sent, so success, failure and exception broadcasts
        // all carry the member id and action.
        resp.id = id;
        resp.type = type;
        // Picks the endpoint. Only Demise and Elder have fixed paths; every other type, Clear
        // included, targets the member by id.
        String url = "";
        if (type == UnionMemberAuthorType.Demise) {
            url = "https://api.game.example/v1/" + ACTION_ZHANGMEN;
        } else if (type == UnionMemberAuthorType.Elder) {
            url = "https://api.game.example/v1/" + ACTION_ZHANGLAO;
        } else {
            //踢人
            url = "https://api.game.example/v1/" + ACTION + "/" + id;
        }
        // The HTTP method follows the type separately from the URL: only Clear uses DELETE, and
        // every other type falls through to the POST branch.
        if (type == UnionMemberAuthorType.Clear) {
            //踢人
            try {
                Map<String, String> params = new HashMap<>();
                HttpClient.delete(url, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean ok, String responText) {
                        if (ok) {
                            Log.d(TAG, "请求成功:" + responText);
                            // The body adds no fields, so success() on the base fields alone
                            // decides the result code.
                            UnionAuthorMgrRespBody body = new Gson().fromJson(responText, UnionAuthorMgrRespBody.class);
                            resp.ret_msg = body.message;
                            if (body.success()) {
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
                // An exception while the DELETE is being built or started is reported as an error,
                // the same as a failed network call.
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
        } else {
            try {
                Map<String, String> params = new HashMap<>();
                // The POST sends the id in the form body even when it is already in the URL path.
                params.put("id", id);
                HttpClient.post(url, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean ok, String responText) {
                        if (ok) {
                            Log.d(TAG, "请求成功:" + responText);
                            UnionAuthorMgrRespBody body = new Gson().fromJson(responText, UnionAuthorMgrRespBody.class);
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // Without an activity there is no thread to post to, and the result is
                            // dropped.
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
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });

            } catch (Exception e) {
                // An exception in the POST setup is reported the same way as the DELETE setup
                // failure above.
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
     * Carries only the base reply fields; no extra payload is read for any member action.
     */
    public class UnionAuthorMgrRespBody extends BaseRespBody {
    }

}
