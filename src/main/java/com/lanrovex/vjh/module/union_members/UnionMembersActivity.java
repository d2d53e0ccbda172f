/*
 * Shows a union's members as a paged list with pull-to-refresh and a load-more footer. The first
 * load and each pull-to-refresh both ask UnionMembersHandler for page 0, and load-more asks for
 * the next page. The handler then calls one of four update methods, chosen by the page and the
 * return code. The loading view, the load-more view and the footer are set up once, guarded by
 * hasInit.
 */
package com.lanrovex.vjh.module.union_members;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.UnionMemberAdapter;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class UnionMembersActivity extends BaseActivity {

    private final String TAG = "UnionMembers|公会成员";

	/* View变量定义: START */

    // 内容控件定义

    private ListView iListView;
    private PtrFrameLayout iRefresher;

	/* View变量定义: END */

    // 内容变量定义

    private UnionMemberAdapter unionMemberAdapter;

    /**
     * This flag stops onStart from adding the footer again and restarting the first load when the
     * user comes back to the screen.
     */
    private boolean hasInit = false;

    /* 系统函数 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_union_members);

        // /////////////////////////////////////////////////////////////////////////////////////////////////////
        // 查找控件 START

        iListView = (ListView) findViewById(R.id.iListView);
        unionMemberAdapter = new UnionMemberAdapter(this);
        iListView.setAdapter(unionMemberAdapter);

        iRefresher = (PtrFrameLayout) findViewById(R.id.iRefresher);
        // A pull-to-refresh sends the same page-0 request as the first load. The update methods
        // tell the two apart by refreshState.
        RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((UnionMembersHandler) handler).requestMembers();
            }
        });

        iRefresher.addPtrUIHandler(header);
        iRefresher.setHeaderView(header);
        iRefresher.setPtrHandler(RefreshHandler.defaultHandler());

        // 查找控件 END
        // /////////////////////////////////////////////////////////////////////////////////////////////////////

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
                    iRefresher.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((UnionMembersHandler) handler).requestMembers();
                }

                @Override
                public void loadingCompleted(boolean isOK, String msg) {
                    if (isOK) {
                        iRefresher.setVisibility(View.VISIBLE);
                    }
                }
            });

            /* 初始化Load More的View和网络请求 */
            initLoadMoreView(iListView, unionMemberAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((UnionMembersHandler) handler).requestMoreMembers();
                }
            });

            // iLoadMoreView comes from initLoadMoreView, so this line must run after that call.
            // The hasInit guard keeps it from being added a second time.
            iListView.addFooterView(iLoadMoreView);

            startLoading();
            hasInit = true;
        }
    }

    /* 初始化 */

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.union_members_title));
    }

    /* 事件响应 */

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /* 更新视图 */

    public void updateViewForNewData(boolean isOK, String description, List<User> members) {
        // A Loading state marks the first load, which ends through stopLoading. Any other state
        // means a pull-to-refresh just finished, so only the refresher is closed.
        if (refreshState == RefreshState.Loading) {
            stopLoading(isOK ? RefreshState.Normal : RefreshState.Failed, description);
        } else {
            iRefresher.refreshComplete();
        }
        if (isOK) {
            // The adapter gets the full member list together with the chairman's sid, taken from
            // the handler's union.
            unionMemberAdapter.updateData(members, ((UnionMembersHandler) handler).union.getChairman().getSid());
            // After a fresh first page, the footer text goes back to the click-to-load prompt. For
            // example, a footer left showing "no more" by an earlier load is reset.
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
        }
    }

    public void updateViewForNoData() {
        // Only the initial load switches to the empty state. A pull-to-refresh is finished on the
        // refresher, and the list, emptied by the handler, is redrawn.
        if (refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            iRefresher.refreshComplete();
            unionMemberAdapter.notifyDataSetChanged();
        }
    }

    public void updateViewForMoreData(boolean isOK, String description, List<User> members) {
        // The footer leaves its loading state on every result. A failure shows the description and
        // leaves the adapter's data unchanged.
        stopLoadMore(isOK ? RefreshState.Normal : RefreshState.Failed, description);
        if (isOK) {
            unionMemberAdapter.updateData(members, ((UnionMembersHandler) handler).union.getChairman().getSid());
        }
    }

    public void updateViewForNoMoreData() {
        // Puts the footer in the NoMore state with the no-more text.
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }
}
