/*
 * Holds the outcome of one purchase: a nullable order id, whether payment succeeded, and whether
 * the purchased dialog has been shown. All three are plain mutable fields with getters and setters
 * and no checks.
 */
package com.welderex.framework.repo.pay.pojo;

import org.jetbrains.annotations.Nullable;

public final class AppPurchaseResultInfo {

    @Nullable
    private String orderId;
    private boolean payStatus = false;
    /**
     * The constructor does not set this, so it starts false until setHasShowPurchasedDialog is
     * called.
     */
    private boolean hasShowPurchasedDialog;

    public AppPurchaseResultInfo(@Nullable String orderId, boolean payStatus) {
        this.orderId = orderId;
        this.payStatus = payStatus;
    }

    public final boolean getHasShowPurchasedDialog() {
        return this.hasShowPurchasedDialog;
    }

    @Nullable
    public final String getOrderId() {
        return this.orderId;
    }

    public final boolean getPayStatus() {
        return this.payStatus;
    }

    public final void setHasShowPurchasedDialog(boolean hasShowPurchasedDialog) {
        this.hasShowPurchasedDialog = hasShowPurchasedDialog;
    }

    public final void setOrderId(@Nullable String orderId) {
        this.orderId = orderId;
    }

    public final void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }

}
