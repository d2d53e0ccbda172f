/*
 * Shows the about screen. onCreate inflates the layout and finds the version text view; onStart
 * sets the title bar and fills that view with the app name and version name joined by one space.
 */
package com.lanrovex.vjh.module.setting_about;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.utils.vendor.AppUtils;

/**
 * 关于页面
 */
public class SettingAboutActivity extends BaseActivity {
    private final String TAG = "SettingAbout | \u5173\u4e8e";
    private TextView iVersionText;

    /**
     * 构造函数
     */
    public SettingAboutActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_setting_about);
        iVersionText = (TextView)findViewById(R.id.iVersionText);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();
        // Example: an app name "App" with version name "1.2.0" is shown as "App 1.2.0"; the text
        // is rebuilt on every onStart.
        String version = AppUtils.getAppName(this) + " " + AppUtils.getVersionName(this);
        iVersionText.setText(version);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.setting_about_title));
    }

    @Override
    public void onClick(View v) {
        // Only the base handling runs; this screen adds no click targets of its own.
        super.onClick(v);
    }
}
