/*
 * Shared base for stored entities: one Gson instance, the preference keys, and one private
 * SharedPreferences file that subclasses write their JSON into.
 */
package com.lanrovex.vjh.store.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppApplication;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    // 用戶
    protected static final String SP_KEY_LOGIN_USER = "SP_KEY_001";
    // APP 记录
    protected static final String SP_KEY_APP_RECORD = "SP_KEY_002";
    // SP KEY 前缀
    private static final String SP_KEY_PREFIX = "SP_KEY_";

    // GSON
    protected static final Gson GSON = new Gson();
    // sid字段
    private String sid = "";

    /**
     * Resolved at class initialization, so AppApplication.instance must already be set before any
     * entity class is first used.
     */
    protected static final SharedPreferences PRIVATE_SP = AppApplication.instance.getSharedPreferences("sp_store", Context.MODE_PRIVATE);


    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
