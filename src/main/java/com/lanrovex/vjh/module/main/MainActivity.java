/*
 * Home screen that shows either a guest view with register and login buttons or the stored login
 * user's avatar, balance, points, VIP level and profile, and sends each tapped item to a
 * MainHandler method. Every onStart rebuilds the view from User.loadLoginUser, shows a pending
 * authentication alert, starts a version check and asks the handler to update user info. The
 * version check runs its request on a worker thread and builds the upgrade dialog on the UI
 * thread. checkedVersion and versionDialog, shared by both threads, keep a new check from starting
 * while a dialog is set or after the user cancelled one.
 */
package com.lanrovex.vjh.module.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovex.vjh.broadcast.NetworkBroadcastReceiver;
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.network.user.CheckVersionRequest;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.utils.vendor.AppUtils;
import com.lanrovex.vjh.widget.AppDialog;

import java.util.Locale;

public class MainActivity extends BaseActivity {

    private final String TAG = "Main|首页";

    // 界面组件
    private ViewGroup iGuestView;
    private Button iRegisterButton;
    private Button iLoginButton;

    private ImageView iAvatarImage;
    private TextView iNameText;
    private TextView iMoneyText;
    private TextView iPointText;
    private TextView iLevelText;
    private TextView iProfileText;

    private ViewGroup iItemView;
    private LinearLayout iMoneyItem;
    private LinearLayout iPointItem;
    private LinearLayout iVipItem;

    private LinearLayout iLoginView;

    private TableRow iTaskTableRow;
    private TableRow iGiftTableRow;
    private TableRow iGameTableRow;
    private TableRow iUnionTableRow;

    /**
     * Static so other code can raise it before this screen starts; it is cleared only when the
     * user presses the alert's button, so the alert shows again on each start until then.
     */
    public static boolean auth_failed = false;

    private AlertDialog versionDialog;
    private ProgressDialog waitingDialog;

