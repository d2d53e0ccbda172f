/*
 * Plain constants with no fields or methods, so callers can only compare identity or ordinal.
 */
package com.lanrovex.vjh.enumerate;

/***
 *  手势密码请求类型
 */
public enum GesturePasswordRequestType {
    ADD,
    MODIFY,
    SWITCH
}
