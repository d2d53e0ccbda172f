/*
 * Models the logged-in user profile, with nested real-name info and a per-user config, and
 * persists it as JSON under SP_KEY_LOGIN_USER. saveAsLoginUser() writes the current object.
 * loadLoginUser() reads it back, or yields null when none is stored. removeLoginUser() deletes the
 * entry, so the next load returns null. testData() and testListData() build sample users filled
 * with fixed values.
 */
package com.lanrovex.vjh.store.entity;

import android.content.SharedPreferences;

import com.lanrovex.vjh.enumerate.UserGender;
import com.lanrovex.vjh.enumerate.UserLevel;
import com.lanrovex.vjh.enumerate.UserUnionLevel;
import com.lanrovex.vjh.enumerate.VipLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps each field by its declared name, so renaming a field changes its JSON key, and a
 * previously stored user will not fill the renamed field. Keys missing from stored JSON keep the
 * field initializer defaults, because the no-arg constructor runs first.
 */
public class User extends BaseEntity {

    // demo
    public static User testData() {
        // Builds a fresh instance on each call, so callers may change the result without affecting
        // other sample users.
        User u = new User();
        u.setRealNameInfo(UserRealNameInfo.testData());
        u.setAvatar("http://img4.imgtn.bdimg.com/it/u=3363491258,4208097414&fm=23&gp=0.jpg");
        u.setNickname("皮裤姜超");
        u.setUsername("demo_user01");
        u.setGender(UserGender.FEMALE);
        u.setPlatformID("duowan");
        u.setProfile("秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿");
        u.setBalance(45);
        u.setArea("新疆");
        u.setVisibleOnlyFriend(true);
        u.setContribute(12354);
        u.setSid("100");
        u.setPoint(123312);
        // Read from the clock on each call; among the values set here, it is the only one that
        // varies between calls.
        u.setRegisterTime(System.currentTimeMillis());
        u.setVipLevel(VipLevel.VIP_3);
        u.setUserLevel(UserLevel.LV_3);
        u.setJoinUnionReason("秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿秋裤外穿");
        // Uses a default config, so the sample has gesture password and protected pay disabled.
        UserConfig c = new UserConfig();
        u.setConfig(c);
        return u;
    }

    public static List<User> testListData() {
        List<User> users = new ArrayList<>();
        // Makes twenty independent calls, giving twenty distinct objects rather than one instance
        // repeated.
        for (int i = 0; i < 20; i++) {
            users.add(testData());
        }
        return users;
    }

    // 真实姓名相关信息
    private UserRealNameInfo realNameInfo = new UserRealNameInfo();
    // 头像
    private String avatar = "";
    // 用户账号
    private String username = "";
    // 密码
    private String password = "";
    // 昵称
    private String nickname = "";
    // 公会验证申请ID
    private String guild_verify_id = "";

    // 手机端平台ID，如duowan
    private String platformID = "";
    // 个人简介
    private String profile = "";
    // 性别
    private UserGender gender = UserGender.MALE;
    // 地区
    private String area = "";
    // 用户等级
    private UserLevel userLevel = UserLevel.LV_0;
    // VIP等级
    private VipLevel vipLevel = VipLevel.VIP_0;
    // 是否仅对好友可见
    private boolean visibleOnlyFriend = false;
    // 余额
    private long balance = 0;
    // 贡献值
    private long contribute = 0;
    // 积分
    private long point = 0;

    // 注册时间
    private long registerTime = 0;
    // 公会等级
    private UserUnionLevel userUnionLevel = UserUnionLevel.LV_0;
    // 公会等级名称
    private String userUnionLevelName = "";
    // 加入公会原因
    private String joinUnionReason = "";
    // 是否是公会主播
    private boolean is_primary = false;
    // 申请状态
    private int joinUnionStatus = 0;
    // 申请加入公会ID
    private String joinUnionId = "";
    // 公会中的积分
    private long unionScore = 0;

