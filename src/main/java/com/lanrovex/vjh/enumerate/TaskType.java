/*
 * Two task kinds, each resolving its localized display name from string resources through the
 * static application instance.
 */
package com.lanrovex.vjh.enumerate;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.base.AppApplication;

/*****
 *  任务类型
 */
public enum TaskType {
    Daily,// 日常任务
    Union;//公会任务
    public String getName(){
        return this == TaskType.Daily ? AppApplication.instance.getString(R.string.task_type_daily) :
          ( this == TaskType.Union ? AppApplication.instance.getString(R.string.task_type_union) :  "");
    }
}
