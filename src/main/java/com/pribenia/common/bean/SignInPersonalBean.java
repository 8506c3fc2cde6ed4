/*
 * Plain holder for the signed-in user's names, session and token values, uid and returning-user
 * flag, all as strings.
 */
package com.pribenia.common.bean;

/**
 * The signed-in user as the login answer gives it; kept in UserCache.
 */
public class SignInPersonalBean {
    public String username;
    public String realname;
    /**
     * sessionid and token are separate fields, each stored as given.
     */
    public String sessionid;
    public String token;
    public String uid;
    // "1" for a returning user
    public String isOld;

    /**
     * isOld is text, so test it by comparing with "1"; null or any other value means not a
     * returning user.
     */
    public String getIsOld() {
        return isOld;
    }

    public String getRealname() {
        return realname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setIsOld(String isOld) {
        this.isOld = isOld;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
