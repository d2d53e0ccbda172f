/*
 * Response for a nickname change. nickname is set to the requested value only on a reported
 * success or in DEBUG mode.
 */
package com.lanrovex.vjh.network.union;

import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;

public class UnionUserNicknameResponse extends BaseResponse {
    public String nickname;

    public UnionUserNicknameResponse(MessageID messageID, String caller) {
        super(messageID, caller);
    }

}
