/*
 * Holds the nested user object of AccountLoginBean: nullable auth and uid strings and a refresh
 * long, plus the fields inherited from AppBaseRequestBean.
 */
package com.welderex.account.repo.network.pojo;

import com.welderex.framework.repo.network.pojo.AppBaseRequestBean;
import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

/**
 * :.登入user參數
 */
@JsonClass(generateAdapter = true)
public final class AccountLoginUserBean extends AppBaseRequestBean {
    @Nullable
    private String auth;
    /**
     * Primitive, so it is 0 until set; the adapter leaves it at 0 when the JSON has no refresh
     * key.
     */
    private long refresh;
    @Nullable
    private String uid;

    @Nullable
    public final String getAuth() {
        return this.auth;
    }

    public final long getRefresh() {
        return this.refresh;
    }

    @Nullable
    public final String getUid() {
        return this.uid;
    }

    public final void setAuth(@Nullable String auth) {
        this.auth = auth;
    }

    public final void setRefresh(long refresh) {
        this.refresh = refresh;
    }

    public final void setUid(@Nullable String uid) {
        this.uid = uid;
    }
}
