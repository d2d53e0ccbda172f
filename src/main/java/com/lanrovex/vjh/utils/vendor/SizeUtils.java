/*
 * Defines byte counts for one kilobyte, megabyte and gigabyte as powers of 1024 and blocks
 * creating instances of the class.
 */
package com.lanrovex.vjh.utils.vendor;

/**
 * Helper Functions of Size.
 */
public class SizeUtils {

    public static final long KB_2_BYTE = 1024;
    public static final long MB_2_BYTE = 1024 * 1024;
    public static final long GB_2_BYTE = 1024 * 1024 * 1024;


    /**
     * Private Methods
     */
    private SizeUtils() {
        /**
         * Restrict.
         */
        throw new AssertionError();
    }

}
