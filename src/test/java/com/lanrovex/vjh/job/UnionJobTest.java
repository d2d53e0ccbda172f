/*
 * Walks a logged-in player through the union screens: my unions and the news feed, search and
 * apply, creating a union, daily sign-in, renaming, the common-use mark, quitting, fund donations
 * and withdrawals, the discussion board, members and contribution records. Each test first calls
 * seedUsers to fill me and boss, then adds unions, members and logs directly to the server. It
 * opens the union home through openUnion, which keeps the ActivityController so that reshowUnion
 * can cycle the screen and the @After method can stop its polling. Helpers read lists through
 * their adapters, find Droppy menu items by class name and look up memberships in the server's
 * member map.
 */
package com.lanrovex.vjh.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrovex.vjh.AppTestBase;
import com.lanrovex.vjh.module.app_web.AppWebActivity;
import com.lanrovex.vjh.module.login.LoginActivity;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.module.union.UnionActivity;
import com.lanrovex.vjh.module.union_create.UnionCreateActivity;
import com.lanrovex.vjh.module.union_discuss.UnionDiscussActivity;
import com.lanrovex.vjh.module.union_fund.UnionFundActivity;
import com.lanrovex.vjh.module.union_fund_access.UnionFundAccessActivity;
import com.lanrovex.vjh.module.union_join.UnionJoinActivity;
import com.lanrovex.vjh.module.union_members.UnionMembersActivity;
import com.lanrovex.vjh.module.union_my.UnionMyActivity;
import com.lanrovex.vjh.module.union_score_record.UnionScoreRecordActivity;
import com.lanrovex.vjh.module.union_search.UnionSearchActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import backend.BackendServer;
import backend.Model;

public class UnionJobTest extends AppTestBase {

    private ActivityController<UnionActivity> unionController;
    /**
     * The player logged in as 13800000000. Together with boss, it is set by seedUsers.
     */
    private Model.User me;
    private Model.User boss;

