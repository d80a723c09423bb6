/*
 * Holds a nullable org_acc on top of the members inherited from AppBaseRequestBean, and is marked
 * for a dedicated Moshi adapter that reads and writes it under the key "org_acc".
 */
package com.welderex.account.repo.network.pojo;

import com.welderex.framework.repo.network.pojo.AppBaseRequestBean;
import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

@JsonClass(generateAdapter = true)
public final class AccountThirdPartBindBean extends AppBaseRequestBean {
    @Nullable
    private String org_acc;

    @Nullable
    public final String getOrg_acc() {
        return this.org_acc;
    }

    public final void setOrg_acc(@Nullable String str) {
        this.org_acc = str;
    }
}
