/*
 * Handles the HTTP result of one page of recharge and consume records. On transport success it
 * parses the JSON body with Gson and copies the message. It then either records the page, appends
 * converted records and sets the total, or marks the response as failed; either way it posts the
 * success task to the caller's UI thread. On transport failure it posts the failure task, which
 * calls error(). With no caller activity nothing is broadcast.
 */
package com.lanrovex.vjh.network.user;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.RetCode;

class ListRechargeConsumeRecordCallback implements HttpClient.NetworkCallback{
    final ListRechargeConsumeRecordResponse resp;
    final ListRechargeConsumeRecordRequest request;
    final int page;
    ListRechargeConsumeRecordCallback(ListRechargeConsumeRecordRequest request,
            ListRechargeConsumeRecordResponse response,int page)
    {
        this.request = request;
        this.resp = response;
        this.page = page;
    }

    @Override
    public void onNetworkResult(boolean success, String result) {
        if (success)
        {
            Log.d("RechargeConsumeRecord", "请求成功:" + result);
            Gson gson = new Gson();
            ListRechargeConsumeRecordRequest.ListRechargeConsumeRecordRespBody respBody = gson.fromJson(result, ListRechargeConsumeRecordRequest.ListRechargeConsumeRecordRespBody.class);
            resp.ret_msg = respBody.message;
            if (respBody.success()) {
                resp.processPageResult(page, respBody.totalCount);
                // Records are appended to resp.records after processPageResult has seen the page
                // number and total.
                for(ListRechargeConsumeRecordRequest.RespRechargeConsumeRecord respCR : respBody.data){
                    resp.records.add(respCR.convertToRechargeConsumeRecord());
                }
                resp.totalCount = respBody.totalCount;
            } else {
                resp.ret_code = RetCode.RET_FAILURE;
            }
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new ListRechargeConsumeRecordSuccessTask(this));
            }
        }else {
            Log.d("RechargeConsumeRecord", "请求失败:" + result);
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new ListRechargeConsumeRecordFailureTask(this));
            }
        }
    }
}
