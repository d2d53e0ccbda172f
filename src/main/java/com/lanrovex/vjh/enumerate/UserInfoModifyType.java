/*
 * Plain constants naming which personal-info field an edit targets; no data is attached.
 */
package com.lanrovex.vjh.enumerate;

/***
 *  修改个人信息的类型
 */
public enum  UserInfoModifyType {
    Avatar,Cellphone,Email,Address,Nickname,PlatformID,Area,Profile,VisibleOnlyFriend,
    FullName,// 真实姓名
    IDCard //身份证号码
}
