/*
 * Holds a nullable token next to the state, msg and servertime it inherits from
 * AppBaseRequestBean. @JsonClass(generateAdapter = true) lets Moshi pair it with
 * AliyunAccessTokenRequestBeanJsonAdapter.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

@JsonClass(
        generateAdapter = true
)
public final class AliyunAccessTokenRequestBean extends AppBaseRequestBean {
   @Nullable
   private AliyunAccessTokenInfo token;

   @Nullable
   public final AliyunAccessTokenInfo getToken() {
      return this.token;
   }

   public final void setToken(@Nullable AliyunAccessTokenInfo token) {
      this.token = token;
   }

   public static final class AliyunAccessTokenInfo {
      private long ExpireTime;
      @Nullable
      private String Id;
      @Nullable
      private String UserId;

      public final long getExpireTime() {
         return this.ExpireTime;
      }

      @Nullable
      public final String getId() {
         return this.Id;
      }

      @Nullable
      public final String getUserId() {
         return this.UserId;
      }

      public final void setExpireTime(long expireTime) {
         this.ExpireTime = expireTime;
      }

      public final void setId(@Nullable String id) {
         this.Id = id;
      }

      public final void setUserId(@Nullable String userId) {
         this.UserId = userId;
      }
   }
}
