/*
 * Drives the gift mall end to end under Robolectric against the backend model held in server. Each
 * test seeds or edits backend objects such as gifts, users, unions and members, then walks the
 * real screens in the order the app opens them: main, mall, detail, pay. It then checks both what
 * the screens show and what the backend recorded. Gifts go straight into server.gifts through
 * addGift. Backend objects fetched before an action are asserted on afterwards, so the checks rely
 * on the server updating those same instances.
 */
package com.lanrovex.vjh.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrovex.vjh.AppTestBase;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.module.gift.GiftActivity;
import com.lanrovex.vjh.module.gift_purchase.GiftPurchaseActivity;
import com.lanrovex.vjh.module.login.LoginActivity;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.module.pay_list.PayListActivity;
import com.lanrovex.vjh.module.setting_gesture.SettingGestureActivity;
import com.lanrovex.vjh.module.union.UnionActivity;
import com.lanrovex.vjh.module.union_my.UnionMyActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.utils.vendor.DigestUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Model;

public class GiftJobTest extends AppTestBase {

    private static final String PHONE = "13800000000";

    /**
     * Set only by the union test, which builds UnionActivity through its own controller so it can
     * pause and stop it afterwards. Every other test leaves it null.
     */
    private ActivityController<UnionActivity> unionController;

    /** The union home polls its feed on a timer while shown, so the test stops it. */
    @After
    public void stopUnionHome() {
        // Null when the test never opened the union home.
        if (unionController != null) unionController.pause().stop();
    }

    @Test
    public void guestLogsInThenBrowsesMallPageByPageAndOpensGift() {
        // Forty extra gifts plus the two the cash list already holds make 42 in all. At 20 per
        // page, the list therefore grows 20, 40, then 42.
        for (int i = 1; i <= 40; i++) addGift(1, "元宝礼包" + i, 100, 10, null);
        // Two detail images on a seeded point gift give the detail screen two children in
        // iImageLinear later on.
        Model.Gift pointGift = giftNamed("积分兑换礼包");
        pointGift.detailLogo.add("file:///gift/a.png");
        pointGift.detailLogo.add("file:///gift/b.png");

        MainActivity main = openMain();
        // A guest tapping the gift row is sent to login first. After login, the main screen is
        // re-shown and openMall taps the row again.
        click(main, "iGiftTableRow");
        LoginActivity login = next(LoginActivity.class);
        type(login, "iUsernameEdit", PHONE);
        type(login, "iPasswordEdit", "123456");
        click(login, "iLoginButton");
        waitUntil("the login screen to close", () -> login.isFinishing());
        reshow(main);

        GiftActivity mall = openMall(main);
        // The ordinary mall opened from the main screen keeps iMemberText hidden.
        assertFalse(view(mall, "iMemberText").isShown());
        waitUntil("the first page", () -> names(mall).size() == 20);
        assertEquals("新手元宝礼包", names(mall).get(0));
        // 加载中再点一次页脚不再发请求
        footer(mall).performClick();
        // Exactly 40 rows after these two clicks shows the pair loaded one page, not two.
        footer(mall).performClick();
        waitUntil("the second page", () -> names(mall).size() == 40);
        footer(mall).performClick();
        // The third page carries only the 2 remaining gifts, and the footer switches to its
        // no-more text.
        waitUntil("the last page", () -> names(mall).size() == 42);
        assertEquals("元宝礼包40", names(mall).get(41));
        assertEquals("没有更多了", footerText(mall));
        ListView lv = (ListView) view(mall, "iListView");
        // 43 is the 42 gifts plus the footer row.
        assertEquals(43, lv.getCount());
        // 页脚这一行不是礼包
        lv.performItemClick(footer(mall), 42, 0);
        // peekNextStartedActivity leaves the queue as it is, so null means the footer click
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        click(mall, "iVJHText");
        // iVJHText switches to the point tab, which at this stage holds exactly the two seeded
        // point gifts.
        waitUntil("the point gifts", () -> names(mall).equals(Arrays.asList("积分兑换礼包", "积分豪华礼包")));

        GiftPurchaseActivity detail = openGift(mall, "积分兑换礼包");
        // The first four visible texts of the detail content are, in order, its name, point price,
        // stock and description line.
        assertEquals(Arrays.asList("积分兑换礼包", "500积分", "库存：200", "内含经验丹五颗"),
                visibleTexts(view(detail, "iContentView")).subList(0, 4));
        // Two children match the two detailLogo entries added at the start.
        assertEquals(2, ((LinearLayout) view(detail, "iImageLinear")).getChildCount());
    }

