/*
 * Shows a category screen with three image tiles, each opening the gift list for one GiftType.
 * onCreate binds the tiles and makes this activity their click listener, and onStart sets
 * back-style navigation and the title. onClick passes the chosen type to the GiftCategoryHandler,
 * which routes on to the gift screen.
 */
package com.lanrovex.vjh.module.gift_category;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.module.BaseActivity;

public class GiftCategoryActivity extends BaseActivity {
    private final String TAG = "GiftCategory|商城分类";

    private ImageView iVJHImage;
    private ImageView iVipImage;
    private ImageView iMemberImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_gift_category);

        iVJHImage = (ImageView) findViewById(R.id.iVJHImage);
        iVJHImage.setOnClickListener(this);

        iVipImage = (ImageView) findViewById(R.id.iVipImage);
        iVipImage.setOnClickListener(this);

        iMemberImage = (ImageView) findViewById(R.id.iMemberImage);
        iMemberImage.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        initView();
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.gift_category_title));
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        // handler comes from BaseActivity and is cast to this module's handler, so the activity
        // has to be started with a GiftCategoryHandler attached or every click fails here.
        final GiftCategoryHandler h = (GiftCategoryHandler) handler;

        // The clicked view is matched by identity against the three tile fields; any other view
        // passed through super.onClick does nothing more here.
        if (v == iVJHImage) {
            h.showGift(GiftType.Baozhu);
        } else if (v == iVipImage) {
            h.showGift(GiftType.Zhenbao);
        } else if (v == iMemberImage) {
            h.showGift(GiftType.Menpaijishi);
        }
    }
}
