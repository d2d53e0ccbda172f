/*
 * Shows a payment screen whose rows, prices and checks depend on the item type held by
 * PayListHandler. Baozhu and Gongxianzhi items are paid from a point or score balance after one
 * confirmation. Package and Yuanbao items let the user pick the WX, Ali or Balance platform and
 * apply a coupon. Clicks call into the handler, which does the network work and calls back
 * onCreateOrderCompleted, onVerifyCouponCompleted, onGiftBuyCompleted or payCompleted. Those
 * callbacks dismiss waitingDialog without a null check, so it must be shown before each handler
 * request starts.
 */
package com.lanrovex.vjh.module.pay_list;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.enumerate.PayItemType;
import com.lanrovex.vjh.enumerate.PayPlatform;
import com.lanrovex.vjh.enumerate.PayType;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.network.pay.CreateOrderResponse;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.vendor.WXPay.WXPayHelper;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

import java.util.Locale;

/**
 * The activity is its own click listener; onClick tells the clicked view apart by identity against
 * the fields bound in onCreate.
 */
public class PayListActivity extends BaseActivity {
	private final String TAG = "PayList|支付方式";
	private RelativeLayout iWXRow;
	private ImageView iWXCheck;
	private RelativeLayout iAliRow;
	private ImageView iAliCheck;
	private ImageView iBalanceCheck;
	private RelativeLayout iBalanceRow;
	private TextView iBalanceText;
	private TextView iPriceText;
	private TextView iPriceText2;
	private TextView iPlatformTips;
	private FButton iPayButton;
	
	private TextView iPhoneText;
	
	private TextView iSaleText;
	private TextView iSaleNumText;
	private TextView iDeleteSaleText;
	private LinearLayout iSaleView;
	private LinearLayout iSaleRow;
	
	private CountDownTimer timer;
	