    /**
     * Set only when the user cancels an optional upgrade; if no newer version is found it stays
     * false and the check repeats on the next onStart.
     */
    private boolean checkedVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_main);

        iTaskTableRow = (TableRow) findViewById(R.id.iTaskTableRow);
        iTaskTableRow.setOnClickListener(this);
        iGiftTableRow = (TableRow) findViewById(R.id.iGiftTableRow);
        iGiftTableRow.setOnClickListener(this);
        iGameTableRow = (TableRow) findViewById(R.id.iGameTableRow);
        iGameTableRow.setOnClickListener(this);
        iUnionTableRow = (TableRow) findViewById(R.id.iUnionTableRow);
        iUnionTableRow.setOnClickListener(this);

        iAvatarImage = (ImageView) findViewById(R.id.iAvatarImage);
        iRegisterButton = (Button) findViewById(R.id.iRegisterButton);
        iRegisterButton.setOnClickListener(this);

        iLoginButton = (Button) findViewById(R.id.iLoginButton);
        iLoginButton.setOnClickListener(this);

        iGuestView = (ViewGroup) findViewById(R.id.iGuestView);


        iNameText = (TextView) findViewById(R.id.iNameText);
        iMoneyText = (TextView) findViewById(R.id.iMoneyText);
        iPointText = (TextView) findViewById(R.id.iPointText);
        iLevelText = (TextView) findViewById(R.id.iLevelText);
        iProfileText = (TextView) findViewById(R.id.iProfileText);

        iLoginView = (LinearLayout) findViewById(R.id.iLoginView);
        iLoginView.setOnClickListener(this);

        iItemView = (ViewGroup) findViewById(R.id.iItemView);
        iMoneyItem = (LinearLayout)findViewById(R.id.iMoneyItem);
        iPointItem = (LinearLayout)findViewById(R.id.iPointItem);
        iVipItem = (LinearLayout)findViewById(R.id.iVipItem);

        iMoneyItem.setOnClickListener(this);
        iPointItem.setOnClickListener(this);
        iVipItem.setOnClickListener(this);

        // Reset for each new instance, so a recreated screen checks the version again.
        checkedVersion = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // 初始化界面
        initView();

        // 认证不通过
        if (auth_failed) {
            AppDialog.alertMessage(this, NetworkBroadcastReceiver.MESSAGE_401, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    auth_failed = false;
                }
            });
        }

        // 版本检查
        versionCheck();

        // 更新用户信息
        ((MainHandler) handler).updateUserInfo();
    }


    public void initView() {

        // 设置导航栏样式
        this.navAppStyle(BackStyle.HIDDEN);
        // 设置标题
        this.setTitleText(getString(R.string.main_title));

        // Both nav buttons are made visible first; the guest branch below hides them again.
        iLeftButton.setVisibility(View.VISIBLE);
        iLeftButton.setImageDrawable(this.getResources().getDrawable(R.mipmap.mail));
        iRightButton.setVisibility(View.VISIBLE);
        iRightButton.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_setting));

        String url;
        // Cleared before loading so the previous avatar does not stay up while the new image
        // loads.
        iAvatarImage.setImageBitmap(null);

        // 获取当前用户信息
        User loginUser = User.loadLoginUser();

        if (loginUser == null) {
            iLoginView.setVisibility(View.GONE);
            iItemView.setVisibility(View.GONE);
            // Guests get a fixed placeholder avatar URL instead of a user's.
            url = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=52754568,3369504778&fm=116&gp=0.jpg";
            iGuestView.setVisibility(View.VISIBLE);
            iLeftButton.setVisibility(View.GONE);
            iRightButton.setVisibility(View.GONE);
        } else {
            // 处理头像
            url = loginUser.getAvatar();
            iLoginView.setVisibility(View.VISIBLE);
            iItemView.setVisibility(View.VISIBLE);
            iGuestView.setVisibility(View.GONE);
            iLeftButton.setVisibility(View.VISIBLE);
            // Balance and points are turned into strings first, so the format strings take them as
            // text.
            iMoneyText.setText(String.format(Locale.getDefault(), getString(R.string.main_money), String.valueOf(loginUser.getBalance())));
            iPointText.setText(String.format(Locale.getDefault(), getString(R.string.main_point), String.valueOf(loginUser.getPoint())));
            iLevelText.setText(loginUser.getVipLevel().desc);
            iNameText.setText(loginUser.getNickname());
            iProfileText.setText(loginUser.getProfile());
            iRightButton.setVisibility(View.VISIBLE);
        }

        // The same round display options are used for guest and user avatars.
        ImageLoader.getInstance().displayImage(url, iAvatarImage, ImageLoaderHelper.roundDisplayImageOptions());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        final MainHandler h = (MainHandler)handler;

        // 自己处理
        if (v == iTaskTableRow) {
            // Task and gift open only when alreadyLogin returns true; union and game open for
            // anyone.
            if (h.alreadyLogin())
            {
                h.showTask();
            }
        } else if (v == iGiftTableRow) {
            if (h.alreadyLogin())
            {
                h.showGift();
            }
        } else if (v == iUnionTableRow) {
            h.showUnion();
        } else if (v == iGameTableRow) {
            h.showGame();
        } else if (v == iLoginButton) {
            h.login();
        } else if (v == iLeftButton) {
            h.showMail();
        } else if (v == iLoginView) {
            // The user center opens only when a login user is stored.
            if (User.loadLoginUser() != null) {
                h.showUserCenter();
            }
        } else if (v == iRegisterButton) {
            h.register();
        } else if (v == iMoneyItem) {
            h.showRechargeAccount();
        } else if (v == iPointItem) {
            h.showRechargePoint();
        } else if (v == iVipItem) {
            h.showVipDesc();
        } else if (v == iRightButton){
            h.showSetting();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to the base handler, so its default action does not run on this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void versionCheck()
    {
        // Skips the check after the user cancelled an optional upgrade, and while a dialog from an
        // earlier check is still set.
        if (!checkedVersion && versionDialog == null)
        {
            // The request runs off the main thread; the dialog is built back on the UI thread
            // through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        CheckVersionRequest req = new CheckVersionRequest();
                        final CheckVersionRequest.VersionResponse resp = req.request();
                        // A null response shows nothing.
                        if (resp != null)
                        {
                            // Versions are compared part by part as numbers, e.g. "1.10" is newer
                            // than "1.9" and older than "2.0"; a missing part counts as 0. Any
                            // part that is not a digit throws NumberFormatException, which is
                            // caught below, and then no prompt is shown.
                            String[] appVersion = AppUtils.getVersionName(MainActivity.this).split("\\.");
                            String[] version = resp.version.split("\\.");
                            int compare = 0;
                            for (int i = 0; compare == 0 && i < Math.max(appVersion.length, version.length); i++) {
                                compare = (i < appVersion.length ? Integer.parseInt(appVersion[i]) : 0)
                                        - (i < version.length ? Integer.parseInt(version[i]) : 0);
                            }
                            // A negative result means the installed version is older than the
                            // server's; an equal or newer one shows nothing.
                            if (compare < 0)
                            {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                        builder.setMessage(String.format(Locale.getDefault(), MainActivity.this.getString(R.string.app_version_tips), resp.version, resp.packageSize));
                                        builder.setTitle(MainActivity.this.getString(R.string.dialog_title));
                                        // The listener is null here and set on the button after
                                        // show, because a listener set that way does not close the
                                        // dialog, so a forced upgrade stays on screen after
                                        // opening the download.
                                        builder.setPositiveButton(MainActivity.this.getString(R.string.app_version_download),
                                                null);
                                        // For a forced upgrade there is no cancel button and, with
                                        // setCancelable(false), no other way to close the dialog.
                                        if (!resp.forceUpgrade)
                                        {
                                            builder.setNeutralButton(MainActivity.this.getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Clearing versionDialog and setting checkedVersion
                                                    // stops later onStart calls from checking again in
                                                    // this instance.
                                                    versionDialog.dismiss();
                                                    versionDialog = null;
                                                    checkedVersion = true;
                                                }
                                            });
                                        }
                                        builder.setCancelable(false);
                                        versionDialog = builder.create();
                                        versionDialog.show();

                                        versionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent intent = new Intent();
                                                // Opens the download URL with an ACTION_VIEW intent,
                                                // leaving the download to whatever app handles the
                                                // link.
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url = Uri.parse(resp.downloadUrl);
                                                intent.setData(content_url);
                                                MainActivity.this.startActivity(intent);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // Any failure, from the request or from parsing, is only printed and no
                        // dialog appears.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
