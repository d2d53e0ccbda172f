/*
 * Shows a message list split into five tabs, each tab standing for one MessageType. Tapping a tab
 * stores its type and restarts the full-screen load, which asks MessageHandler for page 0 of that
 * type. Pull-to-refresh also asks for page 0, while the list footer asks for the next page.
 * MessageHandler calls back into the four updateView methods, which end whichever loading
 * indicator is active and hand the list to MessageAdapter. Item taps look the message up in the
 * handler's list by position.
 */
package com.lanrovex.vjh.module.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.MessageAdapter;
import com.lanrovex.vjh.enumerate.MessageType;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.Message;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final String TAG = "Message|我的消息";
    private boolean hasInit;

    /**
     * The selected tab's type. Every request reads it, and MessageHandler drops any reply whose
     * type differs from it. It starts as Gift, matching the tab that onStart selects.
     */
    public MessageType type = MessageType.Gift;

    private TextView iGiftText;
    private TextView iUnionText;
    private TextView iSystemText;
    private TextView iRechargeText;
    private TextView iTaskText;

    private PtrFrameLayout iRefresher;
    private ListView iListView;
    private MessageAdapter messageAdapter;

    public MessageActivity() {
        hasInit = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_message);
        iGiftText = (TextView)findViewById(R.id.iGiftText);
        iGiftText.setOnClickListener(this);
        iUnionText = (TextView)findViewById(R.id.iUnionText);
        iUnionText.setOnClickListener(this);
        iSystemText = (TextView)findViewById(R.id.iSystemText);
        iSystemText.setOnClickListener(this);
        iRechargeText = (TextView)findViewById(R.id.iRechargeText);
        iRechargeText.setOnClickListener(this);
        iTaskText = (TextView)findViewById(R.id.iTaskText);
        iTaskText.setOnClickListener(this);

        iListView = (ListView)findViewById(R.id.iListView);
        iListView.setOnItemClickListener(this);
        messageAdapter = new MessageAdapter(this);
        iListView.setAdapter(messageAdapter);

        iRefresher = (PtrFrameLayout)findViewById(R.id.iRefresher);
        // A pull reloads page 0 of the current type, not the next page.
        RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((MessageHandler)handler).requestMessages(type);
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

        // onStart runs each time the screen becomes visible. The title is set every time, but the
        // loading setup, the footer and the first load happen once, guarded by hasInit.
        initView();
        if (!hasInit) {
            initLoadingView(new LoadingInterface() {

                @Override
                public void preLoading() {
                    // The tabs are unclickable during the full-screen load and clickable again
                    // once it completes, whether it succeeded or not.
                    enableUI(false);
                    // The refresher, which holds the list, stays hidden through the full-screen
                    // load. It is shown again only on success, so a failed load leaves it hidden.
                    iRefresher.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((MessageHandler)handler).requestMessages(type);
                }

                @Override
                public void loadingCompleted(boolean success, String msg) {
                    enableUI(true);
                    if (success) {
                        iRefresher.setVisibility(View.VISIBLE);
                    }
                }
            });
            initLoadMoreView(iListView, messageAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((MessageHandler)handler).requestMoreMessages(type);
                }
            });
            iListView.addFooterView(iLoadMoreView);
            iGiftText.setSelected(true);
            startLoading();
            hasInit = true;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.message_title));
    }

    private void enableUI(boolean enable) {
        iGiftText.setClickable(enable);
        iUnionText.setClickable(enable);
        iSystemText.setClickable(enable);
        iRechargeText.setClickable(enable);
        iTaskText.setClickable(enable);
    }

    private void onTitleClick(View v) {
        // Any running pull or load-more is closed before the new tab loads, so no spinner stays up
        // for the previous type.
        iRefresher.refreshComplete();
        stopLoadMore(RefreshState.Normal, "");
        iGiftText.setSelected(false);
        iUnionText.setSelected(false);
        iSystemText.setSelected(false);
        iRechargeText.setSelected(false);
        iTaskText.setSelected(false);

        // v is the tapped tab, so exactly one tab ends up selected.
        v.setSelected(true);
        startLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // type is set before onTitleClick because the load it starts reads type to choose what to
        // request. Taps on views other than the five tabs change nothing here.
        if (v == iGiftText) {
            type = MessageType.Gift;
            onTitleClick(v);
        } else if (v == iUnionText) {
            type = MessageType.Union;
            onTitleClick(v);
        } else if (v == iSystemText) {
            type = MessageType.System;
            onTitleClick(v);
        } else if (v == iRechargeText) {
            type = MessageType.Recharge;
            onTitleClick(v);
        } else if (v == iTaskText) {
            type = MessageType.Task;
            onTitleClick(v);
        }
    }

    public void updateViewForNewData(boolean success, String desc, List<Message> messages) {
        // A refreshState of Loading means the full-screen load is running, so stopLoading ends it
        // with Normal or Failed and the server text. Otherwise the reply answers a pull, and only
        // the refresh header is closed.
        if (refreshState == RefreshState.Loading) {
            stopLoading(success?RefreshState.Normal:RefreshState.Failed, desc);
        } else {
            iRefresher.refreshComplete();
        }

        // On failure the adapter keeps what it already shows.
        if (success) {
            messageAdapter.updateData(messages);
        }
    }

    public void updateViewForNoData() {
        // The full-screen load shows the empty state; a pull ends its header and empties the list.
        if (refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            // 下拉刷新时没有数据：收起刷新头，重画已由 handler 清空的列表
            iRefresher.refreshComplete();
            messageAdapter.notifyDataSetChanged();
        }
    }

    public void updateViewForMoreData(boolean success, String desc, List<Message> messages) {
        // The footer always stops, in Normal on success and Failed otherwise. The list changes
        // only on success.
        stopLoadMore(success?RefreshState.Normal:RefreshState.Failed, desc);
        if (success) {
            messageAdapter.updateData(messages);
        }
    }

    public void updateViewForNoMoreData() {
        // Ends load-more in the NoMore state with the no-more text. Unlike the other load-more
        // path, this one passes no list to the adapter.
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageHandler messageHandler = (MessageHandler)handler;
        // position indexes messageHandler.messages, so the adapter must show that same list in the
        // same order. The load-more footer comes after the last message.
        if (position >= messageHandler.messages.size()) {
            return;
        }
        Message message = messageHandler.messages.get(position);
        messageHandler.showMessage(message);
    }
}
