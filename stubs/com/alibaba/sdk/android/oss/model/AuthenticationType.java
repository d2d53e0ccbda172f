// Stand-in for the old Aliyun OSS Android SDK (not served here): only the members this app calls.
package com.alibaba.sdk.android.oss.model;

/**
 * 鉴权方式
 */
public enum AuthenticationType {
    FEDERATION_TOKEN
}
