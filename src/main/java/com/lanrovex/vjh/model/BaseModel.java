/*
 * Base of models carrying a server ID; sid starts as an empty string, not null.
 */
package com.lanrovex.vjh.model;

import java.io.Serializable;

/**
 * 模型基类，只保存服务端 ID
 */
public class BaseModel implements Serializable {
    // sid字段
    private String sid = "";

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
