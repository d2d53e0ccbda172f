/*
 * Shows the logged-in user's point balance and four tappable rows, passing each tap to the
 * RechargePointHandler, which opens the task, gift or point-record screens through its router.
 * Rows are bound and given click listeners once in onCreate, while the balance text is filled in
 * onStart, so it is read again every time the screen becomes visible.
 */
package com.lanrovex.vjh.module.recharge_point;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;

import java.util.Locale;

public class RechargePointActivity extends BaseActivity {
    private final String TAG = "RechargePoint|我的积分";
    //UI references
    private LinearLayout iGetRow;
    private LinearLayout iUseRow;
    private LinearLayout iGetRecordRow;
    private LinearLayout iUseRecordRow;
    /**
     * Despite its name it is bound to R.id.iMoneyText and shows the point balance.
     */
    private TextView iPointText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_recharge_point);

        iGetRow = (LinearLayout) findViewById(R.id.iGetRow);
        // The activity itself is the listener, and onClick tells the rows apart by view identity.
        iGetRow.setOnClickListener(this);
        iUseRow = (LinearLayout) findViewById(R.id.iUseRow);
        iUseRow.setOnClickListener(this);
        iGetRecordRow = (LinearLayout) findViewById(R.id.iGetRecordRow);
        iGetRecordRow.setOnClickListener(this);
        iUseRecordRow = (LinearLayout) findViewById(R.id.iUseRecordRow);
        iUseRecordRow.setOnClickListener(this);
        iPointText = (TextView) findViewById(R.id.iMoneyText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.recharge_point_title));
        User u = User.loadLoginUser();
        // With no logged-in user the text keeps whatever the layout gives it.
        if (u != null) {
            iPointText.setText(
                    String.format(Locale.getDefault(), getString(R.string.recharge_point_current), u.getPoint() + ""));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each cast assumes the handler attached to this activity is a RechargePointHandler; the
        // get-record row passes false and the use-record row passes true, which becomes the record
        // screen's consume flag.
        if (v == iGetRow) {
            ((RechargePointHandler) handler).showTask();
        } else if (v == iGetRecordRow) {
            ((RechargePointHandler) handler).showRecord(false);
        } else if (v == iUseRecordRow) {
            ((RechargePointHandler) handler).showRecord(true);
        } else if (v == iUseRow) {
            ((RechargePointHandler) handler).showGift();
        }
    }
}
