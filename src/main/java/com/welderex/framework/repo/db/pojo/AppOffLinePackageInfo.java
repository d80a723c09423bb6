/*
 * Mutable description of one offline package, read from or written to JSON: eight nullable strings
 * with plain getters and setters. Every field, including size and the version fields, stays a
 * String, so no parsing or range checking happens here. The paired adapter fills fields through
 * the setters and writes them back through the getters.
 */
package com.welderex.framework.repo.db.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

/**
 * With generateAdapter set, Moshi pairs this class with AppOffLinePackageInfoJsonAdapter, which
 * calls these setters and getters by name and uses the field names as JSON keys, so renaming a
 * field means updating the adapter as well.
 */
@JsonClass(generateAdapter = true)
public final class AppOffLinePackageInfo {

    @Nullable
    private String client_ver;
    @Nullable
    private String durl;
    @Nullable
    private String id;
    @Nullable
    private String packagename;
    @Nullable
    private String size;
    @Nullable
    private String summary;
    @Nullable
    private String v;
    @Nullable
    private String word;

    @Nullable
    public final String getClient_ver() {
        return client_ver;
    }

    @Nullable
    public final String getDurl() {
        return durl;
    }

    @Nullable
    public final String getId() {
        return id;
    }

    @Nullable
    public final String getPackagename() {
        return packagename;
    }

    @Nullable
    public final String getSize() {
        return size;
    }

    @Nullable
    public final String getSummary() {
        return summary;
    }

    @Nullable
    public final String getV() {
        return v;
    }

    @Nullable
    public final String getWord() {
        return word;
    }

    public final void setClient_ver(@Nullable String str) {
        this.client_ver = str;
    }

    public final void setDurl(@Nullable String str) {
        this.durl = str;
    }

    public final void setId(@Nullable String str) {
        this.id = str;
    }

    public final void setPackagename(@Nullable String str) {
        this.packagename = str;
    }

    public final void setSize(@Nullable String str) {
        this.size = str;
    }

    public final void setSummary(@Nullable String str) {
        this.summary = str;
    }

    public final void setV(@Nullable String str) {
        this.v = str;
    }

    public final void setWord(@Nullable String str) {
        this.word = str;
    }
}
