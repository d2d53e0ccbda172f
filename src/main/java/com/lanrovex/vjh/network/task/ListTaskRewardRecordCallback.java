/*
 * Handles the HTTP reply for one page of task reward records and broadcasts the shared
 * ListTaskRewardRecordResponse on the UI thread. On a transport success it parses the JSON with
 * Gson, lets the response process the page number and total, then appends converted records. On a
 * transport failure it posts ListTaskRewardRecordErrorRunnable. page is the caller's zero-based
 * page, not the number sent in the URL.
 */
package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.RetCode;

class ListTaskRewardRecordCallback implements HttpClient.NetworkCallback {
    final ListTaskRewardRecordRequest request;
    final ListTaskRewardRecordResponse resp;
    final int page;

    ListTaskRewardRecordCallback(ListTaskRewardRecordRequest request, ListTaskRewardRecordResponse resp, int page) {
        this.request = request;
        this.resp = resp;
        this.page = page;
    }

    @Override
    public void onNetworkResult(boolean success, String result) {

        if (success) {
            Log.d("ListTaskRewardRecord", "请求成功:" + result);
            Gson gson = new Gson();
            ListTaskRewardRecordRequest.ListTaskRewardRecordRespBody body = gson.fromJson(result, ListTaskRewardRecordRequest.ListTaskRewardRecordRespBody.class);
            resp.ret_msg = body.message;
            if (body.success()) {
                // Called before any records are added. This branch assigns no ret_code itself, so
                // on success the code comes from processPageResult and the response's defaults.
                resp.processPageResult(page,body.totalCount);
                for (ListTaskRewardRecordRequest.RespUnionTaskRecord r : body.data) {
                    resp.records.add(r.convertToTaskRewardRecord());
                }
                // Copied after the records, from the same reply value already passed to
                // processPageResult.
                resp.totalCount = body.totalCount;
            } else {
                resp.ret_code = RetCode.RET_FAILURE;
            }
            // With no activity nothing is broadcast.
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        request.sendBroadCastOnNetworkCompleted(resp);
                    }
                });

            }
        } else {
            Log.d("ListTaskRewardRecord", "请求失败:" + result);
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new ListTaskRewardRecordErrorRunnable(request,resp));

            }
        }
    }
}
