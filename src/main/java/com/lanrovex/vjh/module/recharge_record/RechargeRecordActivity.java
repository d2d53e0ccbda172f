/*
 * Shows a paged list of recharge, consume or gift-purchase records, with pull-to-refresh and a
 * load-more footer. onCreate builds the list, adapter and refresh header. onStart sets the title
 * from the handler's flags and, on the first start only, sets up the loading views and starts the
 * full-screen first load. The first load, refresh and load-more all go through
 * RechargeRecordHandler, which answers through one of the four updateViewFor methods. refreshState
 * decides which view a page-0 answer closes: Loading means the full-screen first load, and any
 * other state means the pull-to-refresh header.
 */
package com.lanrovex.vjh.module.recharge_record;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.RechargeRecordAdapter;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.RechargeRecord;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class RechargeRecordActivity extends BaseActivity {

    private final String TAG = "RechargeRecord|充值记录";

    private boolean hasInit = false;
    private ListView iListView;
    private RechargeRecordAdapter rechargeRecordAdapter;
    private PtrFrameLayout iRefresher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_recharge_record);

        iListView = (ListView) findViewById(R.id.iListView);

        rechargeRecordAdapter = new RechargeRecordAdapter(this);
        iListView.setAdapter(rechargeRecordAdapter);

        iRefresher = (PtrFrameLayout) findViewById(R.id.iRefresher);
        // A pull on the header asks for page 0 again, the same request the first load makes, so
        // the handler's page-0 branch handles both.
        RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((RechargeRecordHandler) handler).requestRecords();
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

        initView();

        // onStart runs every time the activity comes back to the foreground. This flag sets up the
        // loading and load-more views once, keeps the footer from being added twice and stops the
        // full-screen first load from restarting.
        if (!hasInit) {
            // 加载框架初始化
            initLoadingView(new LoadingInterface() {
                @Override
                public void preLoading() {
                    // The list stays hidden while the full-screen loader runs, and it comes back
                    // only when the first load succeeds.
                    iRefresher.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((RechargeRecordHandler) handler).requestRecords();
                }

                @Override
                public void loadingCompleted(boolean success, String desc) {
                    // On failure the refresher stays hidden, so a failed or empty first load shows
                    // only the loading view's message.
                    if (success) {
                        iRefresher.setVisibility(View.VISIBLE);
                    }
                }
            });

            // 加载更多初始化
            initLoadMoreView(iListView, rechargeRecordAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((RechargeRecordHandler) handler).requestMoreRecords();
                }
            });

            iListView.addFooterView(iLoadMoreView);
            startLoading();
            hasInit = true;
        }
    }

    /**
     * The cash flag is checked before consume, so a screen opened with cash true gets the
     * buy-record title whatever consume holds.
     */
    private void initView() {
        navAppStyle(BackStyle.BACK);
        if (((RechargeRecordHandler) handler).cash) {
            setTitleText(getString(R.string.recharge_account_buy_record));
        }else {
            setTitleText(getString(((RechargeRecordHandler) handler).consume ?
                    R.string.recharge_consume_record_title : R.string.recharge_record_title));
        }
    }

    /**
     * Handles a page-0 result. During the first load it ends the loading view as Normal or Failed.
     * Otherwise the answer came from a pull, so it only closes the refresh header. On failure the
     * adapter keeps what it showed before.
     */
    public void updateViewForNewData(boolean success, String desc, List<RechargeRecord> records) {
        if (refreshState == RefreshState.Loading) {
            stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
        } else {
            iRefresher.refreshComplete();
        }

        if (success) {
            rechargeRecordAdapter.updateData(records);
            // After a new first page, this replaces any tip that an earlier load-more call left in
            // the footer, such as the no-more text, so paging can start again.
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
        }
    }

    /**
     * Handles a page-0 answer that has no records; the handler has already emptied its list.
     */
    public void updateViewForNoData() {
        if (refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            // 下拉刷新时没有数据：收起刷新头，重画已由 handler 清空的列表
            iRefresher.refreshComplete();
            rechargeRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a later page. The adapter gets the handler's whole accumulated list, not just the
     * new page, and stopLoadMore runs before the data is updated.
     */
    public void updateViewForMoreData(boolean success, String desc, List<RechargeRecord> records) {
        stopLoadMore(success ? RefreshState.Normal : RefreshState.Failed, desc);

        if (success) {
            rechargeRecordAdapter.updateData(records);
        }
    }

    /**
     * The handler may already have appended the last records before this is called; this only sets
     * the footer to its no-more state.
     */
    public void updateViewForNoMoreData() {
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }
}
