/*
 * Turns actions from SettingSecureActivity into navigation to the gesture screen through
 * SettingSecureRouter, or into server requests owned by this handler. It applies the server
 * replies to the stored login user before calling the activity back. onNetworkResp matches replies
 * by message ID and by this handler's serializableID.
 */
package com.lanrovex.vjh.module.setting_secure;

import com.lanrovex.vjh.enumerate.GesturePasswordRequestType;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.user.GesturePasswordRequest;
import com.lanrovex.vjh.network.user.GesturePasswordResponse;
import com.lanrovex.vjh.network.user.UserPayProtectRequest;
import com.lanrovex.vjh.network.user.UserPayProtectResponse;
import com.lanrovex.vjh.store.entity.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置-隐私设置
 */
public class SettingSecureHandler extends BaseHandler {
   @Override public void initData(){
      super.initData();
   }

   // 设置手势密码
   public void settingGesture() {
      Map<String, Object> info = new HashMap<>();
      // settingGesture and resetGesture differ only in this flag, and neither waits for a result.
      info.put("reset", false);
      ((SettingSecureRouter) router).startSettingGestureActivity(info);
   }
   // 重设手势密码
   public void resetGesture() {
      Map<String, Object> info = new HashMap<>();
      info.put("reset", true);
      ((SettingSecureRouter) router).startSettingGestureActivity(info);
   }
   // 关闭手势密码
   public void deleteGesturePassword(String digest) {
      GesturePasswordRequest req = new GesturePasswordRequest(this);
      // onGesturePasswordResponse checks the SWITCH type before it clears the local password; the
      // two trailing arguments are null.
      req.request(GesturePasswordRequestType.SWITCH, digest, null, null);
   }
   // 支付保护开关
   public void switchPayProtect(String digest, boolean enable) {
      UserPayProtectRequest upp = new UserPayProtectRequest(this);
      upp.request(digest, enable);
   }
   // 验证密码
   public void verifyPassword() {
      Map<String, Object> info = new HashMap<>();
      // Unlike the other two navigation methods, this adds VERIFY_KEY and starts the screen for a
      // result, which the activity handles in onActivityResult.
      info.put("VERIFY_KEY", true);
      info.put("reset", false);
      ((SettingSecureRouter) router).startSettingGestureActivityForResult(info);
   }

   ////////////////////////////////////////////////////////////////////////////////////////////////
   // ## Response processor

   @Override public void onNetworkResp(BaseResponse resp) {
      super.onNetworkResp(resp);
      // Comparing callerId skips replies that belong to other handlers; each message ID is handled
      // on its own.
      if (resp.messageID == MessageID.GesturePassword && serializableID.equals(resp.callerId)) {
         onGesturePasswordResponse((GesturePasswordResponse) resp);
      }
      if (resp.messageID == MessageID.PayProtect && serializableID.equals(resp.callerId)) {
         onUserPayProtectResponse((UserPayProtectResponse) resp);
      }
   }

   private void onGesturePasswordResponse(GesturePasswordResponse resp) {
      String retCode = resp.ret_code;
      String retMsg = resp.ret_msg;
      SettingSecureActivity ui = (SettingSecureActivity) activity;
      if (retCode.equals(RetCode.RET_SUCCESS)) {
         User user = User.loadLoginUser();
         // Only a successful SWITCH reply disables and clears the local gesture password; any
         // other successful type just reports success.
         if (user != null && resp.type == GesturePasswordRequestType.SWITCH) {
            user.getConfig().setGesturePasswordEnable(false);
            user.getConfig().setGesturePassword("");
            user.saveAsLoginUser();
         }
         ui.onGesturePasswordCompleted(true, retMsg);
      } else {
         ui.onGesturePasswordCompleted(false, retMsg);
      }
   }

   public void onUserPayProtectResponse(UserPayProtectResponse resp) {
      String retCode = resp.ret_code;
      String retMsg = resp.ret_msg;
      SettingSecureActivity ui = (SettingSecureActivity) activity;
      User user = User.loadLoginUser();
      if (user != null) {
         // The reply's protect value is saved before the result code is checked, and success is
         // then reported as retCode equal to RET_SUCCESS.
         user.getConfig().setProtectedPay(resp.protect);
         user.saveAsLoginUser();
      }
      ui.onPayProtectCompleted(retCode.equals(RetCode.RET_SUCCESS), retMsg);
   }
}
