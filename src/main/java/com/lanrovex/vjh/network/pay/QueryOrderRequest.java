/*
 * Asks the server whether an order has been paid, and offers two ways to do it. requestAsync()
 * runs a GET itself with OkHttp and returns the response to its caller. request() uses
 * HttpClient.get and broadcasts the response on the UI thread, or in debug builds fakes success
 * after one second. Outside debug, ret_code is "0" only when the body reports success and its
 * order status is 1; any other outcome gives "1".
 */
package com.lanrovex.vjh.network.pay;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.concurrent.TimeUnit;

public class QueryOrderRequest extends BaseRequest {
    private static final String TAG = "CreateOrder";

    public QueryOrderRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.QueryOrder;
    }

    private final String ACTION = "order";
    // Blocking query; the order counts as paid only when its status is 1
    public QueryOrderResponse requestAsync(final String orderId) {
        // Every path returns this object and nothing is broadcast, so the caller acts on the
        // returned ret_code itself.
        final QueryOrderResponse resp = new QueryOrderResponse(messageID, caller.serializableID);
        try {
            String url = "http://api.vendor.example/v1/order?order_id=" +orderId;

            FormEncodingBuilder formBody = new FormEncodingBuilder();

            Request.Builder b = new Request.Builder();
            // This targets the same address as request(), passed through HttpClient.url, with
            // headers from HttpClient.addHeader.
            b.url(HttpClient.url(url));
            b.get();

            HttpClient.addHeader(b);
            Request request = b.build();

            OkHttpClient client = new OkHttpClient();
            // The 30-second limit applies to connecting only; execute() then waits on the calling
            // thread for the reply, so this belongs off the UI thread.
            client.setConnectTimeout(30, TimeUnit.SECONDS);
            Call call = client.newCall(request);
            Response r = call.execute();

            // The body is read in full and parsed whatever the HTTP status; a body that is not
            // this JSON shape throws into the catch.
            String result = r.body().string();

            Gson gson = new Gson();
            QueryOrderRespBody respBody = gson.fromJson(result, QueryOrderRespBody.class);
            resp.ret_msg = respBody.message;
            if (respBody.success()) {
                // A success body without an order object throws here, and the catch also turns
                // that into ret_code "1". Status 1 gives "0"; status 0 or any other value gives
                // "1".
                if (respBody.order.status == 1) {
                    resp.ret_code = "0";
                } else {
                    resp.ret_code = "1";
                }
            } else {
                resp.ret_code = "1";
            }
        } catch (Exception e) {
            // Any exception, whether from the network, parsing or a missing order, becomes a
            // failed result whose ret_msg is the exception message.
            resp.ret_code = "1";
            resp.ret_msg = e.getMessage();
        }

        return resp;
    }

    /**
     * In this variant the result arrives as a broadcast on the UI thread instead of a return
     * value.
     */
    public void request(final String orderId) {
        if (AppConfig.DEBUG) {
            // Debug builds answer with a simulated successful query
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);

                        final QueryOrderResponse resp = new QueryOrderResponse(messageID, caller.serializableID);
                        resp.ret_code = "0";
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
            final QueryOrderResponse resp = new QueryOrderResponse(messageID, caller.serializableID);
            try {
                String url = "http://api.vendor.example/v1/order?order_id=" +orderId;

                HttpClient.get(url, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, final String result) {
                        if (success) {
                            Log.d(TAG, "请求成功:" + result);

                            Gson gson = new Gson();
                            QueryOrderRespBody respBody = gson.fromJson(result, QueryOrderRespBody.class);
                            resp.ret_msg = respBody.message;
                            // The null check makes a success body without an order come out as "1"
                            // instead of throwing; for example, status 1 gives "0" and status 2
                            // gives "1".
                            if (respBody.success() && respBody.order != null && respBody.order.status == 1) {
                                resp.ret_code = "0";
                            } else {
                                resp.ret_code = "1";
                            }

                            // When the caller no longer has an activity, the result is dropped and
                            // nothing is broadcast.
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }

                        } else {
                            // On a transport failure, ret_code is not assigned here; the response
                            // goes through error() on the UI thread before broadcasting.
                            Log.d(TAG, "请求失败:" + result);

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
                // Covers exceptions thrown while the GET is set up or started, and reports them
                // like a transport failure.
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
     * This is the order object Gson fills; status is 0 when the key is absent, which counts as
     * unpaid.
     */
    public class RespOrderQuery {
        public int status = 0;
    }
    /**
     * This is the reply shape: the BaseRespBody fields plus the order object.
     */
    public class QueryOrderRespBody extends BaseRespBody {
        public RespOrderQuery order;
    }
}
