/*
 * Holds nullable strings auth, nap, token and uid and a long refresh, alongside the fields
 * inherited from AppBaseRequestBean.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

@JsonClass(generateAdapter = true)
public final class ReNewBean extends AppBaseRequestBean {
    @Nullable
    private String auth;
    @Nullable
    private String nap;
    /**
     * Has no initializer, so it starts at 0, and the adapter leaves that 0 in place when the JSON
     * has no refresh key.
     */
    private long refresh;
    @Nullable
    private String token;
    @Nullable
    private String uid;

    @Nullable
    public final String getAuth() {
        return this.auth;
    }

    @Nullable
    public final String getNap() {
        return this.nap;
    }

    public final long getRefresh() {
        return this.refresh;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    @Nullable
    public final String getUid() {
        return this.uid;
    }

    public final void setAuth(@Nullable String auth) {
        this.auth = auth;
    }

    public final void setNap(@Nullable String nap) {
        this.nap = nap;
    }

    /**
     * Any long is stored as given; no range is checked.
     */
    public final void setRefresh(long refresh) {
        this.refresh = refresh;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    public final void setUid(@Nullable String uid) {
        this.uid = uid;
    }
}
