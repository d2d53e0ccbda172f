// Stand-in for the XG push SDK (not served here): only the members this app calls.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * 信鸽推送: 只记下注册的账号, 通过回调应答
 */
public class XGPushManager {

    /**
     * 当前注册的账号, 未注册时为null
     */
    public static String account;

    /**
     * 以账号注册推送
     */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        XGPushManager.account = account;
        callback.onSuccess(account, 0);
    }

    /**
     * 注销推送
     */
    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        account = null;
        callback.onSuccess(null, 0);
    }
}
