/*
 * Gift store screen with three category tabs, a list, pull-to-refresh and a load-more footer. The
 * activity owns the views and the current GiftType. GiftHandler sends the requests, holds the gift
 * list and page, and calls back one of the four updateViewFor methods. The first onStart sets up
 * full-screen loading and load-more, then starts loading. Tapping a tab changes type, ends any
 * pull or load-more in progress, and restarts the full-screen load. The adapter gets the handler's
 * list through updateData, and onItemClick indexes that same list.
 */
package com.lanrovex.vjh.module.gift;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.GiftAdapter;
import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 礼包商城界面
 */
public class GiftActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener {

    //当前打印日志的TAG
    private final String TAG = "Gift|礼包商城";

    //--------------------------------------------
    //预设值类

    //VJH和VIP/会员的文字选项
    private TextView iVJHText;
    private TextView iVipText;
    private TextView iMemberText;

    //顶部选项栏
    private LinearLayout iTopView;

    //礼包列表（ListView）
    private ListView iListView;
    private GiftAdapter giftAdapter;

    //下拉刷新控件，包括一个RefreshHeader
    private PtrFrameLayout iRefresher;

    //VJH、VIP有对应不同的礼包列表，用一个实例变量来保存类型
    public GiftType type;

    //标志界面数据初始化，第一次显示的时候会主动加载
    private boolean hasInit;

    //--------------------------------------------
    //构造函数，初始化

    public GiftActivity() {
        super();

        // Default category; GiftHandler.initData overwrites it from userInfo.
        type = GiftType.Zhenbao;
        hasInit = false;
    }

    //--------------------------------------------
    //生命周期函数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        //为当前Activity设置Layout
        setContentView(R.layout.activity_gift);

        //这里需要查找控件
        iVJHText = (TextView) findViewById(R.id.iVJHText);
        // Tab clicks come to onClick below, which maps each text to its GiftType.
        iVJHText.setOnClickListener(this);
        iVipText = (TextView) findViewById(R.id.iVipText);
        iVipText.setOnClickListener(this);
        iMemberText = (TextView) findViewById(R.id.iMemberText);
        iMemberText.setOnClickListener(this);

        iListView = (ListView) findViewById(R.id.iListView);
        iListView.setOnItemClickListener(this);
        giftAdapter = new GiftAdapter(this);
        iListView.setAdapter(giftAdapter);

