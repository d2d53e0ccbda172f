/*
 * Fetches one gift's details and broadcasts them as a GiftDetailResponse whose gift field holds a
 * model Gift. The real path issues a GET keyed by giftId and parses the JSON into
 * GiftDetailRespBody. When the server reports success, RespGift.convertToGift builds the Gift; any
 * other outcome leaves gift null. Results reach receivers only through runOnUiThread on the
 * caller's activity.
 */
package com.lanrovex.vjh.network.gift;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

public class GiftDetailRequest extends BaseRequest{

    private final String ACTION = "package";
    private static final String TAG = "GiftDetail";


    public GiftDetailRequest(BaseHandler handler) {
        super(handler);
        // This is set after super(handler) so that every response built here carries
        // MessageID.GiftDetail.
        messageID = MessageID.GiftDetail;
    }

    /**
     * 请求礼品详情
     */
    public void request(final String giftId){

        // Debug builds skip the network and broadcast a success after one second, with the first
        // sample gift attached.
        if(AppConfig.DEBUG) {

            // 模拟请求
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // If the sleep is interrupted, the exception is logged and no response is
                        // broadcast.
                        Thread.sleep(1000);

                        final GiftDetailResponse resp = new GiftDetailResponse(messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
                        // giftId is ignored here, so every simulated request returns the same
                        // gift.
                        resp.gift = Gift.testData(0).get(0);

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
            // The response is created outside the try block so that both the callback and the
            // catch block can broadcast it.
            final GiftDetailResponse resp = new GiftDetailResponse(messageID, caller.serializableID);
            try {

                // The gift id forms the last path segment; no query parameters are sent.
                HttpClient.get("https://api.store-backend.example/v1/" + ACTION + "/" + giftId, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean ok, String data) {

                        if (ok) {
                            android.util.Log.d(TAG, "请求成功:" + data);

                            Gson gson = new Gson();
                            GiftDetailRespBody body = gson.fromJson(data, GiftDetailRespBody.class);

                            // ret_msg is taken from the server in both the success and failure
                            // branches.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                // A true success() is expected to come with an info object, since
                                // convertToGift is called on it directly; on failure, gift stays
                                // null.
                                resp.gift = body.info.convertToGift();
                                resp.ret_code = RetCode.RET_SUCCESS;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }

                            // Without an activity, the parsed result is discarded and no broadcast
                            // is sent.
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
                                        // A transport failure skips parsing, and error() is
                                        // applied just before the broadcast.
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
     * This is the Gson target for the detail reply; info holds the gift object nested under that
     * key.
     */
    public class GiftDetailRespBody extends BaseRespBody {

        public RespGift info;

    }

    /**
     * Mirrors the server's gift JSON: each field name is the JSON key Gson fills it from.
     */
    class RespGift {

        public String id = "";
        public String name = "";
        public String description = "";
        public String logo = "";
        public int type = 0;
        public int price = 0;
        public int stock = 0;

        public int coin = 0;

        /**
         * Each entry is copied, in order, into the Gift's images list by convertToGift.
         */
        public String[] detail_logo = new String[0];

        public int score = 0;



        /**
         * Copies each field onto a new Gift under the model's own names: description goes to desc,
         * price to prize, logo to thumbnail, and stock to inventory.
         */
        public Gift convertToGift(){
            Gift gift = new Gift();
            gift.setSid(id);
            gift.setName(name);
            gift.setDesc(description);
            gift.setPrize(price);
            gift.setThumbnail(logo);
            gift.setInventory(stock);
            gift.setCoin(coin);
            gift.setScore(score);

            // The numeric type code is turned into a GiftType by GiftType.convertFromCode.
            gift.setType(GiftType.convertFromCode(type));

            // Images are added to the list returned by getImages(), keeping detail_logo's order.
            for(String image : detail_logo){
                gift.getImages().add(image);
            }
            return gift;
        }
    }
}
