/*
 * Fetches one page of cash recharge or spending records and hands it back as a
 * ListRechargeRecordResponse broadcast on the UI thread. With AppConfig.DEBUG set, a background
 * thread waits, builds test data and posts it. Otherwise an HTTP GET is parsed by Gson into
 * ListRechargeRecordRespBody, and each raw item is converted through
 * RespRechargeRecord.convertToRechargeRecord(). Transport failures and exceptions call error() on
 * the response, and a server refusal sets RET_FAILURE.
 */
package com.lanrovex.vjh.network.user;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ListRechargeRecordRequest extends BaseRequest {
    private static final String TAG = "ListRechargeRecord";

    /**
     * Endpoint path segment used when building the request URL.
     */
    private final String ACTION = "user-cash";

    public ListRechargeRecordRequest(BaseHandler caller) {
        super(caller);

        // Tags each broadcast response so receivers can match it to this request type.
        messageID = MessageID.RechargeRecord;
    }

    /**
     * Asynchronous, so the caller learns the result only from the broadcast. page is zero-based
     * locally. consume picks cash_type "consume", otherwise "charge".
     */
    public void request(final int page, boolean consume) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Simulated latency, kept off the UI thread.
                        Thread.sleep(1000);

                        final ListRechargeRecordResponse resp = new ListRechargeRecordResponse(messageID, caller.serializableID);
                        // Only a draw of 0 out of 0 to 99 fails, so about one fake call in a
                        // hundred reports failure.
                        resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                        // Pages above 3 always report RET_NO_MORE, which ends fake paging after
                        // four pages.
                        if (page > 3) {
                            resp.ret_code = RetCode.RET_NO_MORE;
                        }

                        resp.page = page;
                        resp.totalCount = 0;

                        resp.records = RechargeRecord.testData(page);
                        // Hands the broadcast to the UI thread through the caller's activity.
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
            // Shared by all callback paths, with page set up front so even error broadcasts say
            // which page failed.
            final ListRechargeRecordResponse resp = new ListRechargeRecordResponse(messageID, caller.serializableID);
            resp.page = page;
            try {
                // Example: page 0 with consume true requests per-page=20&page=1&cash_type=consume.
                String url = "http://api.service.example/v1/" + ACTION + "?per-page=20&page=" + (page + 1) + "&cash_type="+(consume ? "consume" : "charge");
                HttpClient.get(url, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "请求成功:" + result);
                            Gson gson = new Gson();
                            ListRechargeRecordRespBody body = gson.fromJson(result, ListRechargeRecordRespBody.class);
                            // The server message is kept whether or not the body reports success.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                // Given the page and the server total before the records are
                                // appended.
                                resp.processPageResult(page, body.totalCount);

                                for (RespRechargeRecord r : body.data) {
                                    resp.records.add(r.convertToRechargeRecord());
                                }
                                // The server's overall count, which can exceed the 20 items of one
                                // page.
                                resp.totalCount = body.totalCount;
                            } else {
                                // A refusal leaves records empty and sets only ret_code.
                                resp.ret_code = RetCode.RET_FAILURE;
                            }

                            // Skips the broadcast entirely if the activity is null.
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
                                        // Marks the response as failed on the UI thread, right
                                        // before sending it.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions from building or sending the request are reported like a transport
                // failure.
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
     * Gson target for the reply, with the page items in data and the total in totalCount. The
     * success flag and message come from BaseRespBody.
     */
    public class ListRechargeRecordRespBody extends BaseRespBody {
        public List<RespRechargeRecord>    data            = new ArrayList<>();
        public int                              totalCount      = 0;
    }

    /**
     * Raw record fields as sent by the server.
     */
    public class RespRechargeRecord {
        public String id            = "";
        public String log_desc      = "";
        public String created_at    = "";

        /**
         * Maps id to sid and log_desc to content, and parses created_at as "yyyy-MM-dd HH:mm:ss".
         * A parse failure is swallowed, leaving the model's default time.
         */
        public RechargeRecord convertToRechargeRecord() {
            RechargeRecord record = new RechargeRecord();
            record.setSid(id);
            record.setContent(log_desc);
            try {
                // A fresh formatter per call uses the device time zone, so the same text can map
                // to different milliseconds on different devices.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                record.setTime(sdf.parse(created_at).getTime());
            } catch (Exception e) { }
            return record;
        }
    }
}