        //下拉刷新
        iRefresher = (PtrFrameLayout) findViewById(R.id.iRefresher);
        // A pull always requests page 0 for whatever type is current when the pull fires.
        RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
            @Override
            public void doRefresh() {
                ((GiftHandler) handler).requestGifts(type);
            }
        });
        iRefresher.addPtrUIHandler(header);
        iRefresher.setHeaderView(header);
        iRefresher.setPtrHandler(RefreshHandler.defaultHandler());

        iTopView = (LinearLayout) findViewById(R.id.iTopView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // initView runs on every start; hasInit limits the loading and load-more setup to the
        // first start only.
        initView();

        //只在首次显示时初始化加载流程
        if (!hasInit) {
            initLoadingView(new LoadingInterface() {
                @Override
                public void preLoading() {
                    // Tabs stay unclickable until loadingCompleted, so type cannot change during
                    // the full-screen load.
                    enableUI(false);
                    //下拉刷新也要隐藏
                    iRefresher.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((GiftHandler) handler).requestGifts(type);
                }

                @Override
                public void loadingCompleted(boolean success, String msg) {
                    enableUI(true);
                    //下拉刷新也要显示
                    if (success) {
                        // On a failed load the refresher stays hidden, so pull-to-refresh is not
                        // offered until a later load succeeds.
                        iRefresher.setVisibility(View.VISIBLE);
                    }
                }
            });

            initLoadMoreView(iListView, giftAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((GiftHandler) handler).requestMoreGifts(type);
                }
            });

            //选中默认项目
            if (type == GiftType.Zhenbao) {
                // The selected tab mirrors type with the same pairs as onClick: VIP text for
                // Zhenbao, VJH text for Baozhu, member text for Menpaijishi.
                iVipText.setSelected(true);
            } else if (type == GiftType.Baozhu) {
                iVJHText.setSelected(true);
            } else if (type == GiftType.Menpaijishi) {
                iMemberText.setSelected(true);
            }

            //加载更多
            iListView.addFooterView(iLoadMoreView);

            //启动，进入加载数据的流程
            startLoading();
            // Later starts, such as coming back from the purchase screen, keep the loaded list
            // instead of reloading.
            hasInit = true;
        }
    }

    //--------------------------------------------
    //UI初始化

    /**
     * 初始化UI
     */
    private void initView() {

        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.gift_title));

        GiftHandler h = (GiftHandler) handler;
        // With no union the member tab is hidden; with a union the whole tab bar is hidden, so
        // type stays as passed in.
        if (null == h.union) {
            iMemberText.setVisibility(View.GONE);
        } else {
            iTopView.setVisibility(View.GONE);
        }
    }

    //--------------------------------------------
    //工作流程控制

    /**
     * VJH、VIP、会员选项是否允许点击
     *
     * @param enable true开启，为false禁用
     */
    private void enableUI(boolean enable) {
        iVJHText.setClickable(enable);
        iMemberText.setClickable(enable);
        iVipText.setClickable(enable);
    }

    /**
     * VJH、VIP和会员的文字选项被点击响应
     *
     * @param v 被点击的View
     */
    private void onTitleClick(View v) {
        //需要停止当前加载流程，因为要重新加载
        iRefresher.refreshComplete();
        // Resets the footer to Normal so a load-more from the old category does not leave it in a
        // loading or no-more state.
        stopLoadMore(RefreshState.Normal, "");

        //更新样式
        iVJHText.setSelected(false);
        iMemberText.setSelected(false);
        iVipText.setSelected(false);
        // Only the tapped tab ends up selected; type has already been set by onClick before this
        // runs.
        v.setSelected(true);

        //启动加载流程
        startLoading();
    }

    //--------------------------------------------
    //事件回调

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == iVJHText) {

            // The VJH text maps to Baozhu, not to a type named after it.
            type = GiftType.Baozhu;
            onTitleClick(v);

        } else if (v == iVipText) {

            type = GiftType.Zhenbao;
            onTitleClick(v);

        } else if (v == iMemberText) {

            type = GiftType.Menpaijishi;
            onTitleClick(v);

        }
    }

    /**
     * 刷新数据成功了，更新Adapter
     */
    public void updateViewForNewData(boolean success, String desc, List<Gift> gifts) {
        //更新刷新控件状态
        if (refreshState == RefreshState.Loading) {
            //从Loading状态过来的
            stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
        } else {
            // Any state other than Loading means the response ended a pull-to-refresh, so only its
            // header is closed; on failure the adapter keeps showing the old gifts.
            iRefresher.refreshComplete();
        }

        //更新数据
        if (success) {
            // gifts is the handler's list, so the adapter and onItemClick read the same entries.
            giftAdapter.updateData(gifts);
        }
    }

    /**
     * 刷新数据时没有数据可显示
     */
    public void updateViewForNoData() {
        // The full-screen load shows the empty state; a pull ends its header and empties the list.
        if (refreshState == RefreshState.Loading) {
            //Loading状态下刷到
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
        } else {
            // 下拉刷新时没有数据：收起刷新头，重画已由 handler 清空的列表
            iRefresher.refreshComplete();
            giftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新更多数据
     */
    public void updateViewForMoreData(boolean success, String desc, List<Gift> gifts) {

        // On failure the footer shows Failed with desc, and the adapter is left as it was.
        stopLoadMore(
                success ? RefreshState.Normal : RefreshState.Failed,
                desc
        );
        if (success) {
            giftAdapter.updateData(gifts);
        }
    }

    /**
     * 加载更多时已没有更多数据
     */
    public void updateViewForNoMoreData() {
        // NoMore puts the footer in its end state with the no-more text, so load-more stops
        // offering further pages.
        stopLoadMore(
                RefreshState.NoMore,
                getString(R.string.refresh_no_more)
        );
    }

    /**
     * 选择了列表中的礼包
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GiftHandler h = (GiftHandler) handler;
        // position indexes the handler's list, which is the same list handed to the adapter, so
        // both must stay in step. The load-more footer comes after the last gift.
        if (position >= h.gifts.size()) {
            return;
        }
        Gift g = h.gifts.get(position);
        // Opening the purchase screen and the union score that goes with it are left to the
        // handler.
        h.showGift(g);
    }
}
