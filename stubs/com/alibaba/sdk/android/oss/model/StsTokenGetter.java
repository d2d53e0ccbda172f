// Stand-in for the old Aliyun OSS Android SDK (not served here): only the members this app calls.
package com.alibaba.sdk.android.oss.model;

/**
 * STS token回调, 在后台线程调用
 */
public interface StsTokenGetter {

    OSSFederationToken getFederationToken();
}
