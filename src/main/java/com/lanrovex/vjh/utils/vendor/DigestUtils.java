/*
 * Computes an MD5 hex digest of a string.
 */
package com.lanrovex.vjh.utils.vendor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helper Functions of Digest.
 */
public class DigestUtils {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制。
     */
    public static String md5(String s) {
        try {
            // Text is encoded as UTF-8; a null s throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0-255 and %02x pads it, so byte -1 gives "ff"
                // and 10 gives "0a"; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // 每个 Java 平台都提供 MD5
            throw new AssertionError(e);
        }
    }


    /**
     * Private Methods
     */
    private DigestUtils() {
        /**
         * Restrict.
         */
        throw new AssertionError();
    }

}
