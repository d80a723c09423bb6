/*
 * Carries eleven nullable properties alongside AppBaseRequestBean's fields: four strings, two
 * Integers, two Booleans, a list of Integers, a string-to-string map and a map from strings to
 * AppOrderInfo. Every field starts null, so null marks a value never set, and the boxed types let
 * false or 0 be told apart from unset. Getters return and setters store the very objects passed
 * in, so callers share any list or map with this bean.
 */
package com.welderex.framework.repo.network.pojo;

import com.welderex.framework.repo.db.pojo.AppOrderInfo;
import com.squareup.moshi.JsonClass;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

@JsonClass(generateAdapter = true)
public final class VerifyRequestBean extends AppBaseRequestBean {
    @Nullable
    private List<Integer> hadbuyquantityList;
    /**是否为年会员**/
    @Nullable
    private Boolean oneYearMembership;
    @Nullable
    private String openId;
    /**
     * A null map and an empty map are different states; code reading values must handle both.
     */
    @Nullable
    private Map<String,AppOrderInfo> sdata;
    /**
     * Boxed, so unboxing an unset value throws NullPointerException; check for null before
     * comparing as an int.
     */
    @Nullable
    private Integer signstatus;
    @Nullable
    private Integer signtype;
    @Nullable
    private String unlimitedCert;
    @Nullable
    private String unlimitedCertlastts;
    @Nullable
    private String upcouponCert;
    @Nullable
    private Map<String, String> upcouponCertList;
    /**
     * Boolean rather than boolean, so callers need a null check before using it in a condition.
     */
    @Nullable
    private Boolean upcouponLimit;

    @Nullable
    public final List<Integer> getHadbuyquantityList() {
        return this.hadbuyquantityList;
    }

    @Nullable
    public final Boolean getOneYearMembership() {
        return this.oneYearMembership;
    }

    @Nullable
    public final String getOpenId() {
        return this.openId;
    }

    @Nullable
    public final Map<String, AppOrderInfo> getSdata() {
        return this.sdata;
    }

    @Nullable
    public final Integer getSignstatus() {
        return this.signstatus;
    }

    @Nullable
    public final Integer getSigntype() {
        return this.signtype;
    }

    @Nullable
    public final String getUnlimitedCert() {
        return this.unlimitedCert;
    }

    @Nullable
    public final String getUnlimitedCertlastts() {
        return this.unlimitedCertlastts;
    }

    @Nullable
    public final String getUpcouponCert() {
        return this.upcouponCert;
    }

    @Nullable
    public final Map<String, String> getUpcouponCertList() {
        return this.upcouponCertList;
    }

    @Nullable
    public final Boolean getUpcouponLimit() {
        return this.upcouponLimit;
    }

    /**
     * Keeps the caller's list itself, not a copy; later changes by the caller show through
     * getHadbuyquantityList.
     */
    public final void setHadbuyquantityList(@Nullable List<Integer> hadbuyquantityList) {
        this.hadbuyquantityList = hadbuyquantityList;
    }

    public final void setOneYearMembership(@Nullable Boolean oneYearMembership) {
        this.oneYearMembership = oneYearMembership;
    }

    public final void setOpenId(@Nullable String openId) {
        this.openId = openId;
    }

    /**
     * Stores the map reference as given, so entries the caller adds afterwards are visible through
     * getSdata.
     */
    public final void setSdata(@Nullable Map<String, AppOrderInfo> sdata) {
        this.sdata = sdata;
    }

    public final void setSignstatus(@Nullable Integer signstatus) {
        this.signstatus = signstatus;
    }

    public final void setSigntype(@Nullable Integer signtype) {
        this.signtype = signtype;
    }

    public final void setUnlimitedCert(@Nullable String unlimitedCert) {
        this.unlimitedCert = unlimitedCert;
    }

    public final void setUnlimitedCertlastts(@Nullable String unlimitedCertlastts) {
        this.unlimitedCertlastts = unlimitedCertlastts;
    }

    public final void setUpcouponCert(@Nullable String upcouponCert) {
        this.upcouponCert = upcouponCert;
    }

    public final void setUpcouponCertList(@Nullable Map<String, String> upcouponCertList) {
        this.upcouponCertList = upcouponCertList;
    }

    public final void setUpcouponLimit(@Nullable Boolean upcouponLimit) {
        this.upcouponLimit = upcouponLimit;
    }
}
