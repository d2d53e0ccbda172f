/*
 * Robolectric UI tests for the union management screens. Each test seeds a fake backend through
 * `server`, logs in as the chairman and walks the real activities, then asserts on both the views
 * and the `server` model objects. `seedUnion` fills `chairman` and `union`, which `addMember`,
 * `apply` and `memberOf` all read, so any test that adds members, applicants or gifts before
 * opening the screens must call `seedUnion` first. `openMgr` then reuses that union and records
 * the intermediate `home` and `my` screens, which later tests check or reshow. Most clicks are
 * followed by idling the main looper or by `waitUntil`, so queued UI work settles before the next
 * assertion.
 */
package com.lanrovex.vjh.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovex.vjh.AppTestBase;
import com.lanrovex.vjh.module.gift_create.GiftCreateActivity;
import com.lanrovex.vjh.module.gift_customer_list.GiftCustomerListActivity;
import com.lanrovex.vjh.module.gift_mgr.GiftMgrActivity;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.module.union.UnionActivity;
import com.lanrovex.vjh.module.union_mgr.UnionMgrActivity;
import com.lanrovex.vjh.module.union_mgr_form.UnionMgrFormActivity;
import com.lanrovex.vjh.module.union_mgr_list.UnionMgrListActivity;
import com.lanrovex.vjh.module.union_my.UnionMyActivity;
import com.lanrovex.vjh.module.user_profile.UserProfileActivity;

import org.junit.Test;

import backend.Model;

public class UnionMgrJobTest extends AppTestBase {

    /**
     * `chairman` and `union` are filled by `seedUnion`; `home` and `my` are only set once
     * `openMgr` has navigated through them.
     */
    private Model.User chairman;
    private Model.Union union;
    private UnionActivity home;
    private UnionMyActivity my;

    /** 掌门的门派：登录前由 openMgr 建好，测试可先往里加成员、礼包。 */
    private Model.Union seedUnion() {
        // The mobile looked up here is the one `openMgr` logs in with, so the union's boss is the
        // logged-in user.
        chairman = server.userByMobile("13800000000");
        union = server.addUnion("青云门", chairman);
        return union;
    }

