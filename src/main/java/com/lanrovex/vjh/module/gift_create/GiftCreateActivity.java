/*
 * Lets the user create a gift, or edit the one passed in, from a name, a contribution price, a
 * description and an uploaded thumbnail. onStart fills the form when editing, and the thumbnail
 * controls open a camera-or-album sheet whose upload ends in onUploadImageSuccess. Submit
 * validates the form before calling GiftCreateHandler.createGift. The handler reports back through
 * onCreateGiftCompleted, which closes the progress dialog and then either leaves the screen or
 * shows the server message.
 */
package com.lanrovex.vjh.module.gift_create;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppActionSheet;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

public class GiftCreateActivity extends BaseActivity {
    private final String TAG = "GiftCreate|创建礼包";

    private MaterialEditText iDescEdit;
    private ImageView iThumbnailImage;
    private Button iThumbnailButton;
    private FButton iSubmitButton;
    private MaterialEditText iNameEdit;
    private MaterialEditText iAwardEdit;

    private ProgressDialog waitingProgress;

    /**
     * URL of the current thumbnail, empty until an upload finishes or onStart loads the edited
     * gift's one. A blank value blocks submission and also tells onStart the form still needs
     * filling.
     */
    private String thumbnail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_gift_create);

        iSubmitButton = (FButton) findViewById(R.id.iSubmitButton);
        iSubmitButton.setOnClickListener(this);

        iNameEdit = (MaterialEditText) findViewById(R.id.iNameEdit);
        iAwardEdit = (MaterialEditText) findViewById(R.id.iAwardEdit);
        iDescEdit = (MaterialEditText) findViewById(R.id.iDescEdit);

        iThumbnailButton = (Button) findViewById(R.id.iThumbnailButton);
        iThumbnailButton.setOnClickListener(this);

        iThumbnailImage = (ImageView) findViewById(R.id.iThumbnailImage);
        iThumbnailImage.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        initView();

        // onStart runs on every return to this screen; in edit mode the fields are filled from
        // the gift only while no thumbnail is held, so edits survive a trip to the camera or album.
        final Gift g = ((GiftCreateHandler) handler).gift;

        if(g != null) {
            if (LangUtils.isBlank(thumbnail)) {
                iNameEdit.setText(g.getName());
                iDescEdit.setText(g.getDesc());
                // The contribution price is shown as its decimal text, so 500 becomes "500".
                iAwardEdit.setText(String.valueOf(g.getScore()));

                ImageLoader.getInstance().displayImage(g.getThumbnail(), iThumbnailImage, ImageLoaderHelper.unCacheImageOptions());
                iThumbnailImage.setVisibility(View.VISIBLE);
                iThumbnailButton.setVisibility(View.GONE);

                // Holding the gift's URL here lets an edit be submitted without a new upload, and
                // it keeps later onStart calls from overwriting the user's changes.
                thumbnail = g.getThumbnail();
            }

            setTitleText(g.getName());

            iSubmitButton.setText(getString(R.string.gift_create_edit));
        } else {
            setTitleText(getString(R.string.gift_create_title));

            iSubmitButton.setText(getString(R.string.gift_create_title));
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        if (v == iSubmitButton) {
            createGift();
        } else if (v == iThumbnailButton) {
            uploadThumbnail();
        } else if (v == iThumbnailImage) {
            uploadThumbnail();
        }
    }

    private void createGift() {
        // The thumbnail is checked first and on its own; without it the text fields are neither
        // validated nor marked.
        if(LangUtils.isBlank(thumbnail)) {
            AppDialog.alertMessage(this, getString(R.string.gift_create_err_thumbnail));
        } else {
            // All three fields are checked before deciding, so each bad field shows its own error
            // at once instead of stopping at the first.
            boolean error = false;

            String name = iNameEdit.getText().toString();
            String award = iAwardEdit.getText().toString();
            String desc = iDescEdit.getText().toString();
            long contribute = 0;

            if (LangUtils.isBlank(name)) {
                iNameEdit.setError(getString(R.string.gift_create_err_name));
                error = true;
            }

            if (LangUtils.isBlank(desc)) {
                iDescEdit.setError(getString(R.string.gift_create_err_desc));
                error = true;
            }

            if (LangUtils.isBlank(award)) {
                iAwardEdit.setError(getString(R.string.gift_create_err_award));
                error = true;
            } else {
                try {
                    // The price must parse as a whole number: "500" gives 500, while "5.5", "abc"
                    // or a value beyond the long range throws and marks the field.
                    contribute = Long.parseLong(award);
                } catch (NumberFormatException e) {
                    iAwardEdit.setError(getString(R.string.gift_create_ept_award));
                    error = true;
                }
            }

        // Only a fully valid form shows the progress dialog and sends the request; the dialog is
        // shown first so the completion callback has one to dismiss.
        if (!error) {
            waitingProgress = AppDialog.showProgress(this, null);
            ((GiftCreateHandler) handler).createGift(name, contribute, desc, thumbnail);
        }
        }
    }

    public void onCreateGiftCompleted(boolean success, String desc) {
        // Expects createGift to have shown the progress dialog first. waitingProgress is null
        // before any submit.
        waitingProgress.dismiss();

        if (success) {
            // On success the alert's button closes the alert and asks the handler to dismiss this
            // screen; on failure the server's message is shown and the form stays open for another
            // try.
            AppDialog.alertMessage(this, getString(R.string.gift_create_submit_success), new DialogInterface.OnClickListener() {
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

    private void uploadThumbnail(){
        AppActionSheet.showCaptureActionSheet(this, new AppActionSheet.ActionSheetCaptureListener() {
            @Override
            public void fromCamera() {
                captureImageWithCamera();
            }

            @Override
            public void fromAlbum() {
                captureImageWithAlbum();
            }
        });
    }

    @Override
    protected void onUploadImageSuccess(String url, String filePath) {
        super.onUploadImageSuccess(url, filePath);
        // A new upload replaces a loaded gift thumbnail, and because thumbnail is no longer blank,
        // the next onStart leaves the typed fields alone.
        thumbnail = url;

        ImageLoader.getInstance().displayImage(url, iThumbnailImage, ImageLoaderHelper.unCacheImageOptions());
        iThumbnailImage.setVisibility(View.VISIBLE);
        iThumbnailButton.setVisibility(View.GONE);
    }
}
