/*
 * Sends a gesture password change to the server and reports the outcome as a
 * GesturePasswordResponse broadcast on the UI thread. request() picks one of three HTTP calls by
 * type: ADD posts the new password, MODIFY puts the old and new passwords to a URL ending in the
 * logged-in user's sid, and SWITCH sends a delete to that same URL. Each callback parses the body
 * with Gson and copies its message. It then maps success() to a RetCode and, when the caller still
 * has an activity, passes the response to sendBroadCastOnNetworkCompleted. With AppConfig.DEBUG
 * set, no request is made and a success response is built after one second.
 */
package com.lanrovex.vjh.network.user;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.GesturePasswordRequestType;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.store.entity.User;

import java.util.HashMap;
import java.util.Map;

public class GesturePasswordRequest extends BaseRequest{
    private static final String TAG = "GesturePassword";

    public GesturePasswordRequest(BaseHandler c) {
        super(c);
        // messageID is passed into every response built below.
        this.messageID = MessageID.GesturePassword;
    }

    /**
     * password is the new password for ADD and MODIFY and the current one for SWITCH. oldPassword
     * is read only by MODIFY, and gestureOn only by the debug branch. A type other than the three
     * handled ones sends no request and no broadcast.
     */
    public void request(final GesturePasswordRequestType type, final String password, final String oldPassword, final Boolean gestureOn) {


        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        // Waits one second on a worker thread before answering, so the reply
                        // arrives asynchronously, like a network reply. The response echoes type,
                        // password and gestureOn with RET_SUCCESS.
                        Thread.sleep(1000L);
                        final GesturePasswordResponse resp = new GesturePasswordResponse(messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
                        resp.type = type;
                        resp.password = password;
                        resp.gestureOn = gestureOn;
                        // The broadcast is posted to the UI thread, so receivers run there.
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
            // type is set before the try, so every response, error ones included, says which
            // operation it answers. gestureOn is never set on this path and stays false.
            final GesturePasswordResponse resp = new GesturePasswordResponse(messageID, caller.serializableID);
            resp.type = type;
            try {
                if (type == GesturePasswordRequestType.ADD) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("password", password);
                    String url = "https://api.game-service.example/v1/user-gesture-password";

                    // Two checks decide the outcome: first the callback's success flag, then
                    // body.success() on the parsed reply. Only when both are true is the result
                    // RET_SUCCESS.
                    HttpClient.post(url, params, new HttpClient.NetworkCallback() {
                        @Override
                        public void onNetworkResult(boolean success, String result) {
                            if (success) {
                                Log.d(TAG, "添加手势密码成功" + result);
                                Gson gson = new Gson();
                                GesturePasswordRespBody body = gson.fromJson(result, GesturePasswordRespBody.class);
                                // ret_msg is copied before the success check, so the server's
                                // message also reaches the receiver when the server rejects the
                                // change.
                                resp.ret_msg = body.message;
                                if (body.success()) {
                                    resp.ret_code = RetCode.RET_SUCCESS;
                                    // The password is echoed back only when the server accepted
                                    // it; otherwise it stays empty.
                                    resp.password = password;
                                } else {
                                    resp.ret_code = RetCode.RET_FAILURE;
                                }
                                // When the caller has no activity there is no UI thread to post
                                // to, and no broadcast is sent.
                                if (caller.activity != null) {
                                    caller.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendBroadCastOnNetworkCompleted(resp);
                                        }
                                    });
                                }

                            } else {
                                Log.d(TAG, "添加手势密码失败:" + result);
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
                } else if (type == GesturePasswordRequestType.MODIFY) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("old_password", oldPassword);
                    params.put("new_password", password);
                    // Without a logged-in user the sid part is empty, and the request goes to the
                    // bare collection URL.
                    User user = User.loadLoginUser();
                    String url = "https://api.game-service.example/v1/user-gesture-password/" + (user == null ? "" : user.getSid());

                    // Handled like ADD except for the PUT verb and the two password fields.
                    HttpClient.put(url, params, new HttpClient.NetworkCallback() {
                        @Override
                        public void onNetworkResult(boolean success, String result) {
                            if (success) {
                                Log.d(TAG, "添加手势密码成功" + result);
                                Gson gson = new Gson();
                                GesturePasswordRespBody body = gson.fromJson(result, GesturePasswordRespBody.class);
                                resp.ret_msg = body.message;
                                if (body.success()) {
                                    resp.ret_code = RetCode.RET_SUCCESS;
                                    resp.password = password;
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
                                Log.d(TAG, "添加手势密码失败:" + result);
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
                } else if (type == GesturePasswordRequestType.SWITCH) {
                    // SWITCH issues a delete carrying the current password to the user's URL; on
                    // success resp.password echoes that password.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("password", password);
                    User user = User.loadLoginUser();
                    String url = "https://api.game-service.example/v1/user-gesture-password/" + (user == null ? "" : user.getSid());

                    HttpClient.delete(url, params, new HttpClient.NetworkCallback() {
                        @Override
                        public void onNetworkResult(boolean success, String result) {
                            if (success) {
                                Log.d(TAG, "删除手势密码成功" + result);
                                Gson gson = new Gson();
                                GesturePasswordRespBody body = gson.fromJson(result, GesturePasswordRespBody.class);
                                resp.ret_msg = body.message;
                                if (body.success()) {
                                    resp.ret_code = RetCode.RET_SUCCESS;
                                    resp.password = password;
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

                                Log.d(TAG, "删除手势密码失败:" + result);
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
                }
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
     * Resource name matching the last path segment of the gesture password URLs.
     */
    public static final String ACTION = "user-gesture-password";

    /**
     * Reply shape for Gson; it adds nothing to BaseRespBody, whose message and success() the
     * callbacks use.
     */
    public class GesturePasswordRespBody extends BaseRespBody {

    }
}
