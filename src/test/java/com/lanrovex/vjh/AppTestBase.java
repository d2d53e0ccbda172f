/*
 * Base class for Robolectric tests that drive the app through its screens against a BackendServer
 * started anew for each test. The @Before method points the app's server setting at that server,
 * resets static state to a guest user and clears the dependency singleton; @After destroys the
 * screens still open and stops the server. Helpers find views by resource id name. next() takes
 * the last started intent, gives the new screen a serialized copy of its "handler" extra and
 * records its controller. close(), reshow() and teardown then use that controller map. Waiting
 * either idles the main looper against a wall-clock deadline or moves the looper's fake clock
 * forward.
 */
package com.lanrovex.vjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.base.AppDependence;
import com.lanrovex.vjh.helper.PathManager;
import com.lanrovex.vjh.module.launch.LaunchActivity;
import com.lanrovex.vjh.module.login.LoginActivity;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.module.pay_list.PayListActivity;
import com.lanrovex.vjh.store.entity.AppRecord;
import com.lanrovex.vjh.store.entity.User;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Starts the backend stand-in on a free port of this machine, points the app's server setting at
 * it, and drives the app from its launch screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 is passed and the port actually bound is read back through port(), so the URL
        // below always matches this instance.
        server = BackendServer.start(0);
        // Set before any screen is built, so requests made during launch already go to this test's
        // server.
        System.setProperty("vjh.server", "http://127.0.0.1:" + server.port());
        // 静态存储跨测试保留，每个测试从游客开始
        AppConfig.DEBUG = false;
        User.removeLoginUser();
        new AppRecord().save();
        // 路由和 handler 的单例也从新启动的应用开始
        Field f = AppDependence.class.getDeclaredField("instance");
        // The field is private, so reflection is needed; passing null as the target works only
        // because the field is static.
        f.setAccessible(true);
        f.set(null, null);
        // The shadow environment reports external storage as mounted, so storage-state checks in
        // the app see usable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopBackend() {
        // 关闭打开的页面，停下它们的计时器
        for (ActivityController<?> c : controllers.values()) {
            // A controller whose screen already finished can throw on this sequence. Swallowing
            // the exception lets the remaining screens close and server.stop() still run.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        server.stop();
    }

    /** Idles the main looper in short steps until cond holds, at most 15 s. */
    protected void waitUntil(String what, Callable<Boolean> cond) {
        // The deadline uses wall-clock time because idle() does not advance the looper's fake
        // clock, while backend and worker threads need real time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Posted callbacks, such as network replies handed to the main thread, run before each
            // check of the condition.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // An exception from cond counts as "not yet", for example a view that does not
                // exist yet. Only Boolean.TRUE ends the wait, so a null result keeps it going.
                if (Boolean.TRUE.equals(cond.call())) return;
            } catch (Exception ignored) {
            }
            // The condition is evaluated once more before this check, so a condition that becomes
            // true right at the deadline still passes.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The short real sleep gives other threads time between idles; with 15000 ms and
                // 20 ms steps that is at most about 750 rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the clock run on, firing timers. */
    protected void idleFor(long millis) {
        // Unlike idle(), this moves the fake clock forward by millis and runs the delayed messages
        // that fall due, such as countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Starts the screen that the app asked for last, as the system would. */
    protected <T extends Activity> T next(Class<T> type) {
        // Each recorded start can be taken only once, so a second next() for the same start fails
        // the null check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Class names are compared because the intent carries only the component name, not a Class
        // object.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
        }
        // 设备上 intent 会被序列化，每个页面拿到自己的 handler 副本；传来的副本还没有页面和监听
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes) {
                {
                    // Object replacement has to be turned on for replaceObject to be called at
                    // all; the instance initializer does this inside the anonymous subclass.
                    enableReplaceObject(true);
                }

                @Override
                protected Object replaceObject(Object o) {
                    // Context and receiver references inside the handler are written as null
                    // because they belong to the sending screen, so the copy arrives detached.
                    return o instanceof Context || o instanceof BroadcastReceiver ? null : o;
                }
            };
            // Only the "handler" extra is round-tripped. If it is absent, null is written, read
            // back and put as the extra.
            out.writeObject(intent.getSerializableExtra("handler"));
            out.close();
            // Reading back builds a separate object graph, so the new screen cannot share mutable
            // handler state with the screen that started it.
            intent.putExtra("handler", (Serializable) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
        } catch (Exception e) {
            // Any other non-serializable object in the handler makes writeObject throw, and the
            // failure ends the test here.
            throw new RuntimeException(e);
        }
        // setup() runs create, start, postCreate, resume and visible, so the screen that comes
        // back is fully shown.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.put(c.get(), c);
        // Runs the work the screen posted while starting before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Closes a screen as the system does after its back button. */
    protected void close(Activity a) {
        // finish() comes first so the screen already reports isFinishing() during its own pause,
        // stop and destroy callbacks.
        a.finish();
        // Precondition: the screen must have come from next(). The launch screens built directly
        // are not in the map, and remove would return null for them.
        controllers.remove(a).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings a screen that was covered back to the front, as when the screen above it closes. */
    protected void reshow(Activity a) {
        // pause and stop model the screen being covered. restart and resume then rerun what the
        // screen does on returning, which tests use to trigger reloads.
        controllers.get(a).pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launch screen, skipped through to the main screen. */
    protected MainActivity openMain() {
        // Built directly rather than through next(), so this launch screen is never tracked and is
        // not destroyed in @After.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Tapping the countdown button skips the timer, and the main screen start that it records
        // is taken by next() below.
        click(launch, "iCountdownButton");
        return next(MainActivity.class);
    }

    /** Main → Login with the given account; returns the main screen shown again after it. */
    protected MainActivity loginAs(String cellphone, String password) {
        MainActivity main = openMain();
        click(main, "iLoginButton");
        LoginActivity login = next(LoginActivity.class);
        type(login, "iUsernameEdit", cellphone);
        type(login, "iPasswordEdit", password);
        click(login, "iLoginButton");
        // The login reply arrives from the backend on another thread, so the wait polls until the
        // screen finishes rather than checking once.
        waitUntil("the login screen to close", () -> login.isFinishing());
        // The main screen is resumed so it shows the newly stored login user.
        reshow(main);
        return main;
    }

    protected View view(Activity a, String idName) {
        // getIdentifier returns 0 for an unknown name. findViewById then returns null, and the
        // assertion reports the missing id name.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = a.findViewById(id);
        assertNotNull("no view " + idName, v);
        return v;
    }

    protected void click(Activity a, String idName) {
        // performClick runs the listener synchronously, and the idle afterwards runs anything that
        // listener posted.
        view(a, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly without focus or key events and without idling. Text watchers fire,
     * but posted work waits for the next idle.
     */
    protected void type(Activity a, String idName, String text) {
        ((TextView) view(a, idName)).setText(text);
    }

    protected String text(Activity a, String idName) {
        return ((TextView) view(a, idName)).getText().toString();
    }

    /** The texts of every visible TextView under v. */
    protected static List<String> visibleTexts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE prunes its whole subtree, even children that are marked
        // visible. Empty texts are skipped as well.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The walk is depth-first in child order, so texts come out in layout order.
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(visibleTexts(g.getChildAt(i)));
        }
        return out;
    }

    /** The texts of the dialog shown last, or "" when none shows. */
    protected String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed can still be the latest one, so isShowing()
        // is checked as well.
        if (d == null || !d.isShowing()) return "";
        // Texts are joined with newlines, so callers match a single line with contains().
        return String.join("\n", visibleTexts(d.getWindow().getDecorView()));
    }

    /** The first view of the given class under v. */
    protected static <T extends View> T find(View v, Class<T> type) {
        // v itself is tested before its children, depth-first; if nothing matches, the result is
        // null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The shown TextView under v whose text is text. */
    protected static View findText(View v, String text) {
        // isShown() needs the view and all its ancestors to be visible, so a matching text in a
        // hidden branch is passed over and the search moves on to siblings.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the positive button of the dialog shown last. */
    protected void positive() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Dialogs can come from the framework or from the support library. The two AlertDialog
        // classes are unrelated, so each needs its own cast, and any other dialog type fails the
        // cast.
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The error an edit field shows, or null. */
    protected String error(Activity a, String idName) {
        // Returns the message set with setError on the field, or null when none is set.
        CharSequence e = ((TextView) view(a, idName)).getError();
        return e == null ? null : e.toString();
    }

    /** Pulls a screen's iRefresher down to refresh; its animations take no time, as the clock stands still. */
    protected PtrFrameLayout pullToRefresh(Activity a) {
        PtrFrameLayout ptr = (PtrFrameLayout) view(a, "iRefresher");
        // Zero close durations and a zero minimum loading time make the refresh end as soon as its
        // work does, without waiting on the fake clock.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        ptr.setLoadingMinTime(0);
        // Starts the refresh at once with the header open; the caller then waits for the refresh
        // result.
        ptr.autoRefresh(true, 0);
        return ptr;
    }

    /** The load-more footer of a screen's iListView. */
    protected View footer(Activity a) {
        ListView lv = (ListView) view(a, "iListView");
        ListAdapter ad = lv.getAdapter();
        // The footer is taken as the adapter's last position, so the adapter must hold at least
        // that footer. A null convertView makes getView build or return the view itself.
        return ad.getView(ad.getCount() - 1, null, lv);
    }

    protected String footerText(Activity a) {
        // The id is resolved by name as in view(), but searched only under the footer.
        return ((TextView) footer(a).findViewById(a.getResources().getIdentifier("iLoadMoreText", "id", a.getPackageName())))
                .getText().toString();
    }

    /** Pay list → the coupon link → types the code in its dialog → confirm. */
    protected void enterCoupon(PayListActivity pay, String code) {
        click(pay, "iSaleText");
        // The code goes into the first EditText of the latest dialog, which must be the coupon
        // dialog the click just opened.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(code);
        positive();
    }

    /** 先用微信付（本机没有微信），再换支付宝付（订单建好、没有付款）；留待支付宝的结果。 */
    protected void payWithWeChatThenAlipay(PayListActivity pay) {
        // 微信：本机没有微信
        click(pay, "iPayButton");
        // The order is created on the backend, so the confirmation dialog is waited for rather
        // than expected right after the click.
        waitUntil("the order confirmation", () -> dialogText().contains("订单已创建，确定前往支付吗？"));
        positive();
        // The first payment method cannot complete on this device, so a notice replaces the
        // confirmation and is then dismissed.
        assertTrue(dialogText().contains("请先安装微信客户端"));
        positive();

        // 支付宝：未付款
        click(pay, "iAliRow");
        click(pay, "iPayButton");
        waitUntil("the order confirmation", () -> dialogText().contains("订单已创建，确定前往支付吗？"));
        // SystemClock is moved 5 s forward before confirming, so any time the app measures from
        // order creation reads at least that much.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        positive();
    }

    /** 在打开的动作表单里点写着 text 的一项。 */
    protected void chooseSheetItem(String text) {
        // The first AdapterView in the latest dialog is taken to be the sheet's item list.
        AdapterView<?> sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdapterView.class);
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            // Items are rebuilt with getView rather than read from on-screen children, so the
            // match does not depend on the list having been laid out.
            View item = sheet.getAdapter().getView(i, null, sheet);
            if (visibleTexts(item).contains(text)) {
                // Only the first matching item is clicked. If no item matches, nothing is clicked
                // and only the idle below runs.
                sheet.performItemClick(item, i, sheet.getAdapter().getItemId(i));
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 动作表单已打开：从相册选一张图片，裁剪后写回临时文件，图片随即上传。 */
    protected void pickPhoto(Activity a) throws Exception {
        chooseSheetItem("从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        // A real 64x64 JPEG is written, so the code that receives the picked file gets valid image
        // data.
        File picked = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album request is answered with the file's URI, and the screen's result handling then
        // asks for a crop.
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result is produced by copying the picked image to PathManager.tmpImagePath(),
        // the temporary file the screen reads after a successful crop.
        Files.copy(picked.toPath(), new File(PathManager.tmpImagePath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // RESULT_OK is sent with no data intent; the upload that follows is left for the caller to
        // wait on.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }
}
