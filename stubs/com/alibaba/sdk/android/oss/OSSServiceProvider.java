// Stand-in for the old Aliyun OSS Android SDK (not served here): only the members this app calls.
package com.alibaba.sdk.android.oss;

/**
 * 取得OSS服务
 */
public class OSSServiceProvider {

    private static OSSService service;

    public static OSSService getService() {
        if (service == null) {
            service = new OSSService();
        }
        return service;
    }
}
