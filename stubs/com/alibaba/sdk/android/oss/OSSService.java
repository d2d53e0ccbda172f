// Stand-in for the old Aliyun OSS Android SDK (not served here): only the members this app calls.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

/**
 * OSS服务: 文件存到本机的应用文件目录下(files/oss/<bucket>/<key>), 不联网
 */
public class OSSService {

    private Context context;
    private StsTokenGetter tokenGetter;

    OSSService() {
    }

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    /**
     * 设置默认域名; 本地存储不用域名
     */
    public void setGlobalDefaultHostId(String hostId) {
    }

    /**
     * 设置鉴权方式; 只支持STS token鉴权, 上传前总是向tokenGetter取token
     */
    public void setAuthenticationType(AuthenticationType type) {
    }

    public void setGlobalDefaultStsTokenGetter(StsTokenGetter tokenGetter) {
        this.tokenGetter = tokenGetter;
    }

    /**
     * 设置网络参数; 本地存储不联网, 不起作用
     */
    public void setClientConfiguration(ClientConfiguration configuration) {
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(context, tokenGetter, bucket, objectKey);
    }
}
