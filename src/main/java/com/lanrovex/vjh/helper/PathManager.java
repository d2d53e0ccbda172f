/*
 * Builds the path of one temporary JPEG inside a folder named after the app on external storage,
 * and deletes that file. tmpImagePath creates the folder when it is missing and returns null when
 * external storage is not mounted. deleteTmpImage reuses tmpImagePath, so it also creates the
 * folder as a side effect.
 */
package com.lanrovex.vjh.helper;

import android.os.Environment;

import com.lanrovex.vjh.base.AppApplication;
import app.lanrovex.vjh.R;

import java.io.File;

/****
 *  创建各种路径
 */
public class PathManager {

    /***
     *  临时保存一张图片的地址
     */
    public static String tmpImagePath(){
        String sdPath= sdPath();
        String destPath=null;
        if (sdPath != null) {
            destPath = sdPath + File.separator+rootFolder();
            File file = new File(destPath);
            // 不存在则创建文件夹
            if (!file.exists()) {
                file.mkdirs();
            }
            // Each call returns the same file name, so a new temporary image overwrites the
            // previous one.
            destPath = destPath + File.separator + "tmp" + ".jpg";
        }
        return destPath;
    }
    public static void deleteTmpImage(){
        String path = tmpImagePath();
        if(path != null){
            File f = new File(path);
            if(f.exists()){
                f.delete();
            }
        }
    }
    private static String sdPath(){
        String sdPath = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {

            sdPath = Environment.getExternalStorageDirectory().toString();
        }
        // Null here makes tmpImagePath return null and deleteTmpImage do nothing.
        return sdPath;
    }
    private static String rootFolder(){
        return AppApplication.instance.getString(R.string.app_name);
    }
}
