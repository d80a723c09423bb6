/*
 * Mutable holder for one learning record: five optional strings and an optional Long, each with a
 * plain getter and setter and no validation. Any field may be null at any time, so callers must
 * check before use.
 */
package com.welderex.framework.repo.db.pojo;

import org.jetbrains.annotations.Nullable;

public final class AppLearningRecordInfo {

    @Nullable
    private String content;
    @Nullable
    private String gid;
    @Nullable
    private String status;
    @Nullable
    private String type;
    @Nullable
    private String uwid;
    /**
     * Boxed Long, so unlike a primitive it can hold null, which is its value until setZeroTime is
     * called.
     */
    @Nullable private Long zeroTime;

    @Nullable
    public final String getContent() {
        return content;
    }

    @Nullable
    public final String getGid() {
        return gid;
    }

    @Nullable
    public final String getStatus() {
        return status;
    }

    @Nullable
    public final String getType() {
        return type;
    }

    @Nullable
    public final String getUwid() {
        return uwid;
    }

    @Nullable public final Long getZeroTime() {
        return zeroTime;
    }

    public final void setContent(@Nullable String str) {
        this.content = str;
    }

    public final void setGid(@Nullable String str) {
        this.gid = str;
    }

    public final void setStatus(@Nullable String str) {
        this.status = str;
    }

    public final void setType(@Nullable String str) {
        this.type = str;
    }

    public final void setUwid(@Nullable String str) {
        this.uwid = str;
    }

    public final void setZeroTime(@Nullable Long l) {
        this.zeroTime = l;
    }
}
