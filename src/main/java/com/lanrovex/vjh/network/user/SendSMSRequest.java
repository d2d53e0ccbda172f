/*
 * Asks the server to send an SMS verification code for either sign-up or password recovery, and
 * later broadcasts a SendSMSResponse to the caller on the UI thread. In debug mode a one-second
 * delay on a background thread takes the place of the call, and success is reported with the
 * response's default interval. Otherwise the number and a type string are posted, and Gson parses
 * the JSON reply. On success the server's sendGap becomes the response's interval.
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

public class SendSMSRequest extends BaseRequest {

    public SendSMSRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.SendSMS;
    }

    /**
     * Returns immediately and the result arrives later as a broadcast. Only type is read inside
     * the callback path.
     */
    public void request(String cellphone,  final SMSType type) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final SendSMSResponse resp = new SendSMSResponse(messageID, caller.serializableID);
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
            final SendSMSResponse resp = new SendSMSResponse(messageID, caller.serializableID);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", cellphone);
                // Every type other than signUp is sent as "getpasswd". For example,
                // SMSType.getPassword maps to "getpasswd" and SMSType.signUp maps to "signup".
                params.put("type", type == SMSType.signUp ? "signup" : "getpasswd");
                HttpClient.post("http://api.game.example/v1/sms", params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "发送短信验证码成功:" + result);
                            Gson gson = new Gson();
                            SendSmsRespBody body = gson.fromJson(result, SendSmsRespBody.class);
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                                // interval is set only on a successful reply, so failures keep
                                // SendSMSResponse's default of 10.
                                resp.interval = body.sendGap;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // With no activity there is no UI thread to post to, so nothing is
                            // broadcast.
                            if(caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            Log.d(TAG, "发送短信验证码失败:" + result);
                            if(caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A transport-level failure: error() is called on the
                                        // response before it is broadcast.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                // Exceptions raised while the request is being set up are reported like a network
                // failure.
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
     * sendGap is the value copied into the response's interval on success. Its declared default is
     * 60.
     */
    public class SendSmsRespBody extends BaseRespBody {
        int expire = 0;
        int sendGap = 60;

    }

    private final String ACTION = "sms";
    private static final String TAG = "SendSMSRequest";

    /**
     * Chooses which purpose string is sent with the SMS request.
     */
    public enum  SMSType{
        signUp,
        getPassword
    }
}
