/*
 * Reads the app's name and version name from the package manager.
 */
package com.lanrovex.vjh.utils.vendor;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helper Functions of App.
 */
public class AppUtils {

    /**
     * 应用名称（application label）。
     */
    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence, turned into a String here.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 版本名称（versionName），取不到时为空串。
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 ask for basic package info only; versionName is null when the manifest sets
            // none, hence the check below.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }


    /**
     * Private Methods
     */
    private AppUtils() {
        /**
         * Restrict.
         */
        throw new AssertionError();
    }

}
