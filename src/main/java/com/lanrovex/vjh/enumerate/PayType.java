/*
 * Gives each pay type a lowercase string key in its name field, separate from Enum.name().
 */
package com.lanrovex.vjh.enumerate;

public enum PayType {
    WX("wechat"),
    Ali("alipay"),
    Yuanbao("yuanbao"),
    Coins("coins"),
    Score("guild_score");
    public String name = "";
    PayType(String name){
        this.name = name;
    }
}
