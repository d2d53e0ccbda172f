package com.lanrovex.vjh.network;

import android.content.Intent;

import com.lanrovex.vjh.base.AppApplication;
import com.lanrovex.vjh.module.BaseHandler;

public class BaseRequest {

    public BaseHandler caller;
    /**
     * processPageResult uses this page size to tell whether more pages exist.
     */
    public static final int PAGE_SIZE = 20;

    public static final String SERVER_URL = "https://api.app.example/v1/";

    protected MessageID messageID;

    protected BaseRequest(BaseHandler caller) {
        this.caller = caller;
    }

    /**
     * Responses travel as a broadcast with action "NETWORK_ACTION" to this app's own package only,
     * so resp must stay Serializable to fit into the intent extra.
     */
    public void sendBroadCastOnNetworkCompleted(BaseResponse resp) {
        Intent intent = new Intent();
        intent.putExtra(BaseResponse.RESP_DATA_KEY, resp);
        intent.setAction("NETWORK_ACTION");
        intent.setPackage(AppApplication.instance.getPackageName());
        AppApplication.instance.sendBroadcast(intent);
    }
}
