/*
 * Describes one guild together with the current user's relation to it. The guild's own details,
 * such as name, level, chairman, capacity, notice and fund, sit beside per-user state such as the
 * joined and applied flags, position, nickname, contribution and sign-in. Each field starts with a
 * non-null default, so a freshly built instance can be read without null checks. isMaster is
 * worked out from the stored position enum rather than kept as its own flag. The two static
 * factories build sample guilds with fixed values that differ only in the sid and name taken from
 * an integer tag.
 */
package com.lanrovex.vjh.model;

import com.lanrovex.vjh.enumerate.UnionLevel;
import com.lanrovex.vjh.enumerate.UserUnionLevel;
import com.lanrovex.vjh.store.entity.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公会
 */
public class Union extends BaseModel implements Serializable {

    private String name = "";        //公会名
    private String thumbnail = "";   //头像（缩略图）
    private UnionLevel level = UnionLevel.LV_0;     //公会等级
    /**
     * A fresh User per instance, so getChairman returns null only after setChairman(null).
     */
    private User chairman = new User();      //会长
    private int maxMember = 0;      //最大成员数
    /**
     * Nothing here checks currentMember against maxMember; both are plain counts set
     * independently.
     */
    private int currentMember = 0;  //当前成员数
    private String notice = "";      //公会公告
    private boolean commonUse = false;  //公会是否允许添加常用
    private String profile = "";     //公会简介
    private int fund = 0;           //公会基金
    /**
     * Set independently of hasApply; nothing here stops both being true at once.
     */
    private boolean hasJoin = false;    //是否加入了公会
    private boolean hasApply = false;    //是否申请了公会

    /**
     * Read by isMaster; userPositionsName is separate display text, and no setter keeps the two in
     * step.
     */
    private UserUnionLevel userPositions = UserUnionLevel.LV_0;       //用户在公会的职务
    private String userPositionsName = "";       //用户在公会的职务名称
    private String userNickname = "";     //用户在公会的名字
    private int userContribute = 0;     //用户贡献
    private boolean hasSignIn = false;

    public boolean isHasSignIn() {
        return hasSignIn;
    }

    /**
     * True only for LV_1; enum constants are singletons, so == compares them reliably.
     */
    public boolean isMaster() {
        return this.userPositions == UserUnionLevel.LV_1;
    }

    public static Union testData(int tag) {
        Union u = new Union();
        // Concatenates text, not numbers: tag 7 gives "1000007" rather than 100007.
        u.setSid(100000 + "" + tag);
        u.setThumbnail("https://ss0.bdstatic.com/-0U0bnSm1A5BphGlnYG/tam-ogel/aa93e99ba6b0e4aef4fe51669c69877b_121_121.jpg");
        u.setName("门派" + tag);
        u.setLevel(UnionLevel.LV_2);
        u.setChairman(User.testData());
        u.setMaxMember(100);
        u.setCurrentMember(58);
        u.setNotice("吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折吃牛蛙不打折");
        u.setUserNickname("请我吃牛蛙");
        // Only the position name is set; userPositions stays LV_0, so isMaster returns false for
        // these samples.
        u.setUserPositionsName("副会长");
        u.setUserContribute(200);
        u.setFund(0);
        u.setProfile("皮裤公会，进会要求皮裤10条");
        return u;
    }

    /**
     * Tags run 0 to 19, giving twenty guilds with sids "1000000" through "10000019"; each call
     * builds new objects.
     */
    public static List<Union> testListData() {
        List<Union> unions = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Union u = testData(i);
            unions.add(u);
        }
        return unions;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UnionLevel getLevel() {
        return this.level;
    }

    public void setLevel(UnionLevel level) {
        this.level = level;
    }

    public User getChairman() {
        return this.chairman;
    }

    public void setChairman(User chairman) {
        this.chairman = chairman;
    }

    public int getMaxMember() {
        return this.maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public int getCurrentMember() {
        return this.currentMember;
    }

    public void setCurrentMember(int currentMember) {
        this.currentMember = currentMember;
    }

    public String getNotice() {
        return this.notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getUserNickname() {
        return this.userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getUserContribute() {
        return this.userContribute;
    }

    public void setUserContribute(int userContribute) {
        this.userContribute = userContribute;
    }

    public int getFund() {
        return this.fund;
    }

    public void setFund(int fund) {
        this.fund = fund;
    }

    public String getProfile() {
        return this.profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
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

    public boolean isHasJoin() {
        return this.hasJoin;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    public boolean isHasApply() {
        return this.hasApply;
    }

    public void setHasApply(boolean hasApply) {
        this.hasApply = hasApply;
    }

    public void setHasSignIn(boolean hasSignIn) {
        this.hasSignIn = hasSignIn;
    }
}
