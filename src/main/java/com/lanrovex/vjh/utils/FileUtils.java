/*
 * Formats a byte count for display in the largest unit it reaches.
 */
package com.lanrovex.vjh.utils;

import com.lanrovex.vjh.utils.vendor.SizeUtils;

import java.util.Locale;

/**
 * Helper Functions of File.
 */
public class FileUtils {

    /**
     * 文件大小的可读形式，如 512B、12.30KB、1.50MB、2.00GB。
     */
    public static String calFormatSize(long size) {
        // Units are tried from GB down, with two decimals and the device locale's decimal mark.
        if (size >= SizeUtils.GB_2_BYTE) {
            return String.format(Locale.getDefault(), "%.2fGB", (double) size / SizeUtils.GB_2_BYTE);
        } else if (size >= SizeUtils.MB_2_BYTE) {
            return String.format(Locale.getDefault(), "%.2fMB", (double) size / SizeUtils.MB_2_BYTE);
        } else if (size >= SizeUtils.KB_2_BYTE) {
            return String.format(Locale.getDefault(), "%.2fKB", (double) size / SizeUtils.KB_2_BYTE);
        }
        // Below KB_2_BYTE, zero and negative sizes included, the raw count is printed, e.g. 0
        // gives "0B".
        return size + "B";
    }


    /**
     * Private Methods
     */
    private FileUtils() {
        /**
         * Restrict.
         */
        throw new AssertionError();
    }

}
