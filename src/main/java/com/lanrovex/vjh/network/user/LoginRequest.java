/*
 * Logs a user in, and renews the saved user's token. request() posts the mobile number and the MD5
 * of the password to the authorize endpoint. On success it saves userId, token and login time in
 * AppRecord, then GETs that user's profile. The profile becomes a User carrying the token and the
 * hashed password, and it is broadcast in a LoginResponse on the UI thread. refreshToken() replays
 * the saved user's stored credentials, and on success only updates the saved token and login time,
 * with no broadcast. Under AppConfig.DEBUG, request() returns User.testData() after a delay.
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
import com.lanrovex.vjh.store.entity.AppRecord;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.utils.vendor.DigestUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest {
    private static final String TAG = "LoginRequest";

    private final String ACTION = "authorize";

    public LoginRequest(BaseHandler caller) {
        super(caller);

        messageID = MessageID.Login;
    }

    /**
     * Silent renewal: nothing is broadcast, all failures are swallowed, and nothing happens if no
     * login user is saved.
     */
    public void refreshToken() {
        try {
            final User u = User.loadLoginUser();
            if (u != null) {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", u.getUsername());
                // 保存的是登录时发送的密码 MD5，不是明文
                params.put("password", u.getPassword());

                String url = "https://api.service.example/v1/" + ACTION;
                HttpClient.post(url, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Gson gson = new Gson();
                            LoginRespBody body = gson.fromJson(result, LoginRespBody.class);
                            // 后台拒绝登录时（如密码已改）保留原凭证
                            if (body.success()) {
                                // The new token is written onto the loaded user, which is saved
                                // again as the login user. The login time in AppRecord is then
                                // stamped with the current time.
                                u.setToken(body.token);
                                u.saveAsLoginUser();
                                AppRecord r = AppRecord.load();
                                r.setLatestLogin(System.currentTimeMillis());
                                r.save();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Two chained requests, authorize then profile. Exactly one broadcast goes out, from whichever
     * step ends the chain. username is sent as "mobile", and password arrives as plain text and is
     * hashed here.
     */
    public void request(String username, String password) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);

                        final LoginResponse resp = new LoginResponse(messageID, caller.serializableID);
                        // The debug path always succeeds.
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
            final LoginResponse resp = new LoginResponse(messageID, caller.serializableID);
            try {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", username);
                // The same MD5 is computed again when the User is built, so the stored password
                // equals what was sent. refreshToken later replays that value.
                params.put("password", DigestUtils.md5(password));

                String url = "https://api.service.example/v1/" + ACTION;
                HttpClient.post(url, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "登录成功");
                            Gson gson = new Gson();
                            LoginRespBody body = gson.fromJson(result, LoginRespBody.class);
                            if (body.success()) {
                                // userId and token are saved before the profile request, so they
                                // remain in AppRecord if that second step fails.
                                AppRecord r = AppRecord.load();
                                r.setUserId(body.userId);
                                // Captured as final for the nested callback, which declares its
                                // own body and cannot reach this one's token.
                                final String token = body.token;
                                r.setToken(token);
                                r.setLatestLogin(System.currentTimeMillis());
                                r.save();

                                // The profile address is the user path followed by the id from the
                                // authorize reply.
                                String url = "https://api.service.example/v1/user/" + body.userId;
                                HttpClient.get(url, new HttpClient.NetworkCallback() {
                                    @Override
                                    public void onNetworkResult(boolean success, String result) {
                                        if (success) {
                                            Gson gson = new Gson();
                                            // Reuses the body type of UserInfoRequest for the
                                            // profile reply.
                                            UserInfoRequest.UserInfoRespBody body = gson.fromJson(result, UserInfoRequest.UserInfoRespBody.class);
                                            resp.ret_msg = body.message;
                                            if (body.success()) {
                                                resp.ret_code = RetCode.RET_SUCCESS;
                                                // The built User carries the session token and the
                                                // password hash, and that User is what receivers
                                                // get.
                                                User u = body.user.convertUserInfoToUser();
                                                u.setToken(token);
                                                u.setPassword(DigestUtils.md5(password));
                                                resp.user = u;

                                                // Once the profile succeeds, userId and token in
                                                // AppRecord are cleared and the latest-login time is
                                                // kept.
                                                AppRecord r = AppRecord.load();
                                                r.setUserId(null);
                                                r.setToken(null);
                                                r.save();
                                            } else {
                                                // Profile refusal: ret_msg holds the profile reply's
                                                // message, and user stays unset.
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
                                            Log.d(TAG, "登录失败:" + result);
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
                            } else {
                                // Authorize refusal: the server message is passed on and no
                                // profile request is made.
                                resp.ret_msg = body.message;
                                resp.ret_code = RetCode.RET_FAILURE;
                                if (caller.activity != null) {
                                    caller.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendBroadCastOnNetworkCompleted(resp);
                                        }
                                    });
                                }
                            }
                        } else {
                            Log.d(TAG, "登录失败:" + result);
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
     * Gson target for the authorize reply, giving the user id and session token used by both
     * methods.
     */
    public class LoginRespBody extends BaseRespBody {
        String userId = "";
        String token = "";
    }
}