    @Test
    public void buyPointGiftWithPoints() {
        // Fetched before buying. The final checks read this same object after the server has
        // changed it.
        Model.User me = server.userByMobile(PHONE);
        Model.Gift g = giftNamed("积分豪华礼包");
        GiftActivity mall = openMall(loginAs(PHONE, "123456"));
        click(mall, "iVJHText");
        waitUntil("the point gifts", () -> names(mall).contains("积分豪华礼包"));
        GiftPurchaseActivity detail = openGift(mall, "积分豪华礼包");

        click(detail, "iBuyButton");
        PayListActivity pay = next(PayListActivity.class);
        // The price of 2000 points is set against a 3000-point balance, so 3000 − 2000 leaves the
        // 1000 checked below.
        assertEquals("2000 积分", text(pay, "iPriceText"));
        assertEquals("3000 积分", text(pay, "iPriceText2"));
        // No WeChat row is offered when the price is in points.
        assertFalse(view(pay, "iWXRow").isShown());
        click(pay, "iPayButton");
        // A points purchase asks for confirmation first. positive() accepts it, and the purchase
        // request follows.
        assertTrue(dialogText().contains("确定兑换吗？"));
        positive();
        waitUntil("the success alert", () -> dialogText().contains("购买成功"));
        positive();
        // Accepting the success alert finishes the pay screen.
        assertTrue(pay.isFinishing());

        assertEquals(1000, me.coin);
        // Stock drops by one, from 50 to 49.
        assertEquals(49, g.stock);
        // One purchase leaves two logs keyed by user and gift, a package log and a points log.
        assertTrue(hasLog("user-package", me.id, g.id));
        assertTrue(hasLog("user-coin", me.id, g.id));
    }

