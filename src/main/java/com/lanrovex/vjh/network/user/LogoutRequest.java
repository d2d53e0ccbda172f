/*
 * Sends a logout: an HTTP DELETE to the authorize endpoint with the user id appended to the path,
 * plus userId and token as parameters. The callback ignores the outcome and exceptions are
 * swallowed, so callers get neither a broadcast nor a confirmation.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;

import java.util.HashMap;
import java.util.Map;

/**
 * 登出
 */
public class LogoutRequest extends BaseRequest {
    private static final String TAG = "LogoutRequest";

    private final String ACTION = "authorize";

    public LogoutRequest(BaseHandler caller) {
        super(caller);

        messageID = MessageID.Register;
    }

    /**
     * Returns immediately, and the request result is never reported back.
     */
    public void request(String userId, String token) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("token", token);

            String url = "http://api.service.example/v1/" + ACTION + "/" + userId;
            HttpClient.delete(url, params, new HttpClient.NetworkCallback() {
                @Override
                public void onNetworkResult(boolean success, String result) {
                }
            });
        } catch (Exception e) {
        }
    }
}
