/*
 * Loads one page of guild news and delivers it as a ListFeedResponse broadcast tagged with
 * MessageID.Feed and the caller's serializableID. In debug builds, a worker thread waits a second
 * and fakes the reply with Feed.testData and a rare random failure, switching to RET_NO_MORE past
 * page 3. Otherwise a GET for 20 items per page returns JSON, which Gson maps onto
 * ListFeedRespBody, and each RespUnionFeed becomes a Feed. Each broadcast is posted to the UI
 * thread and is skipped when caller.activity is null.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.model.Feed;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListFeedRequest extends BaseRequest {
    private static final String TAG = "ListFeed";
    private final String ACTION = "guild-news";

    public ListFeedRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.Feed;
    }

    /**
     * The server is asked for page + 1, so page 0 fetches server page 1. The method returns at
     * once, and the result arrives only by broadcast.
     */
    public void request(int page) {
        if (AppConfig.DEBUG) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                final ListFeedResponse resp = new ListFeedResponse(messageID, caller.serializableID);
                                // nextInt(100) gives 0 to 99 and only 0 fails, so about 1 call in
                                // 100 reports RET_FAILURE.
                                resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                                // Checked after the random draw so it overrides it: page 4 and
                                // above always end as RET_NO_MORE. Feeds are still filled even
                                // then.
                                if (page > 3) {
                                    resp.ret_code = RetCode.RET_NO_MORE;
                                }
                                resp.page = page;
                                resp.feeds = Feed.testData();
                                // Here totalCount is just the size of the test list.
                                resp.totalCount = resp.feeds.size();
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
                    }
            ).start();
        } else {
            // The page is stored up front, so failure broadcasts still say which page they were
            // for.
            final ListFeedResponse resp = new ListFeedResponse(messageID, caller.serializableID);
            resp.page = page;
            try {
                // Example: page 2 asks for server page 3 with per-page=20.
                String url = "http://api.service.example/v1/guild-news?per-page=20&page=" + (page + 1);
                HttpClient.get(url, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "请求成功:" + result);
                            Gson gson = new Gson();
                            ListFeedRespBody body = gson.fromJson(result, ListFeedRespBody.class);
                            // The message is copied before the success check, so a server-reported
                            // failure still carries the server's text.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                // ret_code is not assigned in this branch; its value comes from
                                // processPageResult or from BaseResponse, which gets the caller's
                                // page index and the server total before any item is added.
                                resp.processPageResult(page, body.totalCount);
                                // Items are appended in server order; an empty data array leaves
                                // feeds empty.
                                for (RespUnionFeed f : body.data) {
                                    resp.feeds.add(f.convertToFeed());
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
                // A throw while starting the GET is reported the same way as a failed transport.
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

    public class RespUnionFeed {
        public String id = "";
        public String log_desc = "";
        public String created_at = "";

        /**
         * Only id and log_desc are copied into the Feed.
         */
        public Feed convertToFeed() {
            Feed f = new Feed();
            f.setSid(id);
            f.setContent(log_desc);
            return f;
        }
    }

    /**
     * Reply shape: this page's items in data plus the server's totalCount, with message and
     * success() from BaseRespBody.
     */
    public class ListFeedRespBody extends BaseRespBody {
        public List<RespUnionFeed> data = new ArrayList<>();
        public int totalCount = 0;
    }

    //endregion
}
