/*
 * Sends a User's editable profile and real-name fields to the server by HTTP PUT at the user's id,
 * then broadcasts a UserInfoModifyResponse on the UI thread. In debug mode it waits one second on
 * a background thread and hands the given User back as the result. On a successful reply, the
 * returned user info is turned into a User by UserInfoRequest.UserInfo.convertUserInfoToUser. That
 * User is then given the token from the submitted User, since the reply's user info has no token
 * field. Failures and exceptions are reported through resp.error() followed by the same broadcast.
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

import java.util.HashMap;
import java.util.Map;

public class UserInfoModifyRequest extends BaseRequest {

    public UserInfoModifyRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.ModifyUserInfo;
    }

    /**
     * u and u.getRealNameInfo() must be non-null, because both are dereferenced while the
     * parameters are built. An exception there falls into the catch block and is reported as an
     * error.
     */
    public void request(final User u) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final UserInfoModifyResponse resp = new UserInfoModifyResponse(messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
                        // In debug mode the input object itself is returned as the updated user.
                        resp.user = u;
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
            final UserInfoModifyResponse resp = new UserInfoModifyResponse(messageID, caller.serializableID);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("nickname", u.getNickname());
                params.put("avatar", u.getAvatar());
                params.put("mobile", u.getRealNameInfo().getCellphone());
                params.put("email", u.getRealNameInfo().getEmail());
                params.put("idcard", u.getRealNameInfo().getIdCard());
                params.put("realname", u.getRealNameInfo().getFullName());
                params.put("province", u.getArea());
                params.put("address", u.getRealNameInfo().getAddress());

                params.put("intro", u.getProfile());
                // The friends-only flag is sent as "1" or "0", which matches the police == 1 check
                // used when the reply is read back.
                params.put("police", u.isVisibleOnlyFriend() ? "1" : "0");
                // The URL ends with u.getSid(). For example, sid "42" targets .../v1/user/42, so
                // the sid must be set before calling.
                HttpClient.put("https://api.game.example/v1/user/" + u.getSid(), params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "成功:" + result);
                            Gson gson = new Gson();
                            UserInfoModifyRespBody body = gson.fromJson(result, UserInfoModifyRespBody.class);
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                                // convertUserInfoToUser starts from the stored login user when one
                                // exists. The token is therefore set explicitly from the submitted
                                // User, so the result carries that token either way.
                                String token = u.getToken();
                                User user = body.user.convertUserInfoToUser();
                                user.setToken(token);
                                resp.user = user;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // Without an activity the result is dropped and no broadcast happens.
                            if(caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            // Transport failure: the response is marked with error() before it is
                            // broadcast.
                            Log.d(TAG, "失败:" + result);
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
                // Exceptions thrown while setting up the request, such as a null real-name info,
                // end up here and are broadcast as errors.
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
     * The reply nests the profile under "user" and reuses UserInfoRequest.UserInfo, so a change to
     * that class also changes how this reply is read.
     */
    public class UserInfoModifyRespBody extends BaseRespBody {
        UserInfoRequest.UserInfo user;
    }

    private final String ACTION = "user";
    private static final String TAG = "UserInfoModifyRequest";
}
