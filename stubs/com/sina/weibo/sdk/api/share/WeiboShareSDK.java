// Stand-in for the Weibo share SDK (not served here): only the members this app calls.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

/**
 * 微博分享SDK入口
 */
public class WeiboShareSDK {

    /**
     * 创建分享接口; 本机没有微博客户端, 总是报告未安装
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }
        };
    }
}
