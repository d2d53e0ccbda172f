/*
 * Places a gift purchase order and reports the outcome by broadcasting a GiftBuyResponse tagged
 * with MessageID.GiftBuy and the caller's serializableID. In DEBUG builds there is no network
 * call: a worker thread waits one second and then broadcasts a success. Otherwise the order fields
 * are posted as form parameters, and the JSON reply is parsed into GiftBuyRespBody to choose the
 * result code. Every broadcast is posted through the caller activity's runOnUiThread, so receivers
 * run on the UI thread.
 */
package com.lanrovex.vjh.network.gift;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.PayItemType;
import com.lanrovex.vjh.enumerate.PayType;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;

import java.util.HashMap;
import java.util.Map;

public class GiftBuyRequest extends BaseRequest{

    private final String ACTION = "order";
    private static final String TAG = "GiftBuy";


    public GiftBuyRequest(BaseHandler handler) {
        super(handler);
        // This is set after super(handler) so that every response built in request carries
        // MessageID.GiftBuy.
        messageID = MessageID.GiftBuy;
    }

    /**
     * 购买礼品
     */
    public void request(String itemID, PayItemType itemType, PayType payType, long amount, String coupon){

        // The simulated path ignores all five arguments and only reports a result after a delay.
        if(AppConfig.DEBUG) {

            // 模拟请求
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The one-second sleep stands in for network latency; if it is
                        // interrupted, the exception is logged and no response is broadcast.
                        Thread.sleep(1000);

                        final GiftBuyResponse resp = new GiftBuyResponse(messageID, caller.serializableID);
                        // "0" is the same success code the real path assigns when the server
                        // reports success.
                        resp.ret_code = "0";

                        caller.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadCastOnNetworkCompleted(resp);
                            }
                        });

                    } catch (Exception e){
                        e.printStackTrace();
                        android.util.Log.e(TAG, e.getMessage());
                    }
                }
            }).start();

        } else {
            // The response is created before the try block so that the network callback and the
            // catch block fill in and broadcast the same object.
            final GiftBuyResponse resp = new GiftBuyResponse(messageID, caller.serializableID);
            try {

                Map<String, String> params = new HashMap<>();
                // The enums' name fields supply the values sent for item_type and pay_type.
                params.put("item_type", itemType.name);
                params.put("item_id", itemID);
                // Concatenating with an empty string turns the long into its decimal text; for
                // example, 1500 becomes "1500".
                params.put("amount", "" + amount);
                params.put("coupon_code", coupon);
                params.put("pay_type", payType.name);

                String url = "https://api.store-backend.example/v1/" + ACTION;

                // The callback receives an ok flag for the transport and the raw response body;
                // parsing happens only when ok is true.
                HttpClient.post(url, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean ok, String data) {

                        if (ok) {
                            android.util.Log.d(TAG, "请求成功:" + data);

                            Gson gson = new Gson();
                            GiftBuyRespBody body = gson.fromJson(data, GiftBuyRespBody.class);

                            // ret_msg takes the server's message whether or not success() holds;
                            // the result code is then "0" for success and "1" for any other
                            // outcome.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                resp.ret_code = "0";
                            } else {
                                resp.ret_code = "1";
                            }

                            // When the caller has no activity, the response is dropped and
                            // receivers never hear about this order.
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }

                        } else {
                            android.util.Log.d(TAG, "请求失败:" + data);
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A transport failure skips parsing, so error() is applied
                                        // to the response just before it is broadcast.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });

            } catch (Exception e){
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
     * This adds nothing to BaseRespBody; it is the type Gson parses the reply into, supplying
     * message and success().
     */
    public class GiftBuyRespBody extends BaseRespBody {

    }
}