    /** 掌门登录，经 门派 → 我的门派 → 菜单「公会管理」 打开门派管理。 */
    private UnionMgrActivity openMgr() {
        // Seeding is skipped when a test already called `seedUnion`, so members, applies and gifts
        // added beforehand stay attached to the same union object.
        if (union == null) seedUnion();
        MainActivity main = loginAs("13800000000", "123456");
        click(main, "iUnionTableRow");
        home = next(UnionActivity.class);
        AdapterView<?> grid = (AdapterView<?>) view(home, "iUnionMyGrid");
        // The grid fills after an asynchronous load, so this waits for at least one item before
        // clicking the child at position 0.
        waitUntil("my unions", () -> grid.getCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        my = next(UnionMyActivity.class);
        // A non-empty positions text is taken as the sign that the union detail has loaded before
        // the menu is used.
        waitUntil("my union", () -> text(my, "iPositionsText").length() > 0);
        click(my, "iRightButton");
        clickText(my, "公会管理");
        return next(UnionMgrActivity.class);
    }

    /**
     * The user is created with password "123456", and its nickname and membership fields are then
     * set on the returned model objects; `union` must already be seeded.
     */
    private Model.User addMember(String mobile, String nickname, int level, long score, int primary) {
        Model.User u = server.addUser(mobile, "123456", 0, 0);
        u.nickname = nickname;
        Model.Member m = server.addMember(union, u, level);
        m.score = score;
        m.isPrimary = primary;
        return u;
    }

    /**
     * This is a linear scan over every member of every union, matched on this union's id and the
     * user's id; null means not a member, which the removal and refusal asserts rely on.
     */
    private Model.Member memberOf(Model.User u) {
        for (Model.Member m : server.members.values()) {
            if (m.guildId.equals(union.id) && m.userId.equals(u.id)) return m;
        }
        return null;
    }

    /** 点击窗口里文字为 text 的视图（或其可点的上层）。 */
    private void clickText(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Idling the main looper runs the click's posted work before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 列表中显示 text 的那一行，没有则为 null。 */
    private static View row(ListView list, String text) {
        // Only rows currently laid out as children are searched, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (visibleTexts(r).contains(text)) return r;
        }
        return null;
    }

    private static void tapRow(ListView list, String text) {
        View r = row(list, text);
        assertNotNull("no row " + text + " in " + visibleTexts(list), r);
        int p = list.getPositionForView(r);
        // The adapter position found for the row is passed as both position and id.
        list.performItemClick(r, p, p);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unionInfo() throws Exception {
        UnionMgrActivity mgr = openMgr();

        click(mgr, "iNoticeRow");
        UnionMgrFormActivity notice = next(UnionMgrFormActivity.class);
        // The notice and profile forms use the same activity and the same `iMutableEditText`
        // field; only the row clicked on the manager decides which union field is saved.
        type(notice, "iMutableEditText", "今晚八点攻城");
        click(notice, "iSaveButton");
        waitUntil("the notice form to close", () -> notice.isFinishing());
        assertEquals("今晚八点攻城", union.announce);

        click(mgr, "iProfileRow");
        UnionMgrFormActivity profile = next(UnionMgrFormActivity.class);
        type(profile, "iMutableEditText", "以剑会友");
        click(profile, "iSaveButton");
        waitUntil("the profile form to close", () -> profile.isFinishing());
        assertEquals("以剑会友", union.description);

        click(mgr, "iLogoRow");
        UnionMgrFormActivity logo = next(UnionMgrFormActivity.class);
        // Save is clicked before `pickPhoto`, and the form is only expected to finish after a
        // photo has been supplied.
        click(logo, "iSaveButton");
        pickPhoto(logo);
        waitUntil("the logo form to close", () -> logo.isFinishing());
        // The logo path is the failure message, so a wrong value shows in the report.
        assertTrue(union.logo, union.logo.endsWith(".jpg"));

        // 回到我的门派：显示新公告与新标志；再进简介表单，填的是新简介
        mgr.finish();
        reshow(my);
        waitUntil("the new notice", () -> text(my, "iNoticeText").equals("今晚八点攻城"));
        ImageView thumb = (ImageView) view(my, "iThumbnailImage");
        waitUntil("the new logo", () -> thumb.getDrawable() != null);
        click(my, "iRightButton");
        clickText(my, "公会管理");
        click(next(UnionMgrActivity.class), "iProfileRow");
        // Reopening the profile form must prefill it with the saved description rather than the
        // old one.
        assertEquals("以剑会友", text(next(UnionMgrFormActivity.class), "iMutableEditText"));
    }

    @Test
    public void applicants() {
        seedUnion();
        // The 880 passed here is the value the applicant's profile must later show in
        // `iPointText`.
        Model.User a = server.addUser("13900000001", "123456", 0, 880);
        a.nickname = "张小凡";
        a.province = "河阳";
        a.viplevel = 2;
        Model.User b = server.addUser("13900000002", "123456", 0, 0);
        b.nickname = "陆雪琪";
        Model.Apply applyA = apply(a, "仰慕青云");
        Model.Apply applyB = apply(b, "路过");

        UnionMgrActivity mgr = openMgr();
        click(mgr, "iVerifyRow");
        UnionMgrListActivity list = next(UnionMgrListActivity.class);
        ListView lv = (ListView) view(list, "iListView");
        waitUntil("both applicants", () -> row(lv, "张小凡") != null && row(lv, "陆雪琪") != null);

        tapRow(lv, "张小凡");
        UserProfileActivity pa = next(UserProfileActivity.class);
        waitUntil("the applicant", () -> text(pa, "iNameText").equals("张小凡"));
        assertEquals("880", text(pa, "iPointText"));
        assertEquals("河阳", text(pa, "iAreaText"));
        assertEquals("VIP2", text(pa, "iVipText"));
        assertEquals("仰慕青云", text(pa, "iReasonText"));
        // The expected registration date is `a.regTime` formatted as yyyy-MM-dd in the JVM's
        // default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(a.regTime)), text(pa, "iRegisterText"));
        click(pa, "iAcceptButton");
        waitUntil("the profile to close", () -> pa.isFinishing());
        // The list is reshown after the profile closes so it reloads and drops the accepted
        // applicant.
        reshow(list);
        waitUntil("the accepted one to leave the list", () -> row(lv, "张小凡") == null);
        assertNotNull(memberOf(a));
        // Accepting sets the apply status to 1; refusing, checked below, sets it to -1.
        assertEquals(1, applyA.status);

        tapRow(lv, "陆雪琪");
        UserProfileActivity pb = next(UserProfileActivity.class);
        waitUntil("the applicant", () -> text(pb, "iNameText").equals("陆雪琪"));
        click(pb, "iRefuseButton");
        waitUntil("the profile to close", () -> pb.isFinishing());
        reshow(list);
        waitUntil("the refused one to leave the list", () -> row(lv, "陆雪琪") == null);
        assertNull(memberOf(b));
        assertEquals(-1, applyB.status);
    }

    private Model.Apply apply(Model.User u, String reason) {
        Model.Apply ap = new Model.Apply();
        // Ids are "90" followed by the current count of applies, e.g. "900", "901", …, "9020";
        // they stay distinct as long as entries are only added.
        ap.id = "90" + server.applies.size();
        ap.guildId = union.id;
        ap.userId = u.id;
        ap.reason = reason;
        server.applies.put(ap.id, ap);
        return ap;
    }

    /** 申请人多于一页：上拉加载第二页。 */
    @Test
    public void applicantsPageByPage() {
        seedUnion();
        for (int i = 1; i <= 21; i++) {
            // "%04d" pads the index, so i = 1 gives mobile 13900000001 and i = 21 gives
            // 13900000021.
            Model.User u = server.addUser("1390000" + String.format("%04d", i), "123456", 0, 0);
            u.nickname = "弟子" + i;
            apply(u, "");
        }
        UnionMgrActivity mgr = openMgr();
        click(mgr, "iVerifyRow");
        UnionMgrListActivity list = next(UnionMgrListActivity.class);
        ListView lv = (ListView) view(list, "iListView");
        // After the first load the adapter reports 21 entries; the view at the last position, 20,
        // is clicked to request more.
        waitUntil("the first page", () -> lv.getAdapter().getCount() == 21);
        lv.getAdapter().getView(20, null, lv).performClick();
        // A count of 22 marks the second page arriving.
        waitUntil("the second page", () -> lv.getAdapter().getCount() == 22);
        assertEquals(22, lv.getCount());
    }

    @Test
    public void memberRanks() {
        seedUnion();
        // Zhang has score 30 and primary flag 1; Lin has score 5 and flag 0. Only Zhang is
        // expected under the active-member filter.
        Model.User zhang = addMember("13900000001", "张小凡", 0, 30, 1);
        Model.User lin = addMember("13900000002", "林惊羽", 0, 5, 0);

        UnionMgrActivity mgr = openMgr();
        click(mgr, "iAuthorRow");
        UnionMgrListActivity list = next(UnionMgrListActivity.class);
        ListView lv = (ListView) view(list, "iListView");
        waitUntil("all members", () -> row(lv, "张小凡") != null && row(lv, "林惊羽") != null);
        // The member row shows the member's score, here 30.
        assertTrue(visibleTexts(row(lv, "张小凡")).contains("30"));

        // 活跃成员只有张小凡
        click(list, "iActiveMemberButton");
        waitUntil("active members", () -> row(lv, "林惊羽") == null && row(lv, "张小凡") != null);
        click(list, "iAllMemberButton");
        waitUntil("all members again", () -> row(lv, "林惊羽") != null);

        // 任命长老：只有这一位的按钮变成「撤销长老」
        tapRow(lv, "张小凡");
        click(list, row(lv, "张小凡"), "iElderButton");
        // This confirms the appointment dialog.
        positive();
        // Appointing an elder raises the member's level to 2.
        waitUntil("zhang to be elder", () -> memberOf(zhang).level == 2);
        // After the action the row's control bar is expected to be hidden again.
        waitUntil("the bar to close", () -> !row(lv, "张小凡").findViewById(id(list, "iControlView")).isShown());
        assertEquals("撤销长老", elderLabel(list, lv, "张小凡"));
        // Only the appointed member's button label changes; the other row keeps the appoint label.
        assertEquals("任命长老", elderLabel(list, lv, "林惊羽"));

        // 移出门派
        tapRow(lv, "林惊羽");
        click(list, row(lv, "林惊羽"), "iClearButton");
        positive();
        // Removal is checked both in the list and in `server`, via `memberOf`.
        waitUntil("lin to leave the list", () -> row(lv, "林惊羽") == null);
        assertNull(memberOf(lin));
    }

    @Test
    public void transferChairmanship() {
        seedUnion();
        Model.User zhang = addMember("13900000001", "张小凡", 0, 30, 1);
        UnionMgrActivity mgr = openMgr();
        click(mgr, "iAuthorRow");
        UnionMgrListActivity list = next(UnionMgrListActivity.class);
        ListView lv = (ListView) view(list, "iListView");
        waitUntil("the members", () -> row(lv, "张小凡") != null);
        tapRow(lv, "张小凡");
        click(list, row(lv, "张小凡"), "iDemiseButton");
        positive();
        // A handover closes the member list, the manager and the union detail, but leaves the
        // union home screen open.
        waitUntil("the screens to close", () -> list.isFinishing() && mgr.isFinishing() && my.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals(zhang.id, union.bossId);
        // The former chairman drops to level 0, and the union's boss id becomes the new holder.
        assertEquals(0, memberOf(chairman).level);
    }

    private static int id(Activity a, String name) {
        // View ids are resolved by name at run time from the activity's own package resources.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static void click(Activity a, View row, String idName) {
        View b = row.findViewById(id(a, idName));
        // The button must be visible before it is clicked, so a hidden control bar fails here
        // instead of being clicked silently.
        assertTrue(idName + " not shown", b.isShown());
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String elderLabel(Activity a, ListView lv, String name) {
        // This reads the elder button's label inside the row that shows `name`; the row must be
        // present, or the call throws.
        return ((TextView) row(lv, name).findViewById(id(a, "iElderButton"))).getText().toString();
    }

    /** 创建门派礼包：先上传图片，再填名称、描述、贡献值；保存后在门派商城里。 */
    @Test
    public void mallCreateAndEdit() throws Exception {
        UnionMgrActivity mgr = openMgr();
        click(mgr, "iMallRow");
        UnionMgrListActivity list = next(UnionMgrListActivity.class);
        // The right-hand button on the mall list opens the gift creation form.
        click(list, "iRightButton");
        GiftCreateActivity create = next(GiftCreateActivity.class);
        click(create, "iThumbnailButton");
        pickPhoto(create);
        waitUntil("the thumbnail", () -> view(create, "iThumbnailImage").isShown());
        type(create, "iNameEdit", "青云剑谱");
        type(create, "iDescEdit", "青云门入门剑法");
        type(create, "iAwardEdit", "50");
        click(create, "iSubmitButton");
        // Submission is confirmed through a dialog; the form finishes once it is acknowledged.
        waitUntil("submitted", () -> dialogText().contains("礼包已提交"));
        positive();
        assertTrue(create.isFinishing());
        Model.Gift g = onlyGift();
        assertEquals("青云剑谱", g.name);
        assertEquals("青云门入门剑法", g.description);
        assertEquals(50, g.score);
        // Type 3 is the value these tests use for gifts that belong to a union.
        assertEquals(3, g.type);
        assertTrue(g.logo, g.logo.endsWith(".jpg"));

        // 重新打开商城管理：新礼包在列表里；点开、编辑
        list.finish();
        // The manager is reshown after the list is finished so that reopening the mall row loads a
        // fresh list.
        reshow(mgr);
        click(mgr, "iMallRow");
        UnionMgrListActivity list2 = next(UnionMgrListActivity.class);
        ListView lv = (ListView) view(list2, "iListView");
        waitUntil("the new gift", () -> row(lv, "青云剑谱") != null);
        tapRow(lv, "青云剑谱");
        GiftMgrActivity gm = next(GiftMgrActivity.class);
        // The gift detail shows the price with its label prefix.
        assertEquals("价格：50", text(gm, "iValueText"));
        click(gm, "iEditButton");
        GiftCreateActivity edit = next(GiftCreateActivity.class);
        assertEquals("青云剑谱", text(edit, "iNameEdit"));
        assertEquals("50", text(edit, "iAwardEdit"));
        type(edit, "iNameEdit", "青云剑谱·上卷");
        type(edit, "iAwardEdit", "80");
        // 去相机或相册再回来，改动还在
        reshow(edit);
        click(edit, "iSubmitButton");
        waitUntil("saved", () -> dialogText().contains("礼包已提交"));
        assertEquals("青云剑谱·上卷", g.name);
        assertEquals(80, g.score);
        // Editing must update the existing gift rather than add a second union gift.
        assertEquals(1, server.gifts.values().stream().filter(x -> x.type == 3).count());
    }

    /** 创建表单的检查：先要图片；之后缺哪项就在哪项下提示。 */
    @Test
    public void mallCreateChecks() throws Exception {
        UnionMgrActivity mgr = openMgr();
        click(mgr, "iMallRow");
        UnionMgrListActivity list = next(UnionMgrListActivity.class);
        click(list, "iRightButton");
        GiftCreateActivity create = next(GiftCreateActivity.class);
        type(create, "iNameEdit", "青云剑谱");
        type(create, "iDescEdit", "青云门入门剑法");
        type(create, "iAwardEdit", "50");
        click(create, "iSubmitButton");
        // With no image yet, the image message is shown first, even though all the text fields are
        // filled.
        assertTrue(dialogText().contains("请先上传礼包图片"));
        positive();

        click(create, "iThumbnailButton");
        pickPhoto(create);
        waitUntil("the thumbnail", () -> view(create, "iThumbnailImage").isShown());
        type(create, "iNameEdit", "");
        type(create, "iDescEdit", "");
        type(create, "iAwardEdit", "五十");
        click(create, "iSubmitButton");
        // Once an image is set, every invalid field gets its own error in one submit.
        assertEquals("请输入礼包名称", String.valueOf(((TextView) view(create, "iNameEdit")).getError()));
        assertEquals("请输入礼包描述", String.valueOf(((TextView) view(create, "iDescEdit")).getError()));
        assertEquals("贡献值应为整数", String.valueOf(((TextView) view(create, "iAwardEdit")).getError()));
        // An empty award gives a different message from a non-integer one.
        type(create, "iAwardEdit", "");
        click(create, "iSubmitButton");
        assertEquals("请输入所需贡献值", String.valueOf(((TextView) view(create, "iAwardEdit")).getError()));
        // No union gift may be created by any of the failed submits.
        assertTrue(server.gifts.values().stream().noneMatch(x -> x.type == 3));
    }

    /**
     * This fails if `server` has no union gift or more than one, and otherwise returns the single
     * one.
     */
    private Model.Gift onlyGift() {
        Model.Gift found = null;
        for (Model.Gift g : server.gifts.values()) {
            if (g.type == 3) {
                assertNull("more than one union gift", found);
                found = g;
            }
        }
        assertNotNull("no union gift", found);
        return found;
    }

    /** 礼包管理：上架/下架、购买用户、删除。 */
    @Test
    public void mallManageGift() {
        seedUnion();
        Model.Gift g = new Model.Gift();
        g.id = "8001";
        g.name = "青云剑谱";
        g.type = 3;
        // `Gift.guildId` takes the union id parsed as an int, while purchase logs keep it as a
        // string.
        g.guildId = Integer.parseInt(union.id);
        g.score = 50;
        g.stock = 10;
        server.gifts.put(g.id, g);
        Model.User buyer = addMember("13900000001", "张小凡", 0, 100, 0);
        // Together with the 21 logs added in the loop below, 22 purchase logs reference this gift,
        // enough for the buyer list to need more than one page.
        Model.Log bought = new Model.Log();
        bought.id = "8002";
        bought.kind = "user-package";
        bought.userId = buyer.id;
        bought.guildId = union.id;
        bought.itemId = g.id;
        server.logs.add(bought);
        for (int i = 0; i < 21; i++) {
            Model.Log more = new Model.Log();
            // Ids run from "81000" to "810020", distinct from "8002".
            more.id = "8100" + i;
            more.kind = "user-package";
            more.userId = buyer.id;
            more.guildId = union.id;
            more.itemId = g.id;
            server.logs.add(more);
        }

        UnionMgrActivity mgr = openMgr();
        click(mgr, "iMallRow");
        UnionMgrListActivity list = next(UnionMgrListActivity.class);
        ListView lv = (ListView) view(list, "iListView");
        waitUntil("the gift", () -> row(lv, "青云剑谱") != null);
        tapRow(lv, "青云剑谱");
        GiftMgrActivity gm = next(GiftMgrActivity.class);

        // 在售礼包的按钮是「下架」；按一次下架，再按一次上架
        assertEquals("下架", text(gm, "iSaleButton"));
        click(gm, "iSaleButton");
        waitUntil("off sale", () -> text(gm, "iSaleButton").equals("上架"));
        // Each toggle is checked both on the button label and on the `server` gift's `onSale`
        // flag.
        assertFalse(g.onSale);
        click(gm, "iSaleButton");
        waitUntil("on sale", () -> text(gm, "iSaleButton").equals("下架"));
        assertTrue(g.onSale);

        click(gm, "iListButton");
        GiftCustomerListActivity buyers = next(GiftCustomerListActivity.class);
        ListView bl = (ListView) view(buyers, "iListView");
        waitUntil("the buyer", () -> row(bl, "张小凡") != null);
        // 末页随「没有更多」一起到，也显示出来
        footer(buyers).performClick();
        // 22 logs were seeded; 23 is the count the list reports once the last page has arrived.
        waitUntil("the last buyers", () -> bl.getCount() == 23);
        buyers.finish();
        // Reshowing the gift detail after closing the buyer list keeps it ready for the delete
        // step.
        reshow(gm);

        click(gm, "iDeleteButton");
        // The first positive confirms the delete; the second acknowledges the result dialog, after
        // which the detail screen finishes.
        positive();
        waitUntil("deleted", () -> dialogText().contains("礼包已删除"));
        positive();
        assertTrue(gm.isFinishing());
        // Deleting removes the gift from `server`, and the reshown mall list must drop its row.
        assertNull(server.gifts.get(g.id));
        reshow(list);
        waitUntil("the gift to leave the list", () -> row(lv, "青云剑谱") == null);
    }
}
