/*
 * Serializable order carrying only a product item id, empty by default.
 */
package com.lanrovex.vjh.model;

import java.io.Serializable;

public class YuanbaoOrder implements Serializable {
    public String item_id;  //产品编号

    public YuanbaoOrder() {
        item_id = "";
    }
}
