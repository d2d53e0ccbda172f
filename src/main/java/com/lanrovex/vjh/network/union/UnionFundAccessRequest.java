/*
 * Moves fund points into or out of a union and reports the result to the calling handler. The
 * FundAccessType picks the endpoint: GET takes points out, and any other value donates them. Both
 * directions send guild_id and the amount as score. The response records the amount and type
 * before the call, the HTTP callback sets the code and message, and the result is broadcast on the
 * caller activity's UI thread. With AppConfig.DEBUG set, a worker thread waits one second and
 * broadcasts a success whose amount and type keep their defaults.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.FundAccessType;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Map;

public class UnionFundAccessRequest extends BaseRequest {

	private static final String TAG = "UnionFundAccessRequest";
	private final String ACTION_DONATE = "guild-score/donate";//联盟捐献
	private final String ACTION_TAKE = "guild-score/take";//联盟提取
	
	public UnionFundAccessRequest(BaseHandler caller) {
		super(caller);
		messageID = MessageID.UnionFundAccess;
	}
	
	public void request(String unionSid,final FundAccessType type,final int price) {
		if (AppConfig.DEBUG) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						final UnionFundAccessResponse resp = new UnionFundAccessResponse(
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
			final UnionFundAccessResponse resp = new UnionFundAccessResponse(messageID,
					caller.serializableID);
			// The amount and type are stored before sending, so the receiver sees them on success
			// and on failure alike. The int widens into the long field; for example, 500 becomes
			// 500L.
			resp.latestAccessNum = price;
			resp.type = type;
			
            try {
            	Map<String, String> params = new HashMap<String, String>();
    			params.put("guild_id", unionSid);
    			// score is sent as decimal text: a price of 500 gives "500", and a negative price
    			// such as -20 gives "-20".
    			params.put("score", price+"");
    			String url = "http://api.app.example/v1/" + (type==FundAccessType.GET?ACTION_TAKE:ACTION_DONATE);
				HttpClient.post(url,params,new HttpClient.NetworkCallback() {
					
					@Override
					public void onNetworkResult(boolean success, String result) {
						if (success) {
							Log.d(TAG, "请求成功:" + result);
							UnionFundAccessRespBody body = new Gson().fromJson(result, UnionFundAccessRespBody.class);
							resp.ret_msg = body.message;
							if(body.success()){
								resp.ret_code = RetCode.RET_SUCCESS;
								// On success the server message is replaced with a fixed local
								// text: take succeeded for GET, donation succeeded otherwise. On
								// failure the server message set just above stays.
								resp.ret_msg = type==FundAccessType.GET?"提取成功":"捐献成功";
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
	
	public class UnionFundAccessRespBody extends BaseRespBody{
		
	}
}
