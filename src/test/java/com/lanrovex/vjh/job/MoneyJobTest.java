/*
 * Covers the account screens reached from the main screen: the message list, the cash account with
 * its recharge and record lists, the points account, and rows that open web pages. Each test logs
 * in, seeds backend data such as logs or notices directly in server, and then checks screen text,
 * list rows and the orders or balances the backend holds. rows reads list contents from the
 * adapter's items and leaves out the footer, so paging checks count data rows only.
 */
package com.lanrovex.vjh.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrovex.vjh.AppTestBase;
import com.lanrovex.vjh.model.Message;
import com.lanrovex.vjh.model.RechargeRecord;
import com.lanrovex.vjh.model.RechargePointRecord;
import com.lanrovex.vjh.module.app_web.AppWebActivity;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.module.message.MessageActivity;
import com.lanrovex.vjh.module.pay_list.PayListActivity;
import com.lanrovex.vjh.module.recharge.RechargeActivity;
import com.lanrovex.vjh.module.recharge_account.RechargeAccountActivity;
import com.lanrovex.vjh.module.recharge_point.RechargePointActivity;
import com.lanrovex.vjh.module.recharge_point_record.RechargePointRecordActivity;
import com.lanrovex.vjh.module.recharge_record.RechargeRecordActivity;
import com.lanrovex.vjh.module.union.UnionActivity;
import com.lanrovex.vjh.module.union_create.UnionCreateActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Model;

public class MoneyJobTest extends AppTestBase {

    private static final String PHONE = "13800000000";

    @Test
    public void messagesListByTabAndOpenLink() {
        MainActivity main = loginAs(PHONE, "123456");
        // iLeftButton on the main screen opens the message list, which starts with five messages.
        click(main, "iLeftButton");
        MessageActivity msg = next(MessageActivity.class);
        waitUntil("the messages", () -> rows(msg).size() == 5);
        assertTrue(rows(msg).contains("服务器维护公告"));

        click(msg, "iSystemText");
        assertTrue(view(msg, "iSystemText").isSelected());
        // The system tab also lists five, and the refresh container must be visible before paging
        // is tried.
        waitUntil("the system tab's messages", () -> rows(msg).size() == 5 && view(msg, "iRefresher").isShown());

        // Five rows is less than a page of 20, so loading more adds nothing and only the footer
        // text changes.
        footer(msg).performClick();
        waitUntil("the no-more footer", () -> footerText(msg).equals("没有更多了"));
        assertEquals(5, rows(msg).size());

        ListView list = (ListView) view(msg, "iListView");
        // Tapping a row opens its link in the web screen. The check reads the URL the WebView last
        // loaded.
        int i = rows(msg).indexOf("充值返利活动");
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        AppWebActivity web = next(AppWebActivity.class);
        assertEquals("http://event.portal.example/notice/recharge", loadedUrl(web));

        // 下拉刷新时已没有消息：刷新头收起，列表清空
        server.notices.clear();
        PtrFrameLayout ptr = pullToRefresh(msg);
        waitUntil("the emptied list", () -> rows(msg).isEmpty() && !ptr.isRefreshing());
    }

    @Test
    public void cashAccountShowsBalanceAndRecordsPageByPage() {
        Model.User me = server.userByMobile(PHONE);
        // Logs are added oldest first. The list shows newest first, so the 25th charge leads.
        for (int i = 1; i <= 25; i++) addLog("user-cash", "charge", me.id, "充值" + i + "元宝");
        addLog("user-cash", "consume", me.id, "捐献门派基金5元宝");
        MainActivity main = loginAs(PHONE, "123456");
        // Set after login, so 888 on screen proves the account screen fetched a fresh balance
        // instead of reusing the one stored at login.
        me.cash = 888;

        click(main, "iMoneyItem");
        RechargeAccountActivity account = next(RechargeAccountActivity.class);
        waitUntil("the refreshed balance", () -> text(account, "iMoneyText").equals("账户余额：888 元"));

        click(account, "iRecordRow");
        RechargeRecordActivity charge = next(RechargeRecordActivity.class);
        // With 20 rows per page, the first page stops at 20 and the footer click brings the last
        // 5.
        waitUntil("the first page", () -> rows(charge).size() == 20);
        assertEquals("充值记录", text(charge, "iTitleText"));
        assertEquals("充值25元宝", rows(charge).get(0));
        footer(charge).performClick();
        waitUntil("the last page", () -> rows(charge).size() == 25);
        assertEquals("没有更多了", footerText(charge));

        // Each record row opens its own RechargeRecordActivity, told apart by title. The
        // consumption list holds just the one consume log.
        click(account, "iCostRecordRow");
        RechargeRecordActivity consume = next(RechargeRecordActivity.class);
        waitUntil("the consumption records", () -> rows(consume).size() == 1);
        assertEquals("消费记录", text(consume, "iTitleText"));
        assertEquals("捐献门派基金5元宝", rows(consume).get(0));

        click(account, "iBuyRecordRow");
        RechargeRecordActivity buy = next(RechargeRecordActivity.class);
        assertEquals("购买记录", text(buy, "iTitleText"));
        // No purchase logs were seeded, so the buy list shows its empty-state text.
        waitUntil("the empty state", () -> text(buy, "iLoadingText").equals("暂无数据") && view(buy, "iLoadingText").isShown());
    }

