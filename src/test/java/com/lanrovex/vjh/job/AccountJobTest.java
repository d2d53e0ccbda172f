/*
 * Account tests run end to end on top of AppTestBase. Each test starts from the launch or main
 * screen, sets up state on the server (version, users, tokens, SMS codes) and then checks screens,
 * field errors, dialogs, stored login data and the server's records. Tests that change the
 * server's data reload the app's view of it with reshow(). Debug-mode tests log in without the
 * server and read sample data, with debugLogin and waitForRows shared between them. Waits poll
 * because backend replies arrive asynchronously.
 */
package com.lanrovex.vjh.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lanrovex.vjh.AppTestBase;
import com.lanrovex.vjh.base.AppApplication;
import com.lanrovex.vjh.module.gift.GiftActivity;
import com.lanrovex.vjh.module.gift_purchase.GiftPurchaseActivity;
import com.lanrovex.vjh.module.launch.LaunchActivity;
import com.lanrovex.vjh.module.login.LoginActivity;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.module.password.PasswordActivity;
import com.lanrovex.vjh.module.register.RegisterActivity;
import com.lanrovex.vjh.module.setting.SettingActivity;
import com.lanrovex.vjh.module.task.TaskActivity;
import com.lanrovex.vjh.module.task_detail.TaskDetailActivity;
import com.lanrovex.vjh.module.union.UnionActivity;
import com.lanrovex.vjh.module.union_discuss.UnionDiscussActivity;
import com.lanrovex.vjh.module.union_my.UnionMyActivity;
import com.lanrovex.vjh.store.entity.AppRecord;
import com.lanrovex.vjh.store.entity.User;
import com.tencent.android.tpush.XGPushManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Launch, home, debug mode, upgrade check, register, log in, reset password, log out,
 * 401 and token refresh, each from the app's start against the backend stand-in.
 */
public class AccountJobTest extends AppTestBase {

    /**
     * An account the server already holds; userByMobile(PHONE) finds it, and several tests log in
     * with it.
     */
    private static final String PHONE = "13800000000";
    private static final String PASSWORD = "123456";

    @Before
    public void sameVersion() {
        // 除升级检查的测试外，后台版本与 App 相同，不弹升级框
        server.version.current = "1.0";
    }

    @Test
    public void launchCountsDownToGuestHome() {
        // Built directly rather than through next(), so this test destroys the launch screen
        // itself further down.
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = c.get();
        // 对话框盖住启动页又离开：暂停后恢复，仍只有一个倒计时
        c.pause().resume();
        // 4000 ms leaves the launch screen open and a further 1500 ms finishes it, so the
        // countdown ends between 4 s and 5.5 s.
        idleFor(4000);
        assertFalse(launch.isFinishing());
        idleFor(1500);
        assertTrue(launch.isFinishing());
        MainActivity main = next(MainActivity.class);
        // peek does not consume the queue, and null shows that exactly one main screen was started
        // despite the pause and resume.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // 启动页关闭后，页面表里留下的是首页
        c.pause().stop().destroy();
        // Once the launch screen is destroyed, the application's list of live screens must hold
        // only the main screen.
        assertEquals(Arrays.asList(main), AppApplication.instance.activities);
        assertTrue(view(main, "iRegisterButton").isShown());
        assertTrue(view(main, "iLoginButton").isShown());
        assertFalse(view(main, "iLoginView").isShown());
    }

    @Test
    public void homeShowsUserWithBalanceFromBackend() {
        MainActivity main = loginAs(PHONE, PASSWORD);
        // The server's own record is changed; the app only shows the new values after reshow
        // triggers a reload.
        backend.Model.User u = server.userByMobile(PHONE);
        u.cash = 800;
        u.coin = 4200;
        u.viplevel = 2;
        reshow(main);
        waitUntil("the refreshed balance", () -> text(main, "iMoneyText").equals("余额：800 元"));
        assertEquals("积分：4200", text(main, "iPointText"));
        assertEquals("VIP2", text(main, "iLevelText"));
        assertEquals("逍遥子", text(main, "iNameText"));
        assertFalse(view(main, "iGuestView").isShown());
    }

