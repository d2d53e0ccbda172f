/*
 * Links the launch activity to its handler and passes the move to the main screen on to the
 * injected MainRouter.
 */
package com.lanrovex.vjh.module.launch;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.main.MainRouter;

import java.util.Map;

public class LaunchRouter extends BaseRouter
{
    // !!! 必须进行依赖注入
    public MainRouter mainRouter;

    /**
     * The activity and handler are linked both ways and the activity is stored before initData, so
     * initData can already reach them.
     */
    public void setupForRoot(LaunchActivity root) {
        root.handler = handler;
        handler.activity = root;
        activity = root;

        handler.initData();
    }

    public void startMainActivity(Map<String, Object> userInfo) {
        mainRouter.startMainActivity(activity, userInfo);
    }
}
