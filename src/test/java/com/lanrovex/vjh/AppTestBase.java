package com.lanrovex.vjh;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.launch.LaunchActivity;
import com.lanrovex.vjh.module.login.LoginActivity;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.store.entity.AppRecord;
import com.lanrovex.vjh.store.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
        server = BackendServer.start(0);
        System.setProperty("vjh.server", "http://127.0.0.1:" + server.port());
        // 静态存储跨测试保留，每个测试从游客开始
        AppConfig.DEBUG = false;
        User.removeLoginUser();
        new AppRecord().save();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Idles the main looper in short steps until cond holds, at most 15 s. */
    protected void waitUntil(String what, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(cond.call())) return;
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the clock run on, firing timers. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Starts the screen that the app asked for last, as the system would. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.put(c.get(), c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Brings a screen that was covered back to the front, as when the screen above it closes. */
    protected void reshow(Activity a) {
        controllers.get(a).pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launch screen, skipped through to the main screen. */
    protected MainActivity openMain() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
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
        waitUntil("the login screen to close", () -> login.isFinishing());
        reshow(main);
        return main;
    }

    protected View view(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = a.findViewById(id);
        assertNotNull("no view " + idName, v);
        return v;
    }

    protected void click(Activity a, String idName) {
        view(a, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity a, String idName, String text) {
        ((TextView) view(a, idName)).setText(text);
    }

    protected String text(Activity a, String idName) {
        return ((TextView) view(a, idName)).getText().toString();
    }

    /** The texts of every visible TextView under v. */
    protected static List<String> visibleTexts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(visibleTexts(g.getChildAt(i)));
        }
        return out;
    }

    /** The texts of the dialog shown last, or "" when none shows. */
    protected String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        return String.join("\n", visibleTexts(d.getWindow().getDecorView()));
    }
}
