/*
 * Union news detail screen: it inflates its layout and, each time it starts, sets a back-style nav
 * bar and the detail title; it has no click handling of its own.
 */
package com.lanrovex.vjh.module.union_news_detail;

import android.os.Bundle;
import android.util.Log;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;

public class UnionNewsDetailActivity extends BaseActivity {
    private final String TAG = "UnionNewsDetailActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_union_news_detail);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "onStart");

        initView();
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.union_news_detail_title));
    }
}
