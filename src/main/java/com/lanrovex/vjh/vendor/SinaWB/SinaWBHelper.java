package com.lanrovex.vjh.vendor.SinaWB;

import android.content.Context;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * sina WB SDK Wrapper
 */
public class SinaWBHelper {

    private final String APP_KEY = "";

    public  IWeiboShareAPI sinaAPI;

    /*
     * Self-Instance
     */
    private static SinaWBHelper instance = null;

    /**
     * constructor
     */
    public SinaWBHelper() {

    }

    /**
     * Get Instance
     *
     * @return instance
     */
    public static SinaWBHelper getInstance() {
        // The constructor is public, so other instances can exist besides this shared one.
        if (instance == null) {
            instance = new SinaWBHelper();
        }

        return instance;
    }


    /**
     * register sdk
     *
     * @param context
     */
    public void register(Context context) {
        // Must run before isSinaWBInstalled; until then sinaAPI is null.
        sinaAPI = WeiboShareSDK.createWeiboAPI(context, APP_KEY);
    }


    /**
     * if Sina WB is installed.
     * @return true if installed
     */
    public boolean isSinaWBInstalled(){
        return sinaAPI.isWeiboAppInstalled();
    }
}
