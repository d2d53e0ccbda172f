// Stand-in for the XG push SDK (not served here): only the members this app calls.
package com.tencent.android.tpush;

/**
 * 信鸽操作结果回调
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
