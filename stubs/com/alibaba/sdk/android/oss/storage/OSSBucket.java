// Stand-in for the old Aliyun OSS Android SDK (not served here): only the members this app calls.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.AccessControlList;

/**
 * Bucket
 */
public class OSSBucket {

    private final String bucketName;

    public OSSBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * 设置访问权限; 本地存储不区分权限
     */
    public void setBucketACL(AccessControlList acl) {
    }

    /**
     * 设置域名; 本地存储不用域名
     */
    public void setBucketHostId(String hostId) {
    }
}
