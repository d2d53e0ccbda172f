/*
 * Edits one field of the logged-in user, picked by the type held in UserInfoModifyHandler. On
 * every start, initView reads the stored login user and fills the title, hint and text box for
 * that field; for the avatar type it shows the current image in place of the text box. Tapping
 * save sends the typed text, or for the avatar opens a camera/album sheet, and the uploaded image
 * URL comes back through onUploadImageSuccess. Both paths show a progress dialog and then call
 * requestModifyUserInfo. The handler answers through modifyCompleted, which dismisses that dialog,
 * so the dialog must be set before each request.
 */
package com.lanrovex.vjh.module.user_info_modify;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.enumerate.UserInfoModifyType;
import com.lanrovex.vjh.helper.AppHelper;
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.widget.AppActionSheet;
import com.lanrovex.vjh.widget.AppDialog;

import java.util.Locale;

public class UserInfoModifyActivity extends BaseActivity {
    private final String TAG = "UserInfoModify|用户信息修改";
    private MaterialEditText iEditText;
    private Button iSaveButton;
    /**
     * Set just before each modify request and dismissed in modifyCompleted, so it only ever holds
     * the dialog for the latest request.
     */
    private ProgressDialog waitingDialog;
    private ImageView iAvatarImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_user_info_modify);

        iEditText = (MaterialEditText)findViewById(R.id.iEditText);
        iSaveButton = (Button)findViewById(R.id.iSaveButton);
        // Taps on the save button reach this activity's onClick override, which passes other views
        // on to BaseActivity.
        iSaveButton.setOnClickListener(this);
        iAvatarImage = (ImageView)findViewById(R.id.iAvatarImage);

    }

    @Override
    protected void onStart(){
        super.onStart();
        Log.i(TAG, "onStart");

        // Running initView here rather than in onCreate re-reads the stored user each time the
        // screen comes back to the front, for example after the camera or album screen closes.
        initView();
    }

    private void initView(){
        navAppStyle(BackStyle.BACK);

        // With no stored login user, the views keep their layout defaults and the title is not
        // set.
        User u = User.loadLoginUser();
        if(u != null){
            String title = null, content = null;
            // The type is read from the handler, which set it in initData from the "type" entry
            // passed in by the opening screen. The cast assumes this screen's handler is a
            // UserInfoModifyHandler.
            UserInfoModifyType type = ((UserInfoModifyHandler)handler).type;

            // The visibility is reset on every pass so each text type shows the edit box; only the
            // avatar branch below swaps it for the image.
            iEditText.setVisibility(View.VISIBLE);
            iAvatarImage.setVisibility(View.GONE);
            if(type == UserInfoModifyType.Avatar){

                title = getString(R.string.user_info_avatar);
                content = getString(R.string.user_info_modify_avatar_choose);

                iEditText.setVisibility(View.GONE);
                iAvatarImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(u.getAvatar(), iAvatarImage, ImageLoaderHelper.roundDisplayImageOptions());

                // For the avatar, the save button becomes the trigger for the image picker instead
                // of a submit.
                iSaveButton.setText(getString(R.string.user_info_modify_avatar_choose));
            }
            else if(type == UserInfoModifyType.Cellphone){
                title = getString(R.string.user_info_cellphone);
                // Cellphone, address, email, full name and ID card are read from the user's
                // real-name info rather than from the user itself.
                content = u.getRealNameInfo().getCellphone();
            }
            else if(type == UserInfoModifyType.Address){
                title = getString(R.string.user_info_address);
                content = u.getRealNameInfo().getAddress();
            }
            else if(type == UserInfoModifyType.Email){
                title = getString(R.string.user_info_email);
                content = u.getRealNameInfo().getEmail();
            }
            else if(type == UserInfoModifyType.Nickname){
                title = getString(R.string.user_info_nickname);
                content = u.getNickname();
            }
            else if(type == UserInfoModifyType.PlatformID){
                title = getString(R.string.user_info_platform_id);
                content = u.getPlatformID();
            }
            else if(type == UserInfoModifyType.Area){
                title = getString(R.string.user_info_area);
                content = u.getArea();
            }
            else if(type == UserInfoModifyType.Profile){
                title = getString(R.string.user_info_profile);
                content = u.getProfile();
            }
            else if(type == UserInfoModifyType.FullName){
                title = getString(R.string.user_info_full_name);
                content = u.getRealNameInfo().getFullName();
            }
            else if(type == UserInfoModifyType.IDCard){
                title = getString(R.string.user_info_id_card);
                content = u.getRealNameInfo().getIdCard();
            }

            // The field title fills the placeholder of the shared hint string. If the type matches
            // no branch, both title and content stay null.
            String hint = String.format(Locale.getDefault(), getString(R.string.user_info_modify_hint), title);

            setTitleText(title);
            iEditText.setHint(hint);
            // Filled from the stored value only while empty, so text typed before leaving stays.
            if (iEditText.getText().length() == 0) {
                iEditText.setText(content);
            }

        }
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        // Only the save button is handled here.
        if(v == iSaveButton){

            UserInfoModifyType type = ((UserInfoModifyHandler)handler).type;

            // The avatar sends no text now. The base class captures the image, and its upload
            // result arrives in onUploadImageSuccess.
            if(type == UserInfoModifyType.Avatar){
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
            else
                submitModify();
        }
    }

    @Override
    protected void onUploadImageSuccess(String url, String filePath){

        super.onUploadImageSuccess(url, filePath);
        // The dialog is shown before the request so that modifyCompleted has one to dismiss.
        waitingDialog = AppDialog.showProgress(this, null);

        ((UserInfoModifyHandler)handler).requestModifyUserInfo(url);
    }

    private void submitModify(){
        UserInfoModifyType type = ((UserInfoModifyHandler)handler).type;
        // The text is sent exactly as typed, with no trimming, and only the cellphone type is
        // checked below.
        String content = iEditText.getText().toString();

        // 如果修改的是`手机号`，需要提前做格式检查.
        if(type == UserInfoModifyType.Cellphone){
            // A bad number shows the error on the field and returns before the dialog and the
            // request, so nothing is sent.
            if(!AppHelper.isCellphone(content)){
                iEditText.setError(getString(R.string.login_cellphone_format));
                return;
            }
        }

        waitingDialog = AppDialog.showProgress(this, null);
        ((UserInfoModifyHandler)handler).requestModifyUserInfo(content);
    }

    public void modifyCompleted(boolean success, String desc, User u){
        // This dismisses the dialog set by whichever path sent the request.
        waitingDialog.dismiss();

        if(success){
            Log.e(TAG, "用户信息修改成功:" + u.toString());
            // By now the handler has already saved the returned user as the login user, so the
            // closing screen leaves behind up-to-date stored data.
            handler.dismissViewController();
        }
        else{
            Log.e(TAG, "用户信息修改失败:" + desc);
            // On failure the screen stays open and shows the server message on the text field.
            iEditText.setError(desc);
        }
    }
}
