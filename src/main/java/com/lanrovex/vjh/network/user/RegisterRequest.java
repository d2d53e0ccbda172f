/*
 * Sends a registration request made of mobile number, password and SMS code, and later delivers a
 * RegisterResponse to the caller through sendBroadCastOnNetworkCompleted. When AppConfig.DEBUG is
 * set, no network call is made: a background thread waits one second and reports success with
 * User.testData(). Otherwise the fields are posted with HttpClient.post and Gson parses the JSON
 * reply into RegisterRespBody. On success, a new User holding the returned token and id is
 * attached to the response. Each path that reports a result first moves to caller.activity's UI
 * thread and only then broadcasts.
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
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.utils.vendor.DigestUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends BaseRequest {

    /**
     * Sets messageID to Register so the broadcast response is tagged as a registration result for
     * its receivers.
     */
    public RegisterRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.Register;
    }

    /**
     * Returns at once and the outcome comes later as a broadcast. password is final because the
     * callback digests it after the reply arrives.
     */
    public void request(final String mobile, final String password,final String code) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The one-second sleep stands in for network latency, so the UI sees an
                        // asynchronous result just as on the real path.
                        Thread.sleep(1000);
                        // caller.serializableID goes into the response so the broadcast can be
                        // matched to the handler that made the request.
                        final RegisterResponse resp = new RegisterResponse(messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
                        resp.user = User.testData();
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
            // Created before the try so that the callback and the catch block both fill in and
            // send this same object.
            final RegisterResponse resp = new RegisterResponse(messageID, caller.serializableID);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                params.put("password", password);
                params.put("smsCode", code);
                HttpClient.post("https://api.game.example/v1/user", params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "注册成功");
                            Gson gson = new Gson();
                            // ret_msg is copied before success is checked, so failed replies also
                            // carry the server's message.
                            RegisterRespBody body = gson.fromJson(result, RegisterRespBody.class);
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                                User u = new User();
                                u.setToken(body.token);
                                u.setSid(body.userId);
                                // The User keeps only DigestUtils.md5 of the password, next to the
                                // token and sid taken from the reply.
                                u.setPassword(DigestUtils.md5(password));
                                resp.user = u;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // If the caller's activity is null when the reply arrives, nothing is
                            // broadcast and the caller receives no result for this request.
                            if(caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            // Here success is false, so there is no reply body to parse.
                            // resp.error() is called on the UI thread just before the broadcast.
                            Log.d(TAG, "注册失败:" + result);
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
                // Reached when building or starting the request throws. The outcome is reported
                // the same way as a network failure.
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
     * Gson maps the reply's userId and token fields onto these by name, while message and
     * success() come from BaseRespBody.
     */
    public class RegisterRespBody extends BaseRespBody {
        String userId = "";
        String token = "";
    }

    private final String ACTION = "user";
    private static final String TAG = "RegisterRequest";
}
