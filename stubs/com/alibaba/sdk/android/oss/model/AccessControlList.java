// Stand-in for the old Aliyun OSS Android SDK (not served here): only the members this app calls.
package com.alibaba.sdk.android.oss.model;

/**
 * Bucket访问权限
 */
public enum AccessControlList {
    PRIVATE
}
