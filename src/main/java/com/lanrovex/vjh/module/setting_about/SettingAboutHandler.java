/*
 * Handler for the about screen; it adds nothing to the base handler's data setup.
 */
package com.lanrovex.vjh.module.setting_about;

import com.lanrovex.vjh.module.BaseHandler;

/**
 * 关于业务操作类
 */
public class SettingAboutHandler extends BaseHandler {

    /**
     * 构造函数
     */
    public SettingAboutHandler() {

    }

    @Override
    public void initData() {
        super.initData();

    }
}
