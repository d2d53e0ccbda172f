/*
 * A common response body: success needs code "0" and status "200", and the empty defaults fail.
 */
package com.lanrovex.vjh.network;

public class BaseRespBody {

    public String name = "";
    public String code = "";     //返回码，成功为0
    public String status = "";   //状态，成功为200
    public String message = "";  //后台消息

    public boolean success() {
        return code.equals("0") && status.equals("200");
    }

}
