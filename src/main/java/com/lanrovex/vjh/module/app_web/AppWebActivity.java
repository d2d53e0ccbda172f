/*
 * Shows one web page in a WebView under a title bar with a back button. onCreate inflates the
 * layout and finds the WebView. onStart sets the view options and picks what to load from the
 * inherited handler, cast to AppWebHandler: the bundled union protocol page when unionProtocol is
 * true, otherwise the handler's url.
 */
package com.lanrovex.vjh.module.app_web;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;

public class AppWebActivity
        extends BaseActivity {

    //当前打印日志的TAG
    private final String TAG = "AppWeb|H5框架";

    //--------------------------------------------
    //UI声明

    //WebView
    private WebView iWebView;

    //--------------------------------------------
    //生命周期函数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        //为当前Activity设置Layout
        setContentView(R.layout.activity_app_web);

        //这里需要查找控件
        iWebView = (WebView) findViewById(R.id.iWebView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // Runs on every onStart, so the back style and the app-name title are set again each time
        // the screen comes back into view.
        initView();

        //这里进行加载
        WebSettings settings = iWebView.getSettings();
        settings.setJavaScriptEnabled(true); //要用Js
        // Skips the WebView cache, so each load fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //缓存模式
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(true); //支持手势缩放
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕
        settings.setLoadWithOverviewMode(true);

        // The inherited handler must be an AppWebHandler whose initData has already run, or this
        // cast or the url read fails.
        AppWebHandler h = (AppWebHandler) handler;
        if (h.unionProtocol) {
            iWebView.loadUrl("file:///android_asset/union_protocol.html");
        } else {
            // Because this sits in onStart rather than onCreate, the page reloads each time the
            // activity returns to the foreground.
            iWebView.loadUrl(h.url);
        }
    }

    //--------------------------------------------
    //UI初始化

    /**
     * 初始化UI
     */
    private void initView() {

        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.app_name));

    }
}
