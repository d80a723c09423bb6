/*
 * Holds a nullable token on top of the members inherited from AppBaseRequestBean, and is marked
 * for a dedicated Moshi adapter that maps it to the "token" key.
 */
package com.welderex.account.repo.network.pojo;

import com.welderex.framework.repo.network.pojo.AppBaseRequestBean;
import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

@JsonClass(generateAdapter = true)
public final class AccountResetPwdBean extends AppBaseRequestBean {
    @Nullable
    private String token;

    @Nullable
    public final String getToken() {
        return this.token;
    }

    public final void setToken(@Nullable String str) {
        this.token = str;
    }
}
