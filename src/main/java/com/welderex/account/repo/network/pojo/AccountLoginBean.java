/*
 * Holds the login fields that AccountLoginBeanJsonAdapter reads and writes: four nullable strings
 * and a nested AccountLoginUserBean, plus msg, servertime and state, which it gets from
 * AppBaseRequestBean. Each of its own fields starts as null and changes only through its setter.
 */
package com.welderex.account.repo.network.pojo;

import com.welderex.framework.repo.network.pojo.AppBaseRequestBean;
import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

/**
 * :.登入參數
 */
@JsonClass(generateAdapter = true)
public final class AccountLoginBean extends AppBaseRequestBean {
    @Nullable
    private String aliflashmob;
    @Nullable
    private String aliflashticket;
    @Nullable
    private String flashmob;
    @Nullable
    private String flashticket;
    /**
     * Nested user object, read and written through the adapter Moshi supplies for
     * AccountLoginUserBean. It stays null unless the JSON gives a user object.
     */
    @Nullable
    private AccountLoginUserBean user;

    @Nullable
    public final String getAliflashmob() {
        return this.aliflashmob;
    }

    @Nullable
    public final String getAliflashticket() {
        return this.aliflashticket;
    }

    @Nullable
    public final String getFlashmob() {
        return this.flashmob;
    }

    @Nullable
    public final String getFlashticket() {
        return this.flashticket;
    }

    @Nullable
    public final AccountLoginUserBean getUser() {
        return this.user;
    }

    public final void setAliflashmob(@Nullable String aliflashmob) {
        this.aliflashmob = aliflashmob;
    }

    public final void setAliflashticket(@Nullable String aliflashticket) {
        this.aliflashticket = aliflashticket;
    }

    public final void setFlashmob(@Nullable String flashmob) {
        this.flashmob = flashmob;
    }

    public final void setFlashticket(@Nullable String flashticket) {
        this.flashticket = flashticket;
    }

    public final void setUser(@Nullable AccountLoginUserBean user) {
        this.user = user;
    }
}
