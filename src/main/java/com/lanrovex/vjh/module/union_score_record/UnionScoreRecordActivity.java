/*
 * Screen listing a union's score records under two tabs, iGetText and iUseText, with
 * pull-to-refresh and a load-more footer. Picking a tab sets the handler's consume flag and
 * restarts the loading view; the first load, a pull and a tab switch all call requestRecord for
 * page 0, while the footer calls requestMoreRecord. The handler answers through the four
 * updateViewFor methods, and refreshState, kept by BaseActivity, tells whether a page-0 answer
 * ends the full-screen load or a pull.
 */
package com.lanrovex.vjh.module.union_score_record;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.UnionScoreRecordAdapter;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.ScoreRecord;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class UnionScoreRecordActivity extends BaseActivity {
    private final String TAG = "UnionScoreRecord|贡献记录";
    /**
     * Guards the one-time setup in onStart, which runs every time the screen becomes visible.
     */
    private boolean hasInit = false;

    private TextView iGetText;
    private TextView iUseText;
    private ListView iListView;
    private PtrFrameLayout iRefresher;
    private UnionScoreRecordAdapter unionScoreRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_union_score_record);

        iGetText = (TextView)findViewById(R.id.iGetText);
        iGetText.setOnClickListener(this);
        iUseText = (TextView)findViewById(R.id.iUseText);
        iUseText.setOnClickListener(this);

        iListView = (ListView)findViewById(R.id.iListView);
        unionScoreRecordAdapter = new UnionScoreRecordAdapter(this);
        iListView.setAdapter(unionScoreRecordAdapter);


        iRefresher = (PtrFrameLayout)findViewById(R.id.iRefresher);

        // A pull on the header refetches page 0 for the current tab.
        final RefreshHeader refreshHeader = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((UnionScoreRecordHandler)handler).requestRecord();
            }
        });
        iRefresher.addPtrUIHandler(refreshHeader);
        iRefresher.setHeaderView(refreshHeader);

        iRefresher.setPtrHandler(RefreshHandler.defaultHandler());
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.i(TAG, "onStart");

        initView();

        // Without this guard, returning to the screen would add another footer and reload the
        // list.
        if (!hasInit) {
            initLoadingView(new BaseActivity.LoadingInterface() {
                @Override
                public void preLoading() {
                    enableUI(false);
                    // The list is hidden until the first load succeeds; on failure it stays
                    // hidden.
                    iRefresher.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((UnionScoreRecordHandler)handler).requestRecord();
                }

                @Override
                public void loadingCompleted(boolean success, String desc) {
                    enableUI(true);

                    if (success) {
                        iRefresher.setVisibility(View.VISIBLE);
                    }
                }
            });
            initLoadMoreView(iListView, unionScoreRecordAdapter, new BaseActivity.LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((UnionScoreRecordHandler)handler).requestMoreRecord();
                }
            });
            // Added after initLoadMoreView has set up the footer, and only once because of
            // hasInit.
            iListView.addFooterView(iLoadMoreView);

            // The default tab matches consume being false after the handler's initData.
            iGetText.setSelected(true);

            startLoading();

            hasInit = true;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.union_score_record_title));
    }

    private void enableUI(boolean enable) {
        iGetText.setClickable(enable);
        iUseText.setClickable(enable);
    }

    private void onTitleClick(View v) {
        // A pull still showing its header and the footer state are both finished first, so the new
        // tab starts from a plain state.
        iRefresher.refreshComplete();

        stopLoadMore(RefreshState.Normal, "");

        iGetText.setSelected(false);
        iUseText.setSelected(false);
        // Only the tapped tab stays selected.
        v.setSelected(true);

        startLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each branch sets the consume flag before onTitleClick, since the reload it starts sends
        // that flag with its request.
        if (v == iGetText) {
            ((UnionScoreRecordHandler)handler).consume = false;
            onTitleClick(v);
        } else if (v == iUseText) {
            ((UnionScoreRecordHandler)handler).consume = true;
            onTitleClick(v);
        }
    }

    public void updateViewForNewData(boolean success, String desc, List<ScoreRecord> data) {
        // Loading means this answer ends the full-screen load; otherwise it answers a pull, so
        // only the header is closed.
        if (refreshState == RefreshState.Loading) {
            stopLoading(success? RefreshState.Normal : RefreshState.Failed, desc);
        } else {
            iRefresher.refreshComplete();
        }

        if (success) {
            unionScoreRecordAdapter.updateData(data);

            // After a fresh page the footer tip is set to the refresh_more_click string, replacing
            // whatever tip it showed before.
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
        }
    }

    /**
     * The initial loading view shows the no-data message. After a pull the header is finished and
     * the list, emptied by the handler, is redrawn.
     */
    public void updateViewForNoData() {
        if (refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            iRefresher.refreshComplete();
            unionScoreRecordAdapter.notifyDataSetChanged();
        }
    }

    public void updateViewForMoreData(boolean success, String desc, List<ScoreRecord> data) {
        // A failed page leaves the list as it is and passes Failed with desc to the footer.
        stopLoadMore(success? RefreshState.Normal : RefreshState.Failed, desc);

        if (success) {
            unionScoreRecordAdapter.updateData(data);
        }
    }

    public void updateViewForNoMoreData() {
        // The list is not redrawn here; only the footer switches to the no-more state.
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }
}
