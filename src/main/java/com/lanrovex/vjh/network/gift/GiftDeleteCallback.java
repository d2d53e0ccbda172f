/*
 * Handles the HTTP result of a gift delete. On transport success it parses the JSON into
 * GiftDeleteRespBody, fills the shared GiftDeleteResponse and posts GiftDeleteSuccessTask to the
 * UI thread. On transport failure it posts GiftDeleteFailureTask instead. Both tasks read request
 * and resp back through this callback.
 */
package com.lanrovex.vjh.network.gift;

import com.google.gson.Gson;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.RetCode;

class GiftDeleteCallback implements HttpClient.NetworkCallback {

    final GiftDeleteRequest request;
    final GiftDeleteResponse resp;

    GiftDeleteCallback(GiftDeleteRequest req, GiftDeleteResponse res) {
        request = req;
        resp = res;
    }

    @Override
    public void onNetworkResult(boolean ok, String data) {
        if (ok) {
            android.util.Log.d("GiftDeleteRequest", "请求成功:" + data);

            Gson gson = new Gson();
            GiftDeleteRequest.GiftDeleteRespBody body = gson.fromJson(data, GiftDeleteRequest.GiftDeleteRespBody.class);

            // ret_msg is copied from the server whether or not success() is true.
            resp.ret_msg = body.message;
            if (body.success()) {
                resp.ret_code = RetCode.RET_SUCCESS;
            } else {
                resp.ret_code = RetCode.RET_FAILURE;
            }

            // With no activity, neither task is posted and the result is never broadcast.
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new GiftDeleteSuccessTask(this));
            }

        } else {
            android.util.Log.d("GiftDeleteRequest", "请求失败:" + data);
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new GiftDeleteFailureTask(this));
            }
        }
    }
}
