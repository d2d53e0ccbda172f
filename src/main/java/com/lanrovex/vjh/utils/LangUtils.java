package com.lanrovex.vjh.utils;

/**
 * Helper Functions of Lang.
 */
public class LangUtils {

    /**
     * null、空串或只含空白字符时为 true。
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }


    /**
     * Private Methods
     */
    private LangUtils() {
        /**
         * Restrict.
         */
        throw new AssertionError();
    }

}
