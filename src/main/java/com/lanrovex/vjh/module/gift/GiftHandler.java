/*
 * Fetches gift lists page by page for the gift screen and keeps the loaded gifts, the last page
 * and an optional union. requestGifts asks for page 0, and requestMoreGifts asks for the page
 * after the last one that loaded. onNetworkResp takes only gift responses addressed to this
 * handler. onRequestGiftCompleted then drops any whose type no longer matches the screen, updates
 * gifts and page, and calls back one of GiftActivity's four update methods.
 */
package com.lanrovex.vjh.module.gift;

import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.gift.ListGiftRequest;
import com.lanrovex.vjh.network.gift.ListGiftResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼包商城的业务逻辑处理类
 */
public class GiftHandler
        extends BaseHandler {

    //--------------------------------------------
    //实例变量

    //礼包列表
    public List<Gift> gifts;

    //当前分页、家族信息
    private int page;
    /**
     * When set, requests carry its sid and the purchase screen gets the user's contribution.
     */
    public Union union;

    @Override
    public void initData() {
        super.initData();
        gifts = new ArrayList<>();

        //首次刷新请求第0页
        page = 0;

        //当前分类
        ((GiftActivity) activity).type = (GiftType) userInfo.get("type");
        //家族信息，如果不为null就请求家族礼包
        Object o = userInfo.get("union");
        if (null != o) {
            union = (Union) o;
        } else {
            union = null;
        }
    }

    //--------------------------------------------
    //业务逻辑处理

    /**
     * 跳转至礼包购买界面
     *
     * @param gift 礼包信息
     */
    public void showGift(Gift gift) {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("gift", gift);

        //如果有家族，记录当前家族可用贡献值
        if (null != union) {
            // unionScore is put in only when a union is set; otherwise the purchase screen gets
            // just the gift.
            userInfo.put("unionScore", union.getUserContribute());
        }

        ((GiftRouter) router).startGiftPurchaseActivity(userInfo);
    }

    /**
     * 下拉刷新，首页礼包
     *
     * @param type VJH/VIP/会员
     */
    public void requestGifts(GiftType type) {
        ListGiftRequest req = new ListGiftRequest(this);
        // Without a union the sid argument is an empty string.
        req.request(0, type, union == null ? "" : union.getSid());
    }

    /**
     * 加载更多
     *
     * @param type VJH/VIP/会员
     */
    public void requestMoreGifts(GiftType type) {
        ListGiftRequest req = new ListGiftRequest(this);
        // page is the last page that loaded: after pages 0 and 1 it is 1, so this asks for page 2.
        // A failed load-more leaves page unchanged, so a retry asks for the same page.
        req.request(page + 1, type, union == null ? "" : union.getSid());
    }

    //--------------------------------------------
    //Runtime Notification

    /**
     * 回调处理
     *
     * @param resp 响应对象
     */
    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);

        if (resp.messageID == MessageID.Gift
                && serializableID.equals(resp.callerId)) {
            onRequestGiftCompleted((ListGiftResponse) resp);
        }
    }

    /**
     * 获取礼包数据请求完成
     *
     * @param resp 响应对象
     */
    private void onRequestGiftCompleted(ListGiftResponse resp) {
        String retCode = resp.ret_code;

        GiftActivity ui = (GiftActivity) activity;
        //type不一致说明请求中用户做了切换，这种响应不做处理
        if (ui.type == resp.type) {

            // Page 0 answers the first load, a tab switch or a pull; any other page answers
            // load-more.
            if (resp.page == 0) {
                //下拉刷新
                if (retCode.equals(RetCode.RET_SUCCESS)) {

                    page = 0;
                    // The old list is replaced by the response's list, so the activity gets the
                    // new reference through updateViewForNewData.
                    gifts = resp.gifts;

                    //成功
                    ui.updateViewForNewData(true, resp.ret_msg, gifts);

                } else if (retCode.equals(RetCode.RET_NONE)) {

                    //返回空数据
                    gifts.clear();
                    // The list is emptied in place, so the activity only has to redraw.
                    ui.updateViewForNoData();

                } else {

                    //失败
                    ui.updateViewForNewData(false, resp.ret_msg, gifts);

                }
            } else {
                //更新更多
                if (retCode.equals(RetCode.RET_SUCCESS)) {

                    // page moves forward only on success, so a failed page is requested again.
                    page = resp.page;
                    gifts.addAll(resp.gifts);

                    //成功
                    ui.updateViewForMoreData(true, resp.ret_msg, gifts);

                } else if (retCode.equals(RetCode.RET_NO_MORE)) {
                    //totalCount大于当前已经拉取到的记录数时，补上最后一页的数据
                    if (resp.totalCount > gifts.size()) {
                        // A no-more reply may still carry the last partial page: with totalCount
                        // 25 and 20 held, its gifts are appended, bringing the list to 25. page is
                        // not advanced here.
                        gifts.addAll(resp.gifts);
                    }


                    //全部加载完了
                    ui.updateViewForNoMoreData();

                } else {

                    // The list and page are left unchanged, and the footer shows the failure.
                    ui.updateViewForMoreData(false, resp.ret_msg, gifts);

                }

            }
        }
    }
}
