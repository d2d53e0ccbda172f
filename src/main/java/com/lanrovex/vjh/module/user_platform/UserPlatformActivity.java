/*
 * Shows the logged-in user's public profile. The avatar, nickname, area, platform ID and profile
 * rows each open the modify screen through the handler with the matching type. The
 * visible-only-to-friends setting is toggled in place by a direct request instead. initView runs
 * on every onStart, so values saved by the modify screen appear on return; it also runs again in
 * modifyCompleted after the toggle's response. The progress dialog is shown only for the toggle
 * path.
 */
package com.lanrovex.vjh.module.user_platform;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovex.vjh.enumerate.UserInfoModifyType;
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.widget.AppDialog;

import java.util.Locale;

public class UserPlatformActivity extends BaseActivity {
    private final String TAG = "UserPlatform | 用户平台信息";
    /**
     * Only the visible-only-to-friends path sets this, and modifyCompleted dismisses it.
     */
    private ProgressDialog waitingDialog;
    private ImageView iAvatarImage;
    private LinearLayout iAvatarRow;
    private TextView iNameText;
    private TextView iLevelText;
    private TextView iVipText;
    private TextView iIDText;
    private TextView iNicknameText;
    private LinearLayout iNicknameRow;
    private TextView iAreaText;
    private LinearLayout iAreaRow;
    private TextView iPlatformIDText;
    private LinearLayout iPlatformIDRow;
    private TextView iProfileText;
    private LinearLayout iProfileRow;
    private LinearLayout iVisibleOnlyFriendRow;
    private CheckBox iVisibleOnlyFriendCheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_user_platform);

        iAvatarImage = (ImageView)findViewById(R.id.iAvatarImage);
        iAvatarRow = (LinearLayout)findViewById(R.id.iAvatarRow);
        iNameText = (TextView)findViewById(R.id.iNameText);
        iLevelText = (TextView)findViewById(R.id.iLevelText);
        iVipText = (TextView)findViewById(R.id.iVipText);
        iIDText = (TextView)findViewById(R.id.iIDText);
        iNicknameText = (TextView)findViewById(R.id.iNicknameText);
        iNicknameRow = (LinearLayout)findViewById(R.id.iNicknameRow);
        iAreaText = (TextView)findViewById(R.id.iAreaText);
        iAreaRow = (LinearLayout)findViewById(R.id.iAreaRow);
        iPlatformIDText = (TextView)findViewById(R.id.iPlatformIDText);
        iPlatformIDRow = (LinearLayout)findViewById(R.id.iPlatformIDRow);
        iProfileText = (TextView)findViewById(R.id.iProfileText);
        iProfileRow = (LinearLayout)findViewById(R.id.iProfileRow);
        iVisibleOnlyFriendRow = (LinearLayout)findViewById(R.id.iVisibleOnlyFriendRow);
        iVisibleOnlyFriendCheck = (CheckBox)findViewById(R.id.iVisibleOnlyFriendCheck);

        iNicknameRow.setOnClickListener(this);
        iPlatformIDRow.setOnClickListener(this);
        iAreaRow.setOnClickListener(this);
        iProfileRow.setOnClickListener(this);
        iVisibleOnlyFriendRow.setOnClickListener(this);
        iVisibleOnlyFriendCheck.setOnClickListener(this);
        // Both the row and the checkbox itself are listened to, so a tap on either starts the same
        // toggle.
        iAvatarRow.setOnClickListener(this);
    }

    @Override
    protected void onStart(){
        super.onStart();
        Log.i(TAG, "onStart");
        initView();
    }

    private void initView(){
        navAppStyle(BackStyle.BACK);

        setTitleText(getString(R.string.user_platform_title));

        User u = User.loadLoginUser();
        if(u != null){
            iNameText.setText(u.getNickname());
            // The level and VIP texts come from the desc of the user's level objects.
            iLevelText.setText(u.getUserLevel().desc);
            iVipText.setText(u.getVipLevel().desc);

            // The platform ID fills the placeholder of the user_platform_ID string.
            iIDText.setText(String.format(Locale.getDefault(),
                    getString(R.string.user_platform_ID), u.getPlatformID()));
            iNicknameText.setText(u.getNickname());
            iAreaText.setText(u.getArea());
            iPlatformIDText.setText(u.getPlatformID());
            iProfileText.setText(u.getProfile());
            iVisibleOnlyFriendCheck.setChecked(u.isVisibleOnlyFriend());

            ImageLoader.getInstance().displayImage(u.getAvatar(), iAvatarImage, ImageLoaderHelper.roundDisplayImageOptions());
        }
    }

    @Override
    public void onClick(View v){
        super.onClick(v);

        UserPlatformHandler h = (UserPlatformHandler)handler;
        // Each row maps to exactly one field type. Cellphone, email, address, full name and ID
        // card can't be reached from this screen.
        if(v == iAvatarRow)
            h.modifyUserInfo(UserInfoModifyType.Avatar);
        else if(v == iNicknameRow)
            h.modifyUserInfo(UserInfoModifyType.Nickname);
        else if(v == iPlatformIDRow)
            h.modifyUserInfo(UserInfoModifyType.PlatformID);
        else if(v == iAreaRow)
            h.modifyUserInfo(UserInfoModifyType.Area);
        else if(v == iProfileRow)
            h.modifyUserInfo(UserInfoModifyType.Profile);
        else if(v == iVisibleOnlyFriendRow || v == iVisibleOnlyFriendCheck){

            // 复选框先恢复为已保存的状态，等修改结果返回后再刷新.
            User u = User.loadLoginUser();
            // A tap on the checkbox has already flipped it. Setting it back to the stored value
            // keeps it showing the saved state until the server answers and initView runs again.
            if(u != null)
                iVisibleOnlyFriendCheck.setChecked(u.isVisibleOnlyFriend());

            // Shown before the request so that modifyCompleted has a dialog to dismiss.
            waitingDialog = AppDialog.showProgress(this, null);
            h.modifyUserInfo(UserInfoModifyType.VisibleOnlyFriend);
        }
    }

    public void modifyCompleted(boolean success, String desc, User u){
        // Only a toggle request leads here, and that path always sets the dialog first.
        waitingDialog.dismiss();

        // The screen is refreshed in both cases. After a success the handler has already saved the
        // returned user, so the checkbox shows the new flag.
        initView();
        if(success){
            Log.e(TAG, "用户信息修改成功:" + u.toString());
        }
        else{
            Log.e(TAG, "用户信息修改失败:" + desc);
            // A failure is shown as an alert, because this screen has no text field to carry the
            // error.
            AppDialog.alertMessage(this, desc);
        }
    }
}
