/*
 * Lists a guild's tasks one page at a time by starting a worker thread on every call, whatever
 * AppConfig.DEBUG says, and makes no HTTP request. The thread sleeps one second, fills a
 * ListUnionTaskResponse from Task.testListData, and posts sendBroadCastOnNetworkCompleted to the
 * caller's UI thread. An exception on the thread is only logged, with no broadcast.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.Random;

public class ListUnionTaskRequest extends BaseRequest {

	private static final String TAG = "ListUnionTask";
	private final String ACTION = "user";	//获取指定条件下的用户列表接口
	
	public ListUnionTaskRequest(BaseHandler caller) {
		super(caller);
		messageID = MessageID.TaskUnion;
	}

	public void request(final int page, final String unionSid){

		new Thread(new Runnable(){

			@Override
			public void run() {
				try{
					Thread.sleep(1000);
					final ListUnionTaskResponse resp 
						= new ListUnionTaskResponse(messageID, caller.serializableID);
					
					// nextInt(100) gives RET_FAILURE for one value in a hundred, and a page above
					// 3 then forces RET_NO_MORE.
					resp.ret_code = new Random().nextInt(100)>0?
							RetCode.RET_SUCCESS:RetCode.RET_FAILURE;
							
					if(page > 3)
						resp.ret_code = RetCode.RET_NO_MORE;
					
					resp.page = page;
					resp.tasks = Task.testListData();
					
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
	
	public class ListUnionTaskRespBody extends BaseRespBody
	{
	}
}
