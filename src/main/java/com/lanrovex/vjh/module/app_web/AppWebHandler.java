/*
 * Reads the web screen's launch options, the url and the unionProtocol flag, from userInfo.
 */
package com.lanrovex.vjh.module.app_web;

import com.lanrovex.vjh.module.BaseHandler;

public class AppWebHandler
        extends BaseHandler {

    public boolean unionProtocol = false;

    public String url;

    @Override
    public void initData() {
        super.initData();

        url = (String) userInfo.get("url");

        // A missing key keeps unionProtocol false; a present value must be a Boolean for the cast.
        Object unionProtocolOBJ = userInfo.get("unionProtocol");
        if (null != unionProtocolOBJ) {
            unionProtocol = (boolean) unionProtocolOBJ;
        }
    }
}
