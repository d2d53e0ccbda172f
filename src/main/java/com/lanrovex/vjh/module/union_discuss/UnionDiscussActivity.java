/*
 * Shows a union's discussion list, with pull-to-refresh, a load-more footer, a send bar and
 * long-press deletion. UnionDiscussHandler owns the list and the paging, and it calls back into
 * the updateViewFor* methods, onSendCompleted and onDeleteCompleted. The first load uses the base
 * activity's loading view, and later first-page reloads use the pull refresher, told apart by
 * refreshState. One progress dialog field serves both sending and deleting.
 */
package com.lanrovex.vjh.module.union_discuss;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.UnionDiscussAdapter;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.UnionDiscuss;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/*
 * 门派议事堂界面
 */
public class UnionDiscussActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    private final String TAG = "UnionDiscuss｜议事堂";

    private PtrFrameLayout iRefresher;
    private ListView iListView;
    private EditText iSendEdit;
    private Button iSendButton;
    private LinearLayout iSendBar;

    private UnionDiscussAdapter unionDiscussAdapter;

    /**
     * Sending and deleting both store their progress dialog here, and the matching callback closes
     * whichever dialog was stored last.
     */
    private ProgressDialog waitingDialog;

    /**
     * This guards the one-time setup in onStart, so coming back to the screen neither starts a new
     * load nor adds a second footer.
     */
    private boolean hasInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_union_discuss);

        iListView = (ListView) findViewById(R.id.iListView);
        iRefresher = (PtrFrameLayout) findViewById(R.id.iRefresher);

        // 下拉刷新
        RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((UnionDiscussHandler) handler).requestDiscusses();
            }
        });
        iRefresher.addPtrUIHandler(header);
        iRefresher.setHeaderView(header);
        iRefresher.setPtrHandler(RefreshHandler.defaultHandler());

        iSendEdit = (EditText) findViewById(R.id.iSendEdit);
        iSendButton = (Button) findViewById(R.id.iSendButton);
        iSendButton.setOnClickListener(this);
        iSendBar = (LinearLayout) findViewById(R.id.iSendBar);

        unionDiscussAdapter = new UnionDiscussAdapter(this);
        iListView.setAdapter(unionDiscussAdapter);
        iListView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        initView();
        if (!hasInit) {
            // 初始化加载视图
            initLoadingView(new LoadingInterface() {
                @Override
                public void preLoading() {
                    // 加载之前隐藏下拉视图
                    iRefresher.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((UnionDiscussHandler) handler).requestDiscusses();
                }

                @Override
                public void loadingCompleted(boolean success, String msg) {
                    if (success) {
                        iRefresher.setVisibility(View.VISIBLE);
                    }
                }
            });

            // 初始化上滑加载视图
            initLoadMoreView(iListView, unionDiscussAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((UnionDiscussHandler) handler).requestMoreDiscusses();
                }
            });
            // The footer is added only once, because this block is guarded by hasInit.
            iListView.addFooterView(iLoadMoreView);

            // 开始加载
            startLoading();

            hasInit = true;
        }
    }

    private void initView() {
        // 标题栏样式
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.union_discuss_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == iSendButton) {
            String msg = iSendEdit.getText().toString();
            // A blank message does nothing: no dialog is shown and no request is sent.
            if (!LangUtils.isBlank(msg)) {
                // 显示进度条
                waitingDialog = AppDialog.showProgress(this, null);

                ((UnionDiscussHandler) handler).requestSendDiscuss(msg);
            }
        }
    }

    /*
     * 发言回调
     */
    public void onSendCompleted(boolean success, String desc) {
        // This relies on the dialog opened in onClick for this send.
        waitingDialog.dismiss();

        if (success) {
            // On success the input is cleared, the keyboard is hidden, and page 0 is fetched again
            // so the new message appears in the list.
            iSendEdit.setText("");

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }

            ((UnionDiscussHandler) handler).requestDiscusses();
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    /**
     * 删除回调
     */
    public void onDeleteCompleted(boolean success, String desc) {
        waitingDialog.dismiss();
        // The handler has already removed the deleted entry on success; on failure the list is
        // unchanged and desc is not shown.
        unionDiscussAdapter.updateData(((UnionDiscussHandler) handler).discusses);

    }

    /**
     * 数据拉去成功后更新视图
     *
     * @param success  是否拉取成功
     * @param desc     失败原因
     * @param discuss 拉取的数据
     */
    public void updateViewForNewData(boolean success, String desc, List<UnionDiscuss> discuss) {

        // A Loading state means the first full-screen load; any other state means the reply came
        // from a pull-down refresh.
        if (refreshState == RefreshState.Loading) {
            // 正在加载时，停止加载视图
            stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
        } else {
            // 下拉刷新，停止刷新视图
            iRefresher.refreshComplete();
        }

        if (success) {
            unionDiscussAdapter.updateData(discuss);
            iSendBar.setVisibility(View.VISIBLE);

            // 重置提示信息
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
        }
    }

    /**
     * 有数据没有拉到数据处理
     */
    public void updateViewForNoData() {
        // When there is nothing to show, the loading view ends in the None state; after a pull
        // refresh, the handler has already emptied the list in place, so notifying the adapter is
        // enough.
        if (refreshState == RefreshState.Loading) {
            // 正在加载时，停止加载视图
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            // 下拉刷新，停止刷新视图；列表已由 handler 清空
            iRefresher.refreshComplete();
            unionDiscussAdapter.notifyDataSetChanged();
        }

        // The send bar is shown even with no messages, so the first message can be posted.
        iSendBar.setVisibility(View.VISIBLE);
    }

    /**
     * 更多数据拉去成功后更新视图
     *
     * @param success  是否拉取成功
     * @param desc     失败原因
     * @param discuss 拉取的数据
     */
    public void updateViewForMoreData(boolean success, String desc, List<UnionDiscuss> discuss) {
        // A failure keeps the list as it was and only updates the footer state.
        stopLoadMore(success ? RefreshState.Normal : RefreshState.Failed, desc);

        if (success) {
            unionDiscussAdapter.updateData(discuss);
        }
    }

    /**
     * 无更多数据后更新视图
     */
    public void updateViewForNoMoreData() {
        // The footer moves to the NoMore state with its no-more text.
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }


    /*
     * 长按删除
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // position is captured and used only after confirmation, and the handler reads the entry
        // at that index when the user confirms.
        AppDialog.alertConfirm(this, getString(R.string.union_discuss_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 显示进度条
                waitingDialog = AppDialog.showProgress(UnionDiscussActivity.this, null);

                ((UnionDiscussHandler) handler).deleteDiscuss(position);
            }
        });
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
}
