/*
 * Reads the union and an optional gift from userInfo, sends a create-or-edit gift request for that
 * union, and relays the server's answer to GiftCreateActivity. With no gift a new one is created;
 * with a gift the same request carries its sid so it edits that gift instead.
 */
package com.lanrovex.vjh.module.gift_create;

import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.UnionGiftCreateRequest;
import com.lanrovex.vjh.network.union.UnionGiftCreateResponse;

public class GiftCreateHandler extends BaseHandler {
    public Union union;
    public Gift gift;

    @Override
    public void initData() {
        super.initData();
        union = (Union) userInfo.get("union");

        gift = (Gift) userInfo.get("gift");
    }

    public void createGift(String name, long price, String desc, String thumbnail) {
        // giftSid is null when creating and the existing gift's sid when editing.
        String giftSid = gift == null ? null : gift.getSid();

        UnionGiftCreateRequest req = new UnionGiftCreateRequest(this);
        req.request(union.getSid(), giftSid, name, price, desc, thumbnail);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);

        // Only gift-create responses carrying this handler's own caller id are handled, so replies
        // meant for other handlers are ignored.
        if (resp.messageID == MessageID.UnionGiftCreate && serializableID.equals(resp.callerId)) {
            onGiftCreateCompleted((UnionGiftCreateResponse) resp);
        }
    }

    private void onGiftCreateCompleted(UnionGiftCreateResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        GiftCreateActivity ui = (GiftCreateActivity) activity;

        // Success passes no message; any other return code hands ret_msg to the activity to show.
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            ui.onCreateGiftCompleted(true, null);
        } else {
            ui.onCreateGiftCompleted(false, retMsg);
        }
    }
}
