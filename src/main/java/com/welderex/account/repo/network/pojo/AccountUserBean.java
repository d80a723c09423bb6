/*
 * Holds the user data carried under the "ui" key: AccountUserBean adds one nullable UserInfo to
 * the members inherited from AppBaseRequestBean. UserInfo is a flat holder of eighteen nullable
 * members, seventeen strings and one map from String to Integer. Both classes are marked for
 * dedicated Moshi adapters, and the account adapters fetch the UserInfo adapter through Moshi
 * instead of parsing it themselves. Every accessor reads or writes its field directly, with no
 * checks, copying or defaults other than null.
 */
package com.welderex.account.repo.network.pojo;

import com.welderex.framework.repo.network.pojo.AppBaseRequestBean;
import com.squareup.moshi.JsonClass;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

@JsonClass(generateAdapter = true)
public class AccountUserBean extends AppBaseRequestBean {
    /**
     * Stays null until set; parsing "ui": null also sets it to null, because the adapter applies
     * present keys even when their value is null.
     */
    @Nullable
    private UserInfo ui;

    @Nullable
    public final UserInfo getUi() {
        return this.ui;
    }

    /**
     * Stores the reference as given, so the caller and this bean share the same UserInfo object.
     */
    public final void setUi(@Nullable UserInfo userInfo) {
        this.ui = userInfo;
    }

    /**
     * Moshi takes this class's JSON keys from its field names, so renaming a field changes the
     * keys it reads and writes.
     */
    @JsonClass(generateAdapter = true)
    public static final class UserInfo {
        @Nullable
        private String birth;
        @Nullable
        private String city;
        @Nullable
        private String created;
        @Nullable
        private String district;
        @Nullable
        private String education;
        @Nullable
        private String email;
        @Nullable
        private String gender;
        @Nullable
        private String grade;
        @Nullable
        private String haspwd;
        @Nullable
        private String head;
        @Nullable
        private String mob;
        @Nullable
        private String name;
        @Nullable
        private String nickname;
        @Nullable
        private String province;
        @Nullable
        private String school;
        @Nullable
        private String schoolicon;
        /**
         * The only non-string member; its values are boxed Integer, so callers that unbox must
         * allow for a null value as well as a null map.
         */
        @Nullable
        private Map<String, Integer> thirdpart;
        @Nullable
        private String uname;

        /**
         * Each getter here can return null, because nothing in this class gives a field any value
         * other than what a setter stores.
         */
        @Nullable
        public final String getBirth() {
            return this.birth;
        }

        @Nullable
        public final String getCity() {
            return this.city;
        }

        @Nullable
        public final String getCreated() {
            return this.created;
        }

        @Nullable
        public final String getDistrict() {
            return this.district;
        }

        @Nullable
        public final String getEducation() {
            return this.education;
        }

        @Nullable
        public final String getEmail() {
            return this.email;
        }

        @Nullable
        public final String getGender() {
            return this.gender;
        }

        @Nullable
        public final String getGrade() {
            return this.grade;
        }

        @Nullable
        public final String getHaspwd() {
            return this.haspwd;
        }

        @Nullable
        public final String getHead() {
            return this.head;
        }

        @Nullable
        public final String getMob() {
            return this.mob;
        }

        @Nullable
        public final String getName() {
            return this.name;
        }

        @Nullable
        public final String getNickname() {
            return this.nickname;
        }

        @Nullable
        public final String getProvince() {
            return this.province;
        }

        @Nullable
        public final String getSchool() {
            return this.school;
        }

        @Nullable
        public final String getSchoolicon() {
            return this.schoolicon;
        }

        @Nullable
        public final Map<String, Integer> getThirdpart() {
            // Returns the stored map itself rather than a copy, so changes made through it alter
            // this UserInfo.
            return this.thirdpart;
        }

        @Nullable
        public final String getUname() {
            return this.uname;
        }

        /**
         * Setters accept null and assign without checks; the last call wins.
         */
        public final void setBirth(@Nullable String str) {
            this.birth = str;
        }

        public final void setCity(@Nullable String str) {
            this.city = str;
        }

        public final void setCreated(@Nullable String str) {
            this.created = str;
        }

        public final void setDistrict(@Nullable String str) {
            this.district = str;
        }

        public final void setEducation(@Nullable String str) {
            this.education = str;
        }

        public final void setEmail(@Nullable String str) {
            this.email = str;
        }

        public final void setGender(@Nullable String str) {
            this.gender = str;
        }

        public final void setGrade(@Nullable String str) {
            this.grade = str;
        }

        public final void setHaspwd(@Nullable String str) {
            this.haspwd = str;
        }

        public final void setHead(@Nullable String str) {
            this.head = str;
        }

        public final void setMob(@Nullable String str) {
            this.mob = str;
        }

        public final void setName(@Nullable String str) {
            this.name = str;
        }

        public final void setNickname(@Nullable String str) {
            this.nickname = str;
        }

        public final void setProvince(@Nullable String str) {
            this.province = str;
        }

        public final void setSchool(@Nullable String str) {
            this.school = str;
        }

        public final void setSchoolicon(@Nullable String str) {
            this.schoolicon = str;
        }

        public final void setThirdpart(@Nullable Map<String, Integer> map) {
            // Keeps the caller's map by reference, so later changes the caller makes to that map
            // show up here.
            this.thirdpart = map;
        }

        public final void setUname(@Nullable String str) {
            this.uname = str;
        }
    }
}
