/*
 * Decodes an image from a Uri through the app's content resolver.
 */
package com.lanrovex.vjh.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lanrovex.vjh.base.AppApplication;

import java.io.InputStream;

/**
 * Helper Functions of Image.
 */
public class ImageUtils {

    /**
     * 从 content/file Uri 解码图片；读取或解码失败时返回 null。
     */
    public static Bitmap decodeUriAsBitmap(Uri uri) {
        try {
            InputStream in = AppApplication.instance.getContentResolver().openInputStream(uri);
            // The inner finally closes the stream even when decoding throws. A failure to close is
            // also caught below, and then the bitmap is dropped and null is returned.
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Private Methods
     */
    private ImageUtils() {
        /**
         * Restrict.
         */
        throw new AssertionError();
    }

}
