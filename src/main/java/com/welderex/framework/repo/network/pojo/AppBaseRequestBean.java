/*
 * Holds a state code, a message and a server time string that subclasses inherit, with isSuccess
 * reading the code. The @JsonClass mark lets Moshi pair it with AppBaseRequestBeanJsonAdapter.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

@JsonClass(
        generateAdapter = true
)
public class AppBaseRequestBean {
   @Nullable
   private String msg;
   @Nullable
   private String servertime;
   private int state;

   public AppBaseRequestBean() {
   }

   /**
    * Sets state and msg from the caller and leaves servertime null.
    */
   public AppBaseRequestBean(int state, @Nullable String msg) {
      this();
      this.state = state;
      this.msg = msg;
   }

   @Nullable
   public final String getMsg() {
      return this.msg;
   }

   @Nullable
   public final String getServertime() {
      return this.servertime;
   }

   public final int getState() {
      return this.state;
   }

   /**
    * Only state 1 counts as success. A bean from the no-argument constructor has state 0 and
    * reports false.
    */
   public final boolean isSuccess() {
      return this.state == 1;
   }

   public final void setMsg(@Nullable String msg) {
      this.msg = msg;
   }

   public final void setServertime(@Nullable String servertime) {
      this.servertime = servertime;
   }

   public final void setState(int state) {
      this.state = state;
   }
}
