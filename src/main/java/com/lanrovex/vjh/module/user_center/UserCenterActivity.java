/*
 * Shows the logged-in user's profile fields and lets each row start an edit. Most rows pass a
 * UserInfoModifyType to UserCenterHandler, which opens a separate modify screen. The area row
 * instead opens a province/city picker, and the avatar row opens a camera/album sheet. A picker
 * choice or an uploaded image URL is sent through requestModifyUserInfo while a progress dialog
 * stays open in waitingDialog. The handler later calls modifyCompleted, which dismisses that
 * dialog and then either redraws the fields from the saved login user or shows the error text.
 */
package com.lanrovex.vjh.module.user_center;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.bigkoo.pickerview.OptionsPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovex.vjh.enumerate.UserInfoModifyType;
import com.lanrovex.vjh.helper.CityUtil;
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.widget.AppActionSheet;
import com.lanrovex.vjh.widget.AppDialog;

import java.util.ArrayList;

public class UserCenterActivity extends BaseActivity {
    private final String TAG = "UserCenter|用户中心";

    private ImageView iAvatarImage;
    private TextView iNicknameText;
    private TextView iEmailText;
    private TextView iAreaText;
    private LinearLayout iAvatarRow;
    private LinearLayout iNicknameRow;
    private LinearLayout iEmailRow;
    private LinearLayout iFullNameRow;
    private LinearLayout iIDCardRow;
    private LinearLayout iAddressRow;
    private LinearLayout iProfileRow;
    private LinearLayout iAreaRow;
    private TextView iFullNameText;
    private TextView iIDCardText;
    private TextView iAddressText;
    private TextView iProfileText;

