/*
 * Holds app-wide session and SMS resend state as one JSON blob in the shared private preferences.
 * save() writes the whole object, including the inherited sid, under SP_KEY_APP_RECORD. load()
 * reads it back, or returns a fresh zeroed record when nothing is stored. smsResendRestSec() loads
 * the stored copy before computing the remaining resend wait, so it does not see changes that have
 * not been saved.
 */
package com.lanrovex.vjh.store.entity;

import android.content.SharedPreferences;

/**
 * APP 存储类
 */
public class AppRecord extends BaseEntity {
    private long smsTimestampSEC = 0;
    private long smsResendSEC = 0;
    private String userId = "";
    private String token = "";
    private String password = "";
    private long latestLogin = 0;

    public void save() {
        String content = GSON.toJson(this);
        SharedPreferences.Editor editor = PRIVATE_SP.edit();
        editor.putString(SP_KEY_APP_RECORD, content);
        editor.apply();
    }

    static public AppRecord load() {
        String content = PRIVATE_SP.getString(SP_KEY_APP_RECORD, null);
        return content != null ? GSON.fromJson(content, AppRecord.class) : new AppRecord();
    }

    static public long smsResendRestSec() {
        AppRecord record = load();
        // The result is interval plus send time minus now, in seconds. For example, sent at 1000
        // with a 60 s interval, a call at 1030 gives 30; the value goes negative once the wait has
        // passed.
        return record.getSmsResendSEC() + record.getSmsTimestampSEC() - System.currentTimeMillis() / 1000;
    }

    public long getSmsTimestampSEC() {
        return smsTimestampSEC;
    }

    public void setSmsTimestampSEC(long smsTimestampSEC) {
        this.smsTimestampSEC = smsTimestampSEC;
    }

    public long getSmsResendSEC() {
        return smsResendSEC;
    }

    public void setSmsResendSEC(long smsResendSEC) {
        this.smsResendSEC = smsResendSEC;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public long getLatestLogin() {
        return latestLogin;
    }

    public void setLatestLogin(long latestLogin) {
        this.latestLogin = latestLogin;
    }
}
