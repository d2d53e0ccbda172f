/*
 * Holds the purchase values passed in userInfo and runs the network requests behind
 * PayListActivity: gift purchase, order creation, coupon check and balance payment. onNetworkResp
 * sends each response whose callerId matches this handler's serializableID to a matching
 * on...Response method. That method treats ret_code "0" as success and calls back the activity.
 * After a platform payment, handlerPayPlatformResult polls the order saved by
 * onCreateOrderResponse until the server confirms it.
 */
package com.lanrovex.vjh.module.pay_list;

import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.enumerate.PayItemType;
import com.lanrovex.vjh.enumerate.PayType;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.gift.GiftBuyRequest;
import com.lanrovex.vjh.network.gift.GiftBuyResponse;
import com.lanrovex.vjh.network.pay.CouponVerifyRequest;
import com.lanrovex.vjh.network.pay.CouponVerifyResponse;
import com.lanrovex.vjh.network.pay.CreateOrderRequest;
import com.lanrovex.vjh.network.pay.CreateOrderResponse;
import com.lanrovex.vjh.network.pay.QueryOrderRequest;
import com.lanrovex.vjh.network.pay.QueryOrderResponse;
import com.lanrovex.vjh.vendor.WXPay.WXOrder;
import com.lanrovex.vjh.vendor.WXPay.WXPayHelper;
import com.lanrovex.vjh.vendor.alipay.AliPayHelper;
import com.lanrovex.vjh.vendor.alipay.AliPayOrder;
import com.lanrovex.vjh.widget.AppDialog;

import java.util.Timer;
import java.util.TimerTask;

public class PayListHandler extends BaseHandler {
	/**
	 * Static, and set in initData, so it points to the handler initialized most recently.
	 */
	public static PayListHandler instance;
	
	/**
	 * Sent with every createOrder call; the activity also compares it as an int with the user's
	 * balance for Yuanbao.
	 */
	public long amount = 0;
	/**
	 * Score balance checked against the gift's score for Gongxianzhi items.
	 */
	public int unionScore = 0;
	public Gift gift;
	public PayItemType itemType;
	/**
	 * Set from a successful order response and read by the polling task; initData clears it.
	 */
	public String orderId = "";
	
	@Override
	public void initData() {
		super.initData();
		instance = this;
		orderId = "";
		itemType = (PayItemType)userInfo.get("itemType");
		if (userInfo.get("gift") != null) {
			gift = (Gift)userInfo.get("gift");
		} else {
			gift = null;
		}
		if (userInfo.get("amount") != null) {
			// The stored value must be a Long; an Integer under this key would throw
			// ClassCastException on the cast.
			amount = (long)userInfo.get("amount");
		} else {
			amount = 0;
		}
		if (userInfo.get("unionScore") != null) {
			// Likewise, this value must be stored as an Integer.
			unionScore = (int)userInfo.get("unionScore");
		} else {
			unionScore = 0;
		}
	}
	
	/**
	 * Always sends the Package item type, quantity 1 and no coupon. It pays with Coins, or with
	 * Score when the gift's type is Menpaijishi. The result arrives through onGiftBuyResponse.
	 */
	public void buyGift() {
		GiftBuyRequest req = new GiftBuyRequest(this);
		PayItemType payItemType = PayItemType.Package;
		PayType type = PayType.Coins;
		if (gift.getType() == GiftType.Menpaijishi) {
			type = PayType.Score;
		}
		req.request(gift.getSid(), payItemType, type, 1, "");
	}
	
	/**
	 * The gift's sid is the item id only for Package; every other type sends "0" together with
	 * amount.
	 */
	public void createOrder(PayType type, String coupon) {
		CreateOrderRequest req = new CreateOrderRequest(this);
		String itemId;
		if (itemType == PayItemType.Package) {
			itemId = gift.getSid();
		} else {
			itemId = "0";
		}
		req.request(itemId, itemType, type, amount, coupon);
	}
	
	public void verifyCoupon(String coupon) {
		CouponVerifyRequest req = new CouponVerifyRequest(this);
		req.request(coupon);
	}
	
	public void WXPay(WXOrder order) {
		WXPayHelper.getInstance().pay(order);
    }
	
	public void AliPay(AliPayOrder order) {
		AliPayHelper.pay(activity, order);
	}
	
