/*
 * Four user levels, each carrying its display label in desc.
 */
package com.lanrovex.vjh.enumerate;

public enum UserLevel {
    LV_0("LV0"),
    LV_1("LV1"),
    LV_2("LV2"),
    LV_3("LV3");
    public String desc;
    UserLevel(String desc){
        this.desc = desc;
    }
}
