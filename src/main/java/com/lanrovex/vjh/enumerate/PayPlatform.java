/*
 * Gives each payment source a display text in its name field.
 */
package com.lanrovex.vjh.enumerate;

public enum PayPlatform {
    Balance("账户余额"),
    WX("微信"),
    Ali("支付宝");
    public String name = "";
    PayPlatform(String name){
        this.name = name;
    }
}
