/*
 * Mutable bean holding auth, hdbkey, pubkey and uid strings, a boolean status and a long time,
 * read and written as JSON through DeviceAuthRequestBeanJsonAdapter. It gets msg, servertime and
 * state from AppBaseRequestBean.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

/**
 * generateAdapter = true makes Moshi look up the matching DeviceAuthRequestBeanJsonAdapter for
 * this class.
 */
@JsonClass(
   generateAdapter = true
)
public final class DeviceAuthRequestBean extends AppBaseRequestBean {
   @Nullable
   private String auth;
   /**
    * The primitive fields start as false and 0 and keep those values when the JSON omits them.
    */
   private boolean deviceAuthStatus;
   private long deviceAuthTime;
   @Nullable
   private String hdbkey;
   @Nullable
   private String pubkey;
   @Nullable
   private String uid;

   @Nullable
   public final String getAuth() {
      return this.auth;
   }

   public final boolean getDeviceAuthStatus() {
      return this.deviceAuthStatus;
   }

   public final long getDeviceAuthTime() {
      return this.deviceAuthTime;
   }

   @Nullable
   public final String getHdbkey() {
      return this.hdbkey;
   }

   @Nullable
   public final String getPubkey() {
      return this.pubkey;
   }

   @Nullable
   public final String getUid() {
      return this.uid;
   }

   public final void setAuth(@Nullable String auth) {
      this.auth = auth;
   }

   public final void setDeviceAuthStatus(boolean deviceAuthStatus) {
      this.deviceAuthStatus = deviceAuthStatus;
   }

   public final void setDeviceAuthTime(long deviceAuthTime) {
      this.deviceAuthTime = deviceAuthTime;
   }

   public final void setHdbkey(@Nullable String hdbkey) {
      this.hdbkey = hdbkey;
   }

   public final void setPubkey(@Nullable String pubkey) {
      this.pubkey = pubkey;
   }

   public final void setUid(@Nullable String uid) {
      this.uid = uid;
   }
}
