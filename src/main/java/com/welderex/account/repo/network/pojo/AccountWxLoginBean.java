/*
 * Holds twelve nullable string properties, each a private field with a plain getter and setter, on
 * top of whatever it inherits from AppBaseRequestBean. AccountWxLoginBeanJsonAdapter creates an
 * instance with the no-argument constructor and calls only the setters whose keys appeared in the
 * JSON. That adapter reads every getter when it writes the bean back out.
 */
package com.welderex.account.repo.network.pojo;

import com.squareup.moshi.JsonClass;

/**
 * JsonClass(generateAdapter = true) tells Moshi to handle this type with the class named
 * AccountWxLoginBeanJsonAdapter rather than its reflection-based adapter. That adapter depends on
 * the no-argument constructor and on every setter below.
 */
@JsonClass(generateAdapter = true)
public final class AccountWxLoginBean extends com.welderex.framework.repo.network.pojo.AppBaseRequestBean {
    /**
     * Field names match the JSON keys exactly, underscores included, and the adapter's key table
     * lists them in this same declaration order.
     */
    @org.jetbrains.annotations.Nullable()
    private java.lang.String access_token;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String city;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String country;
    /**
     * expires_in is held as text, not as a number. Moshi's string reading also accepts a JSON
     * number and returns its text, so 7200 arrives here as "7200".
     */
    @org.jetbrains.annotations.Nullable()
    private java.lang.String expires_in;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String headimgurl;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String nickname;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String openid;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String province;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String refresh_token;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String scope;
    /**
     * sex is likewise a String, so a numeric value such as 1 is stored as "1".
     */
    @org.jetbrains.annotations.Nullable()
    private java.lang.String sex;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String unionid;
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getAccess_token() {
        return access_token;
    }
    
    public final void setAccess_token(@org.jetbrains.annotations.Nullable()
    java.lang.String access_token) {
        this.access_token = access_token;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getCity() {
        return city;
    }
    
    public final void setCity(@org.jetbrains.annotations.Nullable()
    java.lang.String city) {
        this.city = city;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getCountry() {
        return country;
    }
    
    public final void setCountry(@org.jetbrains.annotations.Nullable()
    java.lang.String country) {
        this.country = country;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getExpires_in() {
        return expires_in;
    }
    
    public final void setExpires_in(@org.jetbrains.annotations.Nullable()
    java.lang.String expires_in) {
        this.expires_in = expires_in;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getHeadimgurl() {
        return headimgurl;
    }
    
    public final void setHeadimgurl(@org.jetbrains.annotations.Nullable()
    java.lang.String headimgurl) {
        this.headimgurl = headimgurl;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getNickname() {
        return nickname;
    }
    
    public final void setNickname(@org.jetbrains.annotations.Nullable()
    java.lang.String nickname) {
        this.nickname = nickname;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getOpenid() {
        return openid;
    }
    
    public final void setOpenid(@org.jetbrains.annotations.Nullable()
    java.lang.String openid) {
        this.openid = openid;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getProvince() {
        return province;
    }
    
    public final void setProvince(@org.jetbrains.annotations.Nullable()
    java.lang.String province) {
        this.province = province;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getRefresh_token() {
        return refresh_token;
    }
    
    public final void setRefresh_token(@org.jetbrains.annotations.Nullable()
    java.lang.String refresh_token) {
        this.refresh_token = refresh_token;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getScope() {
        return scope;
    }
    
    public final void setScope(@org.jetbrains.annotations.Nullable()
    java.lang.String scope) {
        this.scope = scope;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getSex() {
        return sex;
    }
    
    public final void setSex(@org.jetbrains.annotations.Nullable()
    java.lang.String sex) {
        this.sex = sex;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getUnionid() {
        return unionid;
    }
    
    public final void setUnionid(@org.jetbrains.annotations.Nullable()
    java.lang.String unionid) {
        this.unionid = unionid;
    }
    
    /**
     * Every declared field starts as null, and the inherited properties start with whatever
     * AppBaseRequestBean gives them. Because the adapter builds the bean here before applying
     * parsed values, any property missing from the JSON keeps this starting value.
     */
    public AccountWxLoginBean() {
        super();
    }
}
