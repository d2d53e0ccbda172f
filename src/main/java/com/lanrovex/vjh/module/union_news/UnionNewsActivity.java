/*
 * Screen that shows the union news page with a back-style nav bar and a title, and forwards taps
 * on its detail button to the UnionNewsHandler, which asks the router to open the detail screen.
 */
package com.lanrovex.vjh.module.union_news;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;

public class UnionNewsActivity extends BaseActivity {
    private final String TAG = "UnionNews";

    private Button iUnionNewsDetailButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_union_news);

        iUnionNewsDetailButton = (Button)findViewById(R.id.iUnionNewsDetailButton);
        iUnionNewsDetailButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "onStart");

        // Runs on every onStart, so the nav style and title are set again each time the screen
        // comes back into view.
        initView();
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.union_news_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == iUnionNewsDetailButton) {
            ((UnionNewsHandler) handler).showDetail();
        }
    }
}
