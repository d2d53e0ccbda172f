/*
 * Shows the users who took a gift as a pull-to-refresh list with a load-more footer. The first
 * onStart sets up a loading view that hides the list until the first page arrives, attaches the
 * footer and starts loading. Pulling down asks the handler for page 0 and the footer asks for the
 * next page. The handler answers through the four updateViewFor methods, which close whichever
 * indicator is active and push the handler's customer list into the adapter.
 */
package com.lanrovex.vjh.module.gift_customer_list;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.GiftCustomerAdapter;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class GiftCustomerListActivity extends BaseActivity {
    private final String TAG = "GiftCustomerList|礼包消费者";

    private ListView iListView;
    private PtrFrameLayout iRefresher;

    private GiftCustomerAdapter giftCustomerAdapter;

    /**
     * Guards the one-time setup in onStart, so coming back to this screen neither adds a second
     * footer nor reloads the list.
     */
    private boolean hasInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_task_reward_list);

        iListView = (ListView) findViewById(R.id.iListView);

        giftCustomerAdapter = new GiftCustomerAdapter(this);

        iListView.setAdapter(giftCustomerAdapter);

        iRefresher = (PtrFrameLayout) findViewById(R.id.iRefresher);

        // Pulling down refreshes from the first page through the handler, the same request the
        // initial load uses.
        RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((GiftCustomerListHandler)handler).requestCustomers();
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

        if(!hasInit) {
            initLoadingView(new LoadingInterface() {
                @Override
                public void preLoading() {
                    // The refresher stays hidden during the first load and is shown only when it
                    // succeeds; a failed first load keeps it hidden.
                    iRefresher.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((GiftCustomerListHandler)handler).requestCustomers();
                }

                @Override
                public void loadingCompleted(boolean success, String msg) {
                    if(success) {
                        iRefresher.setVisibility(View.VISIBLE);
                    }
                }
            });

            initLoadMoreView(iListView, giftCustomerAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((GiftCustomerListHandler)handler).requestMoreCustomers();
                }
            });

            iListView.addFooterView(iLoadMoreView);

            startLoading();

            hasInit = true;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.gift_customer_list_title));
    }

    public void updateViewForNewData(boolean success, String desc, List<User> customers) {
        // refreshState shows which path started the request: Loading means the first load, so the
        // full-screen loading view is closed as normal or failed; otherwise it came from
        // pull-to-refresh and only the header is closed.
        if(refreshState == RefreshState.Loading) {
            stopLoading((success? RefreshState.Normal : RefreshState.Failed), desc);
        } else {
            iRefresher.refreshComplete();
        }

        if(success) {
            giftCustomerAdapter.updateData(customers);

            // After a successful first page the footer text goes back to its click-for-more
            // prompt.
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
        }
    }

    public void updateViewForNoData() {
        if(refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            // 下拉刷新时没有数据：收起刷新头，重画已由 handler 清空的列表
            iRefresher.refreshComplete();
            giftCustomerAdapter.notifyDataSetChanged();
        }
    }

    public void updateViewForMoreData(boolean success, String desc, List<User> customers) {
        // Load-more results only close the footer; on failure the adapter keeps the rows it
        // already showed.
        stopLoadMore((success? RefreshState.Normal : RefreshState.Failed), desc);

        if(success) {
            giftCustomerAdapter.updateData(customers);
        }
    }

    public void updateViewForNoMoreData() {
        // No list comes with this call; the footer changes to the no-more state.
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }
}
