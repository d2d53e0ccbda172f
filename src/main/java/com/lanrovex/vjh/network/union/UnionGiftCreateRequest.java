package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.MessageID;

public class UnionGiftCreateRequest extends BaseRequest {

	private static final String TAG = "UnionGiftCreate";
	private final String ACTION = "user";
	
	public UnionGiftCreateRequest(BaseHandler caller) {
		super(caller);
		messageID = MessageID.UnionGiftCreate;
	}
	
	public void request(String unionSid, String giftSid,String name,float price,
			String desc,String thumbnail) {
        // 模拟后台数据读取
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					final UnionGiftCreateResponse resp = new UnionGiftCreateResponse(
							messageID, caller.serializableID);
					resp.ret_code = "0";
					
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
	}
	
	public class UnionGiftCreateRespBody extends BaseRespBody{
		
	}
}
