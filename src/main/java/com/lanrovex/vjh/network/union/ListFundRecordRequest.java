/*
 * Loads one page of fund records for one guild and delivers it as a ListFundRecordResponse
 * broadcast tagged with MessageID.Fund and the caller's serializableID. In debug builds, a worker
 * thread waits a second and fakes the reply with FundRecord.testData(page) and a rare random
 * failure, switching to RET_NO_MORE past page 3. Otherwise a GET filtered by guild_id, at 20
 * records per page, returns JSON, which Gson maps onto ListFundRecordRespBody, and each
 * RespUnionFundRecord becomes a FundRecord. Results reach listeners only through broadcasts posted
 * to the UI thread.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.model.FundRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListFundRecordRequest extends BaseRequest {
    private static final String TAG = "ListFundRecord";
    private final String ACTION = "guild-score";

    public ListFundRecordRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.Fund;
    }

    /**
     * unionSid becomes the guild_id filter, and page is the caller's index, sent as page + 1. In
     * debug mode unionSid is ignored. The method returns at once, and results come only by
     * broadcast.
     */
    public void request(final String unionSid, int page) {
        if (AppConfig.DEBUG) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                final ListFundRecordResponse resp = new ListFundRecordResponse(messageID, caller.serializableID);
                                // nextInt(100) gives 0 to 99 and only 0 fails, so about 1 call in
                                // 100 reports RET_FAILURE.
                                resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                                // Checked after the random draw so it overrides it: page 4 and
                                // above always end as RET_NO_MORE. Records are still filled even
                                // then.
                                if (page > 3) {
                                    resp.ret_code = RetCode.RET_NO_MORE;
                                }
                                resp.page = page;
                                // totalCount is not set on this path and stays 0.
                                resp.records = FundRecord.testData(page);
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
                    }
            ).start();
        } else {
            // The page is stored up front, so failure broadcasts still say which page they were
            // for.
            final ListFundRecordResponse resp = new ListFundRecordResponse(messageID, caller.serializableID);
            resp.page = page;

            // Example: unionSid "g1" with page 0 asks for guild_id=g1 and server page 1 at
            // per-page=20. The URL is built before the try, so only a throw from HttpClient.get
            // reaches the error broadcast below.
            String url = "http://api.service.example/v1/guild-score?guild_id=" + unionSid
                    + "&per-page=20&page=" + (page + 1);
            try {
                HttpClient.get(url, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "请求成功:" + result);
                            Gson gson = new Gson();
                            ListFundRecordRespBody body = gson.fromJson(result, ListFundRecordRespBody.class);
                            // The message is copied before the success check, so a server-reported
                            // failure still carries the server's text.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                // RET_SUCCESS is set before processPageResult runs, so any code
                                // that call assigns takes precedence.
                                resp.ret_code = RetCode.RET_SUCCESS;
                                resp.processPageResult(page, body.totalCount);
                                // Records are appended in server order; an empty data array leaves
                                // the list empty.
                                for (RespUnionFundRecord r : body.data) {
                                    resp.records.add(r.convertToFundRecord());
                                }
                                // This is the server's reported count, not the size of this page's
                                // list.
                                resp.totalCount = body.totalCount;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }

                            // With no activity there is no UI thread to post to, so the result is
                            // dropped.
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            //请求失败
                            Log.d(TAG, "请求失败:" + result);
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A transport failure is marked through resp.error() just
                                        // before the broadcast.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // A throw from HttpClient.get is reported the same way as a failed transport.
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

    //region Response bodies

    public class RespUnionFundRecord {
        public String id = "";
        public String log_desc = "";
        public String created_at = "";

        /**
         * Only id and log_desc are copied into the FundRecord.
         */
        public FundRecord convertToFundRecord() {
            FundRecord f = new FundRecord();
            f.setSid(id);
            f.setContent(log_desc);
            return f;
        }
    }

    /**
     * Reply shape: this page's records in data plus the server's totalCount, with message and
     * success() from BaseRespBody.
     */
    public class ListFundRecordRespBody extends BaseRespBody {
        public List<RespUnionFundRecord> data = new ArrayList<>();
        public int totalCount = 0;
    }

    //endregion
}
