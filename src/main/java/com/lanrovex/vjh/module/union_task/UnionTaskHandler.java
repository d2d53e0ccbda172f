/*
 * Holds the task list for the union task screen and maps ListTaskResponse results to the screen's
 * update methods. Both request methods ask for the given date with a null second argument.
 * onNetworkResp keeps only Task responses whose callerId matches this handler's serializableID.
 * Success replaces tasks and resets page. showTask indexes the same list to open a task's detail.
 */
package com.lanrovex.vjh.module.union_task;

import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.task.ListTaskRequest;
import com.lanrovex.vjh.network.task.ListTaskResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionTaskHandler extends BaseHandler {
    private List<Task> tasks = new ArrayList<Task>();
    private int page = 0;

    public void initData() {
        super.initData();
        tasks = new ArrayList<Task>();
        page = 0;
    }

    /**
     * position is the tapped list row. It indexes tasks, which match the list shown after a
     * successful load, and the task is passed under the key "task".
     */
    public void showTask(int position) {
        Map<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put("task", tasks.get(position));
        ((UnionTaskRouter) router).startTaskDetailActivity(userInfo);
    }


    public void requestTasks(Date date) {
        ListTaskRequest request = new ListTaskRequest(UnionTaskHandler.this);
        request.request(date, null);
    }

    /**
     * Sends the same request as requestTasks, with the date only and no page.
     */
    public void requestMoreTasks(Date date) {
        ListTaskRequest request = new ListTaskRequest(UnionTaskHandler.this);
        request.request(date, null);
    }


    public void onNetworkResp(BaseResponse resp) {
        super.onNetworkResp(resp);
        if (resp.messageID == MessageID.Task &&
                serializableID.equals(resp.callerId)) {
            onRequestTaskCompleted((ListTaskResponse) resp);
        }
    }

    private void onRequestTaskCompleted(ListTaskResponse resp) {
        String retCode = resp.ret_code;
        String retMsg = resp.ret_msg;
        UnionTaskActivity ui = (UnionTaskActivity) activity;
        if (retCode.equals(RetCode.RET_SUCCESS)) {
            page = 0;
            tasks = resp.tasks;
            ui.updateViewForNewData(true, retMsg, tasks);
        } else if (retCode.equals(RetCode.RET_NONE)) {
            // Only the screen receives resp.tasks. The handler keeps its previous tasks list.
            ui.updateViewForNoData(resp.tasks);
        } else {
            // On failure the previous tasks are passed along, but the activity ignores them on
            // failure.
            ui.updateViewForNewData(false, resp.ret_msg, tasks);
        }
    }
}
