/*
 * Holds the union and gift for the management screen and carries out its actions: toggling on-sale
 * and deleting through network requests, and opening the edit and customer-list screens through
 * GiftMgrRouter. Replies arrive in onNetworkResp, which picks out on-sale and delete responses
 * meant for this handler and passes the outcome to GiftMgrActivity's completion methods.
 */
package com.lanrovex.vjh.module.gift_mgr;

import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.gift.GiftDeleteRequest;
import com.lanrovex.vjh.network.gift.GiftDeleteResponse;
import com.lanrovex.vjh.network.gift.GiftOnSaleRequest;
import com.lanrovex.vjh.network.gift.GiftOnSaleResponse;

import java.util.HashMap;
import java.util.Map;

public class GiftMgrHandler extends BaseHandler {

	public Union union;
	public Gift gift;

	@Override
	public void initData() {
		super.initData();
		// Both come from the launch map; a missing key leaves the field null, and an entry of
		// another type makes the cast throw.
		union = (Union) this.userInfo.get("union");
		gift = (Gift) this.userInfo.get("gift");
	}

	public void onSaleGift() {
		GiftOnSaleRequest req = new GiftOnSaleRequest(this);
		// Asks for the opposite of the current state; the local gift changes only when the server
		// confirms, in onGiftOnSaleCompleted.
		req.request(gift.getSid(), !gift.isOnSale());
	}

	public void deleteGift() {
		GiftDeleteRequest req = new GiftDeleteRequest(this);
		req.request(gift.getSid());
	}

	public void modifyGift() {
		Map<String, Object> userInfo = new HashMap<>();
		// The edit screen gets both gift and union, while the customer list below gets only the
		// gift.
		userInfo.put("gift", gift);
		userInfo.put("union", union);
		((GiftMgrRouter) router).startGiftCreateActivity(userInfo);
	}

	public void showCustomers() {
		Map<String, Object> userInfo = new HashMap<>();
		userInfo.put("gift", gift);
		((GiftMgrRouter) router).startGiftCustomerListActivity(userInfo);
	}

	@Override
	public void onNetworkResp(BaseResponse resp) {
		super.onNetworkResp(resp);

		// Matching serializableID against callerId ignores responses of the same kind that other
		// handlers requested.
		if (resp.messageID == MessageID.GiftOnSale
				&& serializableID.equals(resp.callerId)) {
			onGiftOnSaleCompleted((GiftOnSaleResponse) resp);
		} else if (resp.messageID == MessageID.GiftDelete
				&& serializableID.equals(resp.callerId)) {
			onGiftDeleteCompleted((GiftDeleteResponse) resp);
		}
	}

	private void onGiftOnSaleCompleted(GiftOnSaleResponse resp) {
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		GiftMgrActivity ui = (GiftMgrActivity) activity;
		if (retCode.equals(RetCode.RET_SUCCESS)) {
			// The server's value is stored so that the next toggle and the activity's next onStart
			// use it; on failure the unchanged state is passed back.
			gift.setOnSale(resp.onSale);
			ui.onGiftOnSaleCompleted(true, null, resp.onSale);
		} else {
			ui.onGiftOnSaleCompleted(false, retMsg, gift.isOnSale());
		}
	}

	private void onGiftDeleteCompleted(GiftDeleteResponse resp) {
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		GiftMgrActivity ui = (GiftMgrActivity) activity;
		if (retCode.equals(RetCode.RET_SUCCESS)) {
			ui.onGiftDeleteCompleted(true, null);
		} else {
			ui.onGiftDeleteCompleted(false, retMsg);
		}
	}
}