    @Test
    public void cashAccountKeepsBalanceWhenRefreshFails() {
        MainActivity main = loginAs(PHONE, "123456");
        // With the backend stopped, the balance refresh fails.
        server.stop();
        click(main, "iMoneyItem");
        RechargeAccountActivity account = next(RechargeAccountActivity.class);
        // 连接被拒的答复很快就到，在这两秒里交给界面
        long end = System.currentTimeMillis() + 2000;
        waitUntil("two seconds", () -> System.currentTimeMillis() > end);
        // 500 is the balance stored at login, and the failed refresh leaves it in place.
        assertEquals("账户余额：500 元", text(account, "iMoneyText"));
    }

    @Test
    public void recordScreenBackInFrontStillPagesOn() {
        Model.User me = server.userByMobile(PHONE);
        // 21 logs make one full page of 20 plus one more row.
        for (int i = 1; i <= 21; i++) addLog("user-cash", "charge", me.id, "充值" + i + "元宝");
        MainActivity main = loginAs(PHONE, "123456");
        click(main, "iMoneyItem");
        RechargeAccountActivity account = next(RechargeAccountActivity.class);
        click(account, "iRecordRow");
        RechargeRecordActivity charge = next(RechargeRecordActivity.class);
        waitUntil("the first page", () -> rows(charge).size() == 20);

        // Re-showing the record screen must not reset paging: the footer click still brings row
        // 21.
        reshow(charge);
        footer(charge).performClick();
        waitUntil("the last page", () -> rows(charge).size() == 21);
        assertEquals("没有更多了", footerText(charge));
    }

    @Test
    public void rechargeWithWeChatAndAlipayEndsUnpaid() {
        MainActivity main = loginAs(PHONE, "123456");
        click(main, "iMoneyItem");
        RechargeAccountActivity account = next(RechargeAccountActivity.class);
        click(account, "iRechargeRow");
        RechargeActivity recharge = next(RechargeActivity.class);
        // An amount of 100 appears on the pay screen as ¥100.00.
        type(recharge, "iRechargeEdit", "100");
        click(recharge, "iRechargeButton");
        PayListActivity pay = next(PayListActivity.class);
        assertEquals("¥100.00", text(pay, "iPriceText"));

        enterCoupon(pay, "VJH10");
        waitUntil("the coupon row", () -> view(pay, "iSaleRow").isShown());
        assertEquals("VJH10", text(pay, "iSaleNumText"));

        payWithWeChatThenAlipay(pay);
        // 支付宝 SDK 自己的等待框要主线程时钟走动才结束
        waitUntil("the unpaid result", () -> {
            idleFor(100);
            // Matches a three-line dialog: the title, one message line, and the confirm button.
            return dialogText().matches("提示\n[^\n]+\n确定");
        });

        // Each of the two attempts leaves one unpaid order carrying the coupon. 9000 is the order
        // price the test expects for 100 with VJH10. The type list assumes the orders iterate in
        // creation order.
        assertEquals(2, server.orders.size());
        List<String> payTypes = new ArrayList<>();
        for (Model.Order o : server.orders.values()) {
            payTypes.add(o.payType);
            assertEquals(0, o.status);
            assertEquals("VJH10", o.couponCode);
            assertEquals(9000, o.price);
        }
        assertEquals("[wechat, alipay]", payTypes.toString());
        // Cash is untouched, since neither order was paid.
        assertEquals(500, server.userByMobile(PHONE).cash);
    }

    @Test
    public void rechargeFormAndCouponChecks() {
        MainActivity main = loginAs(PHONE, "123456");
        click(main, "iMoneyItem");
        RechargeAccountActivity account = next(RechargeAccountActivity.class);
        click(account, "iRechargeRow");
        RechargeActivity recharge = next(RechargeActivity.class);

        // An empty amount and then 12.5 each bring an error dialog and no pay screen.
        click(recharge, "iRechargeButton");
        assertTrue(dialogText().contains("请输入充值金额"));
        positive();
        type(recharge, "iRechargeEdit", "12.5");
        click(recharge, "iRechargeButton");
        assertTrue(dialogText().contains("充值金额应为整数"));
        positive();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        type(recharge, "iRechargeEdit", "30");
        click(recharge, "iRechargeButton");
        PayListActivity pay = next(PayListActivity.class);
        // An unknown code shows an error, keeps iSaleText visible and leaves the discount row
        // hidden.
        enterCoupon(pay, "WRONG1");
        waitUntil("the coupon error", () -> dialogText().contains("优惠码无效"));
        assertTrue(view(pay, "iSaleText").isShown());
        assertFalse(view(pay, "iSaleRow").isShown());
    }

