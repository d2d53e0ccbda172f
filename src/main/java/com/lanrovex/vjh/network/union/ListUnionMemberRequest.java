/*
 * Fetches one page of a guild's member list and broadcasts it as a ListUnionMemberResponse on the
 * caller's UI thread. In DEBUG builds a worker thread sleeps one second and fills the response
 * from User.testListData. Otherwise it sends an HTTP GET with the guild id, optionally filtered by
 * member type, and parses the JSON with Gson into ListUnionMemberRespBody. Each RespUnionMember
 * then becomes a User carrying guild role, score and active flag. HTTP failures and exceptions
 * while starting the request call error() on the response before the broadcast.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.UnionMemberType;
import com.lanrovex.vjh.enumerate.UserUnionLevel;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.store.entity.User;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListUnionMemberRequest extends BaseRequest{
	private static final String TAG = "ListUnionMember";
	private final String ACTION = "guild-user";	//根据ID获取到帮派玩家列表接口
	
	public ListUnionMemberRequest(BaseHandler caller) {
		super(caller);
		messageID = MessageID.UnionMember;
	}
	
	/**
	 * type is echoed in the response so the listener can tell which list the page belongs to; page
	 * is sent to the server as page+1.
	 */
	public void request(final int page,final String unionSid,final UnionMemberType type){

		if(AppConfig.DEBUG)
		{
			new Thread(new Runnable(){

				@Override
				public void run() {
					try{
						Thread.sleep(1000);
						final ListUnionMemberResponse resp 
						= new ListUnionMemberResponse(messageID,caller.serializableID);
						// One value of nextInt(100) in a hundred gives RET_FAILURE; page > 3 then
						// forces RET_NO_MORE.
						resp.ret_code = new Random().nextInt(100)>0?
								RetCode.RET_SUCCESS:RetCode.RET_FAILURE;
								
						if(page > 3)
							resp.ret_code = RetCode.RET_NO_MORE;
						
						resp.page = page;
						resp.users = User.testListData();
						resp.type = type;
						
						caller.activity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								sendBroadCastOnNetworkCompleted(resp);
							}
							
						});
					}catch(Exception e)
					{
						e.printStackTrace();
						Log.e(TAG,e.getMessage());
					}
				}
			}).start();
		}
		else
		{
			final ListUnionMemberResponse resp 
				= new ListUnionMemberResponse(messageID,caller.serializableID);
			
			try {
				
				String reqStr = "http://api.game-service.example/v1/"+ACTION+"?"
						+"guild_id="+URLEncoder.encode(unionSid, "UTF-8")+"&"
						+"per-page="+PAGE_SIZE+"&"
						+"page="+(page+1);
				// Only UnionMemberType.Active adds is_primary, with that constant's ordinal as the
				// value. Any other type sends no filter.
				if(type == UnionMemberType.Active)
					reqStr += ("&is_primary="+type.ordinal());
				HttpClient.get(reqStr, new HttpClient.NetworkCallback(){
					@Override
					public void onNetworkResult(boolean success, String result) {
						if(success)
						{	
							Log.d(TAG, "请求成功:"+result);
							ListUnionMemberRespBody body 
								= new Gson().fromJson(result, ListUnionMemberRespBody.class);
							resp.ret_msg = body.message;
							// page and type are set only after an HTTP success, so an error
							// broadcast carries page 0 and a null type.
							resp.page = page;
							resp.type = type;
							if(body.success())
							{
								// processPageResult gets the caller's page before the users are
								// appended, and totalCount is stored afterwards.
								resp.processPageResult(page, body.totalCount);
								for(RespUnionMember m : body.data)
									resp.users.add(m.convertToUser());
								resp.totalCount = body.totalCount;
							}else
							{
								resp.ret_code = RetCode.RET_FAILURE;
							}
							
							// When the activity is null, the result is discarded and nothing is
							// broadcast.
							if (caller.activity != null) 
							{
								caller.activity.runOnUiThread(new Runnable(){
									@Override
									public void run() {
										sendBroadCastOnNetworkCompleted(resp);
									}
									
								});
							}
						}else
						{
							Log.d(TAG, "请求失败:"+result);
							if (caller.activity != null) 
							{
								caller.activity.runOnUiThread(new Runnable(){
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
				// Any exception from URL building or from the HttpClient.get call itself lands
				// here and becomes an error broadcast.
				if (caller.activity != null) 
				{
					caller.activity.runOnUiThread(new Runnable(){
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
	
	public class ListUnionMemberRespBody extends BaseRespBody
	{
		public int totalCount = 0;
		public List<RespUnionMember> data = new ArrayList<RespUnionMember>();
	}
	
	public class RespUnionMember{
		public String id						= "";
		public String user_id					= "";//成员ID
		public String guild_id					= "";//帮派ID
		public String user_nick					= "";//昵称
		public int is_primary					= 0;//0为休眠，1为主力
		public String avatar					= "";//头像
		public int level							= 0;//帮派内身份
		public String level_name					= "";//帮派内身份名称
		public int score							= 0;//帮派积分
		/**
		 * id goes to guild_verify_id and user_id to sid. level is mapped through
		 * UserUnionLevel.convert, and is_primary becomes true only for 1, so 0 or any other number
		 * gives false.
		 */
		public User convertToUser(){
			User u = new User();
			u.setGuild_verify_id(id);
			u.setSid(user_id);
			u.setNickname(user_nick);
			u.setUserUnionLevel(UserUnionLevel.convert(level));
			u.setUserUnionLevelName(level_name);
			u.setUnionScore(score);
			u.setAvatar(avatar);
			u.setIs_primary(is_primary==1);
			return u;
		}
	}
}
