/*
 * Loads one page of package records with GET user-package, or simulates them in DEBUG mode on a
 * background thread after one second. Each reply is parsed with Gson into ListGiftRecordRespBody,
 * and each entry is converted to a RechargeRecord by parsing its created_at text. The records are
 * collected in a ListRechargeRecordResponse that is broadcast on the UI thread. Transport failures
 * and throws while issuing the call both call error() before the broadcast.
 */
package com.lanrovex.vjh.network.gift;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.model.RechargeRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.ListRechargeRecordResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ListGiftRecordRequest extends BaseRequest {

    private final String ACTION = "user-package";

    private static final String TAG = "ListGiftRecord";

    public ListGiftRecordRequest(BaseHandler caller) {
        super(caller);

        // Results are tagged MessageID.RechargeRecord and built as ListRechargeRecordResponse
        // rather than ListGiftRecordResponse.
        messageID = MessageID.RechargeRecord;
    }

    /**
     * page is zero-based; the server's pages start at 1 with 20 records each, so page 0 asks for
     * page=1 and page 4 for page=5.
     */
    public void request(final int page){
        if(AppConfig.DEBUG){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Thread.sleep(1000);
                        final ListRechargeRecordResponse resp = new ListRechargeRecordResponse(messageID, caller.serializableID);
                        // Only nextInt(100) == 0 fails, about one call in a hundred; pages above 3
                        // are then forced to RET_NO_MORE.
                        resp.ret_code = new Random().nextInt(100)>0?RetCode.RET_SUCCESS:RetCode.RET_FAILURE;
                        if(page>3){
                            resp.ret_code = RetCode.RET_NO_MORE;
                        }
                        resp.page = page;
                        resp.totalCount = 0;
                        // Simulated records come from RechargeRecord.testData(page), and
                        // totalCount stays 0.
                        resp.records = RechargeRecord.testData(page);

                        caller.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadCastOnNetworkCompleted(resp);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();

        }else{
            final ListRechargeRecordResponse resp = new ListRechargeRecordResponse(messageID, caller.serializableID);
            // page is set before the call, so error broadcasts from either failure path still
            // carry it.
            resp.page = page;
            try{
                String url = "http://api.sample-host.example/v1/"+ACTION+"?per-page=20&page="+(page+1);

                HttpClient.get(url, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if(success){
                            Log.d(TAG, "请求成功:"+result);
                            ListGiftRecordRespBody body = new Gson().fromJson(result, ListGiftRecordRespBody.class);
                            resp.ret_msg = body.message;
                            if(body.success()){
                                // processPageResult gets the zero-based page and the server's
                                // total before the records are appended.
                                resp.processPageResult(page, body.totalCount);
                                for(RespRechargeRecord rr : body.data){
                                    resp.records.add(rr.convertToRechargeRecord());
                                }
                                resp.totalCount = body.totalCount;
                            }else{
                                //失败
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // Without an activity the result is not broadcast at all.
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
                                        // error() runs on the UI thread just before the broadcast,
                                        // so the response is marked failed only when it is
                                        // delivered.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            }catch (Exception e){
                // A throw while building or issuing the call is reported the same way as a failed
                // request.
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
    public class ListGiftRecordRespBody extends BaseRespBody{
        public List<RespRechargeRecord> data = new ArrayList<RespRechargeRecord>();
        public int totalCount = 0;
    }

    public class RespRechargeRecord{
        public String id = "";
        public String log_desc = "";
        public String created_at = "";

        /**
         * Copies id and log_desc across and turns created_at into epoch milliseconds.
         */
        public RechargeRecord convertToRechargeRecord(){
            RechargeRecord r = new RechargeRecord();
            r.setSid(this.id);
            r.setContent(this.log_desc);
            try{
                // created_at is read as yyyy-MM-dd HH:mm:ss in the device's default time zone. An
                // empty or differently shaped string makes parse throw, the catch swallows it, and
                // the record's time is left as RechargeRecord set it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date d = sdf.parse(this.created_at);
                r.setTime(d.getTime());
            }catch (Exception e){

            }

            return r;
        }
    }
}
