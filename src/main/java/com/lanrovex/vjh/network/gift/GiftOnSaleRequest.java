package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Sets a gift's on-sale state with PUT package/{id}; GiftOnSaleCallback broadcasts the result as a
 * GiftOnSaleResponse.
 * In DEBUG mode the result is simulated on a worker thread instead.
 */
public class GiftOnSaleRequest extends BaseRequest{

    private final String ACTION = "package";
    private static final String TAG = "GiftOnSaleRequest";


    public GiftOnSaleRequest(BaseHandler handler) {
        super(handler);
        messageID = MessageID.GiftOnSale;
    }

    /**
     * 设置礼品上架状态
     */
    public void request(final String giftSid, final boolean onSale){
        if (AppConfig.DEBUG) {
            // 模拟请求
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(1000);

                        final GiftOnSaleResponse resp = new GiftOnSaleResponse(messageID, caller.serializableID);
                        // Echoes the requested state so the receiver knows what the gift now is.
                        resp.onSale = onSale;
                        // nextInt(100) yields 0 to 99, so about 99 in 100 calls report "0" and 1
                        // in 100 report "1".
                        resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;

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
            final GiftOnSaleResponse resp = new GiftOnSaleResponse(messageID, caller.serializableID);
            // Echoes the requested state so the receiver knows what the gift now is.
            resp.onSale = onSale;
            try {
                Map<String, String> params = new HashMap<>();
                params.put("on_sale", onSale ? "1" : "0");
                HttpClient.put("http://api.sample-host.example/v1/" + ACTION + "/" + giftSid, params, new GiftOnSaleCallback(this, resp));
            } catch (Exception e) {
                // A throw while building or issuing the request is reported like a failed request.
                if (caller.activity != null) {
                    caller.activity.runOnUiThread(new GiftOnSaleErrorTask(this, resp));
                }
            }
        }
    }


    public class GiftOnSaleRespBody extends BaseRespBody {

    }
}
