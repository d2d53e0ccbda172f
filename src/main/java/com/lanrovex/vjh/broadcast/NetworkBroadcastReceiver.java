/*
 * Forwards network results arriving by broadcast to the BaseHandler passed to the constructor. An
 * intent carrying a resp_auth_failed extra takes the signed-out path. Any other intent has its
 * resp extra cast to BaseResponse and passed to onNetworkResp.
 */
package com.lanrovex.vjh.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.store.entity.User;

/***
 *  接收网络请求结果
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {
    public final static String ACTION = "NETWORK_ACTION";
    public BaseHandler handler = null;

    public NetworkBroadcastReceiver(BaseHandler handler){
        this.handler = handler;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getSerializableExtra("resp_auth_failed") != null)  {
            Log.d(ACTION,"帐号在其他设备登录");
            User u = User.loadLoginUser();
            // A stored login user is removed and restartApp is called only when one exists; with
            // none stored, the broadcast is ignored.
            if(u != null){
                User.removeLoginUser();
                handler.restartApp(handler.activity);
            }
        }else{
            BaseResponse resp = (BaseResponse) intent.getSerializableExtra("resp");
            handler.onNetworkResp(resp);
        }

    }
    public static String MESSAGE_401 = "";
}
