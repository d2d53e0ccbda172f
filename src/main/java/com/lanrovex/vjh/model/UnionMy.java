/*
 * Holds the current user's record in one guild they have joined, linking a guild sid and a user
 * sid with that user's rank, position, nickname, contribution, common-use flag and sign-in state.
 * Unlike Union it carries no guild details beyond the id, and each field starts with a non-null
 * default.
 */
package com.lanrovex.vjh.model;

import com.lanrovex.vjh.enumerate.UserUnionLevel;

import java.io.Serializable;

/**
 * 公会-我的>我加入的
 */
public class UnionMy extends BaseModel implements Serializable {
    /**
     * Same enum type as userPositions but stored and set separately; levelDesc is its matching
     * display text, not derived from it.
     */
    private UserUnionLevel level = UserUnionLevel.LV_0;        //英杰等级
    private String levelDesc = "";   //英杰等级描述
    /**
     * Only the id is kept, so this object cannot show guild details by itself.
     */
    private String unionSid = "";    //公会ID
    private String userSid = "";    //用户ID
    private String userNickname = "";    //用户昵称
    private UserUnionLevel userPositions = UserUnionLevel.LV_0; //职位
    /**
     * Display text for userPositions; no setter keeps the two in step.
     */
    private String userPositionsName = "";
    private int userContribute = 0;    //贡献
    private boolean commonUse = false;        //是否允许添加常用
    /**
     * Starts false and changes only through setHasSignIn.
     */
    private boolean hasSignIn = false;

    public UserUnionLevel getLevel() {
        return this.level;
    }

    public void setLevel(UserUnionLevel level) {
        this.level = level;
    }

    public String getLevelDesc() {
        return this.levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public String getUnionSid() {
        return this.unionSid;
    }

    public void setUnionSid(String unionSid) {
        this.unionSid = unionSid;
    }

    public String getUserSid() {
        return this.userSid;
    }

    public void setUserSid(String userSid) {
        this.userSid = userSid;
    }

    public int getUserContribute() {
        return this.userContribute;
    }

    public void setUserContribute(int userContribute) {
        this.userContribute = userContribute;
    }

    public String getUserNickname() {
        return this.userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public boolean isCommonUse() {
        return this.commonUse;
    }

    public void setCommonUse(boolean commonUse) {
        this.commonUse = commonUse;
    }

    public UserUnionLevel getUserPositions() {
        return this.userPositions;
    }

    public void setUserPositions(UserUnionLevel userPositions) {
        this.userPositions = userPositions;
    }

    public String getUserPositionsName() {
        return this.userPositionsName;
    }

    public void setUserPositionsName(String userPositionsName) {
        this.userPositionsName = userPositionsName;
    }

    public boolean isHasSignIn() {
        return this.hasSignIn;
    }

    public void setHasSignIn(boolean hasSignIn) {
        this.hasSignIn = hasSignIn;
    }
}
