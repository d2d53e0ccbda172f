/*
 * Supplies pages of recharge and consumption records to a caller as a
 * ListRechargeConsumeRecordResponse broadcast on the UI thread. request() makes no network call
 * and does not check AppConfig.DEBUG. It waits one second on a new thread, then fills the response
 * from RechargeConsumeRecord.testData.
 */
package com.lanrovex.vjh.network.user;

import android.util.Log;

import com.lanrovex.vjh.model.RechargeConsumeRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListRechargeConsumeRecordRequest extends BaseRequest{
    private static final String TAG = "RechargeConsumeRecord";

    public ListRechargeConsumeRecordRequest(BaseHandler c) {
        super(c);
        this.messageID = MessageID.RechargeConsumeRecord;
    }

    public void request(final int page) {


            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        Thread.sleep(1000L);
                        final ListRechargeConsumeRecordResponse resp = new ListRechargeConsumeRecordResponse(messageID, caller.serializableID);
                        // Fails when nextInt(100) returns 0, about one call in 100; pages above 3
                        // then get RET_NO_MORE regardless of the draw.
                        resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                        if(page > 3){
                            resp.ret_code = RetCode.RET_NO_MORE;
                        }
                        resp.page = page;
                        resp.records = RechargeConsumeRecord.testData(page);
                        // totalCount stays 0 even when records are attached.
                        resp.totalCount = 0;
                        // Unlike the debug branch in ListMessageRequest, this one checks for a
                        // missing activity, and in that case sends nothing.
                        if (caller.activity != null) {
                            caller.activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    sendBroadCastOnNetworkCompleted(resp);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // An interrupted sleep or any other failure here is only logged, and the
                        // caller receives no response.
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
    }



    private final String ACTION = "user";

    public class ListRechargeConsumeRecordRespBody extends BaseRespBody{
        public List<RespRechargeConsumeRecord> data = new ArrayList<RespRechargeConsumeRecord>();
        public int totalCount = 0;
    }

    /**
     * Converter that returns a new RechargeConsumeRecord with default fields.
     */
    public class RespRechargeConsumeRecord {
        public RechargeConsumeRecord convertToRechargeConsumeRecord() {
            RechargeConsumeRecord record = new RechargeConsumeRecord();
            return record;
        }
    }
}
