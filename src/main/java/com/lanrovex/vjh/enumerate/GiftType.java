/*
 * Maps each gift kind to a numeric code and the suffix text for its amount, with a lookup from
 * code.
 */
package com.lanrovex.vjh.enumerate;

/***
 *  礼物
 */
public enum GiftType {
    Zhenbao(1,"元宝"),
    Baozhu(2,"积分"),
    Menpaijishi(3,"贡献值");
    public int code = 0;
    public String suffix = "";
    GiftType(int code,String suffix){
        this.code = code;
        this.suffix = suffix;
    }
    public static GiftType convertFromCode(int code){
        for(GiftType g:GiftType.values()){
            if(g.code == code){
                return g;
            }
        }
        // An unmatched code, such as 0 or 4, falls back to Zhenbao rather than null.
        return Zhenbao;
    }
}