    /** The union home polls its feed on a timer until it stops, so the test stops it. */
    @After
    public void stopUnionHome() {
        if (unionController != null) unionController.pause().stop();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void unionHomeShowsMyUnionsAndFeed() throws Exception {
        seedUsers();
        server.addUnion("青云门", me);
        Model.Union g = server.addUnion("天音寺", boss);
        // me joins the second union and marks it primary, so only that grid cell shows the
        // common-use mark: [false, true].
        server.addMember(g, me, 0).isPrimary = 1;
        // Twenty-one news items, one more than a page, so the first load shows 20 with the newest,
        // 动态21, on top.
        for (int i = 1; i <= 21; i++) news(g, "动态" + i);

        // Without a login the union row leads to the login screen. After login the main screen is
        // shown again, and openUnion repeats the tap.
        MainActivity main = openMain();
        click(main, "iUnionTableRow");
        LoginActivity login = next(LoginActivity.class);
        type(login, "iUsernameEdit", "13800000000");
        type(login, "iPasswordEdit", "123456");
        click(login, "iLoginButton");
        waitUntil("the login screen to close", () -> login.isFinishing());
        reshow(main);

        UnionActivity union = openUnion(main);
        waitUntil("my unions and the feed", () -> rows(union, "iUnionMyGrid").size() == 2
                && rows(union, "iListView").size() == 20);
        assertEquals("[[青云门], [天音寺]]", rows(union, "iUnionMyGrid").toString());
        assertEquals(Arrays.asList(false, true), commonUseMarks(union));
        assertEquals("[动态21]", rows(union, "iListView").get(0).toString());

        // 翻到末页时停下轮询：轮询的答复会把页脚换回「点击加载更多」
        Field timer = UnionActivity.class.getDeclaredField("feedTimer");
        timer.setAccessible(true);
        ((Timer) timer.get(union)).cancel();
        timer.set(union, null);
        clickFooter(union, "iListView");
        waitUntil("the last page", () -> rows(union, "iListView").size() == 21);
        assertEquals("没有更多了", footerText(union, "iListView"));
        // 22 is the 21 news rows plus the footer.
        assertEquals(22, shown(union));
        // Cycling the lifecycle brings the home back to the front before the polling checks below.
        unionController.pause().stop().restart().resume();

        // 动态在本页显示时轮询刷新，已加载的页留着
        news(g, "新动态");
        waitUntil("the polled feed", () -> rows(union, "iListView").get(0).toString().equals("[新动态]"));
        // 22 rows are the 21 already loaded plus the new item on top.
        assertEquals(22, rows(union, "iListView").size());

        // 动态没了：轮询清空列表，下拉刷新收起
        synchronized (server) {
            server.logs.clear();
        }
        // A count of 1 is the footer alone.
        waitUntil("the emptied feed", () -> shown(union) == 1);
        PtrFrameLayout refresher = pullToRefresh(union);
        waitUntil("the pull to end", () -> {
            idleFor(100);
            return !refresher.isRefreshing();
        });
    }

    @Test
    public void searchAndApplyToJoin() {
        seedUsers();
        // One union named apart plus 45 named 剑派N gives 46 in all, so the unfiltered list fills
        // its first page of 20.
        server.addUnion("刀宗", boss);
        for (int i = 1; i <= 45; i++) server.addUnion("剑派" + i, boss);
        UnionActivity union = openUnion(loginAs("13800000000", "123456"));

        click(union, "iJoinButton");
        UnionSearchActivity search = next(UnionSearchActivity.class);
        waitUntil("every union", () -> rows(search, "iListView").size() == 20);
        assertTrue(rows(search, "iListView").get(0).contains("刀宗"));
        // Fires the keyboard's search action on the field directly, after typing the keyword.
        type(search, "iKeywordEdit", "剑派");
        ((EditText) view(search, "iKeywordEdit")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the matching unions", () -> rows(search, "iListView").get(0).contains("剑派1"));
        // A row shows the name, a member count of 1 (the chairman alone) and the chairman's
        // nickname.
        assertEquals("[剑派1, 成员：, 1, 掌门：, 玩家0001]", rows(search, "iListView").get(0).toString());

        // Pages load 20 at a time: 20, then 40, then the rest.
        clickFooter(search, "iListView");
        waitUntil("the second page", () -> rows(search, "iListView").size() == 40);
        // 加载更多之后，底部的转圈停下
        assertEquals("点击加载更多", footerText(search, "iListView"));
        clickFooter(search, "iListView");
        waitUntil("the last page", () -> footerText(search, "iListView").equals("没有更多了"));
        // 45 matching unions plus the footer.
        assertEquals(46, shown(search));

        clickRow(search, "iListView", 0);
        UnionJoinActivity join = next(UnionJoinActivity.class);
        waitUntil("the union", () -> view(join, "iContentScroll").isShown());
        assertEquals("剑派1", text(join, "iUnionNameText"));
        click(join, "iJoinButton");
        // An empty reason is caught before any request, so no apply reaches the server.
        assertEquals("请填写申请理由", error(join, "iReasonText"));
        assertTrue(server.applies.isEmpty());

        type(join, "iReasonText", "想拜师学艺");
        click(join, "iJoinButton");
        waitUntil("the applied alert", () -> dialogText().contains("申请已提交，请等待审核"));
        positive();
        assertTrue(join.isFinishing());
        // 掌门的入派审核列表里有这份申请
        Model.Apply a = server.applies.values().iterator().next();
        assertEquals(me.id, a.userId);
        assertEquals("剑派1", server.unions.get(a.guildId).name);
        assertEquals("想拜师学艺", a.reason);
        assertEquals(0, a.status);

        // Returning to search reloads its first page. The same union now shows as already applied,
        // with its join button disabled.
        reshow(search);
        waitUntil("the list again", () -> rows(search, "iListView").size() == 20);
        clickRow(search, "iListView", 0);
        UnionJoinActivity again = next(UnionJoinActivity.class);
        waitUntil("the union", () -> view(again, "iContentScroll").isShown());
        assertEquals("已申请", text(again, "iJoinButton"));
        assertFalse(view(again, "iJoinButton").isEnabled());
    }

    @Test
    public void createUnion() {
        seedUsers();
        UnionActivity union = openUnion(loginAs("13800000000", "123456"));
        waitUntil("the home", () -> view(union, "iContentLinear").isShown());
        // With no union joined, the my-union section is hidden.
        assertEquals(View.GONE, view(union, "iUnionMyView").getVisibility());

        click(union, "iCreateButton");
        UnionCreateActivity create = next(UnionCreateActivity.class);
        type(create, "iNameEdit", "逍遥派");
        type(create, "iPasswordEdit", "654321");
        type(create, "iPassword2Edit", "654321");
        // The protocol box must be ticked, or create stops at a dialog, as createUnionFormChecks
        // shows.
        click(create, "iProtocolCheck");
        click(create, "iCreateButton");
        waitUntil("the create screen to close", () -> create.isFinishing());

        Model.Union g = onlyUnion("逍遥派");
        assertEquals(me.id, g.bossId);
        // The creator becomes bossId and holds member level 1.
        assertEquals(1, membership(g, me).level);

        // Cycling the home makes it load my unions again.
        reshowUnion();
        waitUntil("the new union", () -> rows(union, "iUnionMyGrid").size() == 1);
        assertEquals("[[逍遥派]]", rows(union, "iUnionMyGrid").toString());
    }

    @Test
    public void myUnionAndDailySignIn() {
        seedUsers();
        Model.Union g = server.addUnion("天音寺", boss);
        // The announcement set here is what the notice field must show.
        g.announce = "本周六攻城";
        server.addMember(g, me, 0);
        UnionActivity union = openUnion(loginAs("13800000000", "123456"));

        UnionMyActivity my = openMyUnion(union);
        assertEquals("天音寺", text(my, "iUnionNameText"));
        assertEquals("LV0", text(my, "iUnionLevelText"));
        // 2/100 counts boss and me.
        assertEquals("成员：2/100", text(my, "iMembersText"));
        assertEquals("本周六攻城", text(my, "iNoticeText"));
        assertEquals("逍遥子", text(my, "iNicknameText"));
        assertEquals("0", text(my, "iContributeText"));
        assertEquals("弟子", text(my, "iPositionsText"));
        assertEquals("签到", text(my, "iSignInText"));

        click(my, "iSignInText");
        waitUntil("the signed alert", () -> dialogText().contains("签到成功"));
        positive();
        assertEquals("已签到", text(my, "iSignInText"));
        assertFalse(view(my, "iSignInText").isEnabled());
        // One sign-in adds exactly SIGN_SCORE to my membership's score.
        assertEquals((long) BackendServer.SIGN_SCORE, membership(g, me).score);

        // 再次进入：今天已签到，贡献增加
        click(my, "iLeftButton");
        UnionMyActivity again = openMyUnion(union);
        assertEquals("已签到", text(again, "iSignInText"));
        assertFalse(view(again, "iSignInText").isEnabled());
        assertEquals(String.valueOf(BackendServer.SIGN_SCORE), text(again, "iContributeText"));
    }

    @Test
    public void changeMyNicknameInUnion() {
        seedUsers();
        Model.Union g = server.addUnion("天音寺", boss);
        server.addMember(g, me, 0);
        UnionMyActivity my = openMyUnion(openUnion(loginAs("13800000000", "123456")));

        click(my, "iNicknameRow");
        EditText input = dialogEdit();
        assertEquals("逍遥子", input.getText().toString());
        // A blank name is refused before any request: no wait dialog shows, and the server keeps
        // the old nickname.
        input.setText(" ");
        positive();
        assertFalse(dialogText().contains("请稍候"));
        assertEquals("逍遥子", membership(g, me).userNick);

        click(my, "iNicknameRow");
        dialogEdit().setText("小逍");
        positive();
        waitUntil("the new nickname", () -> text(my, "iNicknameText").equals("小逍"));
        assertEquals("小逍", membership(g, me).userNick);
    }

    @Test
    public void toggleCommonUseFromMenu() {
        seedUsers();
        Model.Union g = server.addUnion("天音寺", boss);
        server.addMember(g, me, 0);
        UnionActivity union = openUnion(loginAs("13800000000", "123456"));
        UnionMyActivity my = openMyUnion(union);

        // After setting, the same menu item's label flips to its opposite.
        clickMenu(my, "设为常驻公会");
        waitUntil("the done alert", () -> dialogText().contains("设置成功"));
        positive();
        assertEquals(1, membership(g, me).isPrimary);
        assertTrue(menuTexts(my).contains("取消常驻公会"));

        click(my, "iLeftButton");
        reshowUnion();
        // The home grid now marks this union, the only one, as common use.
        waitUntil("the marked union", () -> commonUseMarks(union).equals(Collections.singletonList(true)));

        UnionMyActivity again = openMyUnion(union);
        clickMenu(again, "取消常驻公会");
        waitUntil("the done alert", () -> dialogText().contains("设置成功"));
        assertEquals(0, membership(g, me).isPrimary);
    }

    @Test
    public void quitUnionFromMenu() {
        seedUsers();
        Model.Union g = server.addUnion("天音寺", boss);
        server.addMember(g, me, 0);
        UnionActivity union = openUnion(loginAs("13800000000", "123456"));
        UnionMyActivity my = openMyUnion(union);

        clickMenu(my, "退出公会");
        // Quitting asks for confirmation first.
        assertTrue(dialogText().contains("确定要执行此操作吗？"));
        positive();
        waitUntil("my union to close", () -> my.isFinishing());
        // Quitting removes the membership, so membership() finds none.
        assertNull(membership(g, me));

        reshowUnion();
        waitUntil("no union left", () -> view(union, "iUnionMyView").getVisibility() == View.GONE);
        assertTrue(rows(union, "iUnionMyGrid").isEmpty());
    }

    @Test
    public void donateToFund() {
        seedUsers();
        Model.Union g = server.addUnion("天音寺", boss);
        // A fund balance of 100, shown as "100 元".
        g.score = 100;
        server.addMember(g, me, 0);
        UnionActivity union = openUnion(loginAs("13800000000", "123456"));
        UnionMyActivity my = openMyUnion(union);

        click(my, "iFundButton");
        UnionFundActivity fund = next(UnionFundActivity.class);
        waitUntil("the fund", () -> view(fund, "iContentLinear").isShown());
        assertEquals("100 元", text(fund, "iFundText"));
        // me is a plain member here, so extraction is disabled; the chairman test below sees it
        // enabled.
        assertFalse(view(fund, "iExtractButton").isEnabled());

        click(fund, "iDonationButton");
        UnionFundAccessActivity access = next(UnionFundAccessActivity.class);
        type(access, "iInputEdit", "50");
        // The contribution preview is a tenth of the amount: 50 gives 5.
        assertEquals("5", text(access, "iContributionText"));
        click(access, "iSubmitButton");
        waitUntil("the donated alert", () -> dialogText().contains("捐献成功"));
        // After success the input is cleared; the fund grows by 50 to 150, and my cash falls by 50
        // to 450.
        assertEquals("", text(access, "iInputEdit"));
        assertEquals(150, g.score);
        assertEquals(450, me.cash);

        click(access, "iLeftButton");
        reshow(fund);
        assertEquals("150 元", text(fund, "iFundText"));
        waitUntil("the record", () -> rows(fund, "iListView").size() == 1);
        assertEquals("[逍遥子捐献了50元宝]", rows(fund, "iListView").get(0).toString());

        // 我的门派显示捐献所得的贡献：金额的十分之一
        click(my, "iLeftButton");
        assertEquals("5", text(openMyUnion(union), "iContributeText"));

        // 记录没了：回到基金页重新拉取，列表清空
        synchronized (server) {
            server.logs.clear();
        }
        reshow(fund);
        // Returning makes the fund screen fetch its records again; with none left, only the footer
        // remains.
        waitUntil("the emptied records", () -> shown(fund) == 1);
    }

    @Test
    public void chairmanExtractsFundAndAmountIsChecked() {
        seedUsers();
        Model.Union g = server.addUnion("青云门", me);
        g.score = 100;
        UnionMyActivity my = openMyUnion(openUnion(loginAs("13800000000", "123456")));
        click(my, "iFundButton");
        UnionFundActivity fund = next(UnionFundActivity.class);
        waitUntil("the fund", () -> view(fund, "iContentLinear").isShown());
        assertTrue(view(fund, "iExtractButton").isEnabled());

        click(fund, "iExtractButton");
        UnionFundAccessActivity access = next(UnionFundAccessActivity.class);
        // Extraction shows no contribution preview.
        assertEquals(View.GONE, view(access, "iContributionView").getVisibility());
        click(access, "iSubmitButton");
        assertEquals("请输入金额", error(access, "iInputEdit"));
        type(access, "iInputEdit", "三十");
        click(access, "iSubmitButton");
        assertEquals("金额应为整数", error(access, "iInputEdit"));
        // Both failures are caught before any request, so the fund stays at 100.
        assertEquals(100, g.score);

        type(access, "iInputEdit", "30");
        click(access, "iSubmitButton");
        waitUntil("the extracted alert", () -> dialogText().contains("提取成功"));
        assertEquals(70, g.score);
        // 30 moves from the fund (100 down to 70) to my cash, which reaches 530.
        assertEquals(530, me.cash);
        click(access, "iLeftButton");
        reshow(fund);
        assertEquals("70 元", text(fund, "iFundText"));
        waitUntil("the record", () -> rows(fund, "iListView").size() == 1);
        assertEquals("[掌门逍遥子提取了30元宝]", rows(fund, "iListView").get(0).toString());
    }

    @Test
    public void discussReadPostAndDelete() {
        seedUsers();
        Model.Union g = server.addUnion("天音寺", boss);
        server.addMember(g, me, 0);
        // Twenty-one posts by boss; the board shows the newest first.
        for (int i = 1; i <= 21; i++) discuss(g, boss, "留言" + i);
        UnionMyActivity my = openMyUnion(openUnion(loginAs("13800000000", "123456")));

        click(my, "iDiscussButton");
        UnionDiscussActivity board = next(UnionDiscussActivity.class);
        waitUntil("the first page", () -> rows(board, "iListView").size() == 20);
        assertTrue(rows(board, "iListView").get(0).containsAll(Arrays.asList("玩家0001", "留言21")));
        clickFooter(board, "iListView");
        waitUntil("the last page", () -> rows(board, "iListView").size() == 21);

        // A blank post is not sent, so the server still holds 21.
        type(board, "iSendEdit", "  ");
        click(board, "iSendButton");
        assertEquals(21, server.discusses.size());

        type(board, "iSendEdit", "大家好");
        click(board, "iSendButton");
        waitUntil("my post first", () -> rows(board, "iListView").get(0).contains("大家好"));
        // Posting clears the input and adds the 22nd post on the server.
        assertEquals("", text(board, "iSendEdit"));
        assertEquals(22, server.discusses.size());

        // A long press on my own post asks before deleting it.
        longClickRow(board, "iListView", 0);
        assertTrue(dialogText().contains("确定删除这条留言吗？"));
        positive();
        waitUntil("my post gone", () -> !rows(board, "iListView").get(0).contains("大家好"));
        assertEquals(21, server.discusses.size());
    }

    @Test
    public void membersAndMyContributionRecords() {
        seedUsers();
        Model.Union g = server.addUnion("天音寺", boss);
        server.addMember(g, me, 0);
        // One earned record and 21 spent ones. The spent list needs two pages, and the first spent
        // record added, the gift purchase, ends up last at index 20.
        contribution(g, "get", "每日签到，获得10贡献值");
        contribution(g, "consume", "购买礼包「金疮药」，消耗5贡献值");
        for (int i = 1; i <= 20; i++) contribution(g, "consume", "消耗" + i);
        UnionActivity union = openUnion(loginAs("13800000000", "123456"));
        UnionMyActivity my = openMyUnion(union);

        click(my, "iMembersRow");
        UnionMembersActivity members = next(UnionMembersActivity.class);
        waitUntil("the members", () -> rows(members, "iListView").size() == 2);
        assertEquals("[[玩家0001], [逍遥子]]", rows(members, "iListView").toString());
        // Only the first row, boss, shows iHeaderImage.
        assertEquals(Arrays.asList(true, false), marks(members, "iListView", "iHeaderImage"));

        reshow(my);
        click(my, "iContributeRow");
        UnionScoreRecordActivity records = next(UnionScoreRecordActivity.class);
        waitUntil("the earned records", () -> rows(records, "iListView").size() == 1);
        assertTrue(rows(records, "iListView").get(0).contains("每日签到，获得10贡献值"));
        // iUseText switches the list to the spent records.
        click(records, "iUseText");
        waitUntil("the spent records", () -> rows(records, "iListView").size() == 20);
        clickFooter(records, "iListView");
        waitUntil("the last spent record", () -> rows(records, "iListView").size() == 21
                && rows(records, "iListView").get(20).contains("购买礼包「金疮药」，消耗5贡献值"));
        // 21 spent rows plus the footer.
        assertEquals(22, shown(records));
    }

    @Test
    public void createUnionFormChecks() {
        seedUsers();
        server.addUnion("青云门", boss);
        UnionActivity union = openUnion(loginAs("13800000000", "123456"));
        click(union, "iCreateButton");
        UnionCreateActivity create = next(UnionCreateActivity.class);

        // The protocol check comes before any field check.
        click(create, "iCreateButton");
        assertTrue(dialogText().contains("请先阅读并同意公会协议"));
        positive();
        // No field error is set while the protocol check fails.
        assertNull(error(create, "iNameEdit"));

        click(create, "iProtocolCheck");
        click(create, "iCreateButton");
        assertEquals("请输入公会名称", error(create, "iNameEdit"));
        assertEquals("请输入密码", error(create, "iPasswordEdit"));
        assertEquals("请再次输入相同的密码", error(create, "iPassword2Edit"));

        type(create, "iNameEdit", "青云门");
        type(create, "iPasswordEdit", "12345");
        type(create, "iPassword2Edit", "12345");
        click(create, "iCreateButton");
        // Five characters fall short of the six-character minimum.
        assertEquals("密码至少6位", error(create, "iPasswordEdit"));

        type(create, "iPasswordEdit", "123456");
        type(create, "iPassword2Edit", "123457");
        click(create, "iCreateButton");
        assertEquals("请再次输入相同的密码", error(create, "iPassword2Edit"));
        // None of the rejected forms reached the server.
        assertEquals(1, server.unions.size());

        // 重名由后台拒绝，提示后台的消息
        type(create, "iPassword2Edit", "123456");
        click(create, "iCreateButton");
        waitUntil("the server's message", () -> dialogText().contains("门派名称已存在"));
        assertFalse(create.isFinishing());
        assertEquals(1, server.unions.size());

        positive();
        // The protocol button opens the web screen.
        click(create, "iProtocolButton");
        next(AppWebActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    private void seedUsers() {
        // me is looked up by mobile rather than added, so that user must already exist on the
        // server, while boss is a new user. Tests call this first because the helpers read me.
        me = server.userByMobile("13800000000");
        boss = server.addUser("13900000001", "123456", 0, 0);
    }

    /** Main → Union, keeping the screen's controller so that the test can stop it. */
    private UnionActivity openUnion(MainActivity main) {
        // The tap only records the intent for the next activity.
        click(main, "iUnionTableRow");
        // The activity is built from the recorded intent with Robolectric, so the test owns its
        // controller. setup() runs it through create, start and resume, and idling the main looper
        // runs the work it posted.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnionActivity.class.getName(), intent.getComponent().getClassName());
        unionController = Robolectric.buildActivity(UnionActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return unionController.get();
    }

    /** The union home comes back to the front. */
    private void reshowUnion() {
        // The stop, restart and resume cycle makes the home reload, and idling lets the posted
        // loads run.
        unionController.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Union home → the first of my unions, once it has loaded. */
    private UnionMyActivity openMyUnion(UnionActivity union) {
        // Waits for the grid so that row 0 exists, then waits for the content scroll, so callers
        // can read fields at once.
        waitUntil("my unions", () -> !rows(union, "iUnionMyGrid").isEmpty());
        clickRow(union, "iUnionMyGrid", 0);
        UnionMyActivity my = next(UnionMyActivity.class);
        waitUntil("my union", () -> view(my, "iContentScroll").isShown());
        return my;
    }

    private int id(Activity a, String idName) {
        // Resolves a view id from its resource name in the app's package; an unknown name gives 0.
        return a.getResources().getIdentifier(idName, "id", a.getPackageName());
    }

    /** The texts of each row of a list or grid, as its adapter draws them. */
    private List<List<String>> rows(Activity a, String idName) {
        // Works for grids as well as lists through AbsListView. Each row is built fresh by the
        // adapter, so rows out of sight count too, and header or footer positions are skipped.
        AbsListView list = (AbsListView) view(a, idName);
        ListAdapter adapter = list.getAdapter();
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) continue;
            out.add(visibleTexts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** Whether each row shows the given marker view. */
    private List<Boolean> marks(Activity a, String listId, String markId) {
        AbsListView list = (AbsListView) view(a, listId);
        ListAdapter adapter = list.getAdapter();
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) continue;
            // Only VISIBLE counts as shown; INVISIBLE and GONE both read false.
            out.add(adapter.getView(i, null, list).findViewById(id(a, markId)).getVisibility() == View.VISIBLE);
        }
        return out;
    }

    private List<Boolean> commonUseMarks(UnionActivity union) {
        return marks(union, "iUnionMyGrid", "iChangzhuImage");
    }

    private void clickRow(Activity a, String idName, int position) {
        AbsListView list = (AbsListView) view(a, idName);
        // A freshly built row view stands in for the on-screen child, so the position need not be
        // laid out; the position and the id are both the index.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void longClickRow(Activity a, String idName, int position) {
        AbsListView list = (AbsListView) view(a, idName);
        // Calls the long-click listener directly; a list without one would throw here.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows the list itself was told of, its footer included. */
    private int shown(Activity a) {
        // Unlike rows(), this count includes header and footer views, so a list holding only its
        // footer gives 1.
        return ((ListView) view(a, "iListView")).getCount();
    }

    /** The load-more footer of a list. */
    private View footer(Activity a, String idName) {
        AbsListView list = (AbsListView) view(a, idName);
        ListAdapter adapter = list.getAdapter();
        // The footer is taken to be the adapter's last position.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    private void clickFooter(Activity a, String idName) {
        footer(a, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the footer shows: its tip, or nothing while its spinner turns. */
    private String footerText(Activity a, String idName) {
        // Joins the footer's visible texts, which gives an empty string while only the spinner
        // shows.
        return String.join("", visibleTexts(footer(a, idName)));
    }

    /** The input of the dialog shown last. */
    private EditText dialogEdit() {
        // Takes the first EditText in the window of the latest dialog.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    /** The right nav button opens the union menu; a tap on the item with the given text. */
    private void clickMenu(Activity a, String item) {
        // Opens the menu, then searches the activity's window for the item carrying that exact
        // label.
        click(a, "iRightButton");
        View v = menuItem(a.getWindow().getDecorView(), item);
        assertTrue("no menu item " + item + " in " + menuTexts(a), v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> menuTexts(Activity a) {
        // Taps the right button itself on each call, then gathers every menu item's texts.
        click(a, "iRightButton");
        List<String> out = new ArrayList<>();
        collectMenu(a.getWindow().getDecorView(), out);
        return out;
    }

    private static View menuItem(View v, String text) {
        // Menu rows are matched by the Droppy item view's class-name prefix, and the label must be
        // one of their visible texts exactly. The search is depth-first and returns the first
        // match, or null.
        if (v.getClass().getName().startsWith("com.shehabic.droppy.views.DroppyMenuItemView")
                && visibleTexts(v).contains(text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = menuItem(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void collectMenu(View v, List<String> out) {
        // Stops at a menu item so its texts are added once and not again from its children.
        if (v.getClass().getName().startsWith("com.shehabic.droppy.views.DroppyMenuItemView")) {
            out.addAll(visibleTexts(v));
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectMenu(g.getChildAt(i), out);
        }
    }

    private Model.Member membership(Model.Union g, Model.User u) {
        // Scans every membership; the null result when u is not in g is what quitUnionFromMenu
        // checks.
        for (Model.Member m : server.members.values()) {
            if (m.guildId.equals(g.id) && m.userId.equals(u.id)) return m;
        }
        return null;
    }

    private Model.Union onlyUnion(String name) {
        // Returns the first union with that name; when there is none, an AssertionError fails the
        // test.
        for (Model.Union g : server.unions.values()) if (g.name.equals(name)) return g;
        throw new AssertionError("no union " + name);
    }

    private void news(Model.Union g, String text) {
        // News carries no type and no user.
        log("guild-news", "", "", g, text);
    }

    private void contribution(Model.Union g, String type, String text) {
        // Contribution records always belong to me; the tests pass "get" for earned and "consume"
        // for spent.
        log("guild-contribution", type, me.id, g, text);
    }

    private void log(String kind, String type, String userId, Model.Union g, String text) {
        Model.Log l = new Model.Log();
        // Ids come from the current log count, so they stay distinct while logs are only appended.
        // The append takes the lock on server that the tests also hold when clearing.
        l.id = "log-" + server.logs.size();
        l.kind = kind;
        l.type = type;
        l.userId = userId;
        l.guildId = g.id;
        l.text = text;
        synchronized (server) {
            server.logs.add(l);
        }
    }

    private void discuss(Model.Union g, Model.User u, String content) {
        Model.Discuss d = new Model.Discuss();
        // Ids follow the map size, and the poster's current nickname is stored on the post.
        d.id = "d-" + server.discusses.size();
        d.guildId = g.id;
        d.userId = u.id;
        d.userNick = u.nickname;
        d.content = content;
        server.discusses.put(d.id, d);
    }
}
