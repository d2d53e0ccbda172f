/*
 * Handles the HTTP result of an on-sale change. On transport success it parses the JSON into
 * GiftOnSaleRespBody, fills the shared GiftOnSaleResponse and posts GiftOnSaleSuccessTask to the
 * UI thread. On transport failure it posts GiftOnSaleFailureTask instead. Both tasks read request
 * and resp back through this callback.
 */
package com.lanrovex.vjh.network.gift;

import com.google.gson.Gson;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.RetCode;

class GiftOnSaleCallback implements HttpClient.NetworkCallback {

    final GiftOnSaleRequest request;
    final GiftOnSaleResponse resp;

    GiftOnSaleCallback(GiftOnSaleRequest req, GiftOnSaleResponse res) {
        request = req;
        resp = res;
    }

    @Override
    public void onNetworkResult(boolean ok, String data) {
        if (ok) {
            android.util.Log.d("GiftOnSaleRequest", "请求成功:" + data);

            Gson gson = new Gson();
            GiftOnSaleRequest.GiftOnSaleRespBody body = gson.fromJson(data, GiftOnSaleRequest.GiftOnSaleRespBody.class);

            // ret_msg is copied from the server whether or not success() is true.
            resp.ret_msg = body.message;
            if (body.success()) {
                resp.ret_code = RetCode.RET_SUCCESS;
            } else {
                resp.ret_code = RetCode.RET_FAILURE;
            }

            // With no activity, neither task is posted and the result is never broadcast.
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new GiftOnSaleSuccessTask(this));
            }

        } else {
            android.util.Log.d("GiftOnSaleRequest", "请求失败:" + data);
            if (request.caller.activity != null) {
                request.caller.activity.runOnUiThread(new GiftOnSaleFailureTask(this));
            }
        }
    }
}
