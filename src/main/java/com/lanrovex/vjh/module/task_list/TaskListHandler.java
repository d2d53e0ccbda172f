package com.lanrovex.vjh.module.task_list;

import com.lanrovex.vjh.module.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class TaskListHandler extends BaseHandler {


    public void initData() {
        super.initData();
    }

    public void showTaskDetail() {
        // The map stays empty, so the detail screen receives no task data.
        Map<String, Object> userInfo = new HashMap<>();
        ((TaskListRouter)router).startTaskDetailActivity(userInfo);

    }

}
