/*
 * Exercises the user center and the security settings: editing profile fields, changing the avatar
 * through the camera and crop flow, setting, changing and turning off the gesture lock, and pay
 * protection asking for the gesture before a purchase. Tests log in, reach screens through
 * openUserCenter or openSecure, and check three places: the screen, the backend user from me(),
 * and the login user stored on the device. draw feeds patterns to the lock as touch events placed
 * from the point image size and the screen width. returnResult hands a verify screen's result to
 * the screen below, since the test must deliver it itself.
 */
package com.lanrovex.vjh.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lanrovex.vjh.AppTestBase;
import com.lanrovex.vjh.helper.PathManager;
import com.lanrovex.vjh.module.gift.GiftActivity;
import com.lanrovex.vjh.module.gift_purchase.GiftPurchaseActivity;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.module.setting.SettingActivity;
import com.lanrovex.vjh.module.setting_about.SettingAboutActivity;
import com.lanrovex.vjh.module.setting_gesture.SettingGestureActivity;
import com.lanrovex.vjh.module.setting_secure.SettingSecureActivity;
import com.lanrovex.vjh.module.user_center.UserCenterActivity;
import com.lanrovex.vjh.module.user_info_modify.UserInfoModifyActivity;
import com.lanrovex.vjh.store.entity.User;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.lanrovex.vjh.R;
import backend.BackendServer;
import backend.Model;

public class ProfileJobTest extends AppTestBase {

    private static final String PHONE = "13800000000";

    private Model.User me() {
        // Looks the user up in server on each call, so checks read its current record.
        return server.userByMobile(PHONE);
    }

    private UserCenterActivity openUserCenter(MainActivity main) {
        // The header appears only once login has finished, so the test waits for it before
        // tapping.
        waitUntil("the logged-in header", () -> view(main, "iLoginView").isShown());
        click(main, "iLoginView");
        return next(UserCenterActivity.class);
    }

    private SettingSecureActivity openSecure(MainActivity main) {
        waitUntil("the logged-in header", () -> view(main, "iLoginView").isShown());
        // Security settings sit one level down: the main right button, then the settings screen's
        // secure row.
        click(main, "iRightButton");
        SettingActivity setting = next(SettingActivity.class);
        click(setting, "iSecureRow");
        return next(SettingSecureActivity.class);
    }

