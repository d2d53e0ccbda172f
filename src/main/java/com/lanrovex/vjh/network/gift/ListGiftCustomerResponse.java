/*
 * Result of one customer-list page: the converted users, the server's total and the zero-based
 * page asked for, plus the status fields from BaseResponse.
 */
package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.List;

public class ListGiftCustomerResponse extends BaseResponse{
    public List<User> customers = new ArrayList<>();
    //总数量
    public int totalCount = 0;
    //请求的第几页的内容
    public int page;

    public ListGiftCustomerResponse(MessageID messageID, String caller){
        super(messageID, caller);
    }
}
