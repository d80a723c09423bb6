/*
 * Holds six nullable string properties read from a JSON object, each with a plain getter and
 * setter. The msg, servertime and state values that its adapter also fills are inherited from
 * AppBaseRequestBean, since this class declares none of them.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

/**
 * generateAdapter = true makes Moshi look up WebSocketWssInfoJsonAdapter for this class instead of
 * building one by reflection.
 */
@JsonClass(generateAdapter = true)
public final class WebSocketWssInfo extends AppBaseRequestBean {
    /**
     * These fields have no initializers, so each property starts as null and stays null when its
     * key is missing from the JSON.
     */
    @Nullable
    private String chan;
    @Nullable
    private String loginKey;
    @Nullable
    private String menuInfo;
    @Nullable
    private String qr_random;
    @Nullable
    private String reg_msg;
    @Nullable
    private String url;

    @Nullable
    public final String getChan() {
        return this.chan;
    }

    @Nullable
    public final String getLoginKey() {
        return this.loginKey;
    }

    @Nullable
    public final String getMenuInfo() {
        return this.menuInfo;
    }

    @Nullable
    public final String getQr_random() {
        return this.qr_random;
    }

    @Nullable
    public final String getReg_msg() {
        return this.reg_msg;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setChan(@Nullable String str) {
        this.chan = str;
    }

    public final void setLoginKey(@Nullable String str) {
        this.loginKey = str;
    }

    public final void setMenuInfo(@Nullable String str) {
        this.menuInfo = str;
    }

    public final void setQr_random(@Nullable String str) {
        this.qr_random = str;
    }

    public final void setReg_msg(@Nullable String str) {
        this.reg_msg = str;
    }

    public final void setUrl(@Nullable String str) {
        this.url = str;
    }
}
