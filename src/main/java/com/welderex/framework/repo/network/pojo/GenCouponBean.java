/*
 * Holds coupon details exchanged over the network as nullable strings, plus a list of promotion
 * options and a list of nested coupons of the same type. The paired JSON adapter fills it through
 * the setters, while msg, servertime and state come from the base request class. isCouponValid
 * requires that the object carries either a coupon code or a nested coupon list. When it has
 * neither, it logs the code and the list and reports false. toString prints only nid, purchasemsg,
 * discount and price.
 */
package com.welderex.framework.repo.network.pojo;

import com.welderex.framework.repo.db.pojo.AppPromotionInfo;
import com.welderex.log.api.WelderexLogApi;
import com.squareup.moshi.JsonClass;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Marks the class for Moshi's generated adapter; GenCouponBeanJsonAdapter reads and writes every
 * field below plus the inherited msg, servertime and state.
 */
@JsonClass(generateAdapter = true)
public final class GenCouponBean extends AppBaseRequestBean {
    @Nullable
    private String appcoupon;
    @Nullable
    private String applyall;
    @Nullable
    private List<AppPromotionInfo.LimitPurchaseOptionInfo> applylist;
    @Nullable
    private String couponname;
    @Nullable
    private String discount;
    @Nullable
    private String grant;
    /**
     * Elements are coupons of this same type, so the structure can nest. isCouponValid checks only
     * that this list is non-empty, not what its elements contain.
     */
    @Nullable
    private List<GenCouponBean> list;
    @Nullable
    private String nid;
    @Nullable
    private String price;
    @Nullable
    private String purchasemsg;
    @Nullable
    private String quantity;
    @Nullable
    private String unlimited;
    
    @Nullable
    public final String getAppcoupon() {
        return this.appcoupon;
    }

    @Nullable
    public final String getApplyall() {
        return this.applyall;
    }

    @Nullable
    public final List<AppPromotionInfo.LimitPurchaseOptionInfo> getApplylist() {
        return this.applylist;
    }

    @Nullable
    public final String getCouponname() {
        return this.couponname;
    }

    @Nullable
    public final String getDiscount() {
        return this.discount;
    }

    @Nullable
    public final String getGrant() {
        return this.grant;
    }

    @Nullable
    public final List<GenCouponBean> getList() {
        return this.list;
    }

    @Nullable
    public final String getNid() {
        return this.nid;
    }

    @Nullable
    public final String getPrice() {
        return this.price;
    }

    @Nullable
    public final String getPurchasemsg() {
        return this.purchasemsg;
    }

    @Nullable
    public final String getQuantity() {
        return this.quantity;
    }

    @Nullable
    public final String getUnlimited() {
        return this.unlimited;
    }

    public final void setAppcoupon(@Nullable String appcoupon) {
        this.appcoupon = appcoupon;
    }

    public final void setApplyall(@Nullable String applyall) {
        this.applyall = applyall;
    }

    public final void setApplylist(@Nullable List<AppPromotionInfo.LimitPurchaseOptionInfo> applylist) {
        this.applylist = applylist;
    }

    public final void setCouponname(@Nullable String couponname) {
        this.couponname = couponname;
    }

    public final void setDiscount(@Nullable String discount) {
        this.discount = discount;
    }

    public final void setGrant(@Nullable String grant) {
        this.grant = grant;
    }

    public final void setList(@Nullable List<GenCouponBean> list) {
        this.list = list;
    }

    public final void setNid(@Nullable String nid) {
        this.nid = nid;
    }

    public final void setPrice(@Nullable String price) {
        this.price = price;
    }

    public final void setPurchasemsg(@Nullable String purchasemsg) {
        this.purchasemsg = purchasemsg;
    }

    public final void setQuantity(@Nullable String quantity) {
        this.quantity = quantity;
    }

    public final void setUnlimited(@Nullable String unlimited) {
        this.unlimited = unlimited;
    }

    @Override
    @NotNull
    public String toString() {
        // Leaves out appcoupon, both lists and the other fields, so text built from it shows only
        // these four values.
        StringBuilder sb = new StringBuilder();
        sb.append("GenCouponBean(nid=").append(this.nid).append(", purchasemsg=");
        sb.append(this.purchasemsg).append(", discount=").append(this.discount);
        sb.append(", price=").append(this.price).append(')');
        return sb.toString();
    }
    
    // Invalid only when both the coupon code and the coupon list are empty.
    public final boolean isCouponValid() {
        boolean appcouponEmpty;
        boolean listEmpty;
        // Example: appcoupon "A1" is valid without looking at list. appcoupon "" or null with a
        // one-element list is valid. appcoupon null with list null or [] is invalid.
        String coupon = this.appcoupon;
        boolean valid = true;
        boolean hasCoupon = true;
        if (coupon == null || coupon.length() == 0) {
            appcouponEmpty = true;
        } else {
            appcouponEmpty = false;
        }
        
            // The list is inspected only when the code is null or empty; a non-empty code alone
            // makes the result true.
            if (appcouponEmpty) {
                List<GenCouponBean> list = this.list;
                if (list == null || list.isEmpty()) {
                    listEmpty = true;
                } else {
                    listEmpty = false;
                }
                if (listEmpty) {
                    hasCoupon = false;
                }
            }
        
        // The message names the class, then appcoupon and list. Only a null or empty list reaches
        // this point, so list prints as null or [].
        if (!hasCoupon) {
            WelderexLogApi logger = WelderexLogApi.INSTANCE;
            StringBuilder sb = new StringBuilder();
           
            sb.append(getClass().getSimpleName()).append("->isCouponValid()");
            sb.append(" appcoupon=").append(this.appcoupon).append(" list=").append(this.list);
            logger.eLog(sb.toString());
            // Logging does not change the outcome; the caller still receives false.
            valid = false;
        }
        return valid;
    }
    
}