    // token
    private String token = "";
    // 配置
    private UserConfig config = new UserConfig();

    /**
     * Overwrites any previously stored login user. Enums such as gender and levels are written by
     * constant name, so an older stored name that no longer matches a constant reads back as null.
     */
    public void saveAsLoginUser() {
        String content = GSON.toJson(this);
        SharedPreferences.Editor editor = PRIVATE_SP.edit();
        editor.putString(SP_KEY_LOGIN_USER, content);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate loadLoginUser() already sees the new JSON.
        editor.apply();
    }

    /**
     * Unlike AppRecord.load(), returns null instead of a default object when no user is stored, so
     * callers must check for null before use.
     */
    static public User loadLoginUser() {
        String content = PRIVATE_SP.getString(SP_KEY_LOGIN_USER, null);
        // A stored string that is not valid JSON for User makes Gson throw rather than return
        // null.
        return content != null ? GSON.fromJson(content, User.class) : null;
    }

    /**
     * Only the login user entry is removed; the AppRecord entry under its own key is left
     * untouched.
     */
    static public void removeLoginUser() {
        SharedPreferences.Editor editor = PRIVATE_SP.edit();
        editor.remove(SP_KEY_LOGIN_USER);
        editor.apply();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPlatformID() {
        return platformID;
    }

    public void setPlatformID(String platformID) {
        this.platformID = platformID;
    }

    public UserGender getGender() {
        return gender;
    }

    public void setGender(UserGender gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }

    public VipLevel getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(VipLevel vipLevel) {
        this.vipLevel = vipLevel;
    }

    public UserRealNameInfo getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(UserRealNameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public boolean isVisibleOnlyFriend() {
        return visibleOnlyFriend;
    }

    public void setVisibleOnlyFriend(boolean visibleOnlyFriend) {
        this.visibleOnlyFriend = visibleOnlyFriend;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getContribute() {
        return contribute;
    }

    public void setContribute(int contribute) {
        this.contribute = contribute;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public String getJoinUnionReason() {
        return joinUnionReason;
    }

    public void setJoinUnionReason(String joinUnionReason) {
        this.joinUnionReason = joinUnionReason;
    }

    public UserConfig getConfig() {
        return config;
    }

    /**
     * Replaces the whole nested object; saving afterwards writes it as a nested JSON object inside
     * the user entry.
     */
    public void setConfig(UserConfig config) {
        this.config = config;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Plain status code with no constants defined here; 0 is the default when nothing was set or
     * stored.
     */
    public int getJoinUnionStatus() {
        return joinUnionStatus;
    }

    public void setJoinUnionStatus(int joinUnionStatus) {
        this.joinUnionStatus = joinUnionStatus;
    }

    public String getJoinUnionId() {
        return joinUnionId;
    }

    public void setJoinUnionId(String joinUnionId) {
        this.joinUnionId = joinUnionId;
    }

    public String getGuild_verify_id() {
        return guild_verify_id;
    }

    public void setGuild_verify_id(String guild_verify_id) {
        this.guild_verify_id = guild_verify_id;
    }

    public UserUnionLevel getUserUnionLevel() {
        return userUnionLevel;
    }

    public void setUserUnionLevel(UserUnionLevel userUnionLevel) {
        this.userUnionLevel = userUnionLevel;
    }

    public String getUserUnionLevelName() {
        return userUnionLevelName;
    }

    public void setUserUnionLevelName(String userUnionLevelName) {
        this.userUnionLevelName = userUnionLevelName;
    }

    public long getUnionScore() {
        return unionScore;
    }

    public void setUnionScore(long unionScore) {
        this.unionScore = unionScore;
    }

    /**
     * Keeps the field's underscored name instead of a get or is prefix. Gson reads the field
     * directly, so this method name does not affect storage.
     */
    public boolean is_primary() {
        return is_primary;
    }

    public void setIs_primary(boolean is_primary) {
        this.is_primary = is_primary;
    }
}
