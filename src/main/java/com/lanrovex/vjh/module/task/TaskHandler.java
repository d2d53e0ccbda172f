/*
 * Holds the union, the manager flag and the cached month of tasks for the task screen, sends list
 * requests and turns their replies into calls on TaskActivity. initData reads the union and the
 * manager flag from userInfo. requestTasks sends the request, onNetworkResp routes the reply, and
 * tasksOnDate filters the cache by day for the view. The navigation methods put the task or the
 * union into a new map and pass it to TaskRouter.
 */
package com.lanrovex.vjh.module.task;

import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.task.ListTaskRequest;
import com.lanrovex.vjh.network.task.ListTaskResponse;
import com.lanrovex.vjh.network.task.TaskDeleteResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskHandler extends BaseHandler {

    public Union union;
    public boolean manager = false;

    public List<Task> tasks = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();

        tasks = new ArrayList<>();
        // Without a union entry the field keeps its current value; while it is null, requests go
        // out with a null union sid.
        if (userInfo.get("union") != null)
            union = (Union) userInfo.get("union");

        if (userInfo.get("manager") != null) {
            manager = (Boolean) userInfo.get("manager");
        }else{
            manager = false;
        }
    }

    public void createTask(){
        Map<String, Object> userInfo = new HashMap<>();

        userInfo.put("union", union);
        ((TaskRouter) router).startTaskCreateActivity(userInfo);
    }

    public void showTask(Task task) {
        Map<String, Object> userInfo = new HashMap<>();

        userInfo.put("task", task);
        ((TaskRouter) router).startTaskDetailActivity(userInfo);
    }

    public void requestTasks(Date date) {
        ListTaskRequest req = new ListTaskRequest(this);
        req.request(
                date,
                union == null ? null : union.getSid());
    }

    /**
     * Sends the same request as requestTasks.
     */
    public void requestMoreTasks(Date date) {
        ListTaskRequest req = new ListTaskRequest(this);
        req.request(
                date,
                union == null ? null : union.getSid());
    }

    /**
     * Returns a new list of the cached tasks whose inTaskDate accepts date, in cache order, or an
     * empty list when none match.
     */
    public List<Task> tasksOnDate(Date date) {
        List<Task> newTasks = new ArrayList<>();

        for (Task t : tasks) {
            if (t.inTaskDate(date))
                newTasks.add(t);
        }

        return newTasks;
    }

    public void taskMgr(Task task) {
        Map<String, Object> userInfo = new HashMap<>();

        userInfo.put("task", task);
        userInfo.put("union", union);
        ((TaskRouter) router).startTaskMgrActivity(userInfo);
    }

    @Override
    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        // Delete replies are handled whatever their caller. List replies are handled only when
        // callerId matches this handler's serializableID, so replies to other screens' requests
        // are ignored.
        if (resp.messageID == MessageID.TaskDelete) {
            onTaskDeleteResponse((TaskDeleteResponse) resp);
        }
        if (resp.messageID == MessageID.Task && serializableID.equals(resp.callerId)) {
            onRequestTaskCompleted((ListTaskResponse) resp);
        }
    }

    private void onRequestTaskCompleted(ListTaskResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        TaskActivity ui = (TaskActivity) activity;

        if (retCode.equals(RetCode.RET_SUCCESS)) {
            // Only success replaces the cache; the none and failure branches leave the cached
            // tasks as they were.
            tasks = resp.tasks;
            ui.updateViewForNewData(true, retMsg, tasks);
        } else if (retCode.equals(RetCode.RET_NONE)) {
            ui.updateViewForNoData(resp.tasks);
        } else {
            ui.updateViewForNewData(false, resp.ret_msg, resp.tasks);
        }
    }

    public void onTaskDeleteResponse(TaskDeleteResponse resp) {
        String retCode = resp.ret_code;
        TaskActivity ui = (TaskActivity) activity;
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            // Removes only the first task with the deleted sid and breaks at once, so the loop
            // stops right after the list changes; the view is then redrawn from the shorter cache.
            for (Task task : tasks) {
                if (task.getSid().equals(resp.taskSid)) {
                    tasks.remove(task);
                    break;
                }
            }
            ui.updateViewForNewData(true, "", tasks);
        }
    }
}
