/*
 * Keeps the union passed into the management screen and turns a chosen UnionMgrType into a fresh
 * argument map for the next screen, which it hands to UnionMgrRouter.
 */
package com.lanrovex.vjh.module.union_mgr;

import com.lanrovex.vjh.enumerate.UnionMgrType;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class UnionMgrHandler extends BaseHandler {
    private Union union;

    // region 初始化
    @Override
    public void initData() {
        super.initData();

        union = (Union)userInfo.get("union");
    }
    // endregion

    // region 方法
    public void unionMgrForm(UnionMgrType type) {
        // This local map shadows the inherited userInfo, so the incoming arguments stay untouched;
        // the form screen reads the keys type and union from it.
        Map<String,Object> userInfo = new HashMap<String,Object>();
        userInfo.put("type", type);
        userInfo.put("union", union);
        ((UnionMgrRouter)router).startUnionMgrFormActivity(userInfo);
    }

    public void unionMgrList(UnionMgrType type) {
        Map<String,Object> userInfo = new HashMap<String,Object>();

        // Task gets the union plus manager=true and no type, and opens the task screen; every
        // other type opens the list screen with both type and union.
        if (type == UnionMgrType.Task) {
            userInfo.put("union", union);
            userInfo.put("manager", true);
            ((UnionMgrRouter) router).startTaskActivity(userInfo);
        } else {
            userInfo.put("type", type);
            userInfo.put("union", union);
            ((UnionMgrRouter) router).startUnionMgrListActivity(userInfo);
        }
    }
    // endregion
}
