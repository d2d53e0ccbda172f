/*
 * Shows one gift's thumbnail, price, description and name for management, and turns its four
 * buttons into calls on the paired GiftMgrHandler, which holds the gift and sends the requests.
 * The on-sale toggle and delete each open a progress dialog before asking the handler, and the
 * handler later calls onGiftOnSaleCompleted or onGiftDeleteCompleted, which dismiss that dialog
 * and update the screen. Views are bound once in onCreate, but their content is refilled from the
 * handler's gift on every onStart, so the screen shows that gift's current state whenever it
 * returns to the front.
 */
package com.lanrovex.vjh.module.gift_mgr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

import java.util.Locale;

public class GiftMgrActivity extends BaseActivity {

	private final String TAG = "GiftMgr|礼包管理";

	private ImageView iThumbnailImage;

	private TextView iPriceText;
	private TextView iDescText;
	private TextView iNameText;

	private FButton iEditButton;
	private FButton iSaleButton;
	private FButton iListButton;
	private FButton iDeleteButton;

	/**
	 * Opened before an on-sale or delete request and dismissed by the matching completion method,
	 * so those callbacks expect one of those two clicks to have set it first.
	 */
	private ProgressDialog waitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.activity_gift_mgr);

		iThumbnailImage = (ImageView) findViewById(R.id.iThumbnailImage);

		// The price label is the view with id iValueText.
		iPriceText = (TextView) findViewById(R.id.iValueText);
		iDescText = (TextView) findViewById(R.id.iDescText);
		iNameText = (TextView) findViewById(R.id.iNameText);

		iEditButton = (FButton) findViewById(R.id.iEditButton);
		iListButton = (FButton) findViewById(R.id.iListButton);
		iSaleButton = (FButton) findViewById(R.id.iSaleButton);
		iDeleteButton = (FButton) findViewById(R.id.iDeleteButton);

		// The activity itself is the listener; onClick tells the buttons apart by comparing the
		// clicked view with each field.
		iEditButton.setOnClickListener(this);
		iListButton.setOnClickListener(this);
		iSaleButton.setOnClickListener(this);
		iDeleteButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		initView();

		// The handler's gift is the "gift" entry read in GiftMgrHandler.initData.
		final GiftMgrHandler h = (GiftMgrHandler) handler;
		Gift g = h.gift;

		ImageLoader.getInstance().displayImage(g.getThumbnail(),
				iThumbnailImage);

		// The score is turned into a string and put into the gift_mgr_price format; for example, a
		// score of 200 fills the format with "200".
		iPriceText.setText(String.format(Locale.getDefault(),
				getString(R.string.gift_mgr_price), String.valueOf(g.getScore())));
		iDescText.setText(g.getDesc());
		iNameText.setText(g.getName());
		// The label names the action a tap would do: the off-sale text while the gift is on sale,
		// the on-sale text otherwise.
		iSaleButton
				.setText(g.isOnSale() ? getString(R.string.gift_mgr_off_sale)
						: getString(R.string.gift_mgr_on_sale));
	}

	private void initView() {
		navAppStyle(BackStyle.BACK);
		setTitleText(getString(R.string.gift_mgr_title));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		final GiftMgrHandler h = (GiftMgrHandler) handler;

		if (v == iEditButton) {
			h.modifyGift();
		} else if (v == iListButton) {
			h.showCustomers();
		} else if (v == iSaleButton) {
			// The dialog is shown before the request so that onGiftOnSaleCompleted has something
			// to dismiss.
			waitingDialog = AppDialog.showProgress(this, null);
			h.onSaleGift();
		} else if (v == iDeleteButton) {
			// Delete first asks for confirmation; the progress dialog and the request happen only
			// in the confirm listener.
			AppDialog.alertConfirm(this, null, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					waitingDialog = AppDialog.showProgress(GiftMgrActivity.this, null);
					h.deleteGift();
				}
			});

		}
	}

	/**
	 * On success onSale is the gift's new state and sets the button label; on failure the label
	 * stays as it was and the server message is shown.
	 */
	public void onGiftOnSaleCompleted(boolean success, String desc,
			boolean onSale) {
		waitingDialog.dismiss();
		if (success) {
			iSaleButton
					.setText(onSale ? getString(R.string.gift_mgr_off_sale)
							: getString(R.string.gift_mgr_on_sale));
		} else {
			AppDialog.alertMessage(this, desc);
		}
	}

	/**
	 * On success the screen closes only after the user dismisses the success alert; on failure the
	 * message is shown and the screen stays open.
	 */
	public void onGiftDeleteCompleted(boolean success, String desc) {
		waitingDialog.dismiss();
		if (success) {
			AppDialog.alertMessage(this,
					getString(R.string.gift_mgr_delete_success), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							GiftMgrActivity.this.handler.dismissViewController();
						}
					});
		} else {
			AppDialog.alertMessage(this, desc);
		}
	}
}
