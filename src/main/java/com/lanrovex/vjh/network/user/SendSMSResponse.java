/*
 * Result of an SMS code request. interval holds the server's sendGap after a successful reply and
 * 10 otherwise.
 */
package com.lanrovex.vjh.network.user;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class SendSMSResponse extends BaseResponse {
    public int interval = 10;

    public SendSMSResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }
}
