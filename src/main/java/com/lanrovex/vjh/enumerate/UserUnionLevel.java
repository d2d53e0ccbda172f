/*
 * Four union levels for a user, with labels in desc and a lookup from an int level.
 */
package com.lanrovex.vjh.enumerate;

public enum UserUnionLevel {
    LV_0("LV0"),
    LV_1("LV1"),
    LV_2("LV2"),
    LV_3("LV3");
    public String desc;
    UserUnionLevel(String desc){
        this.desc = desc;
    }

    public static UserUnionLevel convert(int lv){
        for(UserUnionLevel ut:UserUnionLevel.values()){
            // Declaration order decides the match, so 2 gives LV_2, while 4 or -1 falls back to
            // LV_0.
            if(ut.ordinal() == lv){
                return ut;
            }
        }
        return LV_0;
    }
}
