/*
 * Fetches one page of a guild's message board and broadcasts it as a ListUnionDiscussResponse on
 * the caller's UI thread. With AppConfig.DEBUG set, a worker thread waits one second and fills the
 * response from UnionDiscuss.testData. Otherwise an HTTP GET is sent by guild id, the JSON is
 * parsed by Gson into ListUnionDiscussRespBody, and each RespDiscuss is converted into a
 * UnionDiscuss carrying an author User. An HTTP failure or an exception while starting the request
 * marks the response with error() before it is broadcast.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.model.UnionDiscuss;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.store.entity.User;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ListUnionDiscussRequest extends BaseRequest{
	private static final String TAG = "ListUnionDiscuss";
	private final String ACTION = "guild-message";	//玩家的帮派留言接口
	
	public ListUnionDiscussRequest(BaseHandler caller) {
		super(caller);
		messageID = MessageID.UnionDiscuss;
	}
	
	/**
	 * page is echoed in the response and sent as page+1; unionSid is URL-encoded as UTF-8 before
	 * it goes into guild_id.
	 */
	public void request(final int page, final String unionSid){

		if(AppConfig.DEBUG)
		{
			new Thread(new Runnable(){

				@Override
				public void run() {
					try{
						Thread.sleep(1000);
						final ListUnionDiscussResponse resp 
						= new ListUnionDiscussResponse(messageID,caller.serializableID);
						// About one call in 100 yields RET_FAILURE, since only the value 0 of
						// nextInt(100) fails the test.
						resp.ret_code = new Random().nextInt(100)>0?
								RetCode.RET_SUCCESS:RetCode.RET_FAILURE;
								
						// From page 4 onward the code becomes RET_NO_MORE, while test data is
						// still attached.
						if(page > 3)
							resp.ret_code = RetCode.RET_NO_MORE;
						
						resp.page = page;
						resp.discusses = UnionDiscuss.testData(page);
						caller.activity.runOnUiThread(new Runnable(){
							@Override
							public void run() 
							{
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
			final ListUnionDiscussResponse resp = 
					new ListUnionDiscussResponse(messageID,caller.serializableID);
			resp.page = page;
			
			try {
				
				// Unlike the contribution list, this query carries no type filter: only guild_id,
				// per-page and page.
				String reqStr = "http://api.game-service.example/v1/"+ACTION+"?"
						+"guild_id="+URLEncoder.encode(unionSid, "UTF-8")+"&"
						+"per-page="+PAGE_SIZE+"&"
						+"page="+(page+1);
				HttpClient.get(reqStr, new HttpClient.NetworkCallback(){
					@Override
					public void onNetworkResult(boolean success, String result) {
						if(success)
						{	
							Log.d(TAG, "请求成功:"+result);
							ListUnionDiscussRespBody body 
								= new Gson().fromJson(result, ListUnionDiscussRespBody.class);
							// The server message is kept whether or not success() holds.
							resp.ret_msg = body.message;
							resp.page = page;
							if(body.success())
							{
								resp.totalCount = body.totalCount;
								// totalCount is stored first, and then the caller's own page and
								// that count go to processPageResult before the messages are
								// appended.
								resp.processPageResult(page, body.totalCount);
								for(RespDiscuss d : body.data)
									resp.discusses.add(d.convertToUnionDiscuss());
							}else
							{
								resp.ret_code = RetCode.RET_FAILURE;
							}
							
							// A null activity drops the response silently, because there is no UI
							// thread to post the broadcast to.
							if (caller.activity != null) 
							{
								caller.activity.runOnUiThread(new Runnable(){
									@Override
									public void run() 
									{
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
									public void run() 
									{
										resp.error();
										sendBroadCastOnNetworkCompleted(resp);
									}
									
								});
							}
						}
						
					}
				});
			} catch (Exception e) {
				// Covers failures before the callback exists, such as URL encoding or a
				// synchronous throw from HttpClient.get.
				if (caller.activity != null) 
				{
					caller.activity.runOnUiThread(new Runnable(){
						@Override
						public void run() 
						{
							resp.error();
							sendBroadCastOnNetworkCompleted(resp);
						}
						
					});
				}
			}
		}
	}
	
	public class ListUnionDiscussRespBody extends BaseRespBody
	{
		public int totalCount = 0;
		public List<RespDiscuss> data = new ArrayList<RespDiscuss>();
	}
	
	public class RespDiscuss{
		public String id = "";
		public String user_id = "";
		public String guild_id = "";
		public String user_nick = "";
		public String content = "";
		public String created_at = "";
		
		/**
		 * A new User is built as the author, with only nickname and sid taken from user_nick and
		 * user_id. created_at is parsed as "yyyy-MM-dd HH:mm:ss" in the default locale. On a
		 * mismatch the exception is swallowed and the time is left as UnionDiscuss sets it.
		 */
		public UnionDiscuss convertToUnionDiscuss(){
			UnionDiscuss ud = new UnionDiscuss();
			ud.setSid(id);
			ud.setContent(content);
			User author = new User();
			author.setNickname(user_nick);
			author.setSid(user_id);
			ud.setAuthor(author);
			
			try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			ud.setTime(sdf.parse(created_at).getTime());
			}catch(Exception e){}
			return ud;
		}
	}
}
