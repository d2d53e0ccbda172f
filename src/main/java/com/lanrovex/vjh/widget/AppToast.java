/*
 * Displays a short toast tied to the given activity, with white text on a black background, that a
 * touch does not dismiss.
 */
package com.lanrovex.vjh.widget;

import android.app.Activity;
import android.graphics.Color;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;

/**
 * Wrapper of Super Toast.
 */
public class AppToast {


    public static void showToast(Activity activity, String msg) {
        SuperActivityToast superActivityToast = new SuperActivityToast(activity);
        superActivityToast.setText(msg);
        superActivityToast.setDuration(SuperToast.Duration.SHORT);
        superActivityToast.setBackground(SuperToast.Background.BLACK);
        superActivityToast.setTextColor(Color.WHITE);
        // With touch dismissal off, the toast stays until its short duration runs out.
        superActivityToast.setTouchToDismiss(false);
        superActivityToast.show();
    }

}
