/*
 * Searches guilds by name, one page at a time, and broadcasts the matches as a
 * ListUnionSearchResponse on the caller's UI thread. In DEBUG builds a worker thread waits one
 * second and returns Union.testListData. Otherwise the keyword is sent in an HTTP GET, Gson parses
 * the JSON into ListUnionSearchRespBody, and each entry is converted with
 * UnionInfoRequest.RespUnion.convertToUnion. HTTP failure or an exception while starting the
 * request leads to error() and the same broadcast.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListUnionSearchRequest extends BaseRequest{
	
	private static final String TAG = "ListUnionSearch";
	
	private final String ACTION = "guild";	//根据名字搜索帮派接口
	
	public ListUnionSearchRequest(BaseHandler caller) {
		super(caller);
		messageID = MessageID.UnionSearch;
	}
	
	/**
	 * keyword is URL-encoded as UTF-8 into the name parameter; page is echoed and sent as page+1.
	 */
	public void request(final int page, final String keyword){

		if(AppConfig.DEBUG)
		{
			new Thread(new Runnable(){

				@Override
				public void run() {
					try{
						Thread.sleep(1000);
						final ListUnionSearchResponse resp 
							= new ListUnionSearchResponse(messageID, caller.serializableID);
						
						// Fails for one value of nextInt(100) in a hundred; pages above 3 are then
						// reported as RET_NO_MORE.
						resp.ret_code = new Random().nextInt(100)>0?
								RetCode.RET_SUCCESS:RetCode.RET_FAILURE;
								
						if(page > 3)
							resp.ret_code = RetCode.RET_NO_MORE;
						
						resp.page = page;
						resp.unions = Union.testListData();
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
			final ListUnionSearchResponse resp 
			= new ListUnionSearchResponse(messageID, caller.serializableID);
			
			resp.page = page;
			
			try {
				
				String reqStr = "http://api.game-service.example/v1/"+ACTION+"?"
						+"name="+URLEncoder.encode(keyword, "UTF-8")+"&"
						+"per-page="+PAGE_SIZE+"&"
						+"page="+(page+1);
				HttpClient.get(reqStr, new HttpClient.NetworkCallback(){
					@Override
					public void onNetworkResult(boolean success, String result) {
						if(success)
						{	
							Log.d(TAG, "请求成功:"+result);
							ListUnionSearchRespBody body 
								= new Gson().fromJson(result, ListUnionSearchRespBody.class);
							// The server message is copied before success() is checked, so
							// failures also carry it.
							resp.ret_msg = body.message;
							if(body.success())
							{
								// Gets the caller's page and the server's total before the matches
								// are appended.
								resp.processPageResult(page, body.totalCount);
								resp.totalCount = body.totalCount;
								// Entries reuse UnionInfoRequest's RespUnion type, so search
								// results convert to Union the same way guild details do.
								for(UnionInfoRequest.RespUnion u : body.data)
									resp.unions.add(u.convertToUnion());
							}else
							{
								resp.ret_code = RetCode.RET_FAILURE;
							}
							
							// A null activity means no broadcast, and the result is lost.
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
				// Handles exceptions from URL encoding or a synchronous HttpClient.get failure as
				// an error broadcast.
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
	
	public class ListUnionSearchRespBody extends BaseRespBody
	{
		public int totalCount = 0;
		public List<UnionInfoRequest.RespUnion> data = new ArrayList<UnionInfoRequest.RespUnion>();
	}
	
}
