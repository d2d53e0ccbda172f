/*
 * Creates a payment order on the server for one item and broadcasts a CreateOrderResponse on the
 * UI thread. request() first copies the item, pay type and amount into the response. In debug
 * builds it then fakes success after one second; otherwise it posts the order fields and reads the
 * JSON reply. A code of 0 yields an order id plus a payment payload whose shape depends on the pay
 * type: WX fields, an Ali content string, or a Yuanbao item id. Any other code, a transport
 * failure or a parse exception gives a failed response, and nothing is broadcast once the caller's
 * activity is null.
 */
package com.lanrovex.vjh.network.pay;

import android.util.Log;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.PayItemType;
import com.lanrovex.vjh.enumerate.PayType;
import com.lanrovex.vjh.model.YuanbaoOrder;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.vendor.WXPay.WXOrder;
import com.lanrovex.vjh.vendor.alipay.AliPayOrder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateOrderRequest extends BaseRequest {
    private static final String TAG = "CreateOrder";

    /**
     * messageID is set here and passed, with the caller's serializableID, into every
     * CreateOrderResponse this request builds.
     */
    public CreateOrderRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.CreateOrder;
    }


    private final String ACTION = "order";
    /**
     * itemId, payItemType, payType and amount are echoed into the response so the receiver gets
     * them back with the result; coupon_code is only sent to the server.
     */
    public void request(final String itemId, final PayItemType payItemType, final PayType payType, final long amount, String coupon_code) {
        if (AppConfig.DEBUG) {
            // Debug builds answer with a simulated successful order
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The one-second sleep makes the fake reply arrive after request() has
                        // returned, as a network reply would.
                        Thread.sleep(1000);

                        final CreateOrderResponse resp = new CreateOrderResponse(messageID, caller.serializableID);
                        resp.payItemType = payItemType;
                        resp.payType = payType;
                        resp.itemId = itemId;
                        resp.amount = amount;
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
            // The response is built before the post, so the echoed request fields are present on
            // every real-network outcome.
            final CreateOrderResponse resp = new CreateOrderResponse(messageID, caller.serializableID);
            resp.payItemType = payItemType;
            resp.payType = payType;
            resp.itemId = itemId;
            resp.amount = amount;
            try {
                Map<String, String> params = new HashMap<>();
                // payItemType.name and payType.name are read here, so a null enum throws before
                // any request is made and ends in the outer catch.
                params.put("item_type", payItemType.name);
                params.put("item_id", itemId);
                // amount is sent as its decimal text; for example, 990 becomes "990".
                params.put("amount", amount + "");
                params.put("coupon_code", coupon_code);
                params.put("pay_type", payType.name);

                String url = "http://api.vendor.example/v1/order";
                HttpClient.post(url, params, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, final String result) {
                        // This try covers JSON parsing: a missing key or a value of the wrong type
                        // throws JSONException, which lands in the catch below.
                        try {
                            if (success) {
                                Log.d(TAG, "请求成功:" + result);

                                JSONObject json = new JSONObject(result);
                                // getInt("code") requires the key; only 0 counts as success, and
                                // any other value takes the message branch.
                                if (json.getInt("code") == 0) {
                                    resp.ret_code = "0";
                                    // order_info is read for every successful reply, so the order
                                    // id is required whatever the pay type.
                                    JSONObject orderInfoObj = json.getJSONObject("order_info");
                                    resp.orderId = orderInfoObj.getString("order_id");

                                    if (payType == PayType.WX) {
                                        WXOrder order = new WXOrder();
                                        // For WX, the order key holds an object whose fields are
                                        // all read as strings, timestamp included; its package key
                                        // goes into packageValue.
                                        JSONObject orderJson = json.getJSONObject("order");
                                        order.appid = orderJson.getString("appid");
                                        order.partnerid = orderJson.getString("partnerid");
                                        order.prepayid = orderJson.getString("prepayid");
                                        order.packageValue = orderJson.getString("package");
                                        order.noncestr = orderJson.getString("noncestr");
                                        order.timestamp = orderJson.getString("timestamp");
                                        order.sign = orderJson.getString("sign");
                                        resp.wxOrder = order;

                                    } else if (payType == PayType.Ali) {
                                        AliPayOrder order = new AliPayOrder();
                                        // For Ali, the same order key holds a plain string, which
                                        // is stored unchanged.
                                        String orderContent = json.getString("order");
                                        order.content = orderContent;
                                        resp.aliOrder = order;

                                    } else if (payType == PayType.Yuanbao) {
                                        YuanbaoOrder order = new YuanbaoOrder();
                                        // Yuanbao reads no order key; its item id comes from
                                        // order_info instead.
                                        order.item_id = orderInfoObj.getString("item_id");
                                        resp.yuanbaoOrder = order;
                                    }

                                } else {
                                    resp.ret_code = "1";
                                    // getString("message") also requires its key; without it, the
                                    // reply is reported as a parse exception with the fixed
                                    // message.
                                    resp.ret_msg = json.getString("message");
                                }

                                // When the caller no longer has an activity, the result is dropped
                                // and nothing is broadcast.
                                if (caller.activity != null) {
                                    caller.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendBroadCastOnNetworkCompleted(resp);
                                        }
                                    });
                                }

                            } else {
                                // On a transport failure, ret_code is not assigned here; the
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
                        } catch (Exception e) {
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resp.error();
                                        // Because this is set after error(), the broadcast carries
                                        // this fixed message whatever error() left in ret_msg.
                                        resp.ret_msg = "生成订单失败。";
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown while the parameters are built or the post is started,
                // such as a null enum above.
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
}
