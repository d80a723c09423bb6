/*
 * Mutable bean carrying a nullable list of device entries, each with cid, mod and visit_at
 * strings. It also has the msg, servertime and state it inherits from AppBaseRequestBean.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@JsonClass(
   generateAdapter = true
)
public final class DevicesRequestBean extends AppBaseRequestBean {
   @Nullable
   private List<DevicesRequestBean.WelderexDeviceInfo> devices;

   @Nullable
   public final List<DevicesRequestBean.WelderexDeviceInfo> getDevices() {
      return this.devices;
   }

   public final void setDevices(@Nullable List<DevicesRequestBean.WelderexDeviceInfo> devices) {
      this.devices = devices;
   }

   /**
    * Also marked for adapter generation. The list adapter in DevicesRequestBeanJsonAdapter reaches
    * this type's adapter through Moshi for each element. Its field names match the JSON keys,
    * including the underscore in visit_at.
    */
   @JsonClass(
      generateAdapter = true
   )
   public static final class WelderexDeviceInfo {
      @Nullable
      private String cid;
      @Nullable
      private String mod;
      @Nullable
      private String visit_at;

      @Nullable
      public final String getCid() {
         return this.cid;
      }

      @Nullable
      public final String getMod() {
         return this.mod;
      }

      @Nullable
      public final String getVisit_at() {
         return this.visit_at;
      }

      public final void setCid(@Nullable String cid) {
         this.cid = cid;
      }

      public final void setMod(@Nullable String mod) {
         this.mod = mod;
      }

      public final void setVisit_at(@Nullable String visit_at) {
         this.visit_at = visit_at;
      }
   }
}
