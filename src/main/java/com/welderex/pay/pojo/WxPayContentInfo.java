package com.welderex.pay.pojo;

import org.jetbrains.annotations.Nullable;

/**
 * This holds WeChat Pay request fields as plain strings, with names kept as the payment parameters
 * use them.
 */
public final class WxPayContentInfo {

    @Nullable
    private String appid;
    @Nullable
    private String noncestr;
    /**
     * This field is named packagevalue because package is a Java keyword.
     */
    @Nullable
    private String packagevalue;
    @Nullable
    private String partnerid;
    @Nullable
    private String prepayid;
    /**
     * The signature is stored exactly as received and is never computed or checked here.
     */
    @Nullable
    private String sign;
    /**
     * The timestamp is kept as a String, so no numeric conversion or range check happens.
     */
    @Nullable
    private String timestamp;

    @Nullable
    public final String getAppid() {
        return this.appid;
    }

    public final void setAppid(@Nullable String appid) {
        this.appid = appid;
    }

    @Nullable
    public final String getNoncestr() {
        return this.noncestr;
    }

    public final void setNoncestr(@Nullable String noncestr) {
        this.noncestr = noncestr;
    }

    @Nullable
    public final String getPackagevalue() {
        return this.packagevalue;
    }

    public final void setPackagevalue(@Nullable String packagevalue) {
        this.packagevalue = packagevalue;
    }

    @Nullable
    public final String getPartnerid() {
        return this.partnerid;
    }

    public final void setPartnerid(@Nullable String partnerid) {
        this.partnerid = partnerid;
    }

    @Nullable
    public final String getPrepayid() {
        return this.prepayid;
    }

    public final void setPrepayid(@Nullable String prepayid) {
        this.prepayid = prepayid;
    }

    @Nullable
    public final String getSign() {
        return this.sign;
    }

    public final void setSign(@Nullable String sign) {
        this.sign = sign;
    }

    @Nullable
    public final String getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(@Nullable String timestamp) {
        this.timestamp = timestamp;
    }
}
