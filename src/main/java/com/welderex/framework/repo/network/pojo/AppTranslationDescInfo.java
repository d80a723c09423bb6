/*
 * Carries two nullable, mutable strings, lang and url, on top of AppBaseRequestBean, exposed
 * through plain getters and setters. The JsonClass annotation ties it to
 * AppTranslationDescInfoJsonAdapter, which fills these fields.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

@JsonClass(generateAdapter = true)
public final class AppTranslationDescInfo extends AppBaseRequestBean {

    @Nullable
    private String lang;

    @Nullable
    private String url;

    @Nullable
    public final String getLang() {
        return this.lang;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setLang(@Nullable String lang) {
        this.lang = lang;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }
}
