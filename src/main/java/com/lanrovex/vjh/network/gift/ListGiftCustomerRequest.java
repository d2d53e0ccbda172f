package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.user.UserInfoRequest;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of a gift's buyers with GET package-user; ListGiftCustomerCallback broadcasts the
 * result.
 */
public class ListGiftCustomerRequest extends BaseRequest{
    private static final String TAG = "ListGiftCustomer";

    private final String ACTION = "package-user";

    public ListGiftCustomerRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.GiftCustomer;
    }

    /**
     * page is zero-based; the server's pages start at 1, 20 per page.
     */
    public void request(final int page, final String giftSid){
        final ListGiftCustomerResponse resp = new ListGiftCustomerResponse(messageID, caller.serializableID);
        resp.page = page;
        try {
            String url = "http://api.sample-host.example/v1/" + ACTION + "?package_id=" + giftSid + "&per-page=20&page=" + (page + 1);
            HttpClient.get(url, new ListGiftCustomerCallback(this, resp, page));
        } catch (Exception e) {
            // A throw while building or issuing the request is reported like a failed request.
            if (caller.activity != null) {
                caller.activity.runOnUiThread(new ListGiftCustomerErrorTask(this, resp));
            }
        }
    }

    public class ListGiftCustomerRespBody extends BaseRespBody{
        public List<UserInfoRequest.UserInfo> data = new ArrayList<>();
        public int totalCount = 0;
    }

    public class RespCustomer{
        public User convertToUser(){
            User u = new User();
            return u;
        }
    }
}
