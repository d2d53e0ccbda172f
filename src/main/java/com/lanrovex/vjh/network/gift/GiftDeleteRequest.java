/*
 * On the real path, outcomes go through separate classes instead of inline runnables.
 * GiftDeleteCallback handles the HTTP result, GiftDeleteSuccessTask or GiftDeleteFailureTask
 * broadcasts it, and GiftDeleteErrorTask covers a throw while issuing the request. Every response
 * carries giftSid, so a receiver can tell which gift the result refers to.
 */
package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Random;

/**
 * Deletes a gift with DELETE package/{id}; GiftDeleteCallback broadcasts the result as a
 * GiftDeleteResponse.
 * In DEBUG mode the result is simulated on a worker thread instead.
 */
public class GiftDeleteRequest extends BaseRequest{

    private final String ACTION = "package";
    private static final String TAG = "GiftDeleteRequest";


    public GiftDeleteRequest(BaseHandler handler) {
        super(handler);
        // This is set after super(handler) so that every response built here carries
        // MessageID.GiftDelete.
        messageID = MessageID.GiftDelete;
    }

    /**
     * 删除礼品
     */
    public void request(final String giftSid){
        if (AppConfig.DEBUG) {
            // 模拟请求
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // If the sleep is interrupted, the exception is logged and nothing is
                        // broadcast for this delete.
                        Thread.sleep(1000);

                        final GiftDeleteResponse resp = new GiftDeleteResponse(messageID, caller.serializableID);
                        resp.giftSid = giftSid;
                        // nextInt(100) yields 0 to 99 and only 0 maps to RET_FAILURE, so about one
                        // simulated delete in a hundred fails.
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
            // One response object is shared by the callback and the error task; giftSid is set
            // before the call so that even failed results identify the gift.
            final GiftDeleteResponse resp = new GiftDeleteResponse(messageID, caller.serializableID);
            resp.giftSid = giftSid;
            try {
                // giftSid is appended to the path as given, and the parameter map is empty.
                HttpClient.delete("http://api.sample-host.example/v1/" + ACTION + "/" + giftSid, new HashMap<String, String>(), new GiftDeleteCallback(this, resp));
            } catch (Exception e) {
                // A throw while building or issuing the request is reported like a failed request.
                if (caller.activity != null) {
                    caller.activity.runOnUiThread(new GiftDeleteErrorTask(this, resp));
                }
            }
        }
    }


    /**
     * This is the Gson target for the delete reply; it adds no fields to BaseRespBody.
     */
    public class GiftDeleteRespBody extends BaseRespBody {

    }
}
