// Stand-in for the old Aliyun OSS Android SDK (not served here): only the members this app calls.
package com.alibaba.sdk.android.oss.model;

/**
 * OSS操作失败
 */
public class OSSException extends Exception {

    public OSSException(String message) {
        super(message);
    }
}
