/*
 * Handles the HTTP result of a task-creation request. On success it parses the body with Gson,
 * copies the body's message and a success or failure code into the shared response, then posts
 * UnionTaskCreateSuccessRunnable to the caller's activity. A failed request posts
 * UnionTaskCreateFailureRunnable instead. Both runnables read request and resp back from this
 * callback, so the broadcast happens on the UI thread.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.RetCode;

class UnionTaskCreateCallback implements HttpClient.NetworkCallback {
    final UnionTaskCreateRequest request;
    final UnionTaskCreateResponse resp;

    UnionTaskCreateCallback(UnionTaskCreateRequest request, UnionTaskCreateResponse response) {
        this.request = request;
        this.resp = response;
    }

    @Override
    public void onNetworkResult(boolean isSuccessful, String result) {
        if (isSuccessful) {
            Log.d("UnionTaskCreate", "请求成功:" + result);
            Gson gson = new Gson();
            UnionTaskCreateRequest.UnionTaskCreateRespBody body = gson.fromJson(result, UnionTaskCreateRequest.UnionTaskCreateRespBody.class);

            // The server message is copied whether or not the body reports success.
            resp.ret_msg = body.message;
            if (body.success()) {
                resp.ret_code = RetCode.RET_SUCCESS;
            } else {
                resp.ret_code = RetCode.RET_FAILURE;
            }

            // With no activity nothing is posted, so no completion broadcast is sent.
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new UnionTaskCreateSuccessRunnable(this));
            }
        } else {
            Log.d("UnionTaskCreate", "请求失败:" + result);
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new UnionTaskCreateFailureRunnable(this));
            }
        }
    }
}
