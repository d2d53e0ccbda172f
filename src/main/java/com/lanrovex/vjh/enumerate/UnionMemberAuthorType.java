package com.lanrovex.vjh.enumerate;

/***
 *  公会成员权限类型
 */
public enum UnionMemberAuthorType {
    /**
     * Admin actions a guild officer can apply to a member.
     */
    Demise,//禅让会长
    Elder,//授予长老
    Clear//移除会员
}
