/*
 * A mutable holder given to the game's onAuthResult. Every field is a String except suc, and the
 * accessors store and return values as given.
 */
package com.core.sdk.platfrom;

/**
 * 登录成功后交给游戏的用户信息。
 */
public class TopToken {
    /**
     * suc is false until setSuc(true) is called.
     */
    private boolean suc;
    private String openid;
    private String userid;
    private String pw;
    private String token;
    private String sign;
    private String username;
    /**
     * id, userid and openid are three separate fields. Nothing here links them, so whoever builds
     * the token must set each one.
     */
    private String id;
    /**
     * resetflag and isauth are Strings here, while TopUserBean holds them as ints.
     */
    private String resetflag;
    private String isauth;
    private String phoneType;
    private String phone;
    private String authtype;

    /**
     * Getters return null for any String field that was never set. GameActivity reads openid and
     * token.
     */
    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResetflag() {
        return resetflag;
    }

    public void setResetflag(String resetflag) {
        this.resetflag = resetflag;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }
}
