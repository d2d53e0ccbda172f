/*
 * Routes the my-union screen. startUnionMyActivity builds an Intent from the router's handler and
 * the given userInfo through prepareIntent, then starts UnionMyActivity from the caller's
 * activity. Every other method forwards userInfo, together with this router's current activity, to
 * one of seven sibling routers held in public fields. Those fields must be assigned before use,
 * because each call dereferences its field directly.
 */
package com.lanrovex.vjh.module.union_my;

import android.app.Activity;
import android.content.Intent;

import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.gift.GiftRouter;
import com.lanrovex.vjh.module.task.TaskRouter;
import com.lanrovex.vjh.module.union_discuss.UnionDiscussRouter;
import com.lanrovex.vjh.module.union_fund.UnionFundRouter;
import com.lanrovex.vjh.module.union_members.UnionMembersRouter;
import com.lanrovex.vjh.module.union_mgr.UnionMgrRouter;
import com.lanrovex.vjh.module.union_score_record.UnionScoreRecordRouter;

import java.util.Map;

public class UnionMyRouter extends BaseRouter {
    public TaskRouter taskRouter;
    public UnionFundRouter unionFundRouter;
    public GiftRouter giftRouter;
    public UnionDiscussRouter unionDiscussRouter;
    public UnionMgrRouter unionMgrRouter;
    public UnionMembersRouter unionMembersRouter;
    public UnionScoreRecordRouter unionScoreRecordRouter;

    /**
     * The caller supplies the source activity, which is used both as the Intent's context and to
     * start the screen.
     */
    public void startUnionMyActivity(Activity from, Map<String, Object> userInfo) {
        Intent intent = prepareIntent(handler, userInfo);
        intent.setClass(from, UnionMyActivity.class);
        from.startActivity(intent);
    }

    /**
     * Each forwarder uses this router's activity field as the launch source, so the child screen
     * opens from whichever activity the router holds at call time.
     */
    public void startTaskActivity(Map<String, Object> userInfo) {
        taskRouter.startTaskActivity(activity, userInfo);
    }

    public void startUnionFundActivity(Map<String, Object> userInfo) {
        this.unionFundRouter.startUnionFundActivity(activity, userInfo);
    }

    public void startGiftActivity(Map<String, Object> userInfo) {
        giftRouter.startGiftActivity(activity, userInfo);
    }

    public void startUnionDiscussActivity(Map<String, Object> userInfo) {
        unionDiscussRouter.startUnionDiscussActivity(activity, userInfo);
    }

    public void startUnionMgrActivity(Map<String, Object> userInfo) {
        unionMgrRouter.startUnionMgrActivity(activity, userInfo);
    }

    public void startUnionMembersActivity(Map<String, Object> userInfo) {
        unionMembersRouter.startUnionMembersActivity(activity, userInfo);
    }

    public void startUnionScoreRecordActivity(Map<String, Object> userInfo) {
        unionScoreRecordRouter.startUnionScoreRecordActivity(activity, userInfo);
    }
}
