/*
 * Records an approve-or-reject decision on one union join application and reports the outcome as a
 * UnionMemberApprovalResponse. In debug builds, request waits one second and then fakes a success.
 * Otherwise it sends an HTTP PUT that puts the application id in the path and the decision in a
 * status field. Each outcome is passed to sendBroadCastOnNetworkCompleted on the activity's UI
 * thread. The response carries messageID, set in the constructor, and the caller's serializableID,
 * so listeners can tell whose request finished.
 */
package com.lanrovex.vjh.network.union;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.HashMap;
import java.util.Map;

public class UnionMemberApprovalRequest extends BaseRequest {
    private static final String TAG = "UnionMemberApproval";
    /**
     * First path segment of the request; the application id is appended after it as the next
     * segment.
     */
    private final String ACTION = "guild-apply-user";

    /**
     * Declares no fields of its own, so only what BaseRespBody defines, such as message and the
     * success check, is read from the reply.
     */
    public class UnionMemberApprovalRespBody extends BaseRespBody {
    }

    public UnionMemberApprovalRequest(BaseHandler caller) {
        super(caller);
        // Every response that request builds copies this ID, which is how listeners know the
        // result belongs to a member approval.
        messageID = MessageID.UnionMemberApproval;
    }

    /**
     * 审批
     *
     * @param id  入盟申请sid
     * @param approval  true:同意 false:拒绝
     */
    public void request(final String id, boolean approval) {
        // Debug builds make no network call: a worker thread sleeps one second and then delivers a
        // success with no id and no server message.
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        // 消息对象
                        final UnionMemberApprovalResponse resp = new UnionMemberApprovalResponse(messageID, caller.serializableID);
                        resp.ret_code = RetCode.RET_SUCCESS;
                        // The worker thread does not deliver the result itself; delivery is posted
                        // to the activity's UI thread.
                        caller.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadCastOnNetworkCompleted(resp);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
        } else {
            // 消息对象
            final UnionMemberApprovalResponse resp = new UnionMemberApprovalResponse(messageID, caller.serializableID);
            try {
                String reqPath;
                Map<String, String> param = new HashMap<>();

                // For id "17" the path ends in guild-apply-user/17, so the application is
                // addressed by the URL and only the decision travels in the body.
                reqPath = "http://api.gameserver.example/v1/" + ACTION + "/" + id;

                // 参数
                param.put("status", approval ? "1" : "-1");

                // status is "1" when approval is true and "-1" when it is false; for example,
                // request("17", false) sends status=-1.
                HttpClient.put(reqPath, param, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean bSuccess, String response) {
                        if (bSuccess) {
                            Log.d(TAG, "请求成功:" + response);
                            Gson gson = new Gson();
                            UnionMemberApprovalRespBody r = gson.fromJson(response, UnionMemberApprovalRespBody.class);
                            // The server's message is copied on both success and failure, so
                            // listeners can show it when the server refuses.
                            resp.ret_msg = r.message;
                            if (r.success()) {
                                // id is set only on success; on failure it keeps its empty
                                // default, so a listener should read it only when ret_code is
                                // RET_SUCCESS.
                                resp.id = id;
                                resp.ret_code = RetCode.RET_SUCCESS;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // Delivery needs an activity to reach the UI thread; when
                            // caller.activity is null, no response is sent.
                            if (null != caller.activity) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            Log.d(TAG, "请求失败:" + response);
                            //通信错
                            if (null != caller.activity) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Transport failure: resp.error() is applied before
                                        // delivery, and no server message is available to copy.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Handles exceptions thrown while the request is being built or started, reporting
                // them the same way as a transport failure.
                if (null != caller.activity) {
                    caller.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resp.error();
                            sendBroadCastOnNetworkCompleted(resp);
                        }
                    });
                }
            }
        }
    }
}
