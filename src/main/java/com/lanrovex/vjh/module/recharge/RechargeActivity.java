/*
 * Screen where the user types a whole-number recharge amount and presses one button to go on to
 * payment. onCreate binds the field and the button, onStart sets the title bar, and onClick checks
 * the text, parses it as a long and hands it to the screen's RechargeHandler, which forwards it to
 * the pay-list screen. Input that is blank or fails to parse stops with an alert, and nothing is
 * forwarded.
 */
package com.lanrovex.vjh.module.recharge;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.lanrovex.vjh.R;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "RechargeActivity";

    private MaterialEditText iRechargeEdit;
    private FButton iRechargeButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_recharge);

        iRechargeEdit = (MaterialEditText)findViewById(R.id.iRechargeEdit);
        iRechargeButton = (FButton)findViewById(R.id.iRechargeButton);
        iRechargeButton.setOnClickListener(this);
    }

    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Runs on every onStart, so the title bar is set again whenever the screen returns to the
        // front.
        initView();
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.recharge_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iRechargeButton) {
            String money = iRechargeEdit.getText().toString();
            if (LangUtils.isBlank(money)) {
                AppDialog.alertMessage(this, getString(R.string.recharge_recharge_none));
                return;
            } else {
                long m;
                try {
                    // parseLong rejects decimals such as "10.5", letters and values beyond the
                    // long range, and each of these shows the error alert.
                    m = Long.parseLong(money);
                } catch (Exception e) {
                    AppDialog.alertMessage(this, getString(R.string.recharge_recharge_error));
                    return;
                }
                ((RechargeHandler)handler).payList(m);
            }
        }
    }
}
