/*
 * Lists a task's reward records, with pull-to-refresh and a load-more footer. All requests go
 * through TaskRewardListHandler. It answers through the four updateViewFor methods, which end
 * whichever loading state began the request. The first load uses the inherited full-screen loading
 * view, while refreshState is Loading. Later first-page reloads come from pulling the refresher.
 */
package com.lanrovex.vjh.module.task_reward_list;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.TaskRewardAdapter;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.TaskRewardRecord;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class TaskRewardListActivity extends BaseActivity {
    private final String TAG = "TaskRewardList|任务奖励列表";


    private ListView iListView;
    private PtrFrameLayout iRefresher;
    /**
     * Guards the one-time setup in onStart, so returning to this screen neither restarts the first
     * load nor adds a second footer view.
     */
    private boolean hasInit = false;


    private TaskRewardAdapter taskRewardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_task_reward_list);

        iListView = (ListView) findViewById(R.id.iListView);
        taskRewardAdapter = new TaskRewardAdapter(this);
        iListView.setAdapter(taskRewardAdapter);

        iRefresher = (PtrFrameLayout) findViewById(R.id.iRefresher);
        // Pulling the list down asks the handler to reload page zero.
        RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((TaskRewardListHandler) handler).requestRecords();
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
                    // The list stays hidden until the first load succeeds; on failure it remains
                    // hidden.
                    iRefresher.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((TaskRewardListHandler) handler).requestRecords();
                }

                @Override
                public void loadingCompleted(boolean success, String desc) {
                    if (success) {
                        iRefresher.setVisibility(View.VISIBLE);
                    }
                }
            });

            initLoadMoreView(iListView, taskRewardAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((TaskRewardListHandler) handler).requestMoreRecords();
                }
            });
            // The footer view created by initLoadMoreView is attached here, which is one reason
            // this block must run only once.
            iListView.addFooterView(iLoadMoreView);

            startLoading();

            hasInit = true;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.task_reward_list_title));
    }

    public void updateViewForNewData(boolean success, String desc, List<TaskRewardRecord> records) {
        // A Loading state means this reply answers the first full-screen load, so the loading view
        // is ended; otherwise it answers a pull, and only the refresher is closed.
        if (refreshState == RefreshState.Loading) {
            stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
        } else {
            iRefresher.refreshComplete();
        }

        if (success) {
            taskRewardAdapter.updateData(records);
            // A fresh first page means more pages may follow, so the footer text goes back to
            // refresh_more_click.
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
        }
    }

    public void updateViewForNoData() {
        // The first load shows the no-data message. After a pull-to-refresh the refresher is
        // closed and the list, emptied by the handler, is redrawn.
        if (refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            iRefresher.refreshComplete();
            taskRewardAdapter.notifyDataSetChanged();
        }
    }

    public void updateViewForMoreData(boolean success, String desc, List<TaskRewardRecord> records) {
        // Load-more outcomes only change the footer state; the refresher and the first-load view
        // are left alone.
        stopLoadMore(success ? RefreshState.Normal : RefreshState.Failed, desc);

        if (success) {
            taskRewardAdapter.updateData(records);
        }
    }

    public void updateViewForNoMoreData() {
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }
}
