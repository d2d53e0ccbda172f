/*
 * Shows the union home screen: a one-row grid of the user's unions, join and create buttons, and a
 * feed list with pull-to-refresh, load-more and a five-second polling refresh. Clicks, pulls and
 * timers call into the UnionHandler, which sends network requests and reports results through the
 * public updateViewFor methods. onCreate wires the views and adapters. onStart runs the full first
 * load only once and later just re-requests the union info. onStop cancels the polling timer so
 * that onStart can build a new one.
 */
package com.lanrovex.vjh.module.union;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.lanrovex.vjh.R;

import com.phillipcalvin.iconbutton.IconButton;
import com.lanrovex.vjh.adapter.FeedAdapter;
import com.lanrovex.vjh.adapter.UnionMyAdapter;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.Feed;
import com.lanrovex.vjh.model.UnionInfo;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also handles grid item clicks; the two buttons pass this activity as their click listener, so
 * onClick below must tell them apart.
 */
public class UnionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final String TAG = "Union｜门派首页";

    private LinearLayout iContentLinear;
    private LinearLayout iUnionMyView;
    private GridView iUnionMyGrid;
    private IconButton iJoinButton;
    private IconButton iCreateButton;
    private ListView iListView;

    private PtrFrameLayout iRefresher;

    // adapter
    private UnionMyAdapter unionMyAdapter;
    private FeedAdapter feedAdapter;

    // timer
    private Timer feedTimer;

    // data
    private boolean hasInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_union);

        iContentLinear = (LinearLayout)findViewById(R.id.iContentLinear);
        iUnionMyView = (LinearLayout)findViewById(R.id.iUnionMyView);

        // union my
        iUnionMyGrid = (GridView)findViewById(R.id.iUnionMyGrid);
        unionMyAdapter = new UnionMyAdapter(this);
        iUnionMyGrid.setAdapter(unionMyAdapter);
        iUnionMyGrid.setOnItemClickListener(this);

        iJoinButton = (IconButton)findViewById(R.id.iJoinButton);
        iJoinButton.setOnClickListener(this);

        iCreateButton = (IconButton)findViewById(R.id.iCreateButton);
        iCreateButton.setOnClickListener(this);

        // list
        iListView = (ListView)findViewById(R.id.iListView);
        feedAdapter = new FeedAdapter(this);
        iListView.setAdapter(feedAdapter);

        iRefresher = (PtrFrameLayout)findViewById(R.id.iRefresher);
        // Pulling the list down asks for page 0 again; the handler's reply ends the pull header
        // through updateViewForNewData or updateViewForNoData.
        final RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((UnionHandler)handler).requestFeeds();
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
        if (!hasInit) {
            initLoadingView(new LoadingInterface() {
                @Override
                public void preLoading() {
                    // The content stays hidden during the first load and only becomes visible when
                    // loadingCompleted reports success.
                    iContentLinear.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((UnionHandler)handler).requestUnionInfo();
                }

                @Override
                public void loadingCompleted(boolean success, String desc) {
                    if (success)
                        iContentLinear.setVisibility(View.VISIBLE);
                }
            });
            initLoadMoreView(iListView, feedAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((UnionHandler)handler).requestMoreFeeds();
                }
            });
            // Added only inside the hasInit branch, so repeated starts don't stack extra footers
            // on the list.
            iListView.addFooterView(iLoadMoreView);
            startLoading();

            hasInit = true;
        } else {
            ((UnionHandler)handler).requestUnionInfo();
        }

        // Polls page 0 every 5000 ms, starting at once; TimerTask.run executes on the Timer's own
        // background thread, not the UI thread. The null check keeps one timer per started period.
        if (feedTimer == null) {
            feedTimer = new Timer();
            feedTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((UnionHandler) handler).requestFeeds();
                }
            }, 0, 5 * 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A cancelled Timer cannot take new tasks, so the field is cleared and the next onStart
        // creates a fresh one; polling stops while the screen is stopped.
        if (feedTimer != null) {
            feedTimer.cancel();
            feedTimer = null;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.union_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        UnionHandler h = (UnionHandler)handler;

        // Views are matched by identity; any other view gets only the base class handling above.
        if (v == iJoinButton) {
            h.joinUnion();
        } else if (v == iCreateButton) {
            h.createUnion();
        }
    }

    public void updateViewForUnionInfo(boolean success, String desc, UnionInfo unionInfo) {
        // The initial loading state is always ended, as Failed on a failed reply; in that case
        // unionInfo may be null and is not read.
        stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);

        // On success feeds are requested only while the handler holds none, so coming back to the
        // screen doesn't reload a list it already has.
        if (success) {
            unionMyAdapter.updateData(unionInfo.getUnions());

            // set grid width
            int count = unionMyAdapter.getCount();
            int spacing = (int)getResources().getDimension(R.dimen.activity_spacing_h);

            int itemWidth = (int)getResources().getDimension(R.dimen.union_my_item_size);

            // The grid is sized to fit every union in one row: for 3 unions, an 80 px item and 10
            // px spacing, the width is 3 × 80 + 3 × 10 = 270 px and numColumns is 3.
            int allWidth = itemWidth * count + spacing * count;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            iUnionMyGrid.setLayoutParams(params);
            iUnionMyGrid.setColumnWidth(itemWidth);
            iUnionMyGrid.setHorizontalSpacing((int)getResources().getDimension(R.dimen.activity_spacing_h));
            iUnionMyGrid.setStretchMode(GridView.NO_STRETCH);
            iUnionMyGrid.setNumColumns(count);

            // With no unions the row is hidden; its computed width and column count are then 0.
            if (unionInfo.getUnions().isEmpty()) {
                iUnionMyView.setVisibility(View.GONE);
            } else {
                iUnionMyView.setVisibility(View.VISIBLE);
            }

            // request feeds
            if (((UnionHandler)handler).feeds.isEmpty()) {
                ((UnionHandler)handler).requestFeeds();
            }
        }
    }

    public void updateViewForNewData(boolean success, String desc, List<Feed> feeds) {
        // Loading means the first full-screen load is still showing, so that state is ended;
        // otherwise the reply came from a pull or a poll and only the pull header is finished.
        if (refreshState == RefreshState.Loading) {
            stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
        } else {
            iRefresher.refreshComplete();
        }

        if (success) {
            feedAdapter.updateData(feeds);
            // A successful page 0 resets the footer text to its tap prompt, undoing an earlier
            // no-more or failed message.
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
        }
    }

    public void updateViewForNoData() {
        // Only the initial loading state shows the no-data message. After a pull or a poll the
        // pull header is finished and the list, emptied by the handler, is redrawn.
        if (refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            iRefresher.refreshComplete();
            feedAdapter.notifyDataSetChanged();
        }
    }

    public void updateViewForMoreData(boolean success, String desc, List<Feed> feeds) {
        // The handler has already appended the new page, so the adapter gets the whole list.
        stopLoadMore(success ? RefreshState.Normal : RefreshState.Failed, desc);

        if (success) {
            feedAdapter.updateData(feeds);
        }
    }

    public void updateViewForNoMoreData() {
        // The handler adds any remaining last-page rows before calling this.
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }

    /**
     * The position indexes the handler's unionInfo union list, the same list the grid adapter
     * received in updateViewForUnionInfo.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((UnionHandler)handler).showMyUnion(position);
    }
}
