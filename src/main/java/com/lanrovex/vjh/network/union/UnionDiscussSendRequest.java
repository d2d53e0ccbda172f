/*
 * Posts a message to a union's discussion and reports the outcome to the calling handler. request
 * builds a UnionDiscussSendResponse stamped with this request's message ID and the caller's
 * serializable ID, then POSTs guild_id and content. The HTTP callback maps the server body to
 * RET_SUCCESS or RET_FAILURE and broadcasts the response on the caller activity's UI thread. With
 * AppConfig.DEBUG set, no network call is made; instead a worker thread waits one second and
 * broadcasts a success.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Map;

public class UnionDiscussSendRequest extends BaseRequest {

	private static final String TAG = "UnionDiscussSend";
	private final String ACTION = "guild-message";// 发送联盟讨论

	public UnionDiscussSendRequest(BaseHandler caller) {
		super(caller);
		// messageID is set after super so that every response built in request carries the
		// UnionDiscussSend ID that receivers match on.
		messageID = MessageID.UnionDiscussSend;
	}

	public void request(String unionSid, final String content) {
		if (AppConfig.DEBUG) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						final UnionDiscussSendResponse resp = new UnionDiscussSendResponse(
								messageID, caller.serializableID);
						resp.ret_code = RetCode.RET_SUCCESS;

						caller.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sendBroadCastOnNetworkCompleted(resp);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, e.getMessage());
					}

				}
			}).start();
		} else {
			final UnionDiscussSendResponse resp = new UnionDiscussSendResponse(messageID,caller.serializableID);
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("guild_id", unionSid);
				params.put("content", content);

				HttpClient.post("http://api.app.example/v1/" + ACTION, params, new HttpClient.NetworkCallback() {

					@Override
					public void onNetworkResult(boolean success, String result) {
						if (success) {
							Log.d(TAG, "请求成功:" + result);
							// The server message is copied whether or not body.success() holds, so
							// a refusal still carries its reason to the receiver.
							UnionDiscussSendRespBody body = new Gson().fromJson(result, UnionDiscussSendRespBody.class);
							resp.ret_msg = body.message;
							if(body.success()){
								resp.ret_code = RetCode.RET_SUCCESS;
							}else{
								resp.ret_code = RetCode.RET_FAILURE;
							}
							// With no activity there is no UI thread to post to, so the response
							// is dropped and nothing is broadcast.
							if(caller.activity!=null){
								caller.activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										sendBroadCastOnNetworkCompleted(resp);
									}
								});
							}
						}else{
							Log.d(TAG, "请求失败:" + result);
							if(caller.activity!=null){
								caller.activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										resp.error();
										sendBroadCastOnNetworkCompleted(resp);
									}
								});
							}
						}
					}
				});
			} catch (Exception e) {
				// A throw while building or posting the request goes through the same error path
				// as a failed HTTP result: error() is called, then the response is broadcast.
				if(caller.activity!=null){
					caller.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							resp.error();
							sendBroadCastOnNetworkCompleted(resp);
						}
					});
				}
			}
		}

	}
	public class UnionDiscussSendRespBody extends BaseRespBody{
		
	}
}
