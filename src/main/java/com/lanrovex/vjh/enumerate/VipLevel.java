/*
 * Four VIP levels with labels in desc and a lookup from an int.
 */
package com.lanrovex.vjh.enumerate;

public enum VipLevel {
    VIP_0("VIP0"),
    VIP_1("VIP1"),
    VIP_2("VIP2"),
    VIP_3("VIP3");
    public String desc;
    VipLevel(String desc){
        this.desc = desc;
    }
    public static VipLevel convert(int lv){
        // Declaration order decides the match, so 3 gives VIP_3, and anything outside 0 to 3 gives
        // VIP_0.
        for(VipLevel t:VipLevel.values()){
            if(t.ordinal() == lv){
                return t;
            }
        }
        return VIP_0;
    }
}
