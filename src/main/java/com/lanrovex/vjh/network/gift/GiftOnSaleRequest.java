package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.MessageID;

import java.util.Random;

/**
 * Sets a gift's on-sale state; the result is simulated on a worker thread and broadcast as a
 * GiftOnSaleResponse.
 */
public class GiftOnSaleRequest extends BaseRequest{

    private final String ACTION = "user";
    private static final String TAG = "GiftOnSaleRequest";


    public GiftOnSaleRequest(BaseHandler handler) {
        super(handler);
        messageID = MessageID.GiftOnSale;
    }

    /**
     * 设置礼品上架状态
     */
    public void request(final String giftSid, boolean onSale){

        // 模拟请求
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1000);

                    final GiftOnSaleResponse resp = new GiftOnSaleResponse(messageID, caller.serializableID);
                    // nextInt(100) yields 0 to 99, so about 99 in 100 calls report "0" and 1 in
                    // 100 report "1".
                    resp.ret_code = new Random().nextInt(100) > 0 ? "0" : "1";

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
    }


    public class GiftOnSaleRespBody extends BaseRespBody {

    }
}
