/*
 * Turns payment protection on or off by sending the flag and a password with HTTP PUT, and
 * broadcasts a UserPayProtectResponse on the UI thread. Unlike the other user requests, it writes
 * ret_code as the literal strings "0" and "1" rather than RetCode constants. The response's
 * protect field carries the requested value on success and its opposite when the server refuses.
 * Debug mode reports success with the requested value after a one-second delay on a background
 * thread.
 */
package com.lanrovex.vjh.network.user;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;

import java.util.HashMap;
import java.util.Map;

public class UserPayProtectRequest extends BaseRequest {

    public UserPayProtectRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.PayProtect;
    }

    /**
     * protect is final because the callback reads it after the reply arrives.
     */
    public void request(String password, final boolean protect) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final UserPayProtectResponse resp = new UserPayProtectResponse(messageID, caller.serializableID);
                        resp.ret_code = "0";
                        resp.protect = protect;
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
            final UserPayProtectResponse resp = new UserPayProtectResponse(messageID, caller.serializableID);
            try {
                String url = "https://api.game.example/v1/user-gesture-password/pay-protect";
                Map<String, String> params = new HashMap<String, String>();
                // For example, protect true is sent as "1" and protect false as "0".
                params.put("pay_protect", protect ? "1" : "0");
                params.put("password",password);
                HttpClient.put(url, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Gson gson = new Gson();
                            UserProtectRespBody body = gson.fromJson(result, UserProtectRespBody.class);
                            resp.ret_msg = body.message;
                            // A successful reply confirms the requested state, and ret_code "0"
                            // marks success.
                            if (body.success()) {
                                resp.ret_code = "0";
                                resp.protect = protect;
                            } else {
                                // On refusal protect is inverted. For example, a refused request
                                // to enable reports false, with ret_code "1".
                                resp.protect = !protect;
                                resp.ret_code = "1";
                            }
                            if(caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            // On transport failure protect is never assigned, so it keeps its
                            // default of false. error() is called before the broadcast.
                            if(caller.activity != null) {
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
            } catch (Exception ex) {
                // Exceptions thrown while setting up the request are broadcast as errors in the
                // same way.
                if(caller.activity != null) {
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
     * Declares no fields of its own. Only message and success() from BaseRespBody are used.
     */
    public class UserProtectRespBody extends BaseRespBody {
    }

    public static final String ACTION = "user-gesture-password/pay-protect";
    private static final String TAG = "UserPayProtectRequest";
}
