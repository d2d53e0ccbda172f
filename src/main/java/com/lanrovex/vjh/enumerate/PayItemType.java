/*
 * Pairs each constant with a lowercase string key in the name field, which is separate from
 * Enum.name().
 */
package com.lanrovex.vjh.enumerate;

public enum PayItemType {
    Baozhu("coins"),
    Gongxianzhi("guild_score"),
    Package("package"),
    Yuanbao("yuanbao");
    public String name = "";

    PayItemType(String name) {
        this.name = name;
    }
}
