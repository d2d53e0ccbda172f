/*
 * Serializable holder of order content, subject, body, price, partner and seller ids, each
 * starting empty.
 */
package com.lanrovex.vjh.vendor.alipay;

import java.io.Serializable;

public class AliPayOrder implements Serializable {

    public String content = "";
    public String subject = "";
    public String bodyValue = "";
    public String price = "";
    public String partnerID = "";
    public String sellerID = "";
}
