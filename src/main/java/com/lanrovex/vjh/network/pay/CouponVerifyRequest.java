/*
 * Checks a coupon code with the server and reports the result as a CouponVerifyResponse broadcast
 * on the UI thread. In debug builds, request() fakes a valid reply after one second. Otherwise it
 * posts the code and maps the parsed body to ret_code "0", with a salePrice, or to ret_code "1". A
 * transport failure, or an exception while the post is set up, passes the response through error()
 * before the same broadcast. No broadcast is sent when the caller's activity is null.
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

import java.util.HashMap;
import java.util.Map;

public class CouponVerifyRequest extends BaseRequest {
    private static final String TAG = "CreateOrder";

    /**
     * messageID is set here and passed, with the caller's serializableID, into every
     * CouponVerifyResponse this request builds.
     */
    public CouponVerifyRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.CouponVerify;
    }


    private final String ACTION = "coupon";
    public void request(final String coupon) {
        if (AppConfig.DEBUG) {
            // Debug builds answer with a simulated successful verification
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The one-second sleep delays the fake reply so it arrives after request()
                        // has returned, as a network reply would.
                        Thread.sleep(1000);

                        final CouponVerifyResponse resp = new CouponVerifyResponse(messageID, caller.serializableID);
                        resp.coupon = coupon;
                        resp.ret_code = "0";
                        // The broadcast is posted back to the UI thread because this code runs on
                        // the worker thread started above.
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
            // The response is built before the post, so the checked coupon code travels with it on
            // success and failure alike.
            final CouponVerifyResponse resp = new CouponVerifyResponse(messageID, caller.serializableID);
            resp.coupon = coupon;
            try {
                String url = "http://api.vendor.example/v1/coupon";

                Map<String, String> params = new HashMap<>();
                params.put("coupon_code", coupon);

                HttpClient.post(url, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, final String result) {
                        if (success) {
                            Log.d(TAG, "请求成功:" + result);

                            Gson gson = new Gson();
                            // Gson maps the reply onto CouponVerifyRespBody; message and success()
                            // come from BaseRespBody.
                            CouponVerifyRespBody respBody = gson.fromJson(result, CouponVerifyRespBody.class);
                            resp.ret_msg = respBody.message;
                            if (respBody.success()) {
                                resp.ret_code = "0";
                                // The server price is divided by 100 in integer arithmetic, so
                                // 1500 gives a salePrice of 15 and 1999 gives 19, with the
                                // remainder dropped.
                                resp.salePrice = respBody.coupon.price / 100;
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
                            // On a transport failure, ret_code is not assigned here; instead the
                            // response goes through error() on the UI thread just before
                            // broadcasting.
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
                // Covers exceptions thrown while the post is built or started, and reports them
                // the same way as a transport failure.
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
     * This is the nested coupon object of the reply; only price is read, and it is divided by 100
     * before it reaches salePrice.
     */
    public class RespCoupon {
        public int price;
    }
    /**
     * This is the shape Gson parses the reply into: the BaseRespBody fields plus the coupon
     * object.
     */
    public class CouponVerifyRespBody extends BaseRespBody {
        public RespCoupon coupon;
    }
}
