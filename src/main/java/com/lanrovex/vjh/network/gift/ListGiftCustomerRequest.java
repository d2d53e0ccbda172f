/*
 * Builds a customer-list query for one gift and hands it to HttpClient, or in DEBUG mode simulates
 * one on a background thread. Both paths fill one ListGiftCustomerResponse tagged with the
 * caller's serializableID and deliver it through sendBroadCastOnNetworkCompleted on the UI thread.
 */
package com.lanrovex.vjh.network.gift;

import android.util.Log;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.UserInfoRequest;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Loads one page of a gift's buyers with GET package-user; ListGiftCustomerCallback broadcasts the
 * result.
 * In DEBUG mode it returns simulated customer pages instead, and no HTTP call is made.
 */
public class ListGiftCustomerRequest extends BaseRequest{
    private static final String TAG = "ListGiftCustomer";

    private final String ACTION = "package-user";

    public ListGiftCustomerRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.GiftCustomer;
    }

    /**
     * page is zero-based; the server's pages start at 1, 20 per page. In DEBUG mode any page
     * above 3 comes back with ret_code "3".
     */
    public void request(final int page, final String giftSid){
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Delays the simulated result by one second, off the UI thread.
                        Thread.sleep(1000);
                        final ListGiftCustomerResponse resp = new ListGiftCustomerResponse(messageID, caller.serializableID);
                        // nextInt(100) yields 0 to 99 and only 0 counts as failure, so about one
                        // call in a hundred fails.
                        resp.ret_code = new Random().nextInt(100)>0?RetCode.RET_SUCCESS:RetCode.RET_FAILURE;
                        if(page>3){
                            resp.ret_code = RetCode.RET_NO_MORE;
                        }
                        resp.page = page;
                        // The simulated page reports a total of zero and is filled from
                        // User.testListData() whatever the page or giftSid.
                        resp.totalCount = 0;
                        resp.customers = User.testListData();

                        // Without an activity the simulated result is dropped silently.
                        if(caller.activity != null){
                            caller.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendBroadCastOnNetworkCompleted(resp);
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
        } else {
            final ListGiftCustomerResponse resp = new ListGiftCustomerResponse(messageID, caller.serializableID);
            // page is set before the call, so an error broadcast from the catch below still says
            // which page failed.
            resp.page = page;
            try {
                // giftSid is concatenated as is, without URL encoding; page 0 sends page=1.
                String url = "http://api.sample-host.example/v1/" + ACTION + "?package_id=" + giftSid + "&per-page=20&page=" + (page + 1);
                // The callback receives this request and resp, so its result goes out through
                // sendBroadCastOnNetworkCompleted here.
                HttpClient.get(url, new ListGiftCustomerCallback(this, resp, page));
            } catch (Exception e) {
                // A throw while building or issuing the request is reported like a failed request.
                if (caller.activity != null) {
                    caller.activity.runOnUiThread(new ListGiftCustomerErrorTask(this, resp));
                }
            }
        }
    }

    /**
     * Gson target for the reply: data holds the users and totalCount the server's total; message
     * and success() come from BaseRespBody.
     */
    public class ListGiftCustomerRespBody extends BaseRespBody{
        public List<UserInfoRequest.UserInfo> data = new ArrayList<>();
        public int totalCount = 0;
    }

    /**
     * convertToUser returns a new User with no field set; the callback converts UserInfo entries
     * instead.
     */
    public class RespCustomer{
        public User convertToUser(){
            User u = new User();
            return u;
        }
    }
}
