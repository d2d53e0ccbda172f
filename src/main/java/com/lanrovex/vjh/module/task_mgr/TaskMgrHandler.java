/*
 * Holds the task passed in under the "task" key and carries out the management actions for
 * TaskMgrActivity. It starts the reward-list screen through the router and sends the stop-toggle
 * and delete requests. Replies arrive through onNetworkResp, which acts only on those whose
 * message ID and caller ID match; it then reports the outcome to the activity.
 */
package com.lanrovex.vjh.module.task_mgr;

import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.task.TaskDeleteRequest;
import com.lanrovex.vjh.network.task.TaskDeleteResponse;
import com.lanrovex.vjh.network.task.TaskStopRequest;
import com.lanrovex.vjh.network.task.TaskStopResponse;

import java.util.HashMap;
import java.util.Map;

public class TaskMgrHandler extends BaseHandler {

    public Task task;

    public void initData() {
        super.initData();

        task = (Task)userInfo.get("task");
    }

    public void showRewardList() {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("task", task);
        ((TaskMgrRouter)router).startTaskRewardListActivity(userInfo);
    }

    public void stopTask() {
        TaskStopRequest req = new TaskStopRequest(this);
        // Sends the opposite of the current state: a running task is asked to stop, and a stopped
        // one to start again.
        req.request(task.getSid(), !task.isStopped());
    }

    public void deleteTask() {
        TaskDeleteRequest req = new TaskDeleteRequest(this);
        req.request(task.getSid());
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Replies whose callerId differs from this handler's serializableID are ignored.
        if (resp.messageID == MessageID.TaskStop && serializableID.equals(resp.callerId)) {
            onTaskStopCompleted((TaskStopResponse) resp);
        } else if (resp.messageID == MessageID.TaskDelete && serializableID.equals(resp.callerId)) {
            onTaskDeleteCompleted((TaskDeleteResponse) resp);
        }
    }

    private void onTaskStopCompleted(TaskStopResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        TaskMgrActivity ui = (TaskMgrActivity)activity;
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            // The local task changes only on success, so the next toggle is built from the state
            // the server reported.
            task.setStopped(resp.stopped);
            ui.onTaskStopCompleted(true, null, resp.stopped);
        } else {
            ui.onTaskStopCompleted(false, retMsg, resp.stopped);
        }
    }

    private void onTaskDeleteCompleted(TaskDeleteResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;

        TaskMgrActivity ui = (TaskMgrActivity)activity;
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            ui.onTaskDeleteCompleted(true, null);
        } else {
            ui.onTaskDeleteCompleted(false, retMsg);
        }
    }
}
