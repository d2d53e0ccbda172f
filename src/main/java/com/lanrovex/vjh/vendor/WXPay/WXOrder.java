/*
 * Serializable holder for payment order fields such as prepay id, nonce, timestamp and sign, each
 * starting as an empty string.
 */
package com.lanrovex.vjh.vendor.WXPay;

import java.io.Serializable;

public class WXOrder implements Serializable{

    public String appid = "";
    public String partnerid = "";
    public String prepayid = "";
    public String packageValue = "";
    public String noncestr = "";
    public String timestamp = "";
    public String sign = "";
}