    @Test
    public void tooFewPointsSoldOutAndRefusedPurchase() {
        // A fresh user whose coin balance of 100 is checked unchanged at the end.
        Model.User poor = server.addUser("13900000001", "123456", 0, 100);
        // Type 2 gifts join the point tab, making four there with the two seeded ones. Stock 0
        // makes this one sold out.
        addGift(2, "已售罄礼包", 0, 0, null).coin = 10;
        // Stock 5 lets its detail and pay screens open. It is taken off sale only after its detail
        // has loaded, so the refusal has to come from the server.
        Model.Gift offSale = addGift(2, "限时礼包", 0, 5, null);
        offSale.coin = 10;
        GiftActivity mall = openMall(loginAs("13900000001", "123456"));
        click(mall, "iVJHText");
        waitUntil("the point gifts", () -> names(mall).size() == 4);

        // 积分不足：按钮不可用
        GiftPurchaseActivity detail = openGift(mall, "积分兑换礼包");
        click(detail, "iBuyButton");
        PayListActivity pay = next(PayListActivity.class);
        // The seeded point gift costs 500 points, more than this user's 100, so the pay button is
        // relabeled and disabled.
        assertEquals("积分不足", text(pay, "iPayButton"));
        assertFalse(view(pay, "iPayButton").isEnabled());
        close(pay);

        // 库存为 0：提示售罄，不进入支付
        GiftPurchaseActivity empty = openGift(mall, "已售罄礼包");
        click(empty, "iBuyButton");
        assertTrue(dialogText().contains("礼包已售罄"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // 期间已下架，后台拒绝：显示其消息，支付页留下
        GiftPurchaseActivity again = openGift(mall, "限时礼包");
        offSale.onSale = false;
        click(again, "iBuyButton");
        PayListActivity pay2 = next(PayListActivity.class);
        click(pay2, "iPayButton");
        positive();
        waitUntil("the refusal", () -> dialogText().contains("礼包已下架"));
        positive();
        // A server refusal keeps the pay screen open and charges nothing.
        assertFalse(pay2.isFinishing());
        assertEquals(100, poor.coin);
    }

    @Test
    public void payProtectionAsksGestureThenBalancePaysWithCoupon() {
        Model.User me = server.userByMobile(PHONE);
        Model.Gift g = giftNamed("至尊元宝礼包");
        GiftActivity mall = openMall(loginAs(PHONE, "123456"));
        // The stored login user gets salt s1, the MD5 of pattern 0125 plus that salt, and pay
        // protection on. Saving it makes the Buy tap ask for the gesture.
        User u = User.loadLoginUser();
        u.getConfig().setGesturePasswordSalt("s1");
        u.getConfig().setGesturePassword(DigestUtils.md5("0125" + "s1"));
        u.getConfig().setProtectedPay(true);
        u.saveAsLoginUser();
        waitUntil("the cash gifts", () -> names(mall).contains("至尊元宝礼包"));
        GiftPurchaseActivity detail = openGift(mall, "至尊元宝礼包");

        click(detail, "iBuyButton");
        // Peeked before the gesture screen is taken, so its result can later be delivered against
        // this same request. Robolectric does not pass a finished activity's result back by
        // itself.
        Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
        SettingGestureActivity gesture = next(SettingGestureActivity.class);
        // 0124 differs from the stored 0125 in its last point, so this first attempt fails and the
        // screen asks again.
        gesture.onGesturesLockSetPasswordCompleted("0124");
        assertEquals("手势密码错误，请重新绘制", text(gesture, "iTipsText"));
        gesture.onGesturesLockSetPasswordCompleted("0125");
        assertTrue(gesture.isFinishing());
        // Hands the gesture screen's result code and intent to the detail screen, which then opens
        // the pay screen.
        shadowOf(detail).receiveResult(asked, shadowOf(gesture).getResultCode(), shadowOf(gesture).getResultIntent());

        PayListActivity pay = next(PayListActivity.class);
        assertEquals("30.00 元宝（¥30.00）", text(pay, "iPriceText"));
        assertEquals("使用账户余额支付", text(pay, "iBalanceText"));
        enterCoupon(pay, "VJH10");
        waitUntil("the coupon row", () -> view(pay, "iSaleRow").isShown());
        // Choosing the balance row pays from cash. For the 30.00 gift with coupon VJH10, 500 − 480
        // = 20 is charged.
        click(pay, "iBalanceRow");
        click(pay, "iPayButton");
        waitUntil("the success alert", () -> dialogText().contains("购买成功"));

        assertEquals(480, me.cash);
        // Stock drops by one, from 20 to 19.
        assertEquals(19, g.stock);
        assertTrue(hasLog("user-package", me.id, g.id));
    }

    @Test
    public void cashGiftWithWeChatOrAlipayEndsUnpaid() {
        Model.User me = server.userByMobile(PHONE);
        Model.Gift g = giftNamed("新手元宝礼包");
        GiftActivity mall = openMall(loginAs(PHONE, "123456"));
        waitUntil("the cash gifts", () -> names(mall).contains("新手元宝礼包"));
        GiftPurchaseActivity detail = openGift(mall, "新手元宝礼包");
        click(detail, "iBuyButton");
        PayListActivity pay = next(PayListActivity.class);

        // Both third-party attempts end unpaid, so each leaves an order with status 0.
        payWithWeChatThenAlipay(pay);
        // The wait ends only once the waiting dialog has closed and the final notice is showing,
        // not the order-created one.
        waitUntil("the unpaid result", () -> !pay.waitingDialog.isShowing()
                && dialogText().startsWith("提示\n") && !dialogText().contains("订单已创建"));
        assertFalse(pay.isFinishing());

        List<String> payTypes = new ArrayList<>();
        // Every order must be for this gift and unpaid. The string check below expects exactly
        // two, WeChat then Alipay, which relies on server.orders iterating in creation order.
        for (Model.Order o : server.orders.values()) {
            payTypes.add(o.payType);
            assertEquals("package", o.itemType);
            assertEquals(g.id, o.itemId);
            assertEquals(600, o.price);
            assertEquals(0, o.status);
        }
        assertEquals("[wechat, alipay]", payTypes.toString());
        // Without a completed payment, neither cash nor stock changes.
        assertEquals(500, me.cash);
        assertEquals(100, g.stock);
    }

    @Test
    public void unionMallListsOwnGiftsAndBuysWithContribution() {
        Model.User me = server.userByMobile(PHONE);
        // A second user owns both unions. The current user is only a member of the first one, with
        // 300 contribution.
        Model.User other = server.addUser("13900000001", "123456", 0, 0);
        Model.Union mine = server.addUnion("青云门", other);
        Model.Member member = server.addMember(mine, me, 0);
        member.score = 300;
        Model.Union theirs = server.addUnion("天音寺", other);
        // Type 3 gifts are tied to a union through guildId. Only this one, from the user's own
        // union, should be listed.
        Model.Gift sword = addGift(3, "青云剑", 0, 5, mine);
        sword.score = 200;
        addGift(3, "天音佛珠", 0, 5, theirs).score = 10;

        MainActivity main = loginAs(PHONE, "123456");
        click(main, "iUnionTableRow");
        // Builds the activity from the started intent through a controller kept in
        // unionController, so stopUnionHome can pause and stop it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        unionController = Robolectric.buildActivity(UnionActivity.class, intent).setup();
        UnionActivity union = unionController.get();
        android.widget.GridView g = (android.widget.GridView) view(union, "iUnionMyGrid");
        waitUntil("my union", () -> g.getAdapter() != null && g.getAdapter().getCount() == 1);
        // Taps the single union in the grid to open the member's union page.
        g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
        UnionMyActivity my = next(UnionMyActivity.class);
        waitUntil("my contribution", () -> text(my, "iContributeText").equals("300"));

        click(my, "iMallButton");
        GiftActivity mall = next(GiftActivity.class);
        // The union mall hides iTopView and lists only this union's gifts.
        assertFalse(view(mall, "iTopView").isShown());
        waitUntil("the union's gifts", () -> names(mall).equals(Arrays.asList("青云剑")));
        GiftPurchaseActivity detail = openGift(mall, "青云剑");
        click(detail, "iBuyButton");
        PayListActivity pay = next(PayListActivity.class);
        // Priced in contribution at 200 against 300, which leaves 300 − 200 = 100 on the member.
        assertEquals("200 贡献值", text(pay, "iPriceText"));
        assertEquals("300 贡献值", text(pay, "iPriceText2"));
        click(pay, "iPayButton");
        positive();
        waitUntil("the success alert", () -> dialogText().contains("购买成功"));

        assertEquals(100, member.score);
        assertEquals(4, sword.stock);
        // Contribution spending is logged under its own kind.
        assertTrue(hasLog("guild-contribution", me.id, sword.id));
    }

    // ---------------------------------------------------------------- helpers

    private Model.Gift addGift(int type, String name, int price, int stock, Model.Union union) {
        // Ids come from the current map size: with 42 gifts present, the next id is G142. Because
        // the id is the map key, put would overwrite any entry already stored under that id.
        Model.Gift g = new Model.Gift();
        g.id = "G" + (server.gifts.size() + 100);
        g.type = type;
        g.name = name;
        g.description = name + "说明";
        g.price = price;
        g.stock = stock;
        // guildId is an int, so the union's string id must parse as a number or parseInt throws.
        if (union != null) g.guildId = Integer.parseInt(union.id);
        server.gifts.put(g.id, g);
        return g;
    }

    private Model.Gift giftNamed(String name) {
        // Returns the first match in map iteration order. The AssertionError fails the test when a
        // seed gift it depends on is absent.
        for (Model.Gift g : server.gifts.values()) if (g.name.equals(name)) return g;
        throw new AssertionError("no gift " + name);
    }

    private boolean hasLog(String kind, String userId, String itemId) {
        // Linear scan that returns true on the first log matching kind, user and item together.
        for (Model.Log l : server.logs) {
            if (l.kind.equals(kind) && l.userId.equals(userId) && l.itemId.equals(itemId)) return true;
        }
        return false;
    }

    /** Main → Gift. */
    private GiftActivity openMall(MainActivity main) {
        // Valid only for a logged-in user; a guest's tap on this row opens login instead.
        click(main, "iGiftTableRow");
        return next(GiftActivity.class);
    }

    /** Taps the named gift in the mall and waits for its details. */
    private GiftPurchaseActivity openGift(GiftActivity mall, String name) {
        ListView list = (ListView) view(mall, "iListView");
        // indexOf gives -1 for a name not yet listed, so the name must already be on screen. The
        // position is also passed as the item id.
        int i = names(mall).indexOf(name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        GiftPurchaseActivity detail = next(GiftPurchaseActivity.class);
        waitUntil("the details of " + name, () -> view(detail, "iContentView").isShown());
        return detail;
    }

    /** The names of the gifts the list shows (footer excluded). */
    private List<String> names(Activity a) {
        ListView lv = (ListView) view(a, "iListView");
        ListAdapter ad = lv.getAdapter();
        List<String> out = new ArrayList<>();
        // Footer rows come last, so subtracting their count leaves only data rows. Each of those
        // is cast to Gift.
        for (int i = 0; i < ad.getCount() - lv.getFooterViewsCount(); i++) out.add(((Gift) ad.getItem(i)).getName());
        return out;
    }
}
