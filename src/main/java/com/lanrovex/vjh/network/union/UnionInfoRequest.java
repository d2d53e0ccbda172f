/*
 * Fetches the unions related to the current user and reports them to the calling handler. request
 * issues a GET and parses the body into UnionInfoRespBody. It converts each RespUnion with
 * convertToUnion, appends it to the response's UnionInfo, and broadcasts the response on the
 * caller activity's UI thread. With AppConfig.DEBUG set, a worker thread waits one second and
 * broadcasts UnionInfo.testData instead.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.model.UnionInfo;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UnionInfoRequest extends BaseRequest {
	/**
	 * Gson target for the list reply: one RespUnion per union in data, plus a total count.
	 */
	public class UnionInfoRespBody extends BaseRespBody{
		public int totalCount = 0;
		public List<RespUnion> data = new ArrayList<>();
	}
	
	/**
	 * One union as the server sends it; the field names match the JSON keys, which Gson maps by
	 * name.
	 */
	public class RespUnion{
		public String id = "";
		public String name = "";
		public int max_user = 0;
		public int user_count = 0;
		public int score = 0;
		public String boss_id = "";
		public String boss_name = "";
		public String boss_avatar = "";
		public String logo = "";
		public String announce = "";
		public String description = "";
		public boolean is_join = false;
		public boolean is_apply = false;
		public boolean is_sign = false;
		public String is_primary = "";
		
		public Union convertToUnion(){
			Union union = new Union();
			union.setName(name);
			union.setSid(id);
			union.setNotice(announce);
			union.setProfile(description);
			union.setThumbnail(logo);
			union.setCurrentMember(user_count);
			union.setMaxMember(max_user);
			union.setUserNickname(name);
			union.setHasApply(is_apply);
			union.setHasJoin(is_join);
			union.setFund(score);
			// is_primary counts as common use only when its text ends in 1: "1" gives true, while
			// "0", "" and null give false.
			if(is_primary!=null){
				union.setCommonUse(is_primary.endsWith("1"));
			}else{
				union.setCommonUse(false);
			}
			union.setHasSignIn(is_sign);
			
			// The chairman is built as a new User from the three boss fields; the other User
			// fields keep whatever the constructor gives them.
			User user = new User();
			user.setSid(boss_id);
			user.setAvatar(boss_avatar);
			user.setNickname(boss_name);
			
			union.setChairman(user);
			
			return union;
		}
	}

	private static final String TAG = "UnionInfoRequest";
	private final String ACTION = "user-guild";// 查询与自己相关的联盟
	public UnionInfoRequest(BaseHandler caller) {
		super(caller);
		messageID = MessageID.UnionInfo;
	}
	
	
	
	public void request() {
		if (AppConfig.DEBUG) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						final UnionInfoResponse resp = new UnionInfoResponse(
								messageID, caller.serializableID);
						resp.ret_code = RetCode.RET_SUCCESS;
						resp.unionInfo = UnionInfo.testData();
						
						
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
			final UnionInfoResponse resp = new UnionInfoResponse(messageID,
					caller.serializableID);
            try {
            	HttpClient.get("http://api.app.example/v1/" + ACTION,new HttpClient.NetworkCallback() {
					
					@Override
					public void onNetworkResult(boolean success, String result) {
						if (success) {
							Log.d(TAG, "请求成功:" + result);
							UnionInfoRespBody body = new Gson().fromJson(result, UnionInfoRespBody.class);
							resp.ret_msg = body.message;
							if(body.success()){
								resp.ret_code = RetCode.RET_SUCCESS;
								// Unions are appended only on success, in server order, to the
								// list owned by the response's UnionInfo. On failure that list is
								// left as constructed.
								for(RespUnion u: body.data){
									resp.unionInfo.getUnions().add(u.convertToUnion());
								}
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
				// A throw while issuing the GET is reported like a failed result: error() is
				// called, then the response is broadcast.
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
