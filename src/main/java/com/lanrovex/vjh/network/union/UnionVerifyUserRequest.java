/*
 * Fetches the profile of a user who applied to join a union and broadcasts it as a User to the
 * calling handler. A GET with the ID in the path returns a body whose info object, via
 * UnionRequestUserInfo, is converted into a User entity. In DEBUG mode a background thread instead
 * returns test data after one second. The response is created up front, filled by the network
 * callback and broadcast on caller.activity's UI thread, with error() called first on failure.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.VipLevel;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.store.entity.User;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public class UnionVerifyUserRequest extends BaseRequest {
    private static final String TAG = "UnionVerifyUser";
    /**
     * Path segment of the GET; the ID passed to request is appended after it.
     */
    private final String ACTION = "guild-apply-user";

    public UnionVerifyUserRequest(BaseHandler caller) {
        super(caller);
        this.messageID = MessageID.UnionVerifyUserInfo;
    }

    /**
     * Gson target for the reply's info object. With no annotations, the field names must match the
     * JSON keys. convertToUser then maps these fields onto a User.
     */
    public class UnionRequestUserInfo
    {
        long coin = 0;
        String nickname = "";
        String reg_time = "";
        String avatar = "";

        String province = "";
        String reason = "";

        int viplevel = 0;

        /**
         * Copies the fields into a new User: coin becomes the point value, province the area, and
         * reason the join reason.
         */
        public User convertToUser()
        {
            User u = new User();
            u.setNickname(nickname);
            u.setAvatar(avatar);
            u.setPoint(coin);
            u.setArea(province);

            // Expects reg_time as year-month-day hour:minute:second, read in the default locale.
            // It is converted to epoch milliseconds through Date.getTime.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try
            {
                u.setRegisterTime(sdf.parse(reg_time).getTime());
            }
            catch (Exception ex)
            {
                // register time stays unset when the date can't be parsed
            }

            u.setJoinUnionReason(reason);
            // The integer level goes through VipLevel.convert rather than being stored directly.
            u.setVipLevel(VipLevel.convert(viplevel));

            return u;
        }

    }

    public class UnionVerifyUserRespBody extends BaseRespBody
    {
        public UnionRequestUserInfo info;
    }

    /**
     * Returns at once; the result arrives later through sendBroadCastOnNetworkCompleted on the UI
     * thread.
     */
    public void request(final String id)
    {
        if (AppConfig.DEBUG)
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // DEBUG mode makes no network call and ignores id.
                        Thread.sleep(1000);

                        final UnionVerifyUserResponse resp = new UnionVerifyUserResponse(UnionVerifyUserRequest.this.messageID, caller.serializableID);
                        // nextInt(100) yields 0 to 99, and only 0 gives failure, so about one call
                        // in a hundred simulates a rejected lookup.
                        resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE ;
                        // Test data is attached even when the simulated code is a failure.
                        resp.user = User.testData();

                        caller.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadCastOnNetworkCompleted(resp);
                            }
                        });
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
        }
        else
        {
            // Created before the try so that the catch block can report this same response object
            // as an error.
            final UnionVerifyUserResponse resp = new UnionVerifyUserResponse(this.messageID, caller.serializableID);
            try {
                HttpClient.get("http://api.game-server.example/v1" + "/" + ACTION + "/" + id, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean isSuccessful, String result) {
                        if (isSuccessful)
                        {
                            Log.d(TAG, "请求成功:" + result);

                            Gson gson = new Gson();
                            final UnionVerifyUserRespBody body = gson.fromJson(result, UnionVerifyUserRespBody.class);
                            // The server message is copied whether or not the body reports
                            // success.
                            resp.ret_msg = body.message;
                            if (body.success())
                            {
                                resp.ret_code = RetCode.RET_SUCCESS;
                                // On success the user is built from info. On failure resp.user
                                // keeps the empty User that UnionVerifyUserResponse starts with.
                                resp.user = body.info.convertToUser();
                            }
                            else
                            {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }

                            // Without an activity the response is filled but never broadcast.
                            if (caller.activity != null)
                            {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                        else
                        {
                            Log.d(TAG, "请求失败:" + result);
                            if (caller.activity != null)
                            {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An HTTP failure discards the reply. error() runs on the
                                        // UI thread just before the broadcast.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            }
            catch (Exception e)
            {
                // A throw while building or issuing the GET is reported the same way as a failed
                // HTTP result.
                if (caller.activity != null)
                {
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
