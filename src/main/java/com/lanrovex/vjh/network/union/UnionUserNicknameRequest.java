/*
 * Sends a member's new nickname for a union and broadcasts the outcome to the calling handler. In
 * DEBUG mode request fakes a success on a background thread. Otherwise it issues an HTTP PUT whose
 * anonymous callback parses the reply with Gson and fills a shared response. Every completion path
 * posts to caller.activity's UI thread before calling sendBroadCastOnNetworkCompleted. The failure
 * and exception paths call resp.error() first.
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

public class UnionUserNicknameRequest extends BaseRequest {
    private static final String TAG = "UnionUserNickname";
    /**
     * Path segment added to the API base URL; the union ID follows it as a further segment.
     */
    private final String ACTION = "user-guild";

    public UnionUserNicknameRequest(BaseHandler caller) {
        super(caller);
        this.messageID = MessageID.UnionUserNickname;
    }

    public class UnionUserNicknameRespBody extends BaseRespBody
    {

    }

    /**
     * Returns before any result exists; listeners get the outcome only through
     * sendBroadCastOnNetworkCompleted. nickname is final because the anonymous classes read it
     * later.
     */
    public void request(String unionSid, final String nickname)
    {
        if (AppConfig.DEBUG)
        {
            // DEBUG mode makes no network call and ignores unionSid. A thread sleeps one second,
            // then reports success with the requested nickname echoed back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        Thread.sleep(1000);

                        final UnionUserNicknameResponse resp = new UnionUserNicknameResponse(UnionUserNicknameRequest.this.messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
                        resp.nickname = nickname;

                        // Hands the simulated result to the UI thread, the same thread the real
                        // path broadcasts from.
                        caller.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadCastOnNetworkCompleted(resp);
                            }
                        });
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
        }
        else
        {
            // Created before the try so that the catch block can report this same response object
            // as an error.
            final UnionUserNicknameResponse resp = new UnionUserNicknameResponse(this.messageID, caller.serializableID);
            try {
                Map<String, String> params = new HashMap<String, String>();
                // The nickname travels as the user_nick parameter, while the union ID goes in the
                // URL path.
                params.put("user_nick", nickname);

                HttpClient.put("http://api.game-server.example/v1" + "/" + ACTION + "/" + unionSid, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean isSuccessful, String result) {
                        if (isSuccessful)
                        {
                            Log.d(TAG, "请求成功:" + result);

                            Gson gson = new Gson();
                            final UnionUserNicknameRespBody body = gson.fromJson(result, UnionUserNicknameRespBody.class);
                            // The server message is copied whether or not the body reports
                            // success.
                            resp.ret_msg = body.message;
                            if (body.success())
                            {
                                resp.ret_code = RetCode.RET_SUCCESS;
                                // The nickname comes from the argument, not from the reply body.
                                resp.nickname = nickname;
                            }
                            else
                            {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }

                            // Without an activity the response is filled but never broadcast.
                            if (caller.activity != null)
                            {
                               caller.activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {

                                       sendBroadCastOnNetworkCompleted(resp);
                                   }
                               });
                            }
                        }
                        else
                        {
                            Log.d(TAG, "请求失败:" + result);
                            if (caller.activity != null)
                            {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An HTTP failure discards the reply. error() is applied
                                        // on the UI thread just before the broadcast.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            }
            catch (Exception e) {
                // A throw while building or issuing the PUT is reported the same way as a failed
                // HTTP result.
                if (caller.activity != null)
                {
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
