/*
 * Shows the settings screen with rows for password, security, about and share plus a logout
 * button, and turns each tap into a call on the shared handler, cast to SettingHandler. The
 * handler asks its router to open the matching screen. Logout first asks the user to confirm, then
 * clears the session through the handler and closes this screen. Views are found and wired in
 * onCreate, while the title bar is set in onStart, so it is applied again each time the screen
 * returns to the foreground.
 */
package com.lanrovex.vjh.module.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.AppDialog;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
    private final String TAG = "Setting | \u8bbe\u7f6e";

    private LinearLayout iPasswordRow;
    private LinearLayout iSecureRow;
    private LinearLayout iAboutRow;
    private Button iLogoutButton;
    private LinearLayout iShareRow;
    /**
     * 构造函数
     */
    public SettingActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_setting);
        // Each row is registered with this activity as its click listener, so every tap arrives in
        // onClick below, which tells the views apart by comparing references.
        iPasswordRow = (LinearLayout) findViewById(R.id.iPasswordRow);
        iSecureRow = (LinearLayout) findViewById(R.id.iSecureRow);
        iAboutRow = (LinearLayout)findViewById(R.id.iAboutRow);
        iLogoutButton = (Button)findViewById(R.id.iLogoutButton);
        iShareRow = (LinearLayout)findViewById(R.id.iShareRow);
        iPasswordRow.setOnClickListener(this);
        iSecureRow.setOnClickListener(this);
        iAboutRow.setOnClickListener(this);
        iLogoutButton.setOnClickListener(this);
        iShareRow.setOnClickListener(this);
        // The share row is wired like the others but hidden, so its branch in onClick cannot be
        // reached by a tap while it stays GONE.
        iShareRow.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.setting_title));
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, so the shared title-bar buttons keep their
        // behaviour; rows and the logout button are then matched by identity.
        super.onClick(v);
        final SettingHandler h = (SettingHandler)handler;
        if(v == iPasswordRow) {
            h.resetPassword();
        } else if(v == iShareRow) {
            h.share();
        } else if(v == iSecureRow) {
            h.secure();
        } else if(v == iAboutRow) {
            h.about();
        } else if(v == iLogoutButton) {
            // Logout runs only from the dialog's confirm listener; the handler reference is final
            // so the anonymous listener can capture it.
            AppDialog.alertMessage(this, getString(R.string.setting_logout_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The stored session is cleared first, and only then is the screen closed.
                    h.logout();
                    handler.dismissViewController();
                }
            });
        }
    }
}
