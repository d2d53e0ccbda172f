/*
 * Shows the login user's cellphone, email and address, and opens the modify screen for whichever
 * of these rows is tapped, through UserInfoHandler. Views and listeners are bound once in
 * onCreate. The title, back style and texts are refreshed on every onStart from
 * User.loadLoginUser, so edits saved elsewhere appear when the user returns.
 */
package com.lanrovex.vjh.module.user_info;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.enumerate.UserInfoModifyType;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.store.entity.UserRealNameInfo;

public class UserInfoActivity extends BaseActivity {
    private final String TAG = "UserInfo|个人信息";

    private TextView iCellphoneText;
    private TextView iEmailText;
    private TextView iAddressText;
    private LinearLayout iCellphoneRow;
    private LinearLayout iEmailRow;
    private LinearLayout iAddressRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_user_info);
        bindClass();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        initView();
        // If nobody is logged in, the three texts are left as they were.
        User u = User.loadLoginUser();
        if (u != null) {
            // All three values come from the real-name info, not from fields on the user object
            // itself.
            UserRealNameInfo info = u.getRealNameInfo();
            this.iCellphoneText.setText(info.getCellphone());
            this.iEmailText.setText(info.getEmail());
            this.iAddressText.setText(info.getAddress());
        }
    }

    private void bindClass() {
        this.iCellphoneText = (TextView) findViewById(R.id.iCellphoneText);
        this.iEmailText = (TextView) findViewById(R.id.iEmailText);
        this.iAddressText = (TextView) findViewById(R.id.iAddressText);
        this.iCellphoneRow = (LinearLayout) findViewById(R.id.iCellphoneRow);
        // The activity handles the clicks itself, and onClick matches rows by reference.
        this.iCellphoneRow.setOnClickListener(this);
        this.iEmailRow = (LinearLayout) findViewById(R.id.iEmailRow);
        this.iEmailRow.setOnClickListener(this);
        this.iAddressRow = (LinearLayout) findViewById(R.id.iAddressRow);
        this.iAddressRow.setOnClickListener(this);
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.user_info_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        UserInfoHandler h = (UserInfoHandler) this.handler;
        // Unlike the user center, every row here goes to the separate modify screen, and nothing
        // is edited in place or sent from this screen.
        if (v == iCellphoneRow) {  //电话
            h.modifyUserInfo(UserInfoModifyType.Cellphone);
        } else if (v == iEmailRow) {  //邮箱
            h.modifyUserInfo(UserInfoModifyType.Email);
        } else if (v == iAddressRow) { //地址
            h.modifyUserInfo(UserInfoModifyType.Address);
        }
    }
}
