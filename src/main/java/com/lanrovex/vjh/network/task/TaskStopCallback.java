/*
 * Handles the HTTP reply for a task stop or start call. It parses the JSON into TaskStopRespBody
 * with Gson and records the server message plus a success or failure code on the response it was
 * given. It then posts the broadcast onto the UI thread through the owning TaskStopRequest, which
 * also supplies the caller's activity. The response already holds stopped and taskSid, so only the
 * outcome is filled in here. When caller.activity is null nothing is broadcast.
 */
package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.RetCode;

class TaskStopCallback implements HttpClient.NetworkCallback {
    final TaskStopRequest request;
    final TaskStopResponse resp;

    TaskStopCallback(TaskStopRequest request, TaskStopResponse resp) {
        this.request = request;
        this.resp = resp;
    }

    @Override
    public void onNetworkResult(boolean success, String result) {
        if (success) {
            Log.d("TaskStopRequest", "请求成功:" + result);
            Gson gson = new Gson();
            TaskStopRequest.TaskStopRespBody body = gson.fromJson(result, TaskStopRequest.TaskStopRespBody.class);
            resp.ret_msg = body.message;
            if (body.success()) {
                resp.ret_code = RetCode.RET_SUCCESS;
            } else {
                resp.ret_code = RetCode.RET_FAILURE;
            }
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        request.sendBroadCastOnNetworkCompleted(resp);
                    }
                });
            }
        } else {
            //请求失败
            Log.d("TaskStopRequest", "请求失败:" + result);
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resp.error();
                        request.sendBroadCastOnNetworkCompleted(resp);
                    }
                });
            }
        }
    }
}
