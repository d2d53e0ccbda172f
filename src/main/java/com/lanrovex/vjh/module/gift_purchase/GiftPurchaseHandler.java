/*
 * Holds the gift being bought and the union score passed in, and serves GiftPurchaseActivity: it
 * fetches gift detail, checks login, and routes to the gesture verification, login and pay list
 * screens through GiftPurchaseRouter. Replies arrive in onNetworkResp, which passes gift-detail
 * and gift-buy responses meant for this handler to the activity's completion methods.
 */
package com.lanrovex.vjh.module.gift_purchase;

import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.enumerate.PayItemType;
import com.lanrovex.vjh.enumerate.PayType;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.gift.GiftBuyRequest;
import com.lanrovex.vjh.network.gift.GiftBuyResponse;
import com.lanrovex.vjh.network.gift.GiftDetailRequest;
import com.lanrovex.vjh.network.gift.GiftDetailResponse;
import com.lanrovex.vjh.store.entity.User;

import java.util.HashMap;
import java.util.Map;

public class GiftPurchaseHandler extends BaseHandler {

	public Gift gift;
	public int unionScore;

	@Override
	public void initData() {
		super.initData();
		gift = (Gift) this.userInfo.get("gift");

		// A missing unionScore becomes 0, so payList always passes an integer on.
		if (userInfo.get("unionScore") != null) {
			unionScore = (Integer) userInfo.get("unionScore");
		} else {
			unionScore = 0;
		}

	}

	public void requestGift() {
		GiftDetailRequest req = new GiftDetailRequest(this);
		req.request(gift.getSid());
	}

	public void payList(PayItemType type) {
		Map<String, Object> userInfo = new HashMap<>();
		userInfo.put("gift", gift);
		// The pay list always gets a quantity of one, boxed as a Long.
		userInfo.put("amount", 1L);
		userInfo.put("itemType", type);
		userInfo.put("unionScore", unionScore);
		((GiftPurchaseRouter) router).startPayListActivity(userInfo);
	}

	public void verifyPassword() {
		Map<String, Object> userInfo = new HashMap<>();
		// The gesture screen's launch map carries only these two flags and no gift data.
		userInfo.put("VERIFY_KEY", true);
		userInfo.put("reset", false);
		((GiftPurchaseRouter) router).startSettingGestureActivity(userInfo);
	}

	/**
	 * Unlike payList, the item type here is always Package whatever the gift type; Menpaijishi
	 * gifts pay by Score and all others by Coins, with a quantity of one.
	 */
	public void buyGift() {
		GiftBuyRequest req = new GiftBuyRequest(this);
		PayItemType payItemType = PayItemType.Package;
		PayType type = PayType.Coins;
		if (gift.getType() == GiftType.Menpaijishi) {
			type = PayType.Score;
		}

		req.request(gift.getSid(), // 礼包ID
				payItemType, // 支付类型
				type, // 支付方法
				1L, // 数量
				"");
	}

	@Override
	public void onNetworkResp(BaseResponse resp) {
		super.onNetworkResp(resp);

		// A response has only one messageID, so at most one of these two checks can match.
		if (resp.messageID == MessageID.GiftBuy
				&& serializableID.equals(resp.callerId)) {
			onGiftBuyCompleted((GiftBuyResponse) resp);
		}

		if (resp.messageID == MessageID.GiftDetail
				&& serializableID.equals(resp.callerId)) {
			onRequestGiftCompleted((GiftDetailResponse) resp);
		}
	}

	private void onGiftBuyCompleted(GiftBuyResponse resp) {
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		GiftPurchaseActivity ui = (GiftPurchaseActivity) activity;
		// Success here means a ret_code of "0".
		if (retCode.equals("0")) {
			ui.onGiftBuyCompleted(true, null);
		} else {
			ui.onGiftBuyCompleted(false, retMsg);
		}
	}

	public boolean alreadyLogin() {
		User u = User.loadLoginUser();
		// With no logged-in user, the login screen is opened with PRESENT set, and false tells the
		// caller to stop.
		if (u == null) {
			Map<String, Object> userInfo = new HashMap<>();
			userInfo.put("PRESENT", true);
			((GiftPurchaseRouter) router).startLoginActivity(userInfo);
			return false;
		}
		return true;
	}

	private void onRequestGiftCompleted(GiftDetailResponse resp) {
		String retCode = resp.ret_code;
		GiftPurchaseActivity ui = (GiftPurchaseActivity) activity;
		if (retCode.equals(RetCode.RET_SUCCESS)) {
			// On success the response's gift goes to the activity for display; the handler's own
			// gift field is not replaced. On failure null is passed, so the activity only stops
			// loading.
			ui.onRequestGiftCompleted(true, resp.ret_msg, resp.gift);
		} else {
			ui.onRequestGiftCompleted(false, resp.ret_msg, null);
		}
	}
}
