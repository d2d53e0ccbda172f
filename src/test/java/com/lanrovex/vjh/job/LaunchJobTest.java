package com.lanrovex.vjh.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanrovex.vjh.AppTestBase;
import com.lanrovex.vjh.module.main.MainActivity;

import org.junit.Test;

public class LaunchJobTest extends AppTestBase {

    @Test
    public void skipOpensMainAsGuest() {
        MainActivity main = openMain();
        assertEquals(View.VISIBLE, view(main, "iGuestView").getVisibility());
        assertTrue(view(main, "iLoginButton").isShown());
    }

    @Test
    public void loginShowsUserOnMain() {
        MainActivity main = loginAs("13800000000", "123456");
        waitUntil("the logged-in header", () -> view(main, "iLoginView").isShown());
        System.out.println(visibleTexts(main.getWindow().getDecorView()));
    }
}
