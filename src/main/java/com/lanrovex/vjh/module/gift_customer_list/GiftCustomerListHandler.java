/*
 * Pages through the users of one gift and feeds them to GiftCustomerListActivity. requestCustomers
 * always asks for page 0, and requestMoreCustomers asks for the page after the last one loaded.
 * The page number in each response decides whether it replaces or extends the list. page and
 * customers persist between calls and change only when a response comes back.
 */
package com.lanrovex.vjh.module.gift_customer_list;

import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.gift.ListGiftCustomerRequest;
import com.lanrovex.vjh.network.gift.ListGiftCustomerResponse;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.List;

public class GiftCustomerListHandler extends BaseHandler {
    private Gift gift;
    /**
     * Index of the last page loaded successfully; 0 after the first page, so the next load-more
     * asks for page 1.
     */
    private int page;
    private List<User> customers;

    @Override
    public void initData() {
        super.initData();

        gift = (Gift) userInfo.get("gift");

        page = 0;
        customers = new ArrayList<>();
    }

    public void requestCustomers() {
        ListGiftCustomerRequest req = new ListGiftCustomerRequest(this);

        req.request(0, gift.getSid());
    }

    public void requestMoreCustomers() {
        ListGiftCustomerRequest req = new ListGiftCustomerRequest(this);

        req.request(page+1, gift.getSid());
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);

        if (resp.messageID == MessageID.GiftCustomer && serializableID.equals(resp.callerId)) {
            onRequestGiftCustomerCompleted((ListGiftCustomerResponse) resp);
        }
    }

    private void onRequestGiftCustomerCompleted(ListGiftCustomerResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        GiftCustomerListActivity ui = (GiftCustomerListActivity) activity;

        // A page-0 reply resets the list: on success page returns to 0 and the reply's list
        // becomes the list, and an empty result clears it.
        if(resp.page == 0) {
            if(retCode.equals(RetCode.RET_SUCCESS)) {
                page = 0;

                customers = resp.customers;

                ui.updateViewForNewData(true, retMsg, customers);
            } else if(retCode.equals(RetCode.RET_NONE)) {
                customers.clear();
                ui.updateViewForNoData();
            } else {
                ui.updateViewForNewData(false, retMsg, customers);
            }
        } else {
            if(retCode.equals(RetCode.RET_SUCCESS)) {
                // Example: with page 2 loaded, load-more asks for 3, and a successful reply sets
                // page to 3 and appends its users.
                page = resp.page;

                customers.addAll(resp.customers);

                ui.updateViewForMoreData(true, retMsg, customers);
            } else if(retCode.equals(RetCode.RET_NO_MORE)) {
                // On the no-more code, users are appended only while the server's total exceeds
                // the held count, so a final partial page is kept and an empty one adds nothing;
                // page is not advanced.
                if(resp.totalCount > customers.size()) {
                    customers.addAll(resp.customers);
                }

                ui.updateViewForNoMoreData();
            } else {
                ui.updateViewForMoreData(false, retMsg, customers);
            }
        }
    }
}
