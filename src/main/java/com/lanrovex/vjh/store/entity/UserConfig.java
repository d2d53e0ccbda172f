/*
 * Holds per-user security settings and checks a gesture password against a stored salted MD5
 * digest, using the salt kept alongside it.
 */
package com.lanrovex.vjh.store.entity;

import com.lanrovex.vjh.utils.vendor.DigestUtils;

import java.io.Serializable;

public class UserConfig implements Serializable {
    /**
     * Appends the salt to the input, hashes the result and compares it with the stored digest. For
     * example, input 1234 with salt ab hashes 1234ab. A null input becomes the text null in the
     * concatenation.
     */
    public boolean verifyGesturePassword(String password){
        return DigestUtils.md5(password + gesturePasswordSalt).equals(gesturePassword);
    }

    // 手势密码（加盐 MD5 后）
    private String gesturePassword = "";
    // 是否启用手势密码
    private boolean gesturePasswordEnable = false;
    // 是否启用保护支付
    private boolean protectedPay = false;
    // 手势密码 Salt
    private String gesturePasswordSalt = "";


    public String getGesturePassword() {
        return gesturePassword;
    }

    /**
     * Expects the already salted digest, not the raw gesture, because verification compares
     * against it directly.
     */
    public void setGesturePassword(String gesturePassword) {
        this.gesturePassword = gesturePassword;
    }

    public boolean isGesturePasswordEnable() {
        return gesturePasswordEnable;
    }

    public void setGesturePasswordEnable(boolean gesturePasswordEnable) {
        this.gesturePasswordEnable = gesturePasswordEnable;
    }

    public boolean isProtectedPay() {
        return protectedPay;
    }

    public void setProtectedPay(boolean protectedPay) {
        this.protectedPay = protectedPay;
    }

    public String getGesturePasswordSalt() {
        return gesturePasswordSalt;
    }

    public void setGesturePasswordSalt(String gesturePasswordSalt) {
        this.gesturePasswordSalt = gesturePasswordSalt;
    }
}
