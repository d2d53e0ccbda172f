/*
 * Fetches a user's profile by id with HTTP GET and broadcasts a UserInfoResponse to the caller on
 * the UI thread. In debug mode it returns User.testData() after a one-second delay instead. Gson
 * parses the JSON reply into UserInfoRespBody, whose nested UserInfo mirrors the server's field
 * names and converts itself into the app's User entity. UserInfoModifyRequest reuses UserInfo to
 * read its own reply, so changes to UserInfo's fields or to its conversion affect both requests.
 */
package com.lanrovex.vjh.network.user;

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
import com.lanrovex.vjh.store.entity.UserConfig;
import com.lanrovex.vjh.store.entity.UserRealNameInfo;

public class UserInfoRequest extends BaseRequest {

    public UserInfoRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.UserInfo;
    }

    /**
     * userSid is appended directly to the path. For example, "42" requests .../v1/user/42.
     */
    public void request(String userSid) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final UserInfoResponse resp = new UserInfoResponse(messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
                        resp.user = User.testData();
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
            final UserInfoResponse resp = new UserInfoResponse(messageID, caller.serializableID);
            try {
                HttpClient.get("https://api.game.example/v1/user/" + userSid, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "获取用户信息成功");
                            Gson gson = new Gson();
                            UserInfoRespBody body = gson.fromJson(result, UserInfoRespBody.class);
                            // The message is copied before the success check, so failed replies
                            // still pass along the server's text.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                                // On success the response's User comes from convertUserInfoToUser,
                                // which may reuse the stored login user.
                                resp.user = body.user.convertUserInfoToUser();
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            if(caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            Log.d(TAG, "获取用户信息失败:" + result);
                            // No activity means no broadcast for this result.
                            if(caller.activity != null) {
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
                });
            } catch (Exception ex) {
                // Set-up exceptions are reported like network failures: error() is called and the
                // response is broadcast.
                if(caller.activity != null) {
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
     * Field names match the JSON keys Gson reads. The int flags gp_status, pay_protect and police
     * count as on only when they equal 1.
     */
    public class UserInfo extends BaseRespBody {
        String id = "";
        String username = "";
        long coin = 0;
        long cash = 0;
        String nickname = "";
        String avatar = "";
        VipLevel viplevel = VipLevel.VIP_0;
        String gp = "";
        String gp_salt = "";
        int gp_status = 0;
        int pay_protect = 0;
        String province = "";
        String mobile = "";
        String email = "";
        String idcard = "";
        String realname = "";
        String address = "";
        String intro = "";
        int police = 0;

        /**
         * Starts from User.loadLoginUser() when that returns a user, so fields this method never
         * sets, such as token or password, keep their loaded values. Otherwise it starts from a
         * new User. Real-name info and config are always replaced by new objects built from the
         * reply.
         */
        public User convertUserInfoToUser() {
            User u = User.loadLoginUser();
            if (u == null) {
                u = new User();
            }
            u.setSid(id);
            u.setUsername(username);
            u.setNickname(nickname);
            u.setAvatar(avatar);
            // Server coin becomes the User's point, and cash becomes its balance.
            u.setPoint(coin);
            u.setBalance(cash);
            u.setVipLevel(viplevel);
            u.setProfile(intro);
            // For example, police 1 gives friends-only visibility, while 0 or 2 give false.
            u.setVisibleOnlyFriend(police == 1);
            u.setArea(province);

            UserRealNameInfo info = new UserRealNameInfo();
            info.setCellphone(mobile);
            info.setEmail(email);
            info.setAddress(address);
            info.setFullName(realname);
            info.setIdCard(idcard);
            u.setRealNameInfo(info);

            // The gesture-password fields (gp, gp_salt, gp_status) and pay_protect are gathered
            // into a new UserConfig.
            UserConfig config = new UserConfig();
            config.setGesturePassword(gp);
            config.setGesturePasswordEnable(gp_status == 1);
            config.setGesturePasswordSalt(gp_salt);
            config.setProtectedPay(pay_protect == 1);
            u.setConfig(config);
            return u;
        }
    }

    /**
     * The reply nests the profile object under the key "user".
     */
    public class UserInfoRespBody extends BaseRespBody {
        UserInfo user;
    }

    public static final String ACTION = "user";
    private static final String TAG = "UserInfoRequest";
}
