/*
 * Lists a guild's contribution records one page at a time and hands the result to listeners as a
 * ListScoreRecordResponse via sendBroadCastOnNetworkCompleted, posted on the caller's UI thread.
 * When AppConfig.DEBUG is set, a worker thread fills the response from ScoreRecord.testData and no
 * network call is made. Otherwise an HTTP GET is sent, Gson parses the JSON into
 * ListScoreRecordRespBody, and each RespUnionScoreRecord is converted into a ScoreRecord and
 * appended to the response. Network failures and exceptions while starting the request call
 * resp.error() before the broadcast.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.model.ScoreRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ListScoreRecordRequest extends BaseRequest{
	private static final String TAG = "ListScoreRecord";
	private final String ACTION = "guild-contribution";	//帮派贡献记录流程
	
	public ListScoreRecordRequest(BaseHandler caller)
	{
		super(caller);
		messageID = MessageID.UnionScoreRecord;
	}
	
	/**
	 * consume picks the contribution_type query value, "consume" for true and "get" for false.
	 * page goes back in the response unchanged and is sent to the server as page+1, so page 0 asks
	 * for page=1.
	 */
	public void request(final String unionSid,
			final int page,
			final boolean consume){

		if(AppConfig.DEBUG)
		{
			new Thread(new Runnable(){
				@Override
				public void run() {
					try{
						Thread.sleep(1000);
						final ListScoreRecordResponse resp = 
								new ListScoreRecordResponse(messageID, caller.serializableID);
						
						// nextInt(100) returns 0 for one value in a hundred, so about one call in
						// 100 reports RET_FAILURE.
						resp.ret_code = new Random().nextInt(100)>0?
								RetCode.RET_SUCCESS:RetCode.RET_FAILURE;
						
						// Pages 4 and up are overridden with RET_NO_MORE, but records are still
						// filled in below.
						if(page > 3)
							resp.ret_code = RetCode.RET_NO_MORE;
						
						resp.page = page;
						resp.records = ScoreRecord.testData(page);
						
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
			return;
		}

		final ListScoreRecordResponse resp = 
				new ListScoreRecordResponse(messageID, caller.serializableID);
		// The response is built before the request so that the callback and the catch block fill
		// in and broadcast the same object.
		resp.page = page;

		try {
			String reqStr = "http://api.game-service.example/v1/"+ACTION+"?"
					+"guild_id="+URLEncoder.encode(unionSid, "UTF-8")+"&"
					+"per-page="+PAGE_SIZE+"&"
					+"page="+(page+1)+"&"
					+"contribution_type="+(consume?"consume":"get");

			HttpClient.get(reqStr, new HttpClient.NetworkCallback(){
				@Override
				public void onNetworkResult(boolean success, String result) {
					if(success)
					{
						Log.d(TAG, "请求成功:"+result);
						ListScoreRecordRespBody body 
						= new Gson().fromJson(result, ListScoreRecordRespBody.class);
						
						// ret_msg is copied before success() is checked, so a server-side failure
						// message also reaches the listener.
						resp.ret_msg = body.message;

						if(body.success())
						{
							resp.ret_code = RetCode.RET_SUCCESS;
							// Receives the caller's page, not page+1, together with the server's
							// total count.
							resp.processPageResult(page, body.totalCount);
							
							for(RespUnionScoreRecord r : body.data)
								resp.records.add(r.convertToScoreRecord());
							resp.totalCount = body.totalCount;
						}else
						{
							resp.ret_code = RetCode.RET_FAILURE;
						}

						// Without an activity there is nothing to post to, and the result is
						// dropped with no broadcast.
						if (caller.activity != null) 
						{
							caller.activity.runOnUiThread(new Runnable() {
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
			// Reached if building the URL or calling HttpClient.get throws; it is reported like a
			// network failure.
			if (caller.activity != null) 
			{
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

	public class ListScoreRecordRespBody extends BaseRespBody
	{
		public List<RespUnionScoreRecord> data = new ArrayList<RespUnionScoreRecord>();
		public int totalCount = 0;
	}

	public class RespUnionScoreRecord
	{
		public String id = "";
		public String log_desc = "";
		public String created_at = "";

		/**
		 * Copies id and log_desc. created_at is parsed as "yyyy-MM-dd HH:mm:ss" in the default
		 * locale and time zone into epoch milliseconds. Text that does not match makes parse
		 * throw, the empty catch skips setTime, and the record is still returned.
		 */
		public ScoreRecord convertToScoreRecord()
		{
			ScoreRecord record = new ScoreRecord();
			record.setSid(id);
			record.setContent(log_desc);
			try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			record.setTime(sdf.parse(created_at).getTime());
			}catch(Exception e){}   
			return record;
		}
	}

}
