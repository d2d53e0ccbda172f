/*
 * Carries only the base response fields; a ret_code of "0" means the queried order is paid.
 */
package com.lanrovex.vjh.network.pay;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class QueryOrderResponse extends BaseResponse {
    public QueryOrderResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
