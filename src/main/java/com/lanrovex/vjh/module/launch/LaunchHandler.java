/*
 * Hands off from the launch screen: launch opens the main screen through LaunchRouter with an
 * empty map, then finishes the launch activity.
 */
package com.lanrovex.vjh.module.launch;

import com.lanrovex.vjh.module.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class LaunchHandler extends BaseHandler {

	@Override
	public void initData() {
		super.initData();
	}

	public void launch() {
        Map<String, Object> userInfo = new HashMap<String, Object>();
        ((LaunchRouter)router).startMainActivity(userInfo);
		activity.finish();
	}
}
