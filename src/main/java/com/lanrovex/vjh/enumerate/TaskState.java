package com.lanrovex.vjh.enumerate;

/**
 * Lifecycle state of a task.
 */
public enum TaskState {
    Started,//启动
    Stopped,//结束
    Deleted//已删除
}
