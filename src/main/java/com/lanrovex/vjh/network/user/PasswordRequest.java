/*
 * Resets a password with an SMS code and reports the outcome as a PasswordResponse broadcast on
 * the UI thread. Outside DEBUG it posts the mobile number, the new password and the code, then
 * parses the reply with Gson into PasswordRespBody. success() picks RET_SUCCESS or RET_FAILURE,
 * and the server message is passed on. A transport failure or exception calls error() instead.
 * Under AppConfig.DEBUG a background thread waits one second and reports success.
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
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Map;

public class PasswordRequest extends BaseRequest {
    private static final String TAG = "PasswordRequest";

    private final String ACTION = "user-password/reset";

    public PasswordRequest(BaseHandler caller) {
        super(caller);

        messageID = MessageID.Password;
    }

    /**
     * Asynchronous: username is sent as the mobile number, and code is the SMS code the server
     * checks.
     */
    public void request(String username, String password, String code) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);

                        final PasswordResponse resp = new PasswordResponse(messageID, caller.serializableID);
                        // The debug path never fails.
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
            // Created before the call so the callbacks and the catch block all broadcast the same
            // object.
            final PasswordResponse resp = new PasswordResponse(messageID, caller.serializableID);
            try {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", username);
                params.put("newpasswd", password);
                // Both fields receive the same value, so the new password and its repetition
                // always match.
                params.put("renewpasswd", password);
                params.put("smsCode", code);

                String url = "https://api.service.example/v1/" + ACTION;
                HttpClient.post(url, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "请求成功:" + result);
                            Gson gson = new Gson();
                            PasswordRespBody body = gson.fromJson(result, PasswordRespBody.class);
                            // The message is copied on both outcomes so the screen can show the
                            // server's text.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }

                            // If the activity is gone, the result is not broadcast.
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            Log.d(TAG, "请求失败:" + result);
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Transport failure: error() marks the response on the UI
                                        // thread before it is sent.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // An exception during setup or submission is reported like a transport failure.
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
     * Adds nothing to BaseRespBody, since only success() and message are read.
     */
    public class PasswordRespBody extends BaseRespBody {
    }
}
