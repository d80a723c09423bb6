/*
 * A request bean that adds one nullable cid, with a getter and setter, to AppBaseRequestBean, and
 * is marked for a generated Moshi adapter.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

@JsonClass(generateAdapter = true)
public final class CidRequestBean extends AppBaseRequestBean {
    @Nullable
    private String cid;

    @Nullable
    public final String getCid() {
        return this.cid;
    }

    public final void setCid(@Nullable String cid) {
        this.cid = cid;
    }
}
