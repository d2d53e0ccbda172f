/*
 * Asks a notification endpoint for the latest app version and turns the reply into a
 * VersionResponse. request() builds a GET whose URL and headers come from HttpClient, executes it
 * on the calling thread with a 30-second connect timeout, and reads the JSON body. It returns null
 * when the body is blank, when ErrCode is not 0, or when any step throws.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.utils.LangUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CheckVersionRequest {


    public CheckVersionRequest() {
    }

    public VersionResponse request() {
        try {
            String optionUrl = "https://notification.game-service.example/ver";
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(HttpClient.url(optionUrl));
            requestBuilder.get();
            HttpClient.addHeader(requestBuilder);
            Request request = requestBuilder.build();
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(30, TimeUnit.SECONDS);
            Call call = client.newCall(request);
            // execute() blocks until the server replies, so request() has to be called off the
            // Android main thread.
            Response httpResponse = call.execute();
            String result = httpResponse.body().string();
            if(!LangUtils.isBlank(result)) {
                JSONObject json = new JSONObject(result);
                if (json.getInt("ErrCode") == 0) {
                    JSONObject ver = json.getJSONObject("ver");
                    if(ver != null){
                        VersionResponse ret = new VersionResponse();
                        // A missing "ver" object or a missing field key throws a JSONException,
                        // which ends in the null return below.
                        ret.version = ver.getString("current");
                        // Only the exact string "y" turns this on; "Y" or "yes" leave forceUpgrade
                        // false.
                        ret.forceUpgrade = ver.getString("force-update").equals("y");
                        ret.downloadUrl = ver.getString("url");
                        ret.packageSize = ver.getString("filesize");
                        return ret;
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public class VersionResponse {
        public String version = "";
        public boolean forceUpgrade = false;
        public String downloadUrl = "";
        public String packageSize = "";
    }
}
