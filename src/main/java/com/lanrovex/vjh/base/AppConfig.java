package com.lanrovex.vjh.base;

import com.lanrovex.vjh.helper.ImageLoaderHelper;

/**
 * 系统配置
 */
public class AppConfig {

    //是否debug
    public static boolean DEBUG = false;

    //校验手机正则
    public static final String CellphonePattern = "^(13|14|15|17|18)\\d{9}$";

    //上传图片尺寸
    public static final int MAX_SIZE_UPLOAD_IMAGE = 480;

    //默认头像
    public static final String DEFAULT_AVATAR_URL = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=52754568,3369504778&fm=116&gp=0.jpg";

    //启动屏广告
    public static final String LAUNCH_IMAGE_URL = "http://cdnzz.ifanr.com/wp-content/uploads/2014/06/github.png";

    //游戏内页面
    public static final String URL_GAME = "http://event.app-vendor.example/h5game/";

    //现金余额VIP等级说明
    public static final String URL_VIP_DESC = "http://event.app-vendor.example/viprule/";

    //初始化应用
    public static void initApp(){
        //图片加载到一些配置
        ImageLoaderHelper.initImageLoader();
    }
}