    @Test
    public void pointsShowBalanceRecordsAndLinks() {
        Model.User me = server.userByMobile(PHONE);
        // 20 sign-in logs plus one task log make 21 earned records. The single consume log is the
        // only spent record.
        for (int i = 1; i <= 20; i++) addLog("user-coin", "get", me.id, "签到" + i);
        addLog("user-coin", "get", me.id, "完成任务「江湖寻宝」，获得100积分");
        addLog("user-coin", "consume", me.id, "购买礼包「积分兑换礼包」，消耗500积分");
        MainActivity main = loginAs(PHONE, "123456");

        click(main, "iPointItem");
        RechargePointActivity point = next(RechargePointActivity.class);
        assertEquals("当前积分：3000", text(point, "iMoneyText"));

        click(point, "iGetRecordRow");
        RechargePointRecordActivity got = next(RechargePointRecordActivity.class);
        assertEquals("积分获取记录", text(got, "iTitleText"));
        // Newest first: the task log, added last among the earned ones, heads the first page of
        // 20.
        waitUntil("the earned records", () -> rows(got).size() == 20 && rows(got).get(0).equals("完成任务「江湖寻宝」，获得100积分"));
        footer(got).performClick();
        // 22 is the 21 earned records plus the footer row.
        waitUntil("the last record shown", () -> ((ListView) view(got, "iListView")).getCount() == 22);

        click(point, "iUseRecordRow");
        RechargePointRecordActivity used = next(RechargePointRecordActivity.class);
        assertEquals("积分使用记录", text(used, "iTitleText"));
        waitUntil("the spent records", () -> rows(used).equals(list("购买礼包「积分兑换礼包」，消耗500积分")));

        click(point, "iGetRow");
        // Each assertStarted consumes one started intent, so the task and gift launches are
        // checked in the order they happened.
        assertStarted("com.lanrovex.vjh.module.task.TaskActivity");
        click(point, "iUseRow");
        assertStarted("com.lanrovex.vjh.module.gift.GiftActivity");
    }

    @Test
    public void gameVipAndUnionProtocolOpenWebPages() {
        MainActivity main = loginAs(PHONE, "123456");
        click(main, "iGameTableRow");
        assertEquals("http://event.portal.example/h5game/", loadedUrl(next(AppWebActivity.class)));

        click(main, "iVipItem");
        assertEquals("http://event.portal.example/viprule/", loadedUrl(next(AppWebActivity.class)));

        click(main, "iUnionTableRow");
        UnionActivity union = next(UnionActivity.class);
        click(union, "iCreateButton");
        UnionCreateActivity create = next(UnionCreateActivity.class);
        click(create, "iProtocolButton");
        assertEquals("file:///android_asset/union_protocol.html", loadedUrl(next(AppWebActivity.class)));
    }

    // ---------------------------------------------------------------- helpers

    private void addLog(String kind, String type, String userId, String text) {
        // Ids come from the list size, giving L0, L1 and so on. itemId is left unset on these
        // logs.
        Model.Log l = new Model.Log();
        l.id = "L" + server.logs.size();
        l.kind = kind;
        l.type = type;
        l.userId = userId;
        l.text = text;
        server.logs.add(l);
    }

    /**
     * Collects the arguments into a new ArrayList for comparison with rows().
     */
    private static List<String> list(String... s) {
        List<String> l = new ArrayList<>();
        for (String x : s) l.add(x);
        return l;
    }

    /** The texts of the list's rows, as its adapter shows them (footer excluded). */
    private List<String> rows(Activity a) {
        ListView lv = (ListView) view(a, "iListView");
        ListAdapter ad = lv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            // Items of other types are skipped, so the result can be shorter than the data row
            // count.
            Object o = ad.getItem(i);
            if (o instanceof Message) out.add(((Message) o).getTitle());
            else if (o instanceof RechargeRecord) out.add(((RechargeRecord) o).getContent());
            else if (o instanceof RechargePointRecord) out.add(((RechargePointRecord) o).getContent());
        }
        return out;
    }

    private String loadedUrl(AppWebActivity web) {
        // Reports only the most recent URL loaded into that WebView.
        return shadowOf((WebView) view(web, "iWebView")).getLastLoadedUrl();
    }

    private void assertStarted(String className) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // consecutive launches. If nothing was started it returns null, and getComponent then
        // throws.
        assertEquals(className, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

}
