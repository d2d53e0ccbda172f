/*
 * Holds a user's real-name details, namely cellphone, email, address, full name and ID card
 * number, each starting as an empty string; testData builds a sample.
 */
package com.lanrovex.vjh.store.entity;

import java.io.Serializable;

public class UserRealNameInfo implements Serializable {
    // demo
    public static UserRealNameInfo testData() {
        UserRealNameInfo info = new UserRealNameInfo();
        info.setCellphone("13800138000");
        info.setEmail("demo_user01@example.com");
        info.setAddress("新疆乌鲁木齐市天山区");
        info.setFullName("姜超");
        info.setIdCard("650102199001011234");
        return info;
    }

    // 手机号
    private String cellphone = "";
    // 邮箱
    private String email = "";
    // 地址
    private String address = "";
    // 真实姓名
    private String fullName = "";
    // 身份证号
    private String idCard = "";


    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
