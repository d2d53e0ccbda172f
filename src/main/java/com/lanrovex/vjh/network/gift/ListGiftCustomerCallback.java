/*
 * Handles the HTTP result of a customer-list request. It parses the JSON body with Gson, copies
 * the body's message, converts and appends each user to the shared response, and stores the total.
 * It then broadcasts that response through the request on the UI thread. A transport failure
 * instead marks the response with error() before the broadcast.
 */
package com.lanrovex.vjh.network.gift;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.UserInfoRequest;

/**
 * 礼品用户列表请求的回调
 */

class ListGiftCustomerCallback implements HttpClient.NetworkCallback {

    final ListGiftCustomerRequest request;

    final ListGiftCustomerResponse response;

    /**
     * Zero-based page the request asked for, passed on to processPageResult.
     */
    final int page;

    ListGiftCustomerCallback(ListGiftCustomerRequest request, ListGiftCustomerResponse response, int page) {
        this.request = request;
        this.response = response;
        this.page = page;
    }

    public void onNetworkResult(boolean success, String result) {
        if(success){
           Log.d("ListGiftCustomer", "请求成功:"+result);
            ListGiftCustomerRequest.ListGiftCustomerRespBody body = new Gson().fromJson(result, ListGiftCustomerRequest.ListGiftCustomerRespBody.class);
            response.ret_msg = body.message;
            // A parsed body that reports failure sets RET_FAILURE directly and skips error(), so
            // customers stays empty.
            if(body.success()){
                response.processPageResult(page, body.totalCount);
                for(UserInfoRequest.UserInfo info : body.data){
                    response.customers.add(info.convertUserInfoToUser());
                }
                response.totalCount = body.totalCount;
            }else{
                //失败
                response.ret_code = RetCode.RET_FAILURE;
            }
            // With no activity nothing is broadcast, so the caller never hears back for this page.
            if(request.caller.activity != null){
                request.caller.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        request.sendBroadCastOnNetworkCompleted(response);
                    }
                });
            }
        }else{
            //请求失败
            Log.d("ListGiftCustomer", "请求失败:"+result);
            if(request.caller.activity != null){
                request.caller.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        response.error();
                        request.sendBroadCastOnNetworkCompleted(response);
                    }
                });
            }
        }
    }
}
