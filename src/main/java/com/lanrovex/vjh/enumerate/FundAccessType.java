package com.lanrovex.vjh.enumerate;

/**
 * Whether a fund operation stores or withdraws.
 */
public enum FundAccessType {
    SAVE,// 储蓄
    GET//提取
}
