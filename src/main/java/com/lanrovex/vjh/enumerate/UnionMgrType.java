package com.lanrovex.vjh.enumerate;

/***
 *  | http context
----------------- | --

公会头像          | logo
公会简介          | description
公会公告          | announce
会首审核          | """
成员权限管理     | """
公会任务发布     | """
公会商城          | """
 */
public enum UnionMgrType {
    Logo("logo"),
    Profile("description"),
    Notice("announce"),
    Verify(""),
    Author(""),
    Task(""),
    Mall("");

    /**
     * An empty string marks entries without a parameter name: Verify, Author, Task, Mall.
     */
    public String paramName = "";

    UnionMgrType(String paramName){
        this.paramName = paramName;
    }
}
