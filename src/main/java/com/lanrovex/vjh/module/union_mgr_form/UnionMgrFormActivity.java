/*
 * Edits one field of a union, chosen by the handler's UnionMgrType. Profile and notice use a
 * multi-line text box, while logo shows the current image and turns the save button into an image
 * picker. On save, text goes through UnionMgrFormHandler.modify. For the logo, an image is picked
 * and uploaded by the base activity, and the resulting URL is sent instead. A progress dialog
 * opened before each request is closed in onModifyCompleted, which then asks the handler to
 * dismiss the screen on success or shows the server message on failure.
 */
package com.lanrovex.vjh.module.union_mgr_form;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.enumerate.UnionMgrType;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.AppActionSheet;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

public class UnionMgrFormActivity extends BaseActivity {

    private final String TAG = "UnionMgrForm|修改门派信息";
    // region 控件
    private MaterialEditText iEditText;
    private FButton iSaveButton;
    private EditText iMutableEditText;
    private ImageView iLogoImage;
    // endregion

    private ProgressDialog waitingDialog;

    // region 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_union_mgr_form);

        iEditText = (MaterialEditText)findViewById(R.id.iEditText);

        iSaveButton = (FButton)findViewById(R.id.iSaveButton);
        iSaveButton.setOnClickListener(this);

        iLogoImage = (ImageView)findViewById(R.id.iLogoImage);
        // The logo image is hidden by default; only the Logo branch in onStart shows it.
        iLogoImage.setVisibility(View.GONE);

        iMutableEditText = (EditText)findViewById(R.id.iMutableEditText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        initView();

        UnionMgrFormHandler h = (UnionMgrFormHandler)handler;
        // The multi-line box starts hidden on every start, so for types other than Profile, Notice
        // and Logo only the single-line iEditText stays visible.
        iMutableEditText.setVisibility(View.GONE);

        if (h.type == UnionMgrType.Profile) {
            setTitleText( getString(R.string.union_mgr_form_profile_title) );

            iMutableEditText.setHint( getString(R.string.union_mgr_form_profile_hint) );
            // The box is prefilled with the stored profile, so each start resets it to the union's
            // current value.
            iMutableEditText.setText( h.union.getProfile() );
            iMutableEditText.setVisibility(View.VISIBLE);
            iEditText.setVisibility(View.GONE);
        } else if (h.type == UnionMgrType.Notice) {
            setTitleText( getString(R.string.union_mgr_form_notice_title) );

            iMutableEditText.setHint( getString(R.string.union_mgr_form_notice_hint) );
            iMutableEditText.setText( h.union.getNotice() );
            iMutableEditText.setVisibility(View.VISIBLE);
            iEditText.setVisibility(View.GONE);
        } else if (h.type == UnionMgrType.Logo) {
            setTitleText( getString(R.string.union_mgr_form_notice_logo) );
            iEditText.setHint( getString(R.string.union_mgr_form_notice_logo_hint) );
            iEditText.setVisibility(View.GONE);
            iLogoImage.setVisibility(View.VISIBLE);
            iSaveButton.setText( getString(R.string.union_mgr_form_notice_logo_hint) );

            // The current thumbnail URL is loaded into the image view through the shared
            // ImageLoader instance.
            ImageLoader.getInstance().displayImage(h.union.getThumbnail(), iLogoImage);
        }
    }
    // endregion

    // region 方法
    private void initView() {
        navAppStyle(BackStyle.BACK);
    }
    // endregion

    // region OnClickListener
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iSaveButton) {
            UnionMgrFormHandler h = (UnionMgrFormHandler)handler;

            if (h.type == UnionMgrType.Logo) {
                // For the logo, saving means picking a new image: the sheet routes to camera or
                // album capture, and the upload result arrives in onUploadImageSuccess.
                AppActionSheet.showCaptureActionSheet(UnionMgrFormActivity.this, new AppActionSheet.ActionSheetCaptureListener() {
                    @Override
                    public void fromCamera() {
                        captureImageWithCamera();
                    }

                    @Override
                    public void fromAlbum() {
                        captureImageWithAlbum();
                    }
                });
            } else {
                // The dialog is shown before the request so that onModifyCompleted has one to
                // dismiss.
                waitingDialog = AppDialog.showProgress(this, null);
                String content;
                // Example: with type Notice and the box holding new text, content is that text,
                // and modify sends it with the union's sid and Notice.
                if (h.type == UnionMgrType.Profile) {
                    content = iMutableEditText.getText().toString();
                } else if (h.type == UnionMgrType.Notice) {
                    content = iMutableEditText.getText().toString();
                }
                else {
                    // Any other type reads the single-line field.
                    content = iEditText.getText().toString();
                }
                h.modify(content);
            }
        }
    }
    // endregion

    // region 回调
    public void onModifyCompleted(boolean success, String desc) {
        waitingDialog.dismiss();

        if (success) {
            // Success closes this form through the handler; on failure the screen stays open, so
            // the user can retry after reading desc.
            handler.dismissViewController();
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }
    // endregion

    // region 重载
    @Override
    protected void onUploadImageSuccess(String url, String filePath) {
        super.onUploadImageSuccess(url, filePath);
        // The uploaded image's URL, not the local file path, becomes the new logo value sent to
        // modify.
        waitingDialog = AppDialog.showProgress(this, null);
        ((UnionMgrFormHandler) handler).modify(url);
    }
    // endregion

}
