/*
 * Fetches one page of point records for the calling screen and hands it back as a
 * ListRechargePointRecordResponse broadcast on the UI thread. request() either fakes a result on a
 * background thread when AppConfig.DEBUG is set, or sends an HTTP GET. In the GET case Gson parses
 * the JSON reply into ListRechargePointRecordRespBody, and each raw item is mapped through
 * RespRechargePointRecord.convertToRechargePointRecord(). Transport failures and thrown exceptions
 * mark the response with error(), while a server-side refusal only sets RET_FAILURE. Results reach
 * the caller only through sendBroadCastOnNetworkCompleted, tagged with messageID and the caller's
 * serializableID.
 */
package com.lanrovex.vjh.network.user;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.model.RechargePointRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ListRechargePointRecordRequest extends BaseRequest {
    private static final String TAG = "ListRechargePointRecord";

    /**
     * Path segment of the endpoint, joined into the URL that request() builds.
     */
    private final String ACTION = "user-coin";

    public ListRechargePointRecordRequest(BaseHandler caller) {
        super(caller);

        // Every response this request broadcasts carries this id, so receivers can tell which kind
        // of request answered.
        messageID = MessageID.RechargePointRecord;
    }

    /**
     * Returns at once, and the result arrives later as a broadcast. page is zero-based here
     * because the URL sends page + 1. consume selects coin_type "consume", otherwise "get".
     */
    public void request(final int page, boolean consume) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The one-second sleep stands in for network latency and runs off the UI
                        // thread.
                        Thread.sleep(1000);

                        final ListRechargePointRecordResponse resp = new ListRechargePointRecordResponse(messageID, caller.serializableID);
                        // nextInt(100) yields 0 to 99 and only 0 maps to failure, so roughly one
                        // fake call in a hundred fails.
                        resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                        // From page 4 on, RET_NO_MORE overrides the random draw, so the fake list
                        // ends after pages 0 to 3. The test records are still filled in.
                        if (page > 3) {
                            resp.ret_code = RetCode.RET_NO_MORE;
                        }

                        resp.page = page;
                        resp.records = RechargePointRecord.testData(page);
                        resp.totalCount = 0;

                        // Posting through the activity puts the broadcast on the UI thread. If the
                        // activity is gone, the result is dropped without notice.
                        if (caller.activity != null) {
                            caller.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendBroadCastOnNetworkCompleted(resp);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
        } else {
            // Created before the call so that every callback path shares one object with page
            // already set.
            final ListRechargePointRecordResponse resp = new ListRechargePointRecordResponse(messageID, caller.serializableID);
            resp.page = page;
            try {
                // Example: page 2 with consume false requests per-page=20&page=3&coin_type=get.
                String url = "http://api.service.example/v1/" + ACTION + "?per-page=20&page=" + (page + 1) + "&coin_type="+(consume ? "consume" : "get");
                HttpClient.get(url, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "请求成功:" + result);
                            Gson gson = new Gson();
                            ListRechargePointRecordRespBody body = gson.fromJson(result, ListRechargePointRecordRespBody.class);
                            // Copied before the success check, so a refusal message reaches the
                            // receiver as well.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                // Receives the page and the server total, and runs before any
                                // records are appended.
                                resp.processPageResult(page, body.totalCount);

                                for (RespRechargePointRecord r : body.data) {
                                    resp.records.add(r.convertToRechargePointRecord());
                                }
                                // Holds the server's overall count, not the number of records on
                                // this page.
                                resp.totalCount = body.totalCount;
                            } else {
                                // On a refusal, records stay empty and error() is not called. Only
                                // ret_code marks the failure.
                                resp.ret_code = RetCode.RET_FAILURE;
                            }

                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            Log.d(TAG, "请求失败:" + result);
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // error() runs on the UI thread just before the broadcast,
                                        // on the same shared response.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while building or submitting the request ends the same way as a
                // transport failure.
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
     * Gson target for the reply: data holds this page's raw items and totalCount holds the
     * server's overall count. message and success() come from BaseRespBody.
     */
    public class ListRechargePointRecordRespBody extends BaseRespBody {
        public List<RespRechargePointRecord>    data            = new ArrayList<>();
        public int                              totalCount      = 0;
    }

    /**
     * One record exactly as the server sends it, with every field kept as a string.
     */
    public class RespRechargePointRecord {
        public String id            = "";
        public String log_desc      = "";
        public String created_at    = "";

        /**
         * Copies id to sid and log_desc to content, then parses created_at as "yyyy-MM-dd
         * HH:mm:ss". If parsing throws, for example on a different format, the exception is
         * swallowed and the time stays at the model's default.
         */
        public RechargePointRecord convertToRechargePointRecord() {
            RechargePointRecord record = new RechargePointRecord();
            record.setSid(id);
            record.setContent(log_desc);
            try {
                // The formatter is created per call and reads the time in the device's default
                // time zone, so the stored milliseconds depend on that zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                record.setTime(sdf.parse(created_at).getTime());
            } catch (Exception e) { }
            return record;
        }
    }
}
