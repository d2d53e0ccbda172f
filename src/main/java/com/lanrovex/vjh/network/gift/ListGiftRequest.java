/*
 * Loads one page of gifts of a given GiftType, optionally limited to one union, with GET package,
 * or simulates a page in DEBUG mode on a background thread after one second. Replies are parsed
 * with Gson and each RespGift is converted to a Gift. One ListGiftResponse carrying page, type and
 * the converted gifts is broadcast through sendBroadCastOnNetworkCompleted on the UI thread.
 * Transport failures and throws while issuing the call both go through error() before that
 * broadcast.
 */
package com.lanrovex.vjh.network.gift;

import android.util.Log;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListGiftRequest extends BaseRequest{

    private final String ACTION = "package";

    private static final String TAG = "ListGiftRequest";

    public ListGiftRequest(BaseHandler caller) {
        super(caller);

        messageID = MessageID.Gift;
    }

    public void request(final int page, final GiftType type, final String unionSid){
        if(AppConfig.DEBUG){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Thread.sleep(1000);
                        final ListGiftResponse resp = new ListGiftResponse(messageID, caller.serializableID);
                        // Only nextInt(100) == 0 yields RET_FAILURE, about one call in a hundred;
                        // a page above 3 then overrides it with RET_NO_MORE, so the simulated list
                        // ends after page 3.
                        resp.ret_code = new Random().nextInt(100)>0?RetCode.RET_SUCCESS:RetCode.RET_FAILURE;
                        if(page>3){
                            resp.ret_code = RetCode.RET_NO_MORE;
                        }
                        resp.page = page;
                        resp.type = type;
                        // Simulated gifts come from Gift.testData(page); unionSid is not used on
                        // this path and totalCount stays 0.
                        resp.gifts = Gift.testData(page);

                        if(caller.activity != null){
                            caller.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendBroadCastOnNetworkCompleted(resp);
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();

        }else{
            // Unlike the other list requests, page and type are set on resp only inside the
            // callback's success branch, so the error broadcasts below send page 0 and the default
            // type Zhenbao.
            final ListGiftResponse resp = new ListGiftResponse(messageID, caller.serializableID);
            try{
                // A null type throws here and the catch below turns it into an error broadcast.
                // Pages are zero-based here and one-based on the server, 20 per page: page 3 sends
                // page=4. unionSid goes into guild_id as is; an empty one asks for every union's
                // gifts.
                String url = "http://api.sample-host.example/v1/"+ACTION+"?type="+type.code+"&per-page=20&page="+(page+1)+"&guild_id="+unionSid;

                HttpClient.get(url, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if(success){
                            Log.d(TAG, "请求成功:"+result);
                            ListGiftRespBody body = new Gson().fromJson(result, ListGiftRespBody.class);
                            resp.ret_msg = body.message;
                            // page and type are copied here whether or not the body reports
                            // success.
                            resp.page = page;
                            resp.type = type;
                            if(body.success()){
                                // processPageResult sees the zero-based page and the server's
                                // total before the gifts are appended.
                                resp.processPageResult(page, body.totalCount);
                                for(RespGift g : body.data){
                                    resp.gifts.add(g.convertToGift());
                                }
                                resp.totalCount = body.totalCount;
                            }else{
                                //失败
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // No activity means no broadcast for this page.
                            if(caller.activity != null){
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }else{
                            //请求失败
                            Log.d(TAG, "请求失败:"+result);
                            if(caller.activity != null){
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // error() is applied on the UI thread right before the
                                        // broadcast.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            }catch (Exception e){
                // Reports any throw from building the URL or from HttpClient.get as a failed
                // request, with page and type still at their defaults.
                if(caller.activity != null){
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
     * Gson target for the reply; message and success() come from BaseRespBody.
     */
    public class ListGiftRespBody extends BaseRespBody{
        public List<RespGift> data = new ArrayList<RespGift>();
        public int totalCount = 0;
    }

    /**
     * Field names match the JSON keys Gson reads; guild_id is parsed but convertToGift does not
     * copy it.
     */
    public class RespGift{
        public String id = "";
        public String name = "";
        public String description = "";
        public int type = 1;
        public int guild_id = 0;
        public String logo = "";
        public int price = 0;
        public int stock = 0;
        public int coin = 0;
        public int score = 0;
        public int on_sale = 0;//1为上架

        /**
         * Maps price to setPrize and stock to setInventory; type goes through
         * GiftType.convertFromCode, and on_sale becomes true only for exactly 1, so 0 or 2 both
         * mean off sale.
         */
        public Gift convertToGift(){
            Gift g = new Gift();
            g.setSid(this.id);
            g.setName(this.name);
            g.setDesc(this.description);
            g.setPrize(this.price);
            g.setThumbnail(this.logo);
            g.setInventory(this.stock);
            g.setCoin(this.coin);
            g.setScore(this.score);
            g.setType(GiftType.convertFromCode(this.type));
            g.setOnSale(this.on_sale == 1);
            return g;
        }
    }
}
