package com.lanrovex.vjh.enumerate;

/**
 * Category of a message.
 */
public enum MessageType {
    Gift,//礼品
    Union,//工会
    System,//系统
    Recharge,//充值
    Task //任务
}
