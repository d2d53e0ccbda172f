/*
 * Loads the details of the task stored under "task" in userInfo and sends accept requests for it,
 * then reports results to TaskDetailActivity. initData must run before either request, because
 * both read the task's sid. onNetworkResp routes TaskAccept and TaskDetail responses that carry
 * this handler's callerId to their own completion method. alreadyLogin checks for a stored login
 * user and, when there is none, asks the router to open the login screen.
 */
package com.lanrovex.vjh.module.task_detail;

import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.task.TaskAcceptRequest;
import com.lanrovex.vjh.network.task.TaskAcceptResponse;
import com.lanrovex.vjh.network.task.TaskDetailRequest;
import com.lanrovex.vjh.network.task.TaskDetailResponse;
import com.lanrovex.vjh.store.entity.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务详情
 */
public class TaskDetailHandler extends BaseHandler {
    /**
     * Taken from userInfo in initData. Only its sid is used here; the fresh copy from the server
     * goes straight to the activity.
     */
    public Task task;

    @Override
    public void initData() {
        super.initData();
        task = (Task) userInfo.get("task");
    }

    /**
     * 任务详情
     *
     */
    public void taskDetail() {
        TaskDetailRequest req = new TaskDetailRequest(this);
        req.request(task.getSid());
    }

    /**
     * 接受任务
     */
    public void acceptTask() {
        TaskAcceptRequest req = new TaskAcceptRequest(this);
        req.request(task.getSid());
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Both branches also compare the callerId, so responses meant for other handlers are
        // ignored.
        if (resp.messageID == MessageID.TaskAccept && serializableID.equals(resp.callerId)) {
            onTaskAcceptCompleted((TaskAcceptResponse) resp);
        } else if (resp.messageID == MessageID.TaskDetail && serializableID.equals(resp.callerId)) {
            onTaskDetailCompleted((TaskDetailResponse) resp);
        }
    }

    private void onTaskDetailCompleted(TaskDetailResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        TaskDetailActivity ui = (TaskDetailActivity) activity;
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            // Success passes the task from the response. Failure passes null for the task and the
            // server message.
            ui.onTaskDetailCompleted(true, null, resp.task);
        } else {
            ui.onTaskDetailCompleted(false, retMsg, null);
        }
    }

    private void onTaskAcceptCompleted(TaskAcceptResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        TaskDetailActivity ui = (TaskDetailActivity) activity;
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            ui.onAcceptTaskCompleted(true, null);
        } else {
            ui.onAcceptTaskCompleted(false, retMsg);
        }
    }

    public boolean alreadyLogin() {
        boolean loggedIn = true;
        // A null result from loadLoginUser counts as logged out.
        User user = User.loadLoginUser();
        if (user == null) {
            Map<String, Object> userInfo = new HashMap<String, Object>();
            // The map passed to the login screen carries "PRESENT" set to true.
            userInfo.put("PRESENT", true);
            ((TaskDetailRouter)router).startLoginActivity(userInfo);
            // Returns false after opening login, so the caller does not send the accept request.
            loggedIn = false;
        }
        return loggedIn;
    }
}