    @Test
    public void upgradeDialogOffersDownloadAndCancel() {
        // A server version newer than the one set in @Before makes the main screen show the
        // upgrade dialog.
        server.version.current = "1.1";
        openMain();
        waitUntil("the upgrade dialog", () -> dialogText().contains("发现新版本 1.1（安装包大小 12.3M）"));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral (cancel) button is present only when the upgrade is not forced, as the next
        // test checks from the other side.
        assertTrue(d.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts an ACTION_VIEW intent whose data is the server's download
        // url.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.version.url, view.getDataString());
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Dismissal is not checked right after the click; the clock runs 100 ms first.
        idleFor(100);
        assertFalse(d.isShowing());
    }

    @Test
    public void forcedUpgradeCannotBeCancelled() {
        // 装的是 1.10，2.0 按段比较是新版本
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10";
        server.version.current = "2.0";
        // With forceUpdate set to "y", only the positive button is shown.
        server.version.forceUpdate = "y";
        openMain();
        waitUntil("the upgrade dialog", () -> dialogText().contains("发现新版本 2.0"));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        assertFalse(d.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
    }

    @Test
    public void registerLogsNewUserIn() {
        MainActivity main = openMain();
        click(main, "iRegisterButton");
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, "iCellphoneEdit", "13900000001");
        click(reg, "iSendText");
        // While the resend countdown runs, the send button is disabled and its text consists of
        // digits only.
        waitUntil("the resend countdown", () -> !view(reg, "iSendText").isEnabled());
        assertTrue(text(reg, "iSendText").matches("\\d+"));
        type(reg, "iPasswordEdit", "abcdef");
        type(reg, "iPassword2Edit", "abcdef");
        // The code is read from what the server recorded under "number/signup", so no SMS is
        // needed.
        type(reg, "iCodeEdit", server.smsCodes.get("13900000001/signup"));
        click(reg, "iRegisterButton");
        waitUntil("the register screen to close", () -> reg.isFinishing());
        assertNotNull(server.userByMobile("13900000001"));
        reshow(main);
        assertTrue(view(main, "iLoginView").isShown());
        // The name shown is the one the server gave the new account.
        assertEquals("玩家0001", text(main, "iNameText"));
    }

    @Test
    public void registerChecksEachField() {
        MainActivity main = openMain();
        click(main, "iRegisterButton");
        RegisterActivity reg = next(RegisterActivity.class);
        click(reg, "iSendText");
        // Each send tap reports only the first failing phone check: empty, then not 11 digits,
        // then bad format, since 12345678901 has 11 digits but is still refused.
        assertEquals("请输入手机号", error(reg, "iCellphoneEdit"));
        type(reg, "iCellphoneEdit", "1380000");
        click(reg, "iSendText");
        assertEquals("手机号应为11位数字", error(reg, "iCellphoneEdit"));
        type(reg, "iCellphoneEdit", "12345678901");
        click(reg, "iSendText");
        assertEquals("手机号格式不正确", error(reg, "iCellphoneEdit"));

        type(reg, "iPasswordEdit", "abc");
        type(reg, "iPassword2Edit", "abd");
        // Register checks all fields at once and leaves one error on each, while the phone keeps
        // its format error from before.
        click(reg, "iRegisterButton");
        assertEquals("手机号格式不正确", error(reg, "iCellphoneEdit"));
        assertEquals("密码长度为6到20位", error(reg, "iPasswordEdit"));
        assertEquals("两次输入的密码不一致", error(reg, "iPassword2Edit"));
        assertEquals("请输入验证码", error(reg, "iCodeEdit"));

        // 已注册的手机号：后台的消息
        type(reg, "iCellphoneEdit", PHONE);
        // A well-formed number passes the local checks, so the duplicate is reported by the server
        // in a dialog.
        click(reg, "iSendText");
        waitUntil("the backend's message", () -> dialogText().contains("该手机号已注册"));
    }

    @Test
    public void guestTaskTileLogsInAndRegistersPush() {
        // Cleared first, so the assertion below proves that the login set it.
        XGPushManager.account = null;
        MainActivity main = openMain();
        // A guest tapping the task tile is sent to login rather than to the task screen.
        click(main, "iTaskTableRow");
        LoginActivity login = next(LoginActivity.class);
        type(login, "iUsernameEdit", PHONE);
        type(login, "iPasswordEdit", PASSWORD);
        click(login, "iLoginButton");
        waitUntil("the login screen to close", () -> login.isFinishing());
        // The stored user's sid and the push account must both equal the server's id for this
        // user.
        String sid = server.userByMobile(PHONE).id;
        assertEquals(sid, User.loadLoginUser().getSid());
        assertEquals(sid, XGPushManager.account);
        reshow(main);
        assertEquals("逍遥子", text(main, "iNameText"));
    }

    @Test
    public void loginChecksFieldsAndShowsBackendMessage() {
        MainActivity main = openMain();
        click(main, "iLoginButton");
        LoginActivity login = next(LoginActivity.class);
        // With both fields empty, login reports a format error on the phone, unlike register's
        // "enter the number" message.
        click(login, "iLoginButton");
        assertEquals("手机号格式不正确", error(login, "iUsernameEdit"));
        assertEquals("请输入密码", error(login, "iPasswordEdit"));

        type(login, "iUsernameEdit", PHONE);
        type(login, "iPasswordEdit", "wrong1");
        click(login, "iLoginButton");
        waitUntil("the backend's message", () -> dialogText().contains("手机号或密码错误"));
        // A refused login keeps the screen open and stores no user.
        assertFalse(login.isFinishing());
        assertNull(User.loadLoginUser());
    }

    @Test
    public void resetPasswordFromLogin() {
        MainActivity main = openMain();
        click(main, "iLoginButton");
        LoginActivity login = next(LoginActivity.class);
        click(login, "iForgotButton");
        PasswordActivity pwd = next(PasswordActivity.class);
        type(pwd, "iCellphoneEdit", PHONE);
        click(pwd, "iSendText");
        waitUntil("the resend countdown", () -> !view(pwd, "iSendText").isEnabled());
        type(pwd, "iPasswordEdit", "654321");
        type(pwd, "iPassword2Edit", "654321");
        // Reset codes are stored under the "getpasswd" purpose, not "signup".
        type(pwd, "iCodeEdit", server.smsCodes.get(PHONE + "/getpasswd"));
        click(pwd, "iResetButton");
        waitUntil("the reset screen to close", () -> pwd.isFinishing());
        // Back on login, the old password must now fail and the new one succeed.
        reshow(login);

        type(login, "iUsernameEdit", PHONE);
        type(login, "iPasswordEdit", PASSWORD);
        click(login, "iLoginButton");
        waitUntil("the backend's message", () -> dialogText().contains("手机号或密码错误"));
        positive();
        type(login, "iPasswordEdit", "654321");
        click(login, "iLoginButton");
        waitUntil("the login screen to close", () -> login.isFinishing());
    }

    @Test
    public void passwordFormFromSettingsChecksEachField() {
        MainActivity main = loginAs(PHONE, PASSWORD);
        click(main, "iRightButton");
        SettingActivity setting = next(SettingActivity.class);
        click(setting, "iPasswordRow");
        PasswordActivity pwd = next(PasswordActivity.class);
        // On this form an empty phone gets one message from send and a different one from reset.
        click(pwd, "iSendText");
        assertEquals("手机号不能为空", error(pwd, "iCellphoneEdit"));
        click(pwd, "iResetButton");
        assertEquals("请输入手机号", error(pwd, "iCellphoneEdit"));
        assertEquals("密码长度为6到20位", error(pwd, "iPasswordEdit"));
        assertEquals("请输入验证码", error(pwd, "iCodeEdit"));
        // 21 characters, one over the limit of 20, so the length error shows alongside the
        // mismatch.
        type(pwd, "iPasswordEdit", "123456789012345678901");
        type(pwd, "iPassword2Edit", "x");
        click(pwd, "iResetButton");
        assertEquals("两次输入的密码不一致", error(pwd, "iPassword2Edit"));
        assertEquals("密码长度为6到20位", error(pwd, "iPasswordEdit"));

        // 验证码不对：后台的消息
        type(pwd, "iCellphoneEdit", PHONE);
        type(pwd, "iPasswordEdit", "654321");
        type(pwd, "iPassword2Edit", "654321");
        // A wrong code passes the local checks; the server refuses it, and the form stays open.
        type(pwd, "iCodeEdit", "000000");
        click(pwd, "iResetButton");
        waitUntil("the backend's message", () -> dialogText().contains("验证码错误"));
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void logoutDropsTokenAndShowsGuest() {
        MainActivity main = loginAs(PHONE, PASSWORD);
        // The token is captured before logout so the server's token table can be checked for it
        // afterwards.
        String token = User.loadLoginUser().getToken();
        click(main, "iRightButton");
        SettingActivity setting = next(SettingActivity.class);
        click(setting, "iLogoutButton");
        assertTrue(dialogText().contains("确定退出当前账号吗？"));
        positive();
        // Finishing the settings screen, clearing the stored user and clearing the push account
        // happen at once; only the server dropping the token is waited for.
        assertTrue(setting.isFinishing());
        assertNull(User.loadLoginUser());
        assertNull(XGPushManager.account);
        waitUntil("the token to be dropped", () -> !server.tokens.containsKey(token));
        reshow(main);
        assertTrue(view(main, "iGuestView").isShown());
    }

    @Test
    public void unknownTokenReturnsToMainWithMessage() {
        MainActivity main = loginAs(PHONE, PASSWORD);
        // 账号在别处登录，后台不再认这个 token
        server.tokens.clear();
        // Resuming main sends a request with the token the server no longer knows, and the app
        // answers by starting a new main screen.
        reshow(main);
        waitUntil("a new main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity again = next(MainActivity.class);
        assertNull(User.loadLoginUser());
        assertTrue(view(again, "iGuestView").isShown());
        assertTrue(dialogText().contains("登录已失效，请重新登录"));
        positive();
        // The static auth_failed flag is back to false once the message has been acknowledged.
        assertFalse(MainActivity.auth_failed);
    }

    @Test
    public void staleLoginRefreshesToken() {
        MainActivity main = loginAs(PHONE, PASSWORD);
        // 设备上不存明文密码；网络答复只发给本应用
        assertNotEquals(PASSWORD, User.loadLoginUser().getPassword());
        // Every broadcast recorded so far must name this package as its target.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), i.getPackage());
        }
        String old = User.loadLoginUser().getToken();
        AppRecord r = AppRecord.load();
        // Moving the last login 25 hours back makes the stored login stale enough for resume to
        // fetch a new token.
        r.setLatestLogin(r.getLatestLogin() - 25L * 3600 * 1000);
        r.save();
        reshow(main);
        // 新凭证先存，登录时间随后存
        waitUntil("a new token and login time", () -> !User.loadLoginUser().getToken().equals(old)
                && AppRecord.load().getLatestLogin() > r.getLatestLogin());
        assertTrue(server.tokens.containsKey(User.loadLoginUser().getToken()));

        // 密码在别处改了：后台拒绝刷新，原凭证留着
        String current = User.loadLoginUser().getToken();
        // Changing the server-side password hash makes the next refresh attempt fail.
        server.userByMobile(PHONE).passwordMd5 = backend.BackendServer.md5("654321");
        // r still holds the stale time from before the refresh, so saving it again makes resume
        // try to refresh once more.
        r.save();
        reshow(main);
        // A refused refresh leaves nothing to wait for, so the test idles for 1.5 s of real time
        // and then checks that the token is unchanged.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("the refused refresh", () -> System.currentTimeMillis() > end);
        assertEquals(current, User.loadLoginUser().getToken());
    }

    @Test
    public void debugModeShowsSampleUserWithoutBackend() {
        MainActivity main = debugLogin();
        // Debug login never reaches the server, so the server holds no token.
        assertTrue(server.tokens.isEmpty());
        User u = User.loadLoginUser();
        // The balance is zeroed locally; the 45 shown after reshow comes from the debug sample
        // data, not from the stored user.
        u.setBalance(0);
        u.saveAsLoginUser();
        reshow(main);
        assertEquals("皮裤姜超", text(main, "iNameText"));
        waitUntil("the sample balance", () -> text(main, "iMoneyText").equals("余额：45 元"));
    }

    @Test
    public void debugDetailScreensShowSampleData() {
        MainActivity main = debugLogin();

        click(main, "iGiftTableRow");
        GiftActivity gifts = next(GiftActivity.class);
        ListView giftList = (ListView) view(gifts, "iListView");
        waitForRows(gifts, giftList);
        // Position 0 with a null view opens the first row through the list's item listener.
        giftList.performItemClick(null, 0, 0);
        GiftPurchaseActivity gift = next(GiftPurchaseActivity.class);
        waitUntil("the sample gift", () -> text(gift, "iNameText").equals("礼包00"));

        click(main, "iTaskTableRow");
        TaskActivity tasks = next(TaskActivity.class);
        ListView taskList = (ListView) view(tasks, "iListView");
        waitForRows(tasks, taskList);
        taskList.performItemClick(null, 0, 0);
        TaskDetailActivity task = next(TaskDetailActivity.class);
        waitUntil("the sample task", () -> text(task, "iDescText").startsWith("0斯蒂芬森"));

        click(main, "iUnionTableRow");
        UnionActivity unions = next(UnionActivity.class);
        GridView unionGrid = (GridView) view(unions, "iUnionMyGrid");
        // A grid with at least one item means the sample unions have loaded.
        waitUntil("the sample unions", () -> unionGrid.getAdapter().getCount() > 0);
        unionGrid.performItemClick(null, 0, 0);
        UnionMyActivity union = next(UnionMyActivity.class);
        waitUntil("the sample membership", () -> text(union, "iPositionsText").equals("副会长"));
        assertEquals("请我吃牛蛙", text(union, "iNicknameText"));

        click(union, "iDiscussButton");
        UnionDiscussActivity discuss = next(UnionDiscussActivity.class);
        ListView discussList = (ListView) view(discuss, "iListView");
        waitForRows(discuss, discussList);
        int before = rows(discussList);
        // The long-press listener is called directly for row 0, and the confirmation that follows
        // is accepted.
        discussList.getOnItemLongClickListener().onItemLongClick(discussList, null, 0, 0);
        positive();
        waitUntil("the deleted message to go", () -> rows(discussList) < before);
        // Exactly one row is removed.
        assertEquals(before - 1, rows(discussList));
    }

    /** 调试模式：启动页打开调试，随便一个手机号登录，回到首页 */
    private MainActivity debugLogin() {
        // Like openMain's launch screen, this one is never tracked by next().
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Debug mode is switched on before the countdown is skipped.
        click(launch, "debugButton");
        click(launch, "iCountdownButton");
        MainActivity main = next(MainActivity.class);
        click(main, "iLoginButton");
        LoginActivity login = next(LoginActivity.class);
        // In debug mode any number and password are accepted.
        type(login, "iUsernameEdit", "13912345678");
        type(login, "iPasswordEdit", "anything");
        click(login, "iLoginButton");
        waitUntil("the login screen to close", () -> login.isFinishing());
        reshow(main);
        return main;
    }

    /** 等列表有行；调试数据约百分之一会失败，失败时点提示重试 */
    private void waitForRows(Activity a, ListView list) {
        // The retry tap happens inside the polling, between idles, and exceptions count as "not
        // yet".
        waitUntil("the sample rows", () -> {
            if (rows(list) > 0) return true;
            View tips = view(a, "iLoadingText");
            // The tips view is shown after a failed load; tapping it starts the load again.
            if (tips.isShown()) tips.performClick();
            return false;
        });
    }

    private static int rows(ListView list) {
        // The adapter count includes the header and footer views of a wrapped list, so they are
        // subtracted: 21 items with no header and one footer give 20 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

}
