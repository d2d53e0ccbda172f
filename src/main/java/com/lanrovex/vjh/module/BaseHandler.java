/*
 * Holds a screen's data and logic and travels to the activity as the Serializable "handler" Intent
 * extra, where BaseActivity binds activity and router to it and calls initData. initData registers
 * a network receiver through that activity, while onActivityDestroy unregisters it and clears
 * activity, so onNetworkResp returns early after destruction. Closing a screen goes through the
 * router.
 */
package com.lanrovex.vjh.module;

import android.app.Activity;
import android.content.IntentFilter;

import com.lanrovex.vjh.base.AppApplication;
import com.lanrovex.vjh.base.AppDependence;
import com.lanrovex.vjh.broadcast.NetworkBroadcastReceiver;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.network.BaseResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BaseHandler implements Serializable {

    public final String serializableID = UUID.randomUUID().toString();
    public BaseRouter router;
    public Activity activity;
    protected final String TAG = this.getClass().getName();
    /**
     * Replaced by BaseRouter.prepareIntent with the map given when a screen is opened.
     */
    public Map<String, Object> userInfo = new HashMap<>();

    public NetworkBroadcastReceiver networkBroadcastReceiver;

    public void initData() {
        networkBroadcastReceiver = new NetworkBroadcastReceiver(this);
        //注册监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NETWORK_ACTION");
        activity.registerReceiver(networkBroadcastReceiver, intentFilter);
    }

    public void onActivityDestroy() {
        //解绑监听
        if (networkBroadcastReceiver != null) {
            activity.unregisterReceiver(networkBroadcastReceiver);
        }
        activity = null;
    }

    public void onNetworkResp(BaseResponse resp) {
        if (activity == null) {
            return;
        }
    }

    public void dismissViewController() {
        router.popViewController();
    }

    public void dismissViewControllerFromTopToBottom() {
        router.dismissViewController();
    }

    /**
     * Clears every recorded activity, sets auth_failed on MainActivity, then starts the main
     * activity from the given one with empty user info.
     */
    public void restartApp(Activity activity) {
        AppApplication.instance.removeAllActivity();
        MainActivity.auth_failed = true;
        AppDependence.getInstance().main.startMainActivity(activity, new HashMap<String, Object>());
    }

}
