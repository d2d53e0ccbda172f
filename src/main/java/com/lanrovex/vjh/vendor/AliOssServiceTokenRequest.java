/*
 * Fetches temporary OSS credentials from the app backend with a blocking POST and turns them into
 * a federation token for the OSS SDK. The request sends an empty form body plus the headers that
 * HttpClient adds. Any network or parsing error is printed and reported as a null return.
 */
package com.lanrovex.vjh.vendor;

import android.util.Log;

import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.lanrovex.vjh.network.HttpClient;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class AliOssServiceTokenRequest {

    public static final String action = "alioss-token";

    public static OSSFederationToken request() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        RequestBody body = builder.build();
        Request.Builder b = new Request.Builder();
        b.url(HttpClient.url("https://api.app-service.example/v1/" + action));
        b.post(body);
        HttpClient.addHeader(b);


        Request request = b.build();

        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        Call call = client.newCall(request);
        try {
            // execute blocks the calling thread until the response arrives, and the 30 seconds set
            // above bound only the connection phase.
            Response resp = call.execute();
            String result = resp.body().string();
            Log.d("OSSToken", "token received");

            JSONObject json = new JSONObject(result);
            // The response must hold a Credentials object with AccessKeyId, AccessKeySecret,
            // SecurityToken and a numeric Expiration; a missing key throws and ends in the catch.
            JSONObject credentialsObj = json.getJSONObject("Credentials");
            if (credentialsObj != null) {
                String access_key = credentialsObj.getString("AccessKeyId");
                String secret_key = credentialsObj.getString("AccessKeySecret");
                String token = credentialsObj.getString("SecurityToken");
                long expire = credentialsObj.getLong("Expiration");
                // Expiration is multiplied by 1000 before use, so a value of 1500 becomes 1500000.
                return new OSSFederationToken(access_key, secret_key, token, expire * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
