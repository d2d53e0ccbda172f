/*
 * Attaches to each recharge record kind a mipmap resource id, read through the public icon field,
 * which serves as its icon.
 */
package com.lanrovex.vjh.enumerate;

import app.lanrovex.vjh.R;

/***
 *  充值记录类型
 */
public enum RechargeRecordType {
    Gift(R.mipmap.ic_recharge_gift),
    Task(R.mipmap.ic_recharge_task),
    Recharge(R.mipmap.ic_recharge_recharge);
    public int icon = 0;
    RechargeRecordType(int icon){
        this.icon = icon;
    }
}