	/**
	 * Public because PayListHandler replaces it from handlerPayPlatformResult; it holds the
	 * progress dialog of the request in flight.
	 */
	public ProgressDialog waitingDialog;
	/**
	 * Starts as WX, so pressing pay without tapping a row creates a WX order.
	 */
	private PayPlatform platform = PayPlatform.WX;
	/**
	 * An empty string means no coupon; the current value goes with every createOrder and
	 * balancePay call.
	 */
	private String coupon = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		// Only binds views and listeners here; the content is filled in onStart so it is redrawn
		// each time the screen becomes visible.
		setContentView(R.layout.activity_pay_list);
		iWXRow = (RelativeLayout)findViewById(R.id.iWXRow); 
		iAliRow = (RelativeLayout)findViewById(R.id.iAliRow);
		iBalanceRow = (RelativeLayout)findViewById(R.id.iBalanceRow);
		iWXCheck = (ImageView)findViewById(R.id.iWXCheck);
		iAliCheck = (ImageView)findViewById(R.id.iAliCheck);
		iBalanceCheck = (ImageView)findViewById(R.id.iBalanceCheck);
		iWXRow.setOnClickListener(this);
		iAliRow.setOnClickListener(this);
		iBalanceRow.setOnClickListener(this);
		iBalanceText = (TextView)findViewById(R.id.iBalanceText);
		iPriceText = (TextView)findViewById(R.id.iPriceText);
		iPriceText2 = (TextView)findViewById(R.id.iPriceText2);
		iPayButton = (FButton)findViewById(R.id.iPayButton);
		iPayButton.setOnClickListener(this);
		iPlatformTips = (TextView)findViewById(R.id.iPlatformTips);
		iPhoneText = (TextView)findViewById(R.id.iPhoneText);
		iSaleText = (TextView)findViewById(R.id.iSaleText);
		iSaleText.setOnClickListener(this);
		iSaleNumText = (TextView)findViewById(R.id.iSaleNumText);
		iDeleteSaleText = (TextView)findViewById(R.id.iDeleteSaleText);
		iDeleteSaleText.setOnClickListener(this);
		iSaleRow = (LinearLayout)findViewById(R.id.iSaleRow);
		iSaleView = (LinearLayout)findViewById(R.id.iSaleView);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		// Running initView on every start re-reads the logged-in user, so balances shown after
		// returning from another screen are current.
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Closes a progress dialog left open when the screen was left, for example while a payment
		// app was in front; it is null before any request.
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}
	
	/**
	 * Fills prices, balances and visible rows for the handler's itemType; nothing is filled when
	 * no user is logged in.
	 */
	private void initView() {
		navAppStyle(BackStyle.BACK);
		this.setTitleText(getString(R.string.pay_list_title));
		// Reads itemType, gift, amount and unionScore from the handler, so it must already be a
		// PayListHandler holding these values.
		final PayListHandler h = (PayListHandler)handler;
		User u = User.loadLoginUser();
		if (u != null) {
			// Coupon entry stays hidden for the point and score items; the Package and Yuanbao
			// branches show it again.
			iSaleView.setVisibility(View.GONE);
			// A coupon accepted before the screen was left keeps its row.
			iSaleRow.setVisibility(LangUtils.isBlank(coupon) ? View.GONE : View.VISIBLE);
			if (h.itemType == PayItemType.Baozhu) {
				iWXRow.setVisibility(View.GONE);
				iAliRow.setVisibility(View.GONE);
				iBalanceRow.setVisibility(View.GONE);
				iPhoneText.setVisibility(View.GONE);
				iPriceText.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_baozhu), h.gift.getCoin()));
				iPlatformTips.setText(getString(R.string.pay_list_baozhu_balance));
				iPriceText2.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_baozhu), u.getPoint()));
				// For example, 50 points against a 60-coin gift disables the pay button and shows
				// the not-enough text.
				if (u.getPoint() < h.gift.getCoin())	{
					iPayButton.setText(getString(R.string.pay_list_baozhu__not_enough));
					iPayButton.setEnabled(false);
					iPayButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_btn_disable));
				}
			} else if (h.itemType == PayItemType.Gongxianzhi) {
				iWXRow.setVisibility(View.GONE);
				iAliRow.setVisibility(View.GONE);
				iBalanceRow.setVisibility(View.GONE);
				iPhoneText.setVisibility(View.GONE);
				iWXRow.setVisibility(View.GONE);
				iAliRow.setVisibility(View.GONE);
				iBalanceRow.setVisibility(View.GONE);
				iPhoneText.setVisibility(View.GONE);
				iPriceText.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_gongxianzhi), h.gift.getScore()));
				iPlatformTips.setText(getString(R.string.pay_list_gongxianzhi_balance));
				iPriceText2.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_gongxianzhi), h.unionScore));
				// The score cost of the gift is checked against the unionScore passed in, not
				// against a value on the user.
				if (h.unionScore < h.gift.getScore())	{
					iPayButton.setText(getString(R.string.pay_list_gongxian__not_enough));
					iPayButton.setEnabled(false);
					iPayButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_btn_disable));
				}
			} else if (h.itemType == PayItemType.Package) {
				iSaleView.setVisibility(View.VISIBLE);
				// The prize is shown divided by 100, while the balance check rounds it up to whole
				// yuan. For example, 1250 shows 12.50 and checks against 13.
				double c = h.gift.getPrize() / 100.0;
				// The format receives both the raw prize and the divided value c.
				iPriceText.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_yuanbao), h.gift.getPrize(), c));
				iPriceText2.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_yuanbao), h.gift.getPrize(), c));
				resetBalanceRow((h.gift.getPrize() + 99) / 100);
			} else if (h.itemType == PayItemType.Yuanbao) {
				iSaleView.setVisibility(View.VISIBLE);
				// Yuanbao can only be paid through WX or Ali, so its balance row is hidden.
				iBalanceRow.setVisibility(View.GONE);
				// The long amount goes through a string to become a float for the format, for
				// example 30 becomes 30.0.
				iPriceText.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_yuan), Float.parseFloat("" + h.amount)));
				iPriceText2.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_yuan), Float.parseFloat("" + h.amount)));
				resetBalanceRow((int)h.amount);
			}
		}
	}
	
	/**
	 * Compares the user's balance with a whole-unit price. When the balance is lower, it shows red
	 * not-enough text and disables iBalanceText. onClick reads that flag before it lets the
	 * Balance row be picked. For example, a balance of 10 against a price of 13 disables it.
	 */
	private void resetBalanceRow(int price) {
		User u = User.loadLoginUser();
		if (u != null) {
			if (u.getBalance() < price) {
				iBalanceText.setText(getString(R.string.pay_list_balance__not_enough));
				iBalanceText.setTextColor(this.getResources().getColor(R.color.app_red));
				iBalanceText.setEnabled(false);
			} else {
				iBalanceText.setText(getString(R.string.pay_list_balance_tips));
				iBalanceText.setTextColor(this.getResources().getColor(R.color.text_dark));
				iBalanceText.setEnabled(true);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		final PayListHandler h = (PayListHandler)handler;
		if (v == iWXRow) {
			// Clears all three marks first so only the tapped row shows as checked.
			resetCheck();
			iWXCheck.setImageResource(R.mipmap.ic_pay_checked);
			platform = PayPlatform.WX;
		} else if (v == iAliRow) {
			resetCheck();
			iAliCheck.setImageResource(R.mipmap.ic_pay_checked);
			platform = PayPlatform.Ali;
		} else if (v == iBalanceRow) {
			// While the balance is too low, a tap on this row changes nothing.
			if (iBalanceText.isEnabled()) {
				resetCheck();
				iBalanceCheck.setImageResource(R.mipmap.ic_pay_checked);
				platform = PayPlatform.Balance;
			}
		} else if (v == iPayButton) {
			// Point and score items need no platform or order; after confirmation the handler buys
			// the gift directly.
			if (h.itemType == PayItemType.Baozhu || h.itemType == PayItemType.Gongxianzhi) {
				String tips = String.format(Locale.getDefault(), getString(R.string.pay_list_pay_confirm_pay));
				AppDialog.alertConfirm(this, tips,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						waitingDialog = AppDialog.showProgress(PayListActivity.this, null);
						h.buyGift();
					}
				});
			} else {
				// The other types dispatch on the chosen platform; WX and Ali first create an
				// order, and Balance pays at once with the coupon.
				waitingDialog = AppDialog.showProgress(this, null);
				if (platform == PayPlatform.WX) {
					h.createOrder(PayType.WX, coupon);
				} else if (platform == PayPlatform.Ali) {
					h.createOrder(PayType.Ali, coupon);
				} else if (platform == PayPlatform.Balance) {
					h.balancePay(coupon);
				}
			}
		} else if (v == iSaleText) {
			final EditText input = new EditText(this);
			input.setMaxWidth(30);
			input.setGravity(Gravity.CENTER);
			// Only the input type is set here; the watcher below limits which characters stay.
			input.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
			input.setHint(getString(R.string.pay_list_sale_num_hint));
			// Removes the last character unless it is an ASCII digit or letter, so typing "AB-"
			// leaves "AB".
			input.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					// When the text becomes empty, substring gets index -1 and throws; the catch
					// ignores it, leaving the empty text as it is.
					try {
						String temp = s.toString(); 
						String tem = temp.substring(temp.length() - 1, temp.length()); 
						char[] temC = tem.toCharArray(); 
						int mid = (int) temC[0]; 
						if (!(mid >= 48 && mid <= 57) && !(mid >= 65 && mid <= 90) && !(mid >= 97 && mid <= 122)) {
							s.delete(temp.length() - 1, temp.length()); 
						} 
					} catch(Exception e) {}
				}
			});
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(getString(R.string.pay_list_sale_num_title)).setView(input).setNegativeButton(getString(R.string.app_cancel), null);
	        builder.setPositiveButton(getString(R.string.app_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String number = input.getText().toString();
					// A blank code only closes the dialog; no request is sent, so no progress
					// dialog is opened.
					if (!LangUtils.isBlank(number)) {
						waitingDialog = AppDialog.showProgress(PayListActivity.this, null);
						h.verifyCoupon(number);
					} else {
						dialog.dismiss();
					}
				}});
			builder.show();
		} else if (v == iDeleteSaleText) {
			// Clearing the coupon also resets the stored code, so later orders send an empty
			// coupon, and checks the balance against the full price again.
			iSaleText.setVisibility(View.VISIBLE);
			iSaleNumText.setText("");
			iSaleRow.setVisibility(View.GONE);
			coupon = "";
			if (h.itemType == PayItemType.Package) {
				resetBalanceRow((h.gift.getPrize() + 99) / 100);
			} else if (h.itemType == PayItemType.Yuanbao) {
				resetBalanceRow((int)h.amount);
			}
		}
	}
	
	/**
	 * Puts the unchecked image back on all three platform rows.
	 */
	private void resetCheck() {
		iWXCheck.setImageResource(R.mipmap.ic_pay_check);
		iAliCheck.setImageResource(R.mipmap.ic_pay_check);
		iBalanceCheck.setImageResource(R.mipmap.ic_pay_check);
	}
	
	/**
	 * Called by the handler after an order request; the handler has already stored orderId on
	 * success. After the user confirms, the chosen platform is launched with the order data from
	 * resp.
	 */
	public void onCreateOrderCompleted(boolean success, String desc, final CreateOrderResponse resp) {
		waitingDialog.dismiss();
		final PayListHandler h = (PayListHandler)handler;
		if (success) {
			String name = platform.name;
			if (h.itemType == PayItemType.Package) {
				String s1 = "" + Float.parseFloat("" + h.gift.getPrize());
			}
			if (h.itemType == PayItemType.Yuanbao) {
				String s1 = "" + Float.parseFloat("" + h.amount);
			}
			String tips = String.format(Locale.getDefault(), getString(R.string.pay_list_pay_confirm));
			AppDialog.alertConfirm(this, tips,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (platform == PayPlatform.WX) {
						// Checks that the WX app is installed and supports payment before showing
						// progress and passing resp.wxOrder to the handler.
						if (!WXPayHelper.getInstance().isWXInstall()) {
							AppDialog.alertMessage(PayListActivity.this, getString(R.string.pay_list_wx_install));
						} else if (!WXPayHelper.getInstance().supportWXPay()) {
							AppDialog.alertMessage(PayListActivity.this, getString(R.string.pay_list_wx_not_support));
						} else {
							waitingDialog = AppDialog.showProgress(PayListActivity.this, null);
							h.WXPay(resp.wxOrder);
						}
					} else if (platform == PayPlatform.Ali) {
						// Ali is launched without a progress dialog at this point.
						h.AliPay(resp.aliOrder);
					} else if (platform == PayPlatform.Balance) {
					}
				}
			});
		} else {
			// On failure the server's message is shown and no platform is launched.
			AppDialog.alertMessage(this, desc);
		}
	}
	
	/**
	 * Called with the code as the server returned it and the discount in whole units. On success
	 * it swaps the entry link for the code row and checks the balance against the discounted
	 * price. For example, a 1250 prize rounds up to 13, and a salePrize of 3 checks against 10.
	 */
	public void onVerifyCouponCompleted(boolean success, String desc, String coupon, int salePrize) {
		waitingDialog.dismiss();
		if (success) {
			iSaleText.setVisibility(View.GONE);
			iSaleNumText.setText(coupon);
			iSaleRow.setVisibility(View.VISIBLE);
			PayListHandler h = (PayListHandler)handler;
			if (h.itemType == PayItemType.Package) {
				double c = h.gift.getPrize() / 100.0;
				iPriceText.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_yuanbao), h.gift.getPrize(), c));
				iPriceText2.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_yuanbao), h.gift.getPrize(), c));
				resetBalanceRow((h.gift.getPrize() + 99) / 100 - salePrize);
			} else if (h.itemType == PayItemType.Yuanbao) {
				iSaleView.setVisibility(View.VISIBLE);
				iPriceText.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_yuan), Float.parseFloat("" + h.amount)));
				iPriceText2.setText(String.format(Locale.getDefault(), getString(R.string.pay_list_yuan), Float.parseFloat("" + h.amount)));
				resetBalanceRow((int)h.amount - salePrize);
			}
			// The code is stored only after a successful check, so later orders and balance
			// payments send it.
			this.coupon = coupon;
		} else {
			// A rejected code restores the entry link and drops any code accepted earlier, as the
			// screen now shows none.
			iSaleText.setVisibility(View.VISIBLE);
			iSaleNumText.setText("");
			iSaleRow.setVisibility(View.GONE);
			this.coupon = "";
			AppDialog.alertMessage(this, desc);
		}
	}
	
	/**
	 * Ends polled platform payments. On success, the screen closes once the message is
	 * acknowledged.
	 */
	public void payCompleted(boolean success, String desc) {
		waitingDialog.dismiss();
		if (success) {
			AppDialog.alertMessage(this, desc, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					handler.dismissViewController();
				}
			});
		} else {
			AppDialog.alertMessage(this, desc);
		}
	}
	
	/**
	 * Ends both gift buys and balance payments. Success shows a fixed message and closes the
	 * screen once it is acknowledged; failure shows the server's text.
	 */
	public void onGiftBuyCompleted(boolean success, String desc) {
		waitingDialog.dismiss();
		if (success) {
			AppDialog.alertMessage(this, getString(R.string.pay_list_buy_success), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					handler.dismissViewController();
				}
			});
		} else {
			AppDialog.alertMessage(this, desc);
		}
	}
	
}
