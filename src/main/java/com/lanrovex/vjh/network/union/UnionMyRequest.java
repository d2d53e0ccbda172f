/*
 * Fetches the current user's membership record in one union and delivers it as a UnionMyResponse.
 * In release builds, request issues an HTTP GET on the user-guild path for the union sid, and Gson
 * parses the reply into UnionMyRespBody. RespUnionMy.convertToUnionMy then turns the server's
 * snake_case fields into a UnionMy model. Debug builds instead build a partial UnionMy from test
 * union 0. Either way, the response is passed to sendBroadCastOnNetworkCompleted on the activity's
 * UI thread, tagged with messageID and the caller's serializableID.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.UserUnionLevel;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.model.UnionMy;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

public class UnionMyRequest extends BaseRequest {
    private static final String TAG = "UnionMyRequest";
    /**
     * The same path segment as UnionQuitRequest; here it is read with GET, while that request
     * sends DELETE to it.
     */
    private final String ACTION = "user-guild";

    /**
     * Gson fills these fields by name, so each one must match its JSON key exactly (id, user_id,
     * guild_id and so on).
     */
    public class RespUnionMy {
        public String id = "";
        public String user_id = "";
        public String guild_id = "";
        public String user_nick = "";
        public int is_primary = 0;
        public int level = 0;
        public String level_name = "";
        public int score = 0;

        /**
         * Copies the wire fields into a fresh UnionMy; id becomes the membership sid and guild_id
         * becomes the union sid, a different value.
         */
        public UnionMy convertToUnionMy() {
            UnionMy rtnValue = new UnionMy();

            rtnValue.setSid(this.id);
            rtnValue.setUnionSid(this.guild_id);
            rtnValue.setUserSid(this.user_id);
            rtnValue.setUserNickname(this.user_nick);
            // Only the exact value 1 marks the union as the user's primary one; 0, 2 or any other
            // value gives false.
            rtnValue.setCommonUse(this.is_primary == 1);
            rtnValue.setUserContribute(this.score);
            // The numeric level goes through UserUnionLevel.convert, while level_name is copied as
            // is into a separate field.
            rtnValue.setUserPositions(UserUnionLevel.convert(this.level));
            rtnValue.setUserPositionsName(this.level_name);

            return rtnValue;
        }
    }

    /**
     * Wraps the membership record under the JSON key info next to the shared BaseRespBody fields.
     */
    public class UnionMyRespBody extends BaseRespBody {
        public RespUnionMy info;
    }

    public UnionMyRequest(BaseHandler caller) {
        super(caller);
        // Tags every response from this request so listeners can match a membership result.
        messageID = MessageID.MyUnion;
    }


    /**
     * 取我的江湖盟
     *
     * @param unionSid 盟sid
     */
    public void request(final String unionSid) {
        // Debug builds make no network call. A canned UnionMyResponse with the sample union's
        // membership is broadcast after one second.
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        // 消息对象
                        final UnionMyResponse resp = new UnionMyResponse(messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
                        // Only nickname, contribution and position name are taken from test union
                        // 0; unionSid echoes the argument, and the other fields keep their UnionMy
                        // defaults.
                        Union union = Union.testData(0);
                        UnionMy my = new UnionMy();
                        my.setUnionSid(unionSid);
                        my.setUserNickname(union.getUserNickname());
                        my.setUserContribute(union.getUserContribute());
                        my.setUserPositionsName(union.getUserPositionsName());
                        resp.info = my;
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
            // 消息对象
            final UnionMyResponse resp = new UnionMyResponse(messageID, caller.serializableID);
            try {
                String reqPath;

                // For union sid "5" the path ends in user-guild/5; this is a GET, so no body or
                // parameters are sent.
                reqPath = "http://api.gameserver.example/v1/" + ACTION + "/" + unionSid;

                HttpClient.get(reqPath, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean bSuccess, String response) {
                        if (bSuccess) {
                            Log.d(TAG, "请求成功:" + response);
                            Gson gson = new Gson();
                            UnionMyRespBody r = gson.fromJson(response, UnionMyRespBody.class);
                            // The server message is copied before the success check, so it is
                            // available on refusals as well.
                            resp.ret_msg = r.message;
                            if (r.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                                // info is converted only on success; on refusal it stays null, so
                                // listeners must check ret_code before reading it.
                                resp.info = r.info.convertToUnionMy();
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // Results are delivered only when an activity is attached; otherwise
                            // the listener receives nothing.
                            if (null != caller.activity) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            Log.d(TAG, "请求失败:" + response);
                            //通信错
                            if (null != caller.activity) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Transport failure: error() is applied to the response,
                                        // info stays null, and the response is then sent.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions while building or starting the GET are reported as a failed response,
                // the same as a transport error.
                if (null != caller.activity) {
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
}