	/**
	 * Balance payment goes through GiftBuy with the Yuanbao pay type, so its result arrives via
	 * onGiftBuyResponse and onGiftBuyCompleted.
	 */
	public void balancePay(String coupon_code) {
		GiftBuyRequest req = new GiftBuyRequest(this);
		PayItemType payItemType = PayItemType.Package;
		PayType type = PayType.Yuanbao;
		// Needs a non-null gift, because the request is keyed by its sid.
		req.request(gift.getSid(), payItemType, type, 1, coupon_code);
	}
	
	@Override
	public void onNetworkResp(BaseResponse resp) {
		super.onNetworkResp(resp);
		// The callerId check drops responses to requests made by other handlers.
		if (resp.messageID == MessageID.CreateOrder && this.serializableID.equals(resp.callerId)) {
			CreateOrderResponse r = (CreateOrderResponse)resp;
			onCreateOrderResponse(r);
		} else if (resp.messageID == MessageID.GiftBuy && this.serializableID.equals(resp.callerId)) {
			GiftBuyResponse r = (GiftBuyResponse)resp;
			onGiftBuyResponse(r);
		} else if (resp.messageID == MessageID.CouponVerify && this.serializableID.equals(resp.callerId)) {
			CouponVerifyResponse r = (CouponVerifyResponse)resp;
			onCouponVerifyResponse(r);
		} else if (resp.messageID == MessageID.GiftBuy && this.serializableID.equals(resp.callerId)) {
			GiftBuyResponse r = (GiftBuyResponse)resp;
			onGiftBuyResponse(r);
		}
	}
	
	/**
	 * On success the activity ignores retMsg and shows its own text; on failure retMsg is shown.
	 */
	public void onGiftBuyResponse(GiftBuyResponse resp) {
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		PayListActivity ui = (PayListActivity)activity;
		if (retCode.equals("0")) {
			ui.onGiftBuyCompleted(true, retMsg);
		} else {
			ui.onGiftBuyCompleted(false, retMsg);
		}
	}
	
	public void onCreateOrderResponse(CreateOrderResponse resp) {
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		PayListActivity ui = (PayListActivity)activity;
		if (retCode.equals("0")) {
			orderId = resp.orderId;
			ui.onCreateOrderCompleted(true, retMsg, resp);
		} else {
			ui.onCreateOrderCompleted(false, resp.ret_msg, resp);
		}
	}
	
	/**
	 * Shows a progress dialog on the UI thread, then either polls for confirmation or reports the
	 * platform's failure message.
	 */
	public void handlerPayPlatformResult(boolean success, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((PayListActivity)activity).waitingDialog = AppDialog.showProgress(activity, null);
			}
		});
		if (success) {
			final Timer t = new Timer();
			TimerTask k = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, so every UI call below is posted through
					// runOnUiThread.
					final QueryOrderResponse resp = queryOrder(orderId);
					// A null or non-"0" response changes nothing, and the task runs again on the
					// next tick.
					if (resp != null && resp.ret_code.equals("0") && activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PayListActivity ui = (PayListActivity)activity;
								ui.payCompleted(true, resp.ret_msg);
								if (t != null) {
									// The timer is cancelled only after a confirmed response.
									t.cancel();
								}
							}
						});
					}
				}
			};
			// poll the order status every 2 seconds until it is confirmed
			t.schedule(k, 0, 2000);
		} else {
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PayListActivity ui = (PayListActivity)activity;
						ui.payCompleted(false, message);
					}
				});
			}
		}
	}
	
	/**
	 * Returns the response of QueryOrderRequest.requestAsync for the given order id; the caller
	 * treats null as not confirmed yet.
	 */
	public QueryOrderResponse queryOrder(String order) {
		QueryOrderRequest request = new QueryOrderRequest(this);
		QueryOrderResponse resp = request.requestAsync(order);
		return resp;
	}
	
	public void onCouponVerifyResponse(CouponVerifyResponse resp) {
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		PayListActivity ui = (PayListActivity)activity;
		if (retCode.equals("0")) {
			// The code and salePrice are passed on even on failure, where the activity ignores
			// them.
			ui.onVerifyCouponCompleted(true, retMsg, resp.coupon, resp.salePrice);
		} else {
			ui.onVerifyCouponCompleted(false, resp.ret_msg, resp.coupon, resp.salePrice);
		}
	}
	
}
