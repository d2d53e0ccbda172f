/*
 * Routes the union management list screen. startUnionMgrListActivity builds an Intent from the
 * router's handler and the given userInfo through prepareIntent, then starts UnionMgrListActivity
 * from the caller's activity. Each other method hands userInfo and this router's current activity
 * to one of five sibling routers held in public fields. Those fields must be assigned before their
 * forwarding methods run, because each call dereferences its field directly.
 */
package com.lanrovex.vjh.module.union_mgr_list;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.gift_create.GiftCreateRouter;
import com.lanrovex.vjh.module.gift_mgr.GiftMgrRouter;
import com.lanrovex.vjh.module.task_create.TaskCreateRouter;
import com.lanrovex.vjh.module.task_mgr.TaskMgrRouter;
import com.lanrovex.vjh.module.user_profile.UserProfileRouter;

import java.util.Map;

public class UnionMgrListRouter extends BaseRouter {
    public TaskMgrRouter taskMgrRouter;
    public GiftMgrRouter giftMgrRouter;
    public UserProfileRouter userProfileRouter;
    public TaskCreateRouter taskCreateRouter;
    public GiftCreateRouter giftCreateRouter;

    public void startUnionMgrListActivity(Activity from, Map<String, Object> userInfo) {
        // The Intent is prepared first; setClass then fixes the target screen and the caller's
        // activity launches it.
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionMgrListActivity.class);
        from.startActivity(intent);
    }

    /**
     * Uses this.activity as the launch source, so the child screen opens from whichever activity
     * this router holds at call time.
     */
    public void startTaskMgrActivity(Map<String, Object> userInfo) {
        this.taskMgrRouter.startTaskMgrActivity(this.activity, userInfo);
    }

    public void startGiftMgrActivity(Map<String, Object> userInfo) {
        this.giftMgrRouter.startGiftMgrActivity(this.activity, userInfo);
    }

    public void startUserProfileActivity(Map<String, Object> userInfo) {
        this.userProfileRouter.startUserProfileActivity(this.activity, userInfo);
    }

    public void startTaskCreateActivity(Map<String, Object> userInfo) {
        this.taskCreateRouter.startTaskCreateActivity(this.activity, userInfo);
    }

    public void startGiftCreateActivity(Map<String, Object> userInfo) {
        this.giftCreateRouter.startGiftCreateActivity(this.activity, userInfo);
    }
}
