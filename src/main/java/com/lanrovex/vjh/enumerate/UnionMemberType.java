package com.lanrovex.vjh.enumerate;

/***
 *  公会会员列表类型
 */
public enum UnionMemberType {
    /**
     * Which member list to show.
     */
    All,//所有会员
    Active//活跃用户
}
