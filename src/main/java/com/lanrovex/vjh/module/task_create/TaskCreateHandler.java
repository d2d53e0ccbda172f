/*
 * Sends the create-task request for the union stored under "union" in userInfo and passes the
 * server result back to TaskCreateActivity. initData must run before createTask, because the
 * request reads the union's sid. onNetworkResp keeps only UnionTaskCreate responses whose callerId
 * matches this handler, and maps the return code to a success flag and message.
 */
package com.lanrovex.vjh.module.task_create;

import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.union.UnionTaskCreateRequest;
import com.lanrovex.vjh.network.union.UnionTaskCreateResponse;

/**
 * 创建任务
 */
public class TaskCreateHandler extends BaseHandler {
    /**
     * Read from userInfo in initData and used only for its sid.
     */
    public Union union;

    @Override
    public void initData() {
        super.initData();
        union = (Union) userInfo.get("union");
    }

    /**
     * 创建任务
     *
     * @param name
     * @param contribute
     * @param desc
     */
    public void createTask(String name, long contribute, String desc, String thumbnail) {
        UnionTaskCreateRequest req = new UnionTaskCreateRequest(this);
        req.request(union.getSid(), name, contribute, desc, thumbnail);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // The callerId check drops UnionTaskCreate responses that belong to other handlers.
        if (resp.messageID == MessageID.UnionTaskCreate && serializableID.equals(resp.callerId)) {
            onTaskCreateCompleted((UnionTaskCreateResponse) resp);
        }
    }

    private void onTaskCreateCompleted(UnionTaskCreateResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        TaskCreateActivity ui = (TaskCreateActivity) activity;
        // On success the message is null. On any other code, ret_msg is shown to the user as it
        // stands.
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            ui.onCreateTaskCompleted(true, null);
        } else {
            ui.onCreateTaskCompleted(false, retMsg);
        }
    }
}
