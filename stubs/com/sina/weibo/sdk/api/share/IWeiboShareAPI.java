// Stand-in for the Weibo share SDK (not served here): only the members this app calls.
package com.sina.weibo.sdk.api.share;

/**
 * 微博分享接口
 */
public interface IWeiboShareAPI {

    boolean isWeiboAppInstalled();
}
