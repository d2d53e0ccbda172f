/*
 * Paged list of consume records with pull-to-refresh and a load-more footer. The first onStart
 * sets up a full-screen loading state whose loading step asks RechargeConsumeRecordHandler for
 * page 0, and a footer whose tap asks for the next page. A pull on the refresher also asks for
 * page 0. The handler answers through the four updateView methods, which end whichever indicator
 * started the request and pass the handler's record list to the adapter.
 */
package com.lanrovex.vjh.module.recharge_consume_record;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.RechargeConsumeRecordAdapter;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.RechargeConsumeRecord;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class RechargeConsumeRecordActivity extends BaseActivity {
    private final String TAG = "ConsumeRecord|交易流水";

    private PtrFrameLayout iRefresher;
    private ListView iListView;
    private RechargeConsumeRecordAdapter rechargeConsumeRecordAdapter;

    /**
     * Guards the one-time setup in onStart, so coming back to the screen neither adds a second
     * footer nor starts another full load.
     */
    private boolean hasInit = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_recharge_consume_record);

        iListView = (ListView)findViewById(R.id.iListView);
        rechargeConsumeRecordAdapter = new RechargeConsumeRecordAdapter(this);
        iListView.setAdapter(rechargeConsumeRecordAdapter);

        iRefresher = (PtrFrameLayout)findViewById(R.id.iRefresher);
        // A pull asks the handler for page 0. The refresher stays open until an updateView method
        // ends it once the reply arrives.
        RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((RechargeConsumeRecordHandler)handler).requestRecords();
            }
        });
        iRefresher.addPtrUIHandler(header);
        iRefresher.setHeaderView(header);
        iRefresher.setPtrHandler(RefreshHandler.defaultHandler());
    }

    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        initView();

        if (!hasInit) {
            initLoadingView(new LoadingInterface() {
                @Override
                public void preLoading() {
                    // The list is hidden during the first load and is shown again only when
                    // loadingCompleted reports success.
                    iRefresher.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((RechargeConsumeRecordHandler)handler).requestRecords();
                }

                @Override
                public void loadingCompleted(boolean success, String msg) {
                    if (success) {
                        iRefresher.setVisibility(View.VISIBLE);
                    }
                }
            });

            initLoadMoreView(iListView, rechargeConsumeRecordAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((RechargeConsumeRecordHandler)handler).requestMoreRecords();
                }
            });
            iListView.addFooterView(iLoadMoreView);

            startLoading();

            hasInit = true;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.recharge_consume_record_title));
    }

    public void updateViewForNewData(boolean success, String desc, List<RechargeConsumeRecord> records) {
        // refreshState tells whether this reply ends the first full-screen load or a
        // pull-to-refresh, and each path stops only its own indicator. On failure the adapter is
        // left unchanged.
        if (refreshState == RefreshState.Loading) {
            stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
        } else {
            iRefresher.refreshComplete();
        }

        if (success) {
            rechargeConsumeRecordAdapter.updateData(records);
            // A fresh page 0 may have more pages after it, so the footer tip goes back to its
            // click-for-more text.
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
        }
    }

    public void updateViewForNoData() {
        if (refreshState == RefreshState.Loading) {
            // On the first load, an empty result ends the loading state as None with the no-data
            // text.
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            // 下拉刷新时没有数据：收起刷新头，重画已由 handler 清空的列表
            iRefresher.refreshComplete();
            rechargeConsumeRecordAdapter.notifyDataSetChanged();
        }
    }

    public void updateViewForMoreData(boolean success, String desc, List<RechargeConsumeRecord> records) {
        // Load-more replies end only the footer indicator. On success the adapter receives the
        // whole accumulated list, not just the new page.
        stopLoadMore(success ? RefreshState.Normal : RefreshState.Failed, desc);

        if (success) {
            rechargeConsumeRecordAdapter.updateData(records);
        }
    }

    public void updateViewForNoMoreData() {
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }


}
