/*
 * Sends form-encoded HTTP requests through OkHttp and reports each outcome to a NetworkCallback as
 * a success flag plus the raw body. post, get, put and delete all pass to send, which builds the
 * form body, rewrites the host through url, adds the token and userId headers, and enqueues the
 * call on a new client with a 30-second connect timeout. A reply counts as success only when its
 * body is non-blank JSON with status 200. A status of 401 becomes an app-wide auth-failed
 * broadcast, and any other outcome is reported as false with a null body.
 */
package com.lanrovex.vjh.network;

import android.content.Intent;

import com.lanrovex.vjh.base.AppApplication;
import com.lanrovex.vjh.broadcast.NetworkBroadcastReceiver;
import com.lanrovex.vjh.store.entity.AppRecord;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.utils.LangUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpClient {

    /**
     * resp holds the whole body string only when success is true, and it is null otherwise.
     */
    public interface NetworkCallback {
        void onNetworkResult(boolean success, String resp);
    }

    //post
    public static void post(String url, Map<String, String> params, NetworkCallback callback) {
        send(url, params, Method.POST, callback);
    }

    //get
    public static void get(String url, NetworkCallback callback) {
        send(url, null, Method.GET, callback);
    }

    //put
    public static void put(String url, Map<String, String> params, NetworkCallback callback) {
        send(url, params, Method.PUT, callback);
    }

    //delete
    public static void delete(String url, Map<String, String> params, NetworkCallback callback) {
        send(url, params, Method.DELETE, callback);
    }

    //请求客户端的方法
    private static void send(String url, Map<String, String> params, Method method, final NetworkCallback callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Null params give an empty form body, and the GET branch does not attach it.
        if (params != null) for (String key : params.keySet()) builder.add(key, params.get(key));
        RequestBody body = builder.build();
        Request.Builder b = new Request.Builder();
        b.url(url(url));
        if (method == Method.POST) b.post(body);
        else if (method == Method.GET) b.get();
        else if (method == Method.PUT) b.put(body);
        else if (method == Method.DELETE) b.delete(body);

        //添加头部
        addHeader(b);

        Request request = b.build();
        OkHttpClient client = getClient();
        Call call = client.newCall(request);
        // enqueue returns at once, and OkHttp runs these callbacks on its own worker thread, so
        // callback code runs off the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onNetworkResult(false, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    String respStr = (response.body()).string();
                    //返回为空则失败
                    if (LangUtils.isBlank(respStr)) {
                        callback.onNetworkResult(false, null);
                        return;
                    }

                    // getInt throws when code or status is missing or not numeric, and the catch
                    // below turns that into a failure report.
                    JSONObject json = new JSONObject(respStr);
                    int code = json.getInt("code");  //返回的错误码
                    int status = json.getInt("status");

                    //返回账号验证失败
                    if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        NetworkBroadcastReceiver.MESSAGE_401 = json.getString("message");
                        Intent intent = new Intent();
                        intent.putExtra(BaseResponse.RESP_AUTHOR_FAILED_KEY, true);
                        intent.setAction("NETWORK_ACTION");
                        intent.setPackage(AppApplication.instance.getPackageName());
                        AppApplication.instance.sendBroadcast(intent);
                    } else if (status == HttpURLConnection.HTTP_OK)
                        callback.onNetworkResult(true, respStr);
                        //其他状态
                    else
                        callback.onNetworkResult(false, null);
                } catch (Exception e) {
                    callback.onNetworkResult(false, null);
                }
            }
        });
    }

    // Enum for possible http methods
    enum Method {POST, GET, PUT, DELETE}

    //获取okhttp的客户端
    private static OkHttpClient getClient() {
        // Only the connect timeout is set, so read and write timeouts keep OkHttp's defaults.
        OkHttpClient client = new OkHttpClient();
        //设置等待的时间
        client.setConnectTimeout(30L, TimeUnit.SECONDS);
        return client;
    }

    //服务器地址：设置了系统属性 vjh.server（如 http://127.0.0.1:8080）时，请求地址的协议和主机换成它，路径和参数不变
    public static String url(String url) {
        String server = System.getProperty("vjh.server");
        if (server == null) return url;
        int i = url.indexOf('/', url.indexOf("://") + 3);
        return server + (i < 0 ? "" : url.substring(i));
    }

    //添加请求头的方法
    public static void addHeader(Request.Builder b) {
        // The headers come from the logged-in user when there is one, and otherwise from the
        // stored app record.
        User u = User.loadLoginUser();

        if (u != null) {
            b.addHeader("token", u.getToken());
            b.addHeader("userId", u.getSid());
        } else {
            //获取用户里面存储的
            AppRecord r = AppRecord.load();
            // Null record values are sent as empty strings because OkHttp rejects null header
            // values.
            b.addHeader("token", r.getToken() == null ? "" : r.getToken());
            b.addHeader("userId", r.getUserId() == null ? "" : r.getUserId());
        }
    }
}
