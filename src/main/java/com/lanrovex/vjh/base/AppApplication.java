/*
 * Runs one-time setup when the process starts (app config, WXPayHelper and SinaWBHelper
 * registration, city data), keeps a static handle to the application, and holds a list of
 * BaseActivity objects that callers add and remove in stack order.
 */
package com.lanrovex.vjh.base;

import android.app.Application;

import com.lanrovex.vjh.helper.CityUtil;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.vendor.SinaWB.SinaWBHelper;
import com.lanrovex.vjh.vendor.WXPay.WXPayHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用类初始化
 */
public class AppApplication extends Application {
    public static AppApplication instance;
    public List<BaseActivity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that AppApplication.instance, which AppStyle reads, is ready before the
        // rest of setup runs; it is null until onCreate runs.
        instance = this;
        activities = new LinkedList<>();

        //应用初始化
        AppConfig.initApp();

        //微信支付
        WXPayHelper.getInstance().register();

        //sina
        SinaWBHelper.getInstance().register(this);

        //初始化城市选择控件
        CityUtil.readCityJson(this);
    }

    //添加
    public void addActivity(BaseActivity activity){
        activities.add(activity);
    }

    //去除activity
    public void removeLastActivity(){
        if(activities.isEmpty()){
            return;
        }
        // Drops the most recently added entry; it does not finish that activity.
        activities.remove(activities.size()-1);
    }

    public void removeAllActivity(){
        activities.clear();
    }

    //活动多于一个时结束所有活动
    public void finishAllActivity(){
        for (BaseActivity activity:activities){
            // The size is checked for each element, so with a single tracked activity nothing is
            // finished.
            if(activities.size()>1) {
                activity.finish();
            }
        }
    }

    //返回到顶层活动
    public void backToTopActivity(){
        for (BaseActivity activity:activities){
            // Every tracked activity except MainActivity instances is asked to dismiss through its
            // handler.
            if(!activity.getClass().getName().equals(MainActivity.class.getName())){
                activity.handler.dismissViewController();
            }
        }
    }

}
