/*
 * Holds one account's fields as a mutable bean, with no checks on what is set. Several accessors
 * are aliases over one field: parent and main open id, auth and main auth token, vivo token and
 * token, login and logon time, extras and questions. Two values are derived by fallback: the main
 * open id and the login name.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * One SDK account: its open id, the main account above it when it is a sub-account (the parent,
 * also called the main open id), its tokens and its names. The account's auth token is the main
 * token that the token exchange sends.
 */
public final class AccountInfo {
    private String id;
    private String openId;
    private String parentOpenId;
    private String name;
    private String nickname;
    private String displayName;
    /**
     * Starts as "" rather than null, so getAccount falls back to name until a primary name is set.
     * Setting null or "" falls back as well.
     */
    private String primaryName = "";
    private String secondaryId;
    private String phoneNum;
    private String email;
    private String password;
    private String uuid;
    private String sk;
    /**
     * Read by both getAuthToken and getMainAuthToken. LoginResponseListener copies the login
     * answer's token in here.
     */
    private String authToken;
    private String openAuthToken;
    /**
     * Read by both getVivoToken and getToken. LoginHelper sends it for a visitor login.
     */
    private String vivoToken;
    private String lastLoginTime;
    private String randomCode;
    private boolean visitor;
    /**
     * Raw list, filled through setExtras and read back through getQuestions.
     */
    private ArrayList extras;
    private int remindUpgrade;
    private int forceUpgrade;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getParentOpenId() {
        return parentOpenId;
    }

    public void setParentOpenId(String parentOpenId) {
        this.parentOpenId = parentOpenId;
    }

    /**
     * Writes the same field as setParentOpenId. A non-empty value makes this account a
     * sub-account.
     */
    public void setMainOpenId(String mainOpenId) {
        this.parentOpenId = mainOpenId;
    }

    /** The parent's open id for a sub-account, else the account's own. */
    public String getMainOpenId() {
        // With parentOpenId "p1" and openId "c1" the result is "p1". With parentOpenId null or ""
        // it is "c1".
        return isSubAccount() ? parentOpenId : openId;
    }

    public String getUserOpenId() {
        return getMainOpenId();
    }

    public boolean isSubAccount() {
        // TextUtils.isEmpty treats null and "" alike, so either means the account has no parent.
        return !TextUtils.isEmpty(parentOpenId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name the account logs in with: its primary name, else its user name. */
    public String getAccount() {
        // With primaryName "" and name "n1" the result is "n1".
        return TextUtils.isEmpty(primaryName) ? name : primaryName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getMainAuthToken() {
        // There is no separate main token: this returns the account's own authToken, whether or
        // not it is a sub-account.
        return authToken;
    }

    public String getOpenAuthToken() {
        return openAuthToken;
    }

    public void setOpenAuthToken(String openAuthToken) {
        this.openAuthToken = openAuthToken;
    }

    public String getVivoToken() {
        return vivoToken;
    }

    public void setVivoToken(String vivoToken) {
        this.vivoToken = vivoToken;
    }

    /**
     * Same field as getVivoToken.
     */
    public String getToken() {
        return vivoToken;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * Same field as getLastLoginTime.
     */
    public String getLastLogonTime() {
        return lastLoginTime;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    /** The account's bound security questions. */
    public ArrayList getQuestions() {
        return extras;
    }

    public void setExtras(ArrayList extras) {
        this.extras = extras;
    }

    public int getRemindUpgrade() {
        return remindUpgrade;
    }

    public void setRemindUpgrade(int remindUpgrade) {
        this.remindUpgrade = remindUpgrade;
    }

    public int getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(int forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }
}
