/*
 * Holds a nullable url alongside AppBaseRequestBean's fields; a missing url key and a JSON null
 * both leave it null.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

@JsonClass(generateAdapter = true)
public final class UploadRequestBean extends AppBaseRequestBean {
    @Nullable
    private String url;

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }
}
