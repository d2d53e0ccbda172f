// Stand-in for the old Aliyun OSS Android SDK (not served here): only the members this app calls.
package com.alibaba.sdk.android.oss.model;

/**
 * STS临时凭证
 */
public class OSSFederationToken {

    private final String tempAk;
    private final String tempSk;
    private final String securityToken;
    private final long expiration;

    /**
     * @param tempAk        临时AccessKeyId
     * @param tempSk        临时AccessKeySecret
     * @param securityToken SecurityToken
     * @param expiration    过期时间, 毫秒时间戳(与System.currentTimeMillis()同单位)
     */
    public OSSFederationToken(String tempAk, String tempSk, String securityToken, long expiration) {
        this.tempAk = tempAk;
        this.tempSk = tempSk;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    /**
     * 三个字段都不为空且未过期时有效
     */
    public boolean isValid() {
        return !isBlank(tempAk) && !isBlank(tempSk) && !isBlank(securityToken)
                && expiration > System.currentTimeMillis();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
