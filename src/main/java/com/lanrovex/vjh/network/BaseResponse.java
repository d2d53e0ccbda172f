/*
 * Base for network responses that travel in broadcasts, so it is Serializable. messageID and
 * callerId let handlers pick out their own replies, and ret_code starts as failure.
 */
package com.lanrovex.vjh.network;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    public static final String RESP_DATA_KEY = "resp";
    public static final String RESP_AUTHOR_FAILED_KEY = "resp_auth_failed";
    public String ret_code = RetCode.RET_FAILURE;
    public String ret_msg = "请求失败";
    public int status = 0;

    public MessageID messageID;
    public String callerId;

    public BaseResponse(MessageID messageID, String callerId) {
        this.messageID = messageID;
        this.callerId = callerId;
    }

    public void error() {
        ret_code = RetCode.RET_FAILURE;
        ret_msg = "网络异常";
    }

    /**
     * page counts from 0. For example, page 0 with total 0 gives RET_NONE, and page 1 with total
     * 35 is under 40 so it gives RET_NO_MORE; page 0 never gives RET_NO_MORE.
     */
    public void processPageResult(int page, int totalCount) {
        ret_code = RetCode.RET_SUCCESS;
        if (page == 0 && totalCount == 0)
            ret_code = RetCode.RET_NONE;
        else if (page > 0 && totalCount < (page + 1) * BaseRequest.PAGE_SIZE)
            ret_code = RetCode.RET_NO_MORE;
    }
}
