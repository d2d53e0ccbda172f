/*
 * Sets up Universal Image Loader and hands out two shared display option sets. initImageLoader
 * must run before images are shown. Each option method builds its object on the first call and
 * returns that same object afterwards, so every caller shares it.
 */
package com.lanrovex.vjh.helper;

import com.lanrovex.vjh.base.AppApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/***
 *  Universal Image Loader 配置
 */
public class ImageLoaderHelper {

    private static DisplayImageOptions roundOptions;
    private static DisplayImageOptions unCacheOptions;

    /**
     * 用默认配置初始化，需在 AppApplication.instance 赋值之后调用
     */
    public static void initImageLoader() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(AppApplication.instance);
        ImageLoader.getInstance().init(config);
    }

    /**
     * 圆角图片（头像、公会图标），内存和磁盘缓存
     */
    public static DisplayImageOptions roundDisplayImageOptions() {
        if (roundOptions == null) {
            // RoundedBitmapDisplayer(20) rounds corners with a radius of 20 pixels; built once, so
            // a change here affects every caller.
            roundOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(20))
                    .build();
        }
        return roundOptions;
    }

    /**
     * 不缓存，用于刚上传的图片
     */
    public static DisplayImageOptions unCacheImageOptions() {
        if (unCacheOptions == null) {
            // With both caches off, each display loads the image afresh instead of from a kept
            // copy.
            unCacheOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .build();
        }
        return unCacheOptions;
    }
}
