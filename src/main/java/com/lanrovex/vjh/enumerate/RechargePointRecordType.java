/*
 * Attaches a mipmap resource id to each constant, and both constants use the same launcher icon.
 */
package com.lanrovex.vjh.enumerate;

import app.lanrovex.vjh.R;

public enum RechargePointRecordType {
    Get(R.mipmap.ic_launcher),
    Use(R.mipmap.ic_launcher);
    public int icon = 0;
    RechargePointRecordType(int icon){
        this.icon = icon;
    }
}
