package com.lanrovex.vjh.module.task_list;

import com.lanrovex.vjh.module.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class TaskListHandler extends BaseHandler {


    public void initData() {
        super.initData();
    }

    public void showTaskDetail() {
        // The detail screen needs a task: the one this screen was opened with goes on to it.
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("task", this.userInfo.get("task"));
        ((TaskListRouter)router).startTaskDetailActivity(userInfo);

    }

}
