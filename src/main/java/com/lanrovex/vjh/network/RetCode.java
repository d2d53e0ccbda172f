/*
 * String return codes held in BaseResponse.ret_code, which starts at RET_FAILURE until a request
 * sets it.
 */
package com.lanrovex.vjh.network;

/**
 * Codes are strings compared with equals().
 */
public class RetCode {

    public static final String AUTH_FAILED = "-1";
    public static final String RET_SUCCESS = "0";
    public static final String RET_FAILURE = "1";
    public static final String RET_NONE = "2";
    public static final String RET_NO_MORE = "3";

}
