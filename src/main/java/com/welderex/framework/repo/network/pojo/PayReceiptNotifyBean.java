/*
 * Holds a nullable acc_str and an int renewStatus that starts at -1, alongside the fields
 * inherited from AppBaseRequestBean.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

/**
 * 支付凭证验证响应数据转殖对象
 */
@JsonClass(generateAdapter = true)
public final class PayReceiptNotifyBean extends AppBaseRequestBean {
    /**
     * Null both when the JSON omits acc_str and when it sends an explicit null.
     */
    @Nullable
    private String acc_str;
    /**
     * 默认 -1，响应中没有该字段时保持不变
     */
    private int renewStatus = -1;

    @Nullable
    public final String getAcc_str() {
        return this.acc_str;
    }

    public final int getRenewStatus() {
        return this.renewStatus;
    }

    public final void setAcc_str(@Nullable String acc_str) {
        this.acc_str = acc_str;
    }

    public final void setRenewStatus(int renewStatus) {
        this.renewStatus = renewStatus;
    }
}
