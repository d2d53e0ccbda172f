// Stand-in for the old Aliyun OSS Android SDK (not served here): only the members this app calls.
package com.alibaba.sdk.android.oss.model;

/**
 * 网络参数; 本地存储不联网, 这些设置不起作用
 */
public class ClientConfiguration {

    public void setConnectTimeout(int connectTimeout) {
    }

    public void setSocketTimeout(int socketTimeout) {
    }

    public void setMaxConcurrentTaskNum(int maxConcurrentTaskNum) {
    }
}
