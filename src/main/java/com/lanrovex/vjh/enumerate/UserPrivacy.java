package com.lanrovex.vjh.enumerate;

/***
 *  用户隐私
 */
public enum  UserPrivacy {
    /**
     * Who can see the user's details.
     */
    Friend,//都可以看到
    Invisible //都看不到
}
