package com.lanrovex.vjh.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.lanrovex.vjh.R;

/**
 * AppDialog
 */
public class AppDialog {


    /**
     * show progress dialog; the caller dismisses it.
     *
     * @param activity
     * @param message null shows "请稍候..."
     * @return the shown dialog
     */
    public static ProgressDialog showProgress(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message == null ? "请稍候..." : message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    /**
     * alert message with one confirm button.
     *
     * @param activity
     * @param message
     */
    public static void alertMessage(Activity activity, String message) {
        alertMessage(activity, message, null);
    }


    /**
     * alert message with one confirm button, which runs the listener.
     *
     * @param activity
     * @param message
     * @param listener may be null
     */
    public static void alertMessage(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_title))
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.app_confirm), listener)
                .show();
    }


    /**
     * alert with cancel and confirm buttons; only confirm runs the listener.
     *
     * @param activity
     * @param message null shows "确定要执行此操作吗？"
     * @param listener
     */
    public static void alertConfirm(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_title))
                .setMessage(message == null ? "确定要执行此操作吗？" : message)
                .setNegativeButton(activity.getString(R.string.app_cancel), null)
                .setPositiveButton(activity.getString(R.string.app_confirm), listener)
                .show();
    }

}
