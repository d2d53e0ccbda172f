/*
 * Handles the HTTP result of a union gift create or edit for UnionGiftCreateRequest. It parses the
 * body into the request's response-body type, sets the response's return code and message, and
 * broadcasts it through the request on the caller activity's UI thread.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.RetCode;

class UnionGiftCreateCallback implements HttpClient.NetworkCallback {
	
	/**
	 * request supplies the caller and the broadcast method; resp is the single object that is
	 * filled and delivered for this call.
	 */
	final UnionGiftCreateRequest request;
	final UnionGiftCreateResponse resp;
	
	UnionGiftCreateCallback(UnionGiftCreateRequest request, UnionGiftCreateResponse response){
		this.request = request;
		resp = response;
	}

	@Override
	public void onNetworkResult(boolean success, String result) {
		if (success) {
			Log.d("UnionGiftCreate", "请求成功:" + result);
			UnionGiftCreateRequest.UnionGiftCreateRespBody body = new Gson()
					.fromJson(result, UnionGiftCreateRequest.UnionGiftCreateRespBody.class);
			resp.ret_msg = body.message;
			if(body.success()){
				resp.ret_code = RetCode.RET_SUCCESS;
			}else{
				resp.ret_code = RetCode.RET_FAILURE;
			}
			// Without an activity nothing is delivered, on success and on failure alike.
			if(request.caller.activity!=null){
				request.caller.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						request.sendBroadCastOnNetworkCompleted(resp);
					}
				});
			}
		}else{
			Log.d("UnionGiftCreate", "请求失败:" + result);
			if(request.caller.activity!=null){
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
