/*
 * Receives WeChat's payment result and hands it to the newest pay page. onCreate passes the
 * launching intent to the WeChat API object held by WXPayHelper, which calls back onResp, and then
 * closes the activity at once. onResp skips anything but pay responses. It walks the app's
 * activity list from its end and gives the first PayListHandler it finds a success flag and a
 * failure message.
 */
package app.lanrovex.vjh.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanrovex.vjh.base.AppApplication;
import com.lanrovex.vjh.module.pay_list.PayListHandler;
import com.lanrovex.vjh.vendor.WXPay.WXPayHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调（微信要求放在 <applicationId>.wxapi 包下），把结果交给支付页的 PayListHandler 后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResp 在 handleIntent 中同步回调
        WXPayHelper.getInstance().wxAPI.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        // 最近打开的支付页
        for (int i = AppApplication.instance.activities.size() - 1; i >= 0; i--) {
            if (AppApplication.instance.activities.get(i).handler instanceof PayListHandler) {
                PayListHandler h = (PayListHandler) AppApplication.instance.activities.get(i).handler;
                // Any errCode other than ERR_OK or ERR_USER_CANCEL gets "支付失败"; a message is
                // passed even when success is true.
                h.handlerPayPlatformResult(resp.errCode == BaseResp.ErrCode.ERR_OK,
                        resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败");
                return;
            }
        }
    }
}
