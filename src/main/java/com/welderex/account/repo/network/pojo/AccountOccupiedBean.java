/*
 * Adds a nullable occupied string to AccountUserBean. Moshi generates its JSON adapter because of
 * the JsonClass annotation with generateAdapter set.
 */
package com.welderex.account.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

@JsonClass(generateAdapter = true)
public final class AccountOccupiedBean extends AccountUserBean {
    @Nullable
    private String occupied;

    @Nullable
    public final String getOccupied() {
        return this.occupied;
    }

    public final void setOccupied(@Nullable String occupied) {
        this.occupied = occupied;
    }
}
