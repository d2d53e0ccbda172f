package com.lanrovex.vjh.network.gift;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;

import java.util.HashMap;

/**
 * Deletes a gift with DELETE package/{id}; GiftDeleteCallback broadcasts the result as a
 * GiftDeleteResponse.
 */
public class GiftDeleteRequest extends BaseRequest{

    private final String ACTION = "package";
    private static final String TAG = "GiftDeleteRequest";


    public GiftDeleteRequest(BaseHandler handler) {
        super(handler);
        messageID = MessageID.GiftDelete;
    }

    /**
     * 删除礼品
     */
    public void request(final String giftSid){
        final GiftDeleteResponse resp = new GiftDeleteResponse(messageID, caller.serializableID);
        // Echoes the id so receivers know which gift the result belongs to.
        resp.giftSid = giftSid;
        try {
            HttpClient.delete("http://api.sample-host.example/v1/" + ACTION + "/" + giftSid, new HashMap<String, String>(), new GiftDeleteCallback(this, resp));
        } catch (Exception e) {
            // A throw while building or issuing the request is reported like a failed request.
            if (caller.activity != null) {
                caller.activity.runOnUiThread(new GiftDeleteErrorTask(this, resp));
            }
        }
    }


    public class GiftDeleteRespBody extends BaseRespBody {

    }
}
