/*
 * Creates or edits a union gift and reports the result to the calling handler. request builds the
 * form fields and passes the HTTP result to UnionGiftCreateCallback, which fills and broadcasts
 * the response. A throw before that is handed to UnionGiftCreateErrorTask on the UI thread. With
 * AppConfig.DEBUG set, a worker thread waits one second and broadcasts a success instead.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Map;

public class UnionGiftCreateRequest extends BaseRequest {

	private static final String TAG = "UnionGiftCreate";
	private final String ACTION = "package";
	
	public UnionGiftCreateRequest(BaseHandler caller) {
		super(caller);
		messageID = MessageID.UnionGiftCreate;
	}
	
	/**
	 * giftSid null creates the gift with POST package; otherwise PUT package/{giftSid} saves the
	 * edit. price is the contribution price.
	 */
	public void request(String unionSid, String giftSid,String name,float price,
			String desc,String thumbnail) {
		if (AppConfig.DEBUG) {
			// 模拟后台数据读取
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The simulated reply waits one second on this worker thread and is then
						// posted to the UI thread, just as a real result is.
						Thread.sleep(1000);
						final UnionGiftCreateResponse resp = new UnionGiftCreateResponse(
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
			final UnionGiftCreateResponse resp = new UnionGiftCreateResponse(
					messageID, caller.serializableID);
			try {
				Map<String, String> params = new HashMap<>();
				params.put("guild_id", unionSid);
				params.put("name", name);
				params.put("description", desc);
				// The price is cast to long, which drops the fraction toward zero: 12.9 is sent as
				// "12" and -3.7 as "-3".
				params.put("score", String.valueOf((long) price));
				params.put("logo", thumbnail);
				// Both branches send the same fields; only the HTTP method and path differ, and
				// the same callback type handles either result.
				if (giftSid == null) {
					HttpClient.post("http://api.sample-host.example/v1/" + ACTION, params, new UnionGiftCreateCallback(this, resp));
				} else {
					HttpClient.put("http://api.sample-host.example/v1/" + ACTION + "/" + giftSid, params, new UnionGiftCreateCallback(this, resp));
				}
			} catch (Exception e) {
				// A throw while building or issuing the request is reported like a failed request.
				if (caller.activity != null) {
					caller.activity.runOnUiThread(new UnionGiftCreateErrorTask(this, resp));
				}
			}
		}
	}
	
	public class UnionGiftCreateRespBody extends BaseRespBody{
		
	}
}
