/*
 * Shows the share screen with three rows but hides the WB row at creation. Clicks on the other two
 * rows go to ShareHelper.shareToWX, and onStart sets the back-style navigation and the title.
 */
package com.lanrovex.vjh.module.setting_share;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.vendor.ShareHelper;

/**
 * 分享
 */
public class SettingShareActivity extends BaseActivity {
   private final String TAG = "SettingShare | 分享";

   private LinearLayout iWXFriendRow;
   private LinearLayout iWXTimeLineRow;
   private LinearLayout iWBRow;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Log.i(TAG, "onCreate");
      setContentView(R.layout.activity_setting_share);

      iWXFriendRow = (LinearLayout) findViewById(R.id.iWXFriendRow);
      iWXFriendRow.setOnClickListener(this);
      iWXTimeLineRow = (LinearLayout) findViewById(R.id.iWXTimeLineRow);
      iWXTimeLineRow.setOnClickListener(this);
      iWBRow = (LinearLayout) findViewById(R.id.iWBRow);
      iWBRow.setOnClickListener(this);
      // onClick has no branch for this row, so even if it were visible it would do nothing beyond
      // the base class.
      iWBRow.setVisibility(View.GONE);
   }

   @Override protected void onStart() {
      super.onStart();
      Log.i(TAG, "onStart");
      initView();
   }

   private void initView() {
      navAppStyle(BackStyle.BACK);
      setTitleText(getString(R.string.setting_share_title));
   }

   @Override public void onClick(View view){
      super.onClick(view);
      if (view == iWXFriendRow) {
         // Both calls use this activity; the friend row passes true and the timeline row passes
         // false.
         ShareHelper.shareToWX(this, true);
      } else if (view == iWXTimeLineRow) {
         ShareHelper.shareToWX(this, false);
      }
   }
}
