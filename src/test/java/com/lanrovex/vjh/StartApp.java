package com.lanrovex.vjh;

import static org.junit.Assert.assertNotNull;

import com.lanrovex.vjh.module.launch.LaunchActivity;
import com.lanrovex.vjh.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not one of the tests): starts the app from its manifest against the
 * backend stand-in, lets the launch countdown run into the main screen and prints what it shows,
 * then the dialog that its upgrade check brings up.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("backend stand-in: http://127.0.0.1:" + server.port());
        Robolectric.buildActivity(LaunchActivity.class).setup();
        idleFor(5500);
        MainActivity main = next(MainActivity.class);
        waitUntil("the main screen", () -> main.getWindow().getDecorView().isShown());
        assertNotNull(main);
        System.out.println("== " + main.getTitle() + " ==");
        for (String t : visibleTexts(main.getWindow().getDecorView())) System.out.println(t);
        // 首页的版本检查答复后弹出的升级对话框
        waitUntil("the upgrade dialog", () -> !dialogText().isEmpty());
        System.out.println("== dialog ==");
        System.out.println(dialogText());
    }
}
