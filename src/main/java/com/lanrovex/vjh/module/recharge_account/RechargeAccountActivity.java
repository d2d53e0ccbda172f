/*
 * Wallet screen that shows the logged-in user's balance and four rows, one for recharging and
 * three that open record lists. A tap on a row goes to RechargeAccountHandler, which builds the
 * parameters and routes to the matching screen. On each onStart the balance is drawn from the
 * stored login user and a refresh is requested from the server. When the handler has saved the
 * refreshed user, it calls initView again on the UI thread to redraw the balance.
 */
package com.lanrovex.vjh.module.recharge_account;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;

import java.util.Locale;

public class RechargeAccountActivity extends BaseActivity {
    private final String TAG = "RechargeAccount|我的钱包";

    private TextView iMoneyText;
    private LinearLayout iRechargeRow, iRecordRow;
    private LinearLayout iCostRecordRow, iBuyRecordRow;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_recharge_account);

        iRechargeRow = (LinearLayout)findViewById(R.id.iRechargeRow);
        iRechargeRow.setOnClickListener(this);

        iRecordRow = (LinearLayout)findViewById(R.id.iRecordRow);
        iRecordRow.setOnClickListener(this);

        iMoneyText = (TextView)findViewById(R.id.iMoneyText);

        iCostRecordRow = (LinearLayout)findViewById(R.id.iCostRecordRow);
        iCostRecordRow.setOnClickListener(this);

        iBuyRecordRow = (LinearLayout)findViewById(R.id.iBuyRecordRow);
        iBuyRecordRow.setOnClickListener(this);
    }

    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();

        ((RechargeAccountHandler)handler).updateUserInfo();
    }

    public void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.recharge_account_title));

        User u = User.loadLoginUser();
        // With no stored login user, the balance text keeps its value from the layout.
        if (u != null) {
            iMoneyText.setText(String.format(Locale.getDefault(), getString(R.string.recharge_account_balance), "" + u.getBalance()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iRechargeRow) {
            ((RechargeAccountHandler)handler).doRecharge();
        } else if (v == iRecordRow) {
            ((RechargeAccountHandler)handler).showRechargeRecord();
        } else if (v == iCostRecordRow) {
            ((RechargeAccountHandler)handler).showRechargeConsumeRecord();
        } else if (v == iBuyRecordRow) {
            ((RechargeAccountHandler)handler).showBuyRecord();
        }
    }
}