    /** Draws a pattern (point numbers 0–8, row by row) on the screen's gesture lock, finger down to up. */
    private void draw(SettingGestureActivity a, String pattern) {
        // The lock is the first child of iGestureContent.
        ViewGroup content = (ViewGroup) view(a, "iGestureContent");
        View lock = content.getChildAt(0);
        // 与控件的布局相同：三列等距，点的大小取自图片
        int d = ((BitmapDrawable) a.getResources().getDrawable(R.mipmap.point_lock_normal)).getBitmap().getWidth();
        // Falls back to 150 when the point image reports a width of 0.
        float size = d > 0 ? d : 150F;
        Point screen = new Point();
        a.getWindowManager().getDefaultDisplay().getSize(screen);
        // Three columns of points leave four equal gaps. For a 1080-wide screen with 150-wide
        // points: (1080 − 450) / 4 = 157.5.
        float spacing = (screen.x - size * 3) / 4;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            int p = pattern.charAt(i) - '0';
            // Point 4 sits in column 1, row 1, so x = 157.5 + 307.5 + 75 = 540 and y = 307.5 + 75
            // = 382.5. Rows start at the top edge with no gap above them.
            float x = spacing + (p % 3) * (size + spacing) + size / 2;
            float y = (p / 3) * (size + spacing) + size / 2;
            // The first point puts the finger down and later points move it. Every event shares
            // one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        // Lifting at (0, 0) ends the pattern. Idling the main looper then runs whatever the lock
        // posted in response.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a wrong drawing the lock shows the error for a while before it takes input again. */
    private void drawAfterError(SettingGestureActivity a, String pattern) {
        // 1600 ms of idle time lets the error display end before the next pattern is drawn.
        idleFor(1600);
        draw(a, pattern);
    }

    /** The verify screen closes with its result, which the screen below receives. */
    private void returnResult(Activity caller, SettingGestureActivity verify) {
        waitUntil("the verify screen to close", verify::isFinishing);
        ShadowActivity s = shadowOf(verify);
        // The verify screen's own launch intent is passed as the request, along with the result
        // code and data it finished with.
        shadowOf(caller).receiveResult(verify.getIntent(), s.getResultCode(), s.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setGestureAtBackend(String raw) {
        // Stores the backend hash of the pattern plus the user's salt, and marks the gesture as
        // set.
        me().gp = BackendServer.md5(raw + me().gpSalt);
        me().gpStatus = 1;
    }

    @Test
    public void editProfileFields() {
        MainActivity main = loginAs(PHONE, "123456");
        UserCenterActivity center = openUserCenter(main);
        // Each row lists the row to tap, the label that shows the saved value, and the value to
        // type.
        String[][] rows = {
                {"iNicknameRow", "iNicknameText", "云中鹤"},
                {"iEmailRow", "iEmailText", "he@example.com"},
                {"iFullNameRow", "iFullNameText", "张三"},
                {"iIDCardRow", "iIDCardText", "110101199001011234"},
                {"iAddressRow", "iAddressText", "长安街1号"},
                {"iProfileRow", "iProfileText", "爱玩游戏"},
        };
        for (String[] row : rows) {
            click(center, row[0]);
            UserInfoModifyActivity modify = next(UserInfoModifyActivity.class);
            type(modify, "iEditText", row[2]);
            click(modify, "iSaveButton");
            waitUntil("the editor to close", modify::isFinishing);
            // Re-showing the user center lets it pick up the saved value before its label is
            // checked.
            reshow(center);
            assertEquals(row[2], text(center, row[1]));
        }
        Model.User u = me();
        assertEquals("云中鹤", u.nickname);
        assertEquals("he@example.com", u.email);
        assertEquals("张三", u.realname);
        assertEquals("110101199001011234", u.idcard);
        assertEquals("长安街1号", u.address);
        assertEquals("爱玩游戏", u.intro);

        // 地区：直辖市只显示市名，其他省份显示省和市
        click(center, "iAreaRow");
        // Dialog item 4 and then item 1 pick a province and then one of its cities.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil("the area saved", () -> "广东省深圳市".equals(text(center, "iAreaText")));
        assertEquals("广东省深圳市", me().province);
        click(center, "iAreaRow");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil("the area saved", () -> "北京市".equals(me().province));
        waitUntil("the area shown", () -> "北京市".equals(text(center, "iAreaText")));

        reshow(main);
        // Once re-shown, the main screen shows the new nickname.
        assertTrue(visibleTexts(main.getWindow().getDecorView()).contains("云中鹤"));
    }

    @Test
    public void changeAvatarFromCamera() throws Exception {
        // 设备有存储卡，临时图片放在那里
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        MainActivity main = loginAs(PHONE, "123456");
        UserCenterActivity center = openUserCenter(main);
        click(center, "iAvatarRow");
        // 动作表单：选“拍照”
        chooseSheetItem("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(center).getNextStartedActivityForResult();
        // The camera choice starts an image-capture request for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // 相机把照片写到临时文件
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A 64×64 JPEG at quality 90 gives the temporary file real, non-empty content.
        try (FileOutputStream out = new FileOutputStream(new File(PathManager.tmpImagePath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera returns RESULT_OK with no data, and the app then asks for a crop.
        shadowOf(center).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Returning from the crop lets the app send the avatar to the backend.
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, null);

        waitUntil("the avatar saved at the backend", () -> !me().avatar.isEmpty());
        String url = me().avatar;
        // The avatar must be a file URL ending in .jpg, and the file behind it must be non-empty.
        assertTrue(url, url.startsWith("file://") && url.endsWith(".jpg"));
        assertTrue(new File(url.substring("file://".length())).length() > 0);
        // The login user stored on the device must take the same URL.
        waitUntil("the stored user to take the avatar", () -> url.equals(User.loadLoginUser().getAvatar()));

        reshow(main);
        ImageView header = (ImageView) view(main, "iAvatarImage");
        // 清空头像留下的是没有图的空 BitmapDrawable；载入的照片由圆角显示器画出
        waitUntil("the header to show the avatar",
                () -> header.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    /**
     * The system's media scanner: the framework asks it for a content URI when a file URI goes to
     * the camera; with no media row the file URI stays.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Every call gets an empty Bundle back, and the other methods report no rows found or
         * changed.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void setChangeAndTurnOffGesture() throws Exception {
        MainActivity main = loginAs(PHONE, "123456");
        SettingSecureActivity secure = openSecure(main);

        // 开启：尚无手势密码，进入设置
        ((CompoundButton) view(secure, "iPasswordEnableSwitch")).performClick();
        SettingGestureActivity set = next(SettingGestureActivity.class);
        assertEquals("请绘制手势密码", text(set, "iTipsText"));
        // 0124 is only four points, one short of the five required.
        draw(set, "0124");
        assertEquals("至少连接5个点，请重新绘制", text(set, "iTipsText"));
        drawAfterError(set, "01258");
        assertEquals("请再次绘制手势密码", text(set, "iTipsText"));
        // 01236 does not match the 01258 drawn first, so setup starts over. After the error delay
        // the pattern is drawn twice: once, then to confirm.
        draw(set, "01236");
        assertEquals("两次绘制不一致，请重新绘制", text(set, "iTipsText"));
        drawAfterError(set, "01258");
        draw(set, "01258");
        waitUntil("the success alert", () -> dialogText().contains("手势密码设置成功"));
        // The backend keeps the MD5 of the pattern plus the user's salt. The device config
        // verifies the same pattern and reports the lock as enabled.
        assertEquals(BackendServer.md5("01258" + me().gpSalt), me().gp);
        assertTrue(User.loadLoginUser().getConfig().verifyGesturePassword("01258"));
        assertTrue(User.loadLoginUser().getConfig().isGesturePasswordEnable());
        positive();
        assertTrue(set.isFinishing());
        reshow(secure);
        // With a gesture set, the secure screen shows its extra section.
        assertTrue(view(secure, "iSecureItemView").isShown());

        // 修改：先画原密码
        click(secure, "iGestureModifyRow");
        SettingGestureActivity change = next(SettingGestureActivity.class);
        assertEquals("请绘制原手势密码", text(change, "iTipsText"));
        // 36785 is not the current pattern, so the old-pattern check fails. The current 01258 then
        // passes, and the new pattern is drawn twice.
        draw(change, "36785");
        assertEquals("原手势密码错误，请重新绘制", text(change, "iTipsText"));
        drawAfterError(change, "01258");
        assertEquals("请绘制手势密码", text(change, "iTipsText"));
        draw(change, "36785");
        draw(change, "36785");
        waitUntil("the success alert", () -> dialogText().contains("手势密码设置成功"));
        assertEquals(BackendServer.md5("36785" + me().gpSalt), me().gp);
        assertTrue(User.loadLoginUser().getConfig().verifyGesturePassword("36785"));
        positive();
        reshow(secure);

        // 关闭：画手势确认
        ((CompoundButton) view(secure, "iPasswordEnableSwitch")).performClick();
        SettingGestureActivity verify = next(SettingGestureActivity.class);
        assertEquals("请绘制手势密码进行验证", text(verify, "iTipsText"));
        // 01258 is now the old pattern and is refused, while 36785 passes after the error delay.
        draw(verify, "01258");
        assertEquals("手势密码错误，请重新绘制", text(verify, "iTipsText"));
        drawAfterError(verify, "36785");
        returnResult(secure, verify);
        // Turning the lock off clears the backend hash and status and the device copy, and
        // unchecks the switch.
        waitUntil("the gesture deleted at the backend", () -> me().gp.isEmpty());
        waitUntil("the section hidden", () -> !view(secure, "iSecureItemView").isShown());
        assertEquals(0, me().gpStatus);
        assertFalse(User.loadLoginUser().getConfig().isGesturePasswordEnable());
        assertEquals("", User.loadLoginUser().getConfig().getGesturePassword());
        assertFalse(((CompoundButton) view(secure, "iPasswordEnableSwitch")).isChecked());
    }

    @Test
    public void payProtectionAsksForGestureBeforeBuying() throws Exception {
        // Set at the backend before login. The verify screen below accepts 01258.
        setGestureAtBackend("01258");
        MainActivity main = loginAs(PHONE, "123456");
        SettingSecureActivity secure = openSecure(main);

        ((CompoundButton) view(secure, "iPaySwitch")).performClick();
        SettingGestureActivity verify = next(SettingGestureActivity.class);
        draw(verify, "01258");
        returnResult(secure, verify);
        // Once the correct gesture is accepted, the backend flag and the stored config both turn
        // pay protection on.
        waitUntil("pay protection on at the backend", () -> me().payProtect == 1);
        waitUntil("pay protection stored", () -> User.loadLoginUser().getConfig().isProtectedPay());
        assertTrue(((CompoundButton) view(secure, "iPaySwitch")).isChecked());

        // 购买礼包先验证手势
        reshow(main);
        click(main, "iGiftTableRow");
        GiftActivity gifts = next(GiftActivity.class);
        AdapterView<?> list = (AdapterView<?>) view(gifts, "iListView");
        // 列表带加载更多的页脚
        waitUntil("the gift list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Taps the first gift, passing the adapter's own item id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        shadowOf(Looper.getMainLooper()).idle();
        GiftPurchaseActivity purchase = next(GiftPurchaseActivity.class);
        waitUntil("the gift detail", () -> view(purchase, "iBuyButton").isShown());
        click(purchase, "iBuyButton");
        SettingGestureActivity ask = next(SettingGestureActivity.class);
        // With protection on, Buy opens the verify screen instead of the pay screen.
        assertEquals("请绘制手势密码进行验证", text(ask, "iTipsText"));
    }

    @Test
    public void payProtectionRefusedStaysOff() throws Exception {
        setGestureAtBackend("01258");
        MainActivity main = loginAs(PHONE, "123456");
        SettingSecureActivity secure = openSecure(main);
        // 手势密码已在别处改过，本机的旧手势被后台拒绝
        setGestureAtBackend("36785");

        ((CompoundButton) view(secure, "iPaySwitch")).performClick();
        SettingGestureActivity verify = next(SettingGestureActivity.class);
        draw(verify, "01258");
        returnResult(secure, verify);
        waitUntil("the refusal", () -> dialogText().contains("手势密码错误"));
        // The refusal leaves pay protection off everywhere: at the backend, in the stored config
        // and on the switch.
        assertEquals(0, me().payProtect);
        assertFalse(User.loadLoginUser().getConfig().isProtectedPay());
        assertFalse(((CompoundButton) view(secure, "iPaySwitch")).isChecked());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity main = loginAs(PHONE, "123456");
        waitUntil("the logged-in header", () -> view(main, "iLoginView").isShown());
        click(main, "iRightButton");
        SettingActivity setting = next(SettingActivity.class);
        click(setting, "iAboutRow");
        SettingAboutActivity about = next(SettingAboutActivity.class);
        // The about screen shows the app name and version in one label.
        assertEquals("公会助手 1.0", text(about, "iVersionText"));
    }
}
