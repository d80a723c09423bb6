/*
 * Carries an order identifier and its order data, held as an org.json JSONObject, on top of the
 * base request fields. Both start null and change only through the setters. Moshi's generated
 * adapter reads and writes them as orderData and orderId.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

@JsonClass(generateAdapter = true)
public final class OrderRequestBean extends AppBaseRequestBean {
    @Nullable
    private  JSONObject orderData;
    @Nullable
    private String orderId;
    
    @Nullable
    public final JSONObject getOrderData() {
        return this.orderData;
    }
    
    @Nullable
    public final String getOrderId() {
        return this.orderId;
    }
    
    public final void setOrderData(@Nullable JSONObject orderData) {
        this.orderData = orderData;
    }
    
    public final void setOrderId(@Nullable String orderId) {
        this.orderId = orderId;
    }
    
    
}
