/*
 * Shows a union's fund balance and a paged list of fund records, with buttons that open the donate
 * or extract screen. The screen asks UnionFundHandler for record pages (first load,
 * pull-to-refresh, load-more), and the handler answers through the updateViewFor* methods. The
 * balance text and extract button are redrawn from the handler's union on every onStart. The
 * balance the handler adjusts after a fund access therefore appears when the user returns here.
 * Loading and load-more views are built once on the first start, and each later start just
 * re-requests page 0.
 */
package com.lanrovex.vjh.module.union_fund;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.FundRecordAdapter;
import com.lanrovex.vjh.enumerate.FundAccessType;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.FundRecord;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 门派基金ui
 */
public class UnionFundActivity extends BaseActivity {

    private final String TAG = "UnionFund|门派基金";

    private TextView iFundText;
    private LinearLayout iContentLinear;
    private LinearLayout iControlView;
    private Button iDonationButton;
    private Button iExtractButton;
    private ListView iListView;
    private PtrFrameLayout iRefresher;

    private FundRecordAdapter fundRecordAdapter;


    /**
     * Guards the one-time setup in onStart; without it every return to this screen would add the
     * load-more footer to the list again.
     */
    private boolean hasInit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_union_fund);
        iFundText = findViewById(R.id.iFundText);
        iContentLinear = findViewById(R.id.iContentLinear);
        iControlView = findViewById(R.id.iControlView);
        iDonationButton = findViewById(R.id.iDonationButton);
        iExtractButton = findViewById(R.id.iExtractButton);
        iDonationButton.setOnClickListener(this);
        iExtractButton.setOnClickListener(this);

        iListView = findViewById(R.id.iListView);
        // The adapter starts empty and is filled only through updateData with the list the handler
        // keeps.
        fundRecordAdapter = new FundRecordAdapter(this, new ArrayList<FundRecord>());
        iListView.setAdapter(fundRecordAdapter);

        iRefresher = findViewById(R.id.iRefresher);
        // Pulling down asks the handler for page 0, whose reply arrives in updateViewForNewData
        // outside the Loading state and so just collapses this header.
        RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((UnionFundHandler)handler).requestFundRecords();
            }
        });
        iRefresher.addPtrUIHandler(header);
        iRefresher.setHeaderView(header);
        iRefresher.setPtrHandler(RefreshHandler.defaultHandler());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Runs on every start, not only the first, so a fund changed while the access screen was
        // open is shown on return.
        initView();
        if (!hasInit) {
            // Content stays hidden until the first page-0 reply succeeds; a failed first load
            // leaves it hidden.
            initLoadingView(new LoadingInterface() {
                @Override
                public void preLoading() {
                    iContentLinear.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((UnionFundHandler)handler).requestFundRecords();
                }

                @Override
                public void loadingCompleted(boolean success, String msg) {
                    if (success) {
                        iContentLinear.setVisibility(View.VISIBLE);
                    }
                }
            });
            initLoadMoreView(iListView, fundRecordAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((UnionFundHandler)handler).requestMoreFundRecords();
                }
            });
            // Added only inside the hasInit branch, since onStart runs again each time the screen
            // returns.
            iListView.addFooterView(iLoadMoreView);
            startLoading();
            hasInit = true;
        } else {
            ((UnionFundHandler)handler).requestFundRecords();
        }
    }

    private void initView() {
        navAppStyle(BaseActivity.BackStyle.BACK);
        setTitleText(getString(R.string.union_fund_title));
        Union union = ((UnionFundHandler)handler).union;
        // Formats the union's fund with the union_fund_yuan resource pattern and the device's
        // default locale.
        iFundText.setText(String.format(Locale.getDefault(), getString(R.string.union_fund_yuan), union.getFund()));
        // Only the master may extract; the button is disabled, which also stops onClick from ever
        // getting GET from it, and is given the disabled background.
        if (!union.isMaster()) {
            iExtractButton.setEnabled(false);
            iExtractButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_disable));
        }
    }


    /**
     * A reply while refreshState is Loading ends the full-screen first load with Normal or Failed
     * plus desc. Any other reply came from pull-to-refresh and only collapses the header. On
     * success the adapter takes the new list and the footer text goes back to the click-for-more
     * prompt.
     */
    public void updateViewForNewData(boolean success, String desc, List<FundRecord> fundRecords) {
        if (refreshState == RefreshState.Loading) {
            stopLoading(success? RefreshState.Normal: RefreshState.Failed, desc);
        } else {
            iRefresher.refreshComplete();
        }
        if (success) {
            fundRecordAdapter.updateData(fundRecords);
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
        }
    }

    /**
     * Ends the initial loading state with the no-data message; a pull-to-refresh is stopped and
     * the list, emptied by the handler, is redrawn.
     */
    public void updateViewForNoData() {
        if (refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            iRefresher.refreshComplete();
            fundRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the footer's loading state with Normal or Failed and desc; on failure the adapter keeps
     * the rows it already shows.
     */
    public void updateViewForMoreData(boolean success, String desc, List<FundRecord> fundRecords) {
        stopLoadMore(success? RefreshState.Normal: RefreshState.Failed , desc);
        if (success) {
            fundRecordAdapter.updateData(fundRecords);
        }
    }

    public void updateViewForNoMoreData() {
        // Puts the footer into the NoMore state with the no-more text; the adapter is not updated
        // here.
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }

    @Override
    public void onClick(View v) {
        // Both buttons go through the handler, which opens the access screen with the chosen type:
        // SAVE for donation, GET for extraction.
        super.onClick(v);
        UnionFundHandler unionHandler = (UnionFundHandler) handler;
        if (v == iDonationButton) {
            unionHandler.accessFund(FundAccessType.SAVE);
        } else if (v == iExtractButton) {
            unionHandler.accessFund(FundAccessType.GET);
        }
    }
}