    /**
     * Assigned only when a modify request is sent, either from the picker callback or from
     * onUploadImageSuccess, and dismissed in modifyCompleted.
     */
    private ProgressDialog waitingDialog;
    private OptionsPickerView picker;
    /**
     * Holds province names in picker order; items2 holds each province's city names at the same
     * index, so items2.get(i).get(j) is city j of province items1.get(i).
     */
    private ArrayList<String> items1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> items2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_user_center);
        // Views and click listeners are bound once here, while their text is filled later in
        // onStart through initView.
        bindClass();
        prepareData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Runs on every start, so values saved as the login user on another screen show up when
        // the user returns here.
        initView();
    }

    private void bindClass() {
        iAvatarImage = (ImageView) findViewById(R.id.iAvatarImage);
        iNicknameText = (TextView) findViewById(R.id.iNicknameText);
        iEmailText = (TextView) findViewById(R.id.iEmailText);
        iAreaText = (TextView) findViewById(R.id.iAreaText);
        iFullNameText = (TextView) findViewById(R.id.iFullNameText);
        iIDCardText = (TextView) findViewById(R.id.iIDCardText);
        iAddressText = (TextView) findViewById(R.id.iAddressText);
        iProfileText = (TextView) findViewById(R.id.iProfileText);
        iNicknameRow = (LinearLayout) findViewById(R.id.iNicknameRow);
        iEmailRow = (LinearLayout) findViewById(R.id.iEmailRow);
        iFullNameRow = (LinearLayout) findViewById(R.id.iFullNameRow);
        iIDCardRow = (LinearLayout) findViewById(R.id.iIDCardRow);
        iAddressRow = (LinearLayout) findViewById(R.id.iAddressRow);
        iProfileRow = (LinearLayout) findViewById(R.id.iProfileRow);
        iAvatarRow = (LinearLayout) findViewById(R.id.iAvatarRow);
        iAreaRow = (LinearLayout) findViewById(R.id.iAreaRow);
        // The activity itself is the listener, and onClick tells the rows apart by comparing
        // references.
        iNicknameRow.setOnClickListener(this);
        iEmailRow.setOnClickListener(this);
        iFullNameRow.setOnClickListener(this);
        iIDCardRow.setOnClickListener(this);
        iAreaRow.setOnClickListener(this);
        iAddressRow.setOnClickListener(this);
        iProfileRow.setOnClickListener(this);
        iAvatarRow.setOnClickListener(this);
    }

    private void prepareData() {
        picker = new OptionsPickerView(this);
        picker.setTitle("");
        // Reads the province/city list once per activity creation to fill the two picker columns.
        CityUtil.Area area = CityUtil.readCityJson(this);
        for (CityUtil.Province p : area.provinces) {
            ArrayList<String> cities = new ArrayList<>();
            for (CityUtil.City c : p.cities) {
                cities.add(c.city);
            }
            items1.add(p.province);
            items2.add(cities);
        }
        picker.setPicker(items1, items2, true);
        picker.setCyclic(true, false, false);

        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For example, options1 = 5 and option2 = 2 give items1[5] followed directly by
                // items2[5][2] with no separator; for options1 = 2 only items1[2] is used and
                // option2 is ignored.
                String result = "";
                if (options1 < 4) {//前四项为直辖市，只显示市名
                    result = items1.get(options1);
                } else {//其他的，显示省和市
                    result = items1.get(options1) + items2.get(options1).get(option2);
                }
                // The dialog is shown before the request so that modifyCompleted has something to
                // dismiss; the handler sends the new area together with the rest of the stored
                // user.
                waitingDialog = AppDialog.showProgress(UserCenterActivity.this, null);
                ((UserCenterHandler) UserCenterActivity.this.handler).requestModifyUserInfo(result, UserInfoModifyType.Area);
            }
        });
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.user_center_title));

        // Returns null when nobody is logged in, and in that case the fields keep whatever they
        // already showed.
        User u = User.loadLoginUser();
        if (u != null) {
            iNicknameText.setText(u.getNickname());
            iEmailText.setText(u.getRealNameInfo().getEmail());
            iAreaText.setText(u.getArea());
            iFullNameText.setText(u.getRealNameInfo().getFullName());
            iIDCardText.setText(u.getRealNameInfo().getIdCard());
            iAddressText.setText(u.getRealNameInfo().getAddress());
            iProfileText.setText(u.getProfile());
            // The avatar field holds an image URL, the same value onUploadImageSuccess sends, and
            // it is drawn with round display options.
            ImageLoader.getInstance().displayImage(u.getAvatar(), iAvatarImage, ImageLoaderHelper.roundDisplayImageOptions());
        }
    }

    /**
     * 点击事件处理
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        UserCenterHandler h = (UserCenterHandler) this.handler;
        // Each branch matches a row by reference against the views bound in bindClass; a click on
        // any other view does nothing here.
        if (v == iAvatarRow) { //更改头像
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
        } else if (v == iNicknameRow) { //修改昵称
            h.modifyUserInfo(UserInfoModifyType.Nickname);
        } else if (v == iEmailRow) { //修改邮箱
            h.modifyUserInfo(UserInfoModifyType.Email);
        } else if (v == iFullNameRow) { //修改姓名
            h.modifyUserInfo(UserInfoModifyType.FullName);
        } else if (v == iIDCardRow) { //修改身份证号
            h.modifyUserInfo(UserInfoModifyType.IDCard);
        } else if (v == iAddressRow) { //修改地址
            h.modifyUserInfo(UserInfoModifyType.Address);
        } else if (v == iProfileRow) { //修改个人介绍
            h.modifyUserInfo(UserInfoModifyType.Profile);
        } else if (v == iAreaRow) { //修改地区
            // The area is chosen in place with the picker, whose selection listener from
            // prepareData sends the request.
            picker.show();
        }
    }

    /***
     * 重写父类图片上传完成
     *
     * @param url 上传后的图片地址
     */
    @Override
    protected void onUploadImageSuccess(String url, String filePath){
        super.onUploadImageSuccess(url, filePath);
        // The uploaded image URL becomes the new avatar; the handler writes it onto the stored
        // login user and sends the whole user.
        waitingDialog = AppDialog.showProgress(UserCenterActivity.this, null);
        ((UserCenterHandler) this.handler).requestModifyUserInfo(url, UserInfoModifyType.Avatar);
    }

    /**
     * 用户信息已修改完成
     */
    public void modifyCompleted(boolean success, String desc, User u) {
        // Precondition: a request was started from this screen, because waitingDialog is assigned
        // only when one is sent.
        waitingDialog.dismiss();
        if (success) {
            // On success the handler has already saved the returned user as the login user, so
            // initView reads the new values.
            initView();
        } else {
            // desc is the server's ret_msg, logged and then shown to the user in an alert.
            Log.e(TAG, "用户信息修改失败:" + desc);
            AppDialog.alertMessage(this, desc);
        }
    }
}
