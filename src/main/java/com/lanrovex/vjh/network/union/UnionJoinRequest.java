/*
 * Applies to join a union and reports the outcome to the calling handler. request POSTs the reason
 * and guild_id and maps the server body to RET_SUCCESS or RET_FAILURE along with the server
 * message. It then broadcasts the response on the caller activity's UI thread. With
 * AppConfig.DEBUG set, a worker thread waits one second and broadcasts a success without sending
 * anything.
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

public class UnionJoinRequest extends BaseRequest {

	private static final String TAG = "UnionJoin";
	/**
	 * This is the same path UnionInfoRequest queries; here it is reached with POST rather than
	 * GET.
	 */
	private final String ACTION = "user-guild";// 申请加入联盟
	
	public UnionJoinRequest(BaseHandler caller) {
		super(caller);
		messageID = MessageID.UnionJoin;
	}
	
	public void request(String unionSid, final String reason) {
		if (AppConfig.DEBUG) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						final UnionJoinResponse resp = new UnionJoinResponse(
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
		}else{
			final UnionJoinResponse resp = new UnionJoinResponse(messageID,
					caller.serializableID);
            try {
            	Map<String, String> params = new HashMap<String, String>();
				params.put("reason", reason);
				params.put("guild_id", unionSid);
				
				HttpClient.post("http://api.app.example/v1/" + ACTION,params,new HttpClient.NetworkCallback() {
					
					@Override
					public void onNetworkResult(boolean success, String result) {
						if (success) {
							Log.d(TAG, "请求成功:" + result);
							UnionJoinRespBody body = new Gson().fromJson(result, UnionJoinRespBody.class);
							// The server message is kept whether or not the application succeeded.
							resp.ret_msg = body.message;
							if(body.success()){
								resp.ret_code = RetCode.RET_SUCCESS;
							}else{
								resp.ret_code = RetCode.RET_FAILURE;
							}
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
							// A transport failure is delivered after error() marks the response.
							// Without an activity nothing is delivered.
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
				// A throw while building or posting the request is reported through the same error
				// path as a failed HTTP result.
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
	
	public class UnionJoinRespBody extends BaseRespBody{
		
	}
}
