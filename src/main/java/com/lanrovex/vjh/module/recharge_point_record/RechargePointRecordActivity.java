/*
 * Lists point records, earned or spent depending on the handler's consume flag, with a full-screen
 * first load, pull-to-refresh and a load-more footer. Both the refresh header and the first load
 * call requestRecords for page 0, and the footer calls requestMoreRecords.
 * RechargePointRecordHandler reports back through the four updateView methods, and refreshState
 * tells whether a page-0 result ends the full-screen load or a pull-to-refresh.
 */
package com.lanrovex.vjh.module.recharge_point_record;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.RechargePointRecordAdapter;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.RechargePointRecord;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class RechargePointRecordActivity extends BaseActivity {
    private final String TAG = "PointRecord|积分流水";
    //UI references
    private ListView iListView;
    private PtrFrameLayout iRefresher;
    /**
     * Guards the one-time setup in onStart, so coming back to this screen does not add a second
     * footer or start another full-screen load.
     */
    private boolean hasInit = false;
    private RechargePointRecordAdapter rechargePointRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_recharge_point_record);

        iListView = (ListView) findViewById(R.id.iListView);
        rechargePointRecordAdapter = new RechargePointRecordAdapter(this);
        iListView.setAdapter(rechargePointRecordAdapter);
        iRefresher = (PtrFrameLayout) findViewById(R.id.iRefresher);

        // Pulling down always reloads from page 0, which replaces the list held by the handler.
        RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((RechargePointRecordHandler) handler).requestRecords();
            }
        });
        iRefresher.addPtrUIHandler(header);
        iRefresher.setHeaderView(header);
        iRefresher.setPtrHandler(RefreshHandler.defaultHandler());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        initView();

        if (!hasInit) {
            initLoadingView(new LoadingInterface() {
                @Override
                public void preLoading() {
                    // The list stays hidden during the first load and is shown only when
                    // loadingCompleted reports success.
                    iRefresher.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((RechargePointRecordHandler) handler).requestRecords();
                }

                @Override
                public void loadingCompleted(boolean success, String msg) {
                    if (success) {
                        iRefresher.setVisibility(View.VISIBLE);
                    }
                }
            });
            initLoadMoreView(iListView, rechargePointRecordAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((RechargePointRecordHandler) handler).requestMoreRecords();
                }
            });

            // The inherited iLoadMoreView is added as the list footer before startLoading runs the
            // first request.
            iListView.addFooterView(iLoadMoreView);
            startLoading();
            hasInit = true;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        // Runs on every onStart; consume is read from the extras by the handler's initData.
        if (((RechargePointRecordHandler) handler).consume) {
            setTitleText(getString(R.string.recharge_point_record_title_use));
        } else {
            setTitleText(getString(R.string.recharge_point_record_title_get));
        }
    }

    public void updateViewForNewData(boolean success, String desc, List<RechargePointRecord> records) {
        // Loading means this answers the first full-screen load; any other state means it answers
        // a pull-to-refresh, so only the header is collapsed.
        if (refreshState == RefreshState.Loading) {
            stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
        } else {
            iRefresher.refreshComplete();
        }
        if (success) {
            rechargePointRecordAdapter.updateData(records);
            // After a successful page-0 load the footer tip is set back to the refresh_more_click
            // text, so the next load-more starts from that prompt.
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
        }
    }

    public void updateViewForNoData() {
        if (refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            // 下拉刷新时没有数据：收起刷新头，重画已由 handler 清空的列表
            iRefresher.refreshComplete();
            rechargePointRecordAdapter.notifyDataSetChanged();
        }
    }

    public void updateViewForMoreData(boolean success, String desc, List<RechargePointRecord> records) {
        // Load-more results always end the footer's loading state, Normal on success and Failed
        // otherwise; the adapter receives the handler's whole list, not just the new page.
        stopLoadMore(success ? RefreshState.Normal : RefreshState.Failed, desc);
        if (success) {
            rechargePointRecordAdapter.updateData(records);
        }
    }

    public void updateViewForNoMoreData() {
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }
}
