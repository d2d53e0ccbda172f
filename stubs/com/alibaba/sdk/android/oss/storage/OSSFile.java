// Stand-in for the old Aliyun OSS Android SDK (not served here): only the members this app calls.
package com.alibaba.sdk.android.oss.storage;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * OSS文件: 上传即复制到本机的 files/oss/<bucket>/<key>
 */
public class OSSFile {

    private final Context context;
    private final StsTokenGetter tokenGetter;
    private final OSSBucket bucket;
    private final String objectKey;
    private String uploadFilePath;
    private boolean checkMd5;

    public OSSFile(Context context, StsTokenGetter tokenGetter, OSSBucket bucket, String objectKey) {
        this.context = context;
        this.tokenGetter = tokenGetter;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    /**
     * 设置要上传的本地文件
     *
     * @param filePath    文件路径
     * @param contentType 文件类型
     */
    public void setUploadFilePath(String filePath, String contentType) {
        // The content type is ignored here, while the real SDK sends it with the upload as the
        // object's content type.
        this.uploadFilePath = filePath;
    }

    /**
     * 上传后校验存储文件与原文件的MD5
     */
    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    /**
     * 后台上传: 先取STS token, 无效或过期则失败; 回调都在后台线程
     */
    public void uploadInBackground(final SaveCallback callback) {
        // Unlike the real SDK, which sends the file to the OSS service over the network, this stub
        // only copies it within app storage, so nothing leaves the device.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OSSFederationToken token = tokenGetter.getFederationToken();
                if (token == null || !token.isValid()) {
                    callback.onFailure(objectKey, new OSSException("上传凭证无效或已过期"));
                    return;
                }
                try {
                    copy(callback);
                } catch (IOException e) {
                    callback.onFailure(objectKey, new OSSException("上传失败: " + e.getMessage()));
                    return;
                }
                callback.onSuccess(objectKey);
            }
        }).start();
    }

    /**
     * 存储文件的URL(file://)
     */
    public String getResourceURL() {
        return "file://" + storedFile().getAbsolutePath();
    }

    private File storedFile() {
        return new File(context.getFilesDir(), "oss/" + bucket.getBucketName() + "/" + objectKey);
    }

    // 复制文件并报告进度
    private void copy(SaveCallback callback) throws IOException {
        File src = new File(uploadFilePath);
        File dest = storedFile();
        dest.getParentFile().mkdirs();
        int total = (int) src.length();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int sent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                callback.onProgress(objectKey, sent, total);
            }
        }
        if (checkMd5 && !MessageDigest.isEqual(md5(src), md5(dest))) {
            dest.delete();
            throw new IOException("MD5校验不一致");
        }
    }

    private static byte[] md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        return digest.digest();
    }
}
