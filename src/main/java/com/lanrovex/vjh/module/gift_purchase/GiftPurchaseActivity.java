/*
 * Shows a gift's details for purchase and starts payment. On the first onStart it hides the
 * content and asks GiftPurchaseHandler to fetch the gift, then fills in name, description, price,
 * inventory and a row of images when onRequestGiftCompleted arrives. A buy tap checks stock, then
 * login, then, if the user's config asks for protected payment, gesture verification. Payment
 * opens a pay list whose item type depends on the gift type, either straight from the tap or once
 * a matching verification result arrives in onActivityResult.
 */
package com.lanrovex.vjh.module.gift_purchase;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.enumerate.PayItemType;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.widget.AppDialog;

import java.util.Locale;

public class GiftPurchaseActivity extends BaseActivity {

	private final String TAG = "GiftPurchase|礼包购买";

	private LinearLayout iContentView;

	private TextView iNameText;

	private TextView iPriceText;

	private TextView iInventoryText;

	private LinearLayout iImageLinear;

	private TextView iContentText;

	private Button iBuyButton;

	private LayoutInflater inflater;

	private ProgressDialog waitingDialog;

	/**
	 * onStart runs each time the screen comes back; this flag keeps the fetch, and the image row
	 * it builds, to one run per activity instance.
	 */
	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.activity_gift_purchase);

		iNameText = (TextView) findViewById(R.id.iNameText);
		iPriceText = (TextView) findViewById(R.id.iPriceText);
		iInventoryText = (TextView) findViewById(R.id.iInventoryText);
		iImageLinear = (LinearLayout) findViewById(R.id.iImageLinear);
		iContentText = (TextView) findViewById(R.id.iContentText);

		iBuyButton = (Button) findViewById(R.id.iBuyButton);
		iBuyButton.setOnClickListener(this);

		iContentView = (LinearLayout) findViewById(R.id.iContentView);

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		initView();
		// The callbacks are registered again on every start: preLoading hides the content, loading
		// sends the detail request, and loadingCompleted shows the content only on success.
		initLoadingView(new LoadingInterface() {

			@Override
			public void preLoading() {
				iContentView.setVisibility(View.GONE);
			}

			@Override
			public void loading() {
				((GiftPurchaseHandler) handler).requestGift();
			}

			@Override
			public void loadingCompleted(boolean success, String msg) {
				if (success) {
					iContentView.setVisibility(View.VISIBLE);
				}
			}
		});
		if (!loaded) {
			startLoading();
			loaded = true;
		}
	}

	private void initView() {
		navAppStyle(BackStyle.BACK);
		setTitleText(getString(R.string.gift_purchase_title));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == iBuyButton) {
			// 礼包数量不足
			if (((GiftPurchaseHandler) handler).gift.getInventory() <= 0) {
				AppDialog.alertMessage(this,
						getString(R.string.gift_purchase_none));
				return;
			}

			// When no user is logged in, alreadyLogin opens the login screen and returns false, so
			// this tap does nothing more.
			if (((GiftPurchaseHandler) handler).alreadyLogin()) {
				if (needVerify()) {
					((GiftPurchaseHandler) handler).verifyPassword();
				} else {
					// 开始支付
					Gift g = ((GiftPurchaseHandler) handler).gift;
					// Zhenbao pays as Package, Baozhu as Baozhu and Menpaijishi as Gongxianzhi;
					// any other type does nothing.
					if (g.getType() == GiftType.Zhenbao) {
						((GiftPurchaseHandler) handler)
								.payList(PayItemType.Package);
					} else if (g.getType() == GiftType.Baozhu) {
						((GiftPurchaseHandler) handler)
								.payList(PayItemType.Baozhu);
					} else if (g.getType() == GiftType.Menpaijishi) {
						((GiftPurchaseHandler) handler)
								.payList(PayItemType.Gongxianzhi);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 104 with result code 1000 goes on to payment, using the same type
		// mapping as onClick; any other result is ignored.
		if (requestCode == 104 && resultCode == 1000) {
			Log.d(TAG, "手势密码验证成功");
			// 开始支付
			Gift g = ((GiftPurchaseHandler) handler).gift;
			if (g.getType() == GiftType.Zhenbao) {
				((GiftPurchaseHandler) handler).payList(PayItemType.Package);
			} else if (g.getType() == GiftType.Baozhu) {
				((GiftPurchaseHandler) handler).payList(PayItemType.Baozhu);
			} else if (g.getType() == GiftType.Menpaijishi) {
				((GiftPurchaseHandler) handler).payList(PayItemType.Gongxianzhi);
			}

		}
	}

	public void onGiftBuyCompleted(boolean success, String desc) {
		// The dialog is dismissed only when one has been set.
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		if (success) {
			AppDialog.alertMessage(this,
					getString(R.string.gift_purchase_buy_success),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							GiftPurchaseActivity.this.handler
									.dismissViewController();
						}
					});

		} else {
			AppDialog.alertMessage(this, desc);
		}
	}

	/**
	 * True only when a user is logged in and that user's config has protected payment turned on.
	 */
	private boolean needVerify() {
		User u = User.loadLoginUser();
		return u != null && u.getConfig().isProtectedPay();
	}

	public void onRequestGiftCompleted(boolean success, String desc, Gift gift) {

		// Loading always stops first; on failure the gift is null, so the method returns with the
		// old content left in place.
		stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);

		if (gift == null) {
			return;
		}

		iNameText.setText(gift.getName());
		iContentText.setText(gift.getDesc());
		iPriceText.setText(gift.priceText());

		iInventoryText.setText(String.format(Locale.getDefault(),
				getString(R.string.gift_inventory), gift.getInventory()));

		// One image item is inflated for each image URL.
		int size = gift.getImages().size();

		inflater = LayoutInflater.from(this);

		int margin = (int) getResources().getDimension(
				R.dimen.activity_spacing_h);

		for (int i = 0; i < size; i++) {
			View view = inflater.inflate(R.layout.item_gift_image, iImageLinear,
					false);
			ImageView img = (ImageView) view.findViewById(R.id.iImageView);
			// Every image but the last gets a right margin: with 3 images the first two get
			// activity_spacing_h and the third none, so the row has no trailing gap.
			if (i < size - 1) {
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setMargins(0, 0, margin, 0);
				// These new params replace the ones the image view had in the inflated item.
				img.setLayoutParams(layout);
			}
			iImageLinear.addView(view);
			ImageLoader.getInstance().displayImage(gift.getImages().get(i),
					img);
		}
	}

}
