/*
 * Uploads local image files to a private Alibaba Cloud OSS bucket, using temporary federation
 * tokens fetched from the app's backend. The first getInstance call configures the shared static
 * SDK service and bucket, and AppApplication.instance must already be set by then. uploadImage
 * then reuses that service and bucket. Each upload runs in the background, and its progress and
 * result reach the caller only through the AliOSSServiceListener callbacks.
 */
package com.lanrovex.vjh.vendor;

import android.util.Log;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.lanrovex.vjh.base.AppApplication;

import java.util.UUID;

public class AliOSSService {

    public static final String action = "alioss-token";

    public static final String OSS_BUCKET = "vjh-static-1";
    public static final String OSS_END_POINT = "oss-cn-shanghai.aliyuncs.com";

    private static final String TAG = "AliOSSService";
    /**
     * These three are set together on the first getInstance call, and uploadImage depends on
     * ossService and bucket having been set there.
     */
    private static AliOSSService instance = null;
    private static OSSService ossService;
    private static OSSBucket bucket;


    /**
     * AliOSSService Listener
     */
    public interface AliOSSServiceListener {

        /**
         * Receives the SDK's sent and total counts unchanged for each progress update.
         */
        public void onUploadProgress(int sent, int total);

        /**
         * On success message is null and url holds the object's resource URL; on failure url is
         * null and message carries the error text.
         */
        public void onUploadCompleted(boolean success, String message, String url);
    }


    /**
     * init aliOss Service
     */
    private AliOSSService() {

    }

    /**
     * get Instance
     */
    public static AliOSSService getInstance() {
        // Only the first call configures the SDK; later calls return the same instance and leave
        // the settings untouched.
        if (instance == null) {
            instance = new AliOSSService();

            ossService = OSSServiceProvider.getService();
            ossService.setApplicationContext(AppApplication.instance.getApplicationContext());


            // 配置域名。
            ossService.setGlobalDefaultHostId(OSS_END_POINT);

            // 配置鉴权方式。
            ossService.setAuthenticationType(AuthenticationType.FEDERATION_TOKEN);

            // 配置sts token回调。
            ossService.setGlobalDefaultStsTokenGetter(new StsTokenGetter() {
                /**
                 * 回调函数。
                 *
                 * @return OSSFederationToken 返回构造的federationToken。
                 */
                @Override
                public OSSFederationToken getFederationToken() {
                    // Each credential fetch is a blocking HTTP call to the backend, and a failed
                    // fetch returns null to the SDK.
                    return AliOssServiceTokenRequest.request();
                }
            });

            // The 30 * 1000 values below give 30 seconds each for connecting and for socket reads.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectTimeout(30 * 1000); // 连接超时
            conf.setSocketTimeout(30 * 1000); // socket超时
            conf.setMaxConcurrentTaskNum(50); // 最大并发请求数
            conf.setMaxConcurrentTaskNum(20);
            ossService.setClientConfiguration(conf);

            /**
             * get OSS Bucket Object.
             */
            bucket = ossService.getOssBucket(OSS_BUCKET);
            // Marks the bucket private and points it at the same endpoint used as the global host.
            bucket.setBucketACL(AccessControlList.PRIVATE);
            bucket.setBucketHostId(OSS_END_POINT);
        }

        return instance;
    }


    /**
     * Upload Image to AliOSS.
     *
     * @param filePath
     * @param listener
     */
    public void uploadImage(String filePath, final AliOSSServiceListener listener) {
        try {
            // A random UUID key with a .jpg suffix gives each upload a fresh object name, so two
            // uploads practically never share a key, whatever the source file is called.
            OSSFile ossFile = ossService.getOssFile(bucket, UUID.randomUUID().toString() + ".jpg");
            ossFile.setUploadFilePath(filePath, "image/*");
            // Asks the SDK to check the MD5 checksum of the uploaded data.
            ossFile.enableUploadCheckMd5sum();

            // The upload runs in the background; the listener is called from the SDK callbacks,
            // and from this method only when the upload cannot start.
            ossFile.uploadInBackground(new SaveCallback() {
                @Override
                public void onSuccess(String objectKey) {
                    // The URL is read from the same OSSFile after success, so it refers to the
                    // UUID key chosen above.
                    String url = ossFile.getResourceURL();
                    listener.onUploadCompleted(true, null, url);
                }

                @Override
                public void onProgress(String objectKey, int send, int total) {
                    listener.onUploadProgress(send, total);
                }

                @Override
                public void onFailure(String objectKey, OSSException exception) {
                    listener.onUploadCompleted(false, exception.getMessage(), null);
                }
            });
        } catch (Exception e) {
            // A failure before the upload starts is logged and reported to the listener.
            Log.e(TAG, e.getMessage());
            listener.onUploadCompleted(false, e.getMessage(), null);
        }
    }

}
