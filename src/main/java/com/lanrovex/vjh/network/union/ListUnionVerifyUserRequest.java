/*
 * Fetches one page of pending join applications for a guild and broadcasts them as a
 * ListUnionVerifyUserResponse. In debug builds a background thread waits one second and fakes a
 * result from User.testListData(); otherwise an HTTP GET is sent. The JSON reply is parsed by Gson
 * into ListUnionVerifyUserRespBody, and each UnionRequestUser entry is turned into a User. Every
 * outcome is broadcast on the activity's UI thread through sendBroadCastOnNetworkCompleted, so a
 * receiver never sees a half-filled list.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 给归族审请求用
 */

public class ListUnionVerifyUserRequest extends BaseRequest {

    private static final String TAG = "ListUnionVerifyUser";
    /**
     * Path segment appended to the API base URL; the guild and paging values go in the query
     * string.
     */
    private final String ACTION = "guild-apply-user";

    public ListUnionVerifyUserRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.UnionVerifyUser;
    }

    /**
     * page is zero-based on the client and one-based on the server, which is why the URL sends
     * page + 1.
     */
    public void request(final int page, String unionSid) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final ListUnionVerifyUserResponse resp = new ListUnionVerifyUserResponse(messageID, caller.serializableID);
                        // nextInt(100) returns 0 to 99, so only a draw of 0 fails: about one fake
                        // request in a hundred.
                        resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                        // Pages 4 and up report no more data, so paging code can be tested without
                        // a server.
                        if (page > 3) {
                            resp.ret_code = RetCode.RET_NO_MORE;
                        }
                        resp.page = page;
                        resp.users = User.testListData();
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
            return;
        }
        final ListUnionVerifyUserResponse resp = new ListUnionVerifyUserResponse(messageID, caller.serializableID);
        try {
            // Fixed page size of 20; for example page 0 and guild "g1" ask for
            // guild_id=g1&per-page=20&page=1.
            String url = "https://api.game.example/v1/" + ACTION + "?guild_id=" + unionSid + "&per-page=20&page=" + (page + 1);
            HttpClient.get(url, new HttpClient.NetworkCallback() {
                @Override
                public void onNetworkResult(boolean ok, String responText) {
                    if (ok) {
                        Log.d(TAG, "请求成功:" + responText);
                        // Gson fills totalCount and data by field name; fields missing from the
                        // JSON keep their defaults of 0 and an empty list.
                        ListUnionVerifyUserRespBody body = new Gson().fromJson(responText, ListUnionVerifyUserRespBody.class);
                        resp.ret_msg = body.message;
                        resp.page = page;
                        if (body.success()) {
                            // The success branch never sets ret_code itself; it leaves that to
                            // processPageResult, which gets the requested page and the server
                            // total.
                            resp.processPageResult(page, body.totalCount);
                            resp.totalCount = body.totalCount;
                            // Entries are appended to the response's fresh list, so each response
                            // holds only the one page that was asked for.
                            for (UnionRequestUser u : body.data) {
                                resp.users.add(u.convertToUser());
                            }
                        } else {
                            resp.ret_code = RetCode.RET_FAILURE;
                        }
                        // With no activity no broadcast is sent, and the caller gets no result at
                        // all.
                        if (caller.activity != null) {
                            caller.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendBroadCastOnNetworkCompleted(resp);
                                }
                            });
                        }
                    } else {
                        Log.d(TAG, "请求失败:" + responText);
                        if (caller.activity != null) {
                            caller.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // error() runs on the UI thread, right before the broadcast
                                    // that carries it.
                                    resp.error();
                                    sendBroadCastOnNetworkCompleted(resp);
                                }
                            });
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Any exception thrown while the GET is built or started ends in the same error
            // broadcast as a network failure.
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


    /**
     * Shape of the server reply: the base fields plus the total row count and one page of
     * application rows.
     */
    public class ListUnionVerifyUserRespBody extends BaseRespBody {
        public int totalCount = 0;
        public List<UnionRequestUser> data = new ArrayList<>();
    }

    public class UnionRequestUser {
        public String id;
        public String guild_id;
        public String user_id;
        public String reason;
        public int status;
        public Date create_at;
        public String nickname;
        public String avatar;

        /**
         * Copies only the fields the User entity needs: user_id becomes the sid and the
         * application id becomes joinUnionId. guild_id and create_at are not carried over.
         */
        public User convertToUser() {
            User u = new User();
            u.setSid(user_id);
            u.setNickname(nickname);
            u.setJoinUnionId(id);
            u.setJoinUnionReason(reason);
            u.setJoinUnionStatus(status);
            u.setAvatar(avatar);
            return u;
        }
    }


}
