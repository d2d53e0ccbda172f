package com.lanrovex.vjh.vendor;

/**
 * Image Loader.
 */
public class ImageLoader {

}
