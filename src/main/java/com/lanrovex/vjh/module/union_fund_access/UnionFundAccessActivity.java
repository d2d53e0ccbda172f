/*
 * A form for donating to or extracting from the union fund, set to GET or SAVE mode in onStart
 * from the handler's type. Submit checks and parses the amount, shows a progress dialog and asks
 * the handler to send it. The handler's reply comes back to onAccessCompleted, which closes the
 * dialog and shows the server's message. While the user types, the contribution preview shows a
 * tenth of the amount.
 */
package com.lanrovex.vjh.module.union_fund_access;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.enumerate.FundAccessType;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

/**
 * 门派基金存取
 */
public class UnionFundAccessActivity extends BaseActivity implements TextWatcher {

    private final String TAG = "UnionFundAccess|公会基金存取";

    private TextView iContributionText;
    private LinearLayout iContributionView;
    private MaterialEditText iInputEdit;
    private FButton iSubmitButton;
    private ProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_union_fund_access);
        iContributionText = findViewById(R.id.iContributionText);
        iContributionView = findViewById(R.id.iContributionView);
        iInputEdit = findViewById(R.id.iInputEdit);
        iSubmitButton = findViewById(R.id.iSubmitButton);
        iSubmitButton.setOnClickListener(this);

        // Matches the value onTextChanged shows for blank input.
        iContributionText.setText("0");
        iInputEdit.addTextChangedListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();
        // GET is extraction: the contribution preview is hidden and the extract texts are used.
        if (((UnionFundAccessHandler)handler).type == FundAccessType.GET) {
            iInputEdit.setHint(getString(R.string.union_fund_access_extract_hint));
            iContributionView.setVisibility(View.GONE);
            iSubmitButton.setText(getString(R.string.union_fund_access_extract_confirm));
            setTitleText(getString(R.string.union_fund_title_extract));
        } else {
            iInputEdit.setHint(getString(R.string.union_fund_access_donation_hint));
            iContributionView.setVisibility(View.VISIBLE);
            setTitleText(getString(R.string.union_fund_title_donation));
            iSubmitButton.setText(getString(R.string.union_fund_access_donation_confirm));
        }
    }

    private void initView() {
        navAppStyle(BaseActivity.BackStyle.BACK);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iSubmitButton) {
            String input = iInputEdit.getText().toString();
            // Blank input is marked on the field and no request is sent.
            if (LangUtils.isBlank(input)) {
                iInputEdit.setError(getString(R.string.union_fund_price_none));
                return;
            }
            try {
                // parseInt rejects non-digits and values above Integer.MAX_VALUE, such as "abc" or
                // "3000000000". The catch below turns either into the price error.
                int price = Integer.parseInt(input);
                // Shown before the request is sent and dismissed in onAccessCompleted once the
                // reply arrives.
                waitingDialog = AppDialog.showProgress(this, null);
                ((UnionFundAccessHandler)handler).accessFund(price);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                iInputEdit.setError(getString(R.string.union_fund_price_error));
            }

        }

    }

    public void onAccessCompleted(boolean success, String desc, long price) {
        waitingDialog.dismiss();
        if (success) {
            // Clearing the field also runs onTextChanged, which resets the preview to 0.
            iInputEdit.setText("");
            AppDialog.alertMessage(this, desc);
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = iInputEdit.getText().toString();
        if (LangUtils.isBlank(content)) {
            iContributionText.setText("0");
        } else {
            // Contribution shown is a tenth of the entered amount
            try {
                // Takes a tenth and drops the fraction: 25 shows 2 and 9 shows 0.
                iContributionText.setText("" +(int)(Long.parseLong(content) * 0.1));
            } catch (Exception e) {
                // Text that does not parse as a long is shown as typed.
                iContributionText.setText(content);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
