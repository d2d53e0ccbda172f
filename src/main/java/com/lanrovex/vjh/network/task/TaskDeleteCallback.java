/*
 * Turns the HTTP reply to a task delete into the shared TaskDeleteResponse and broadcasts it on
 * the UI thread. A transport success is parsed with Gson, the server message is copied, and
 * success() is mapped to RET_SUCCESS or RET_FAILURE. A transport failure applies resp.error() and
 * broadcasts, the same steps TaskDeleteErrorRunnable takes. resp already holds taskSid from the
 * request.
 */
package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.RetCode;

class TaskDeleteCallback implements HttpClient.NetworkCallback {
    final TaskDeleteRequest request;
    final TaskDeleteResponse resp;

    TaskDeleteCallback(TaskDeleteRequest request, TaskDeleteResponse resp) {
        this.request = request;
        this.resp = resp;
    }

    @Override
    public void onNetworkResult(boolean success, String result) {

        if (success) {
            Log.d("TaskDeleteRequest", "请求成功:" + result);
            Gson gson = new Gson();
            TaskDeleteRequest.TaskDeleteRespBody body = gson.fromJson(result, TaskDeleteRequest.TaskDeleteRespBody.class);
            // Copied on both server outcomes, so a refusal still carries the server's message.
            resp.ret_msg = body.message;
            if (body.success()) {
                resp.ret_code = RetCode.RET_SUCCESS;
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
            Log.d("TaskDeleteRequest", "请求失败:" + result);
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
