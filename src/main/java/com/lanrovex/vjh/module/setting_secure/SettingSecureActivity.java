/*
 * Shows the security settings for the logged-in user: a switch to enable the gesture password, a
 * pay-protection switch and a row for changing the gesture, all filled from the locally stored
 * config. Switch changes that need confirmation call SettingSecureHandler.verifyPassword, which
 * opens the gesture screen for a result. onActivityResult then shows a progress dialog and asks
 * the handler for the server call that closeGesturePassword selects. The handler answers through
 * onGesturePasswordCompleted or onPayProtectCompleted, which reload the switches from storage and
 * dismiss that dialog, so the dialog has to be shown before either callback runs.
 */
package com.lanrovex.vjh.module.setting_secure;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.lanrovex.vjh.R;

import com.kyleduo.switchbutton.SwitchButton;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.module.setting_gesture.SettingGestureActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.store.entity.UserConfig;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;

/**
 * 设置-隐私设置
 */
public class SettingSecureActivity extends BaseActivity {
   private final String TAG = "SettingSecure | 安全设置";

   private LinearLayout iSecureItemView;
   private SwitchButton iPasswordEnableSwitch;
   private LinearLayout iGestureModifyRow;
   private SwitchButton iPaySwitch;

   /**
    * Created in onActivityResult just before a server request starts, and dismissed by both
    * completion callbacks.
    */
   private ProgressDialog waitingDialog;
   // 标志关闭手势密码时, 需要验证密码
   private boolean closeGesturePassword = false;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Log.i(TAG, "onCreate");
      setContentView(R.layout.activity_setting_secure);

      iSecureItemView = (LinearLayout) findViewById(R.id.iSecureItemView);
      iGestureModifyRow = (LinearLayout) findViewById(R.id.iGestureModifyRow);
      iGestureModifyRow.setOnClickListener(this);
      iPasswordEnableSwitch = (SwitchButton) findViewById(R.id.iPasswordEnableSwitch);
      float inputHeight = getResources().getDimension(R.dimen.form_min_h);
      float vSpacing = getResources().getDimension(R.dimen.activity_spacing_v);
      // The thumb is 80% of the row's inner height. For example, with form_min_h 48 and
      // activity_spacing_v 8 pixels, the height is (48 - 16) * 0.8 = 25.6 and the width is 25.6 *
      // 1.2 = 30.72.
      float sHeight = (inputHeight - vSpacing * 2) * 0.8f; // 高度80%
      float wScale = 1.2f; // 宽度相对于高度的放大比例(例如宽度=1.2*高度)
      iPasswordEnableSwitch.setThumbSize(sHeight * wScale, sHeight);
      // A zero duration moves the thumb without animation, which also applies when initConfig sets
      // the switch from code.
      iPasswordEnableSwitch.setAnimationDuration(0L);

      iPaySwitch = (SwitchButton) findViewById(R.id.iPaySwitch);
      iPaySwitch.setThumbSize(sHeight * wScale, sHeight);
      iPaySwitch.setAnimationDuration(0L);

      // The cast assumes that BaseActivity has given this screen a SettingSecureHandler; onClick
      // and onActivityResult make the same cast.
      final SettingSecureHandler secureHandler = (SettingSecureHandler) handler;

      iPaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            User user = User.loadLoginUser();
            // Because the new value is compared with the saved one, initConfig's setChecked with
            // the stored value does not start verification; only a real change does.
            if (user != null && b != user.getConfig().isProtectedPay()) {
               // 需要验证密码
               closeGesturePassword = false;
               // After verification, onActivityResult reads the requested pay state back from
               // iPaySwitch.isChecked().
               secureHandler.verifyPassword();
            }
         }
      });

      iPasswordEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            User user = User.loadLoginUser();
            if (user != null) {
               if (b) {
                  // 开关为打开状态(手势密码未开启)
                  if (LangUtils.isBlank(user.getConfig().getGesturePassword())) {
                     // 进入设置手势密码界面
                     secureHandler.settingGesture();
                  } else {
                     // 手势密码已设置, 但未开启, 直接开启
                     user.getConfig().setGesturePasswordEnable(true);
                     // Turning on an already-set gesture password is saved only locally, with no
                     // server request.
                     user.saveAsLoginUser();
                     initConfig(); // 重新加载设置
                  }
               } else {
                  // Checking the saved flag means that initConfig unchecking a disabled password
                  // does not trigger verification; only turning off an enabled one does.
                  if (user.getConfig().isGesturePasswordEnable()) { // 手势密码为开启状态
                     // 需要验证密码
                     closeGesturePassword = true;
                     // Tells onActivityResult to send a delete-gesture request instead of a
                     // pay-protection change.
                     secureHandler.verifyPassword();
                  }
               }
            }
         }
      });
   }

   @Override protected void onStart() {
      super.onStart();
      Log.i(TAG, "onStart");
      // Running on every start picks up changes made on the gesture screen, such as a newly set
      // password.
      initView();
      initConfig();
   }

   private void initConfig() {
      // load from local storage
      User me = User.loadLoginUser();
      if (me != null) {
         UserConfig config = me.getConfig();
         // 支付开关
         iPaySwitch.setChecked(config.isProtectedPay());
         // 手势密码开关
         if (config.isGesturePasswordEnable()) {
            iPasswordEnableSwitch.setChecked(true);
            iSecureItemView.setVisibility(View.VISIBLE);
         } else {
            iPasswordEnableSwitch.setChecked(false);
            // With no logged-in user, neither the switches nor this view are touched.
            iSecureItemView.setVisibility(View.GONE);
         }
      }
   }

   private void initView() {
      navAppStyle(BackStyle.BACK);
      setTitleText(getString(R.string.setting_secure_title));
   }

   @Override public void onClick(View v) {
      super.onClick(v);
      SettingSecureHandler secureHandler = (SettingSecureHandler) handler;
      // The modify row opens the gesture screen in reset mode and does not wait for a result.
      if (iGestureModifyRow == v) {
         secureHandler.resetGesture();
      }
   }

   ////////////////////////////////////////////////////////////////////////////////////////////////
   // ## UI method

   // 设置/删除手势密码完成
   public void onGesturePasswordCompleted(boolean success, String msg) {
      // Reloading first makes the switches show the stored state whether the request succeeded or
      // failed.
      initConfig();
      waitingDialog.dismiss();
      if (!success) { // 只在失败时提示
         AppDialog.alertMessage(this, msg);
      }
   }
   // 支付保护开关完成
   public void onPayProtectCompleted(boolean success, String msg) {
      initConfig();
      waitingDialog.dismiss();
      if (!success) { // 只在失败时提示
         AppDialog.alertMessage(this, msg);
      }
   }

   ////////////////////////////////////////////////////////////////////////////////////////////////
   // ## Intent method

   protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only a successful return from the gesture screen goes on, and the verified password
      // arrives in the "password" extra.
      if (requestCode == SettingGestureActivity.REQUEST_CODE && resultCode == SettingGestureActivity.RESULT_CODE_SUCCESS) {
         String password = data.getStringExtra("password");
         SettingSecureHandler secureHandler = (SettingSecureHandler) handler;
         waitingDialog = AppDialog.showProgress(SettingSecureActivity.this, null);
         // closeGesturePassword was set by the switch that started verification: true for the
         // password switch, false for the pay switch.
         if (closeGesturePassword) {
            secureHandler.deleteGesturePassword(password);
         } else {
            secureHandler.switchPayProtect(password, iPaySwitch.isChecked());
         }
      }
   }
}
