/*
 * Mutable bean carrying a nullable string-to-string map of messages, alongside the fields it
 * inherits from AppBaseRequestBean, and marked for Moshi adapter generation.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

@JsonClass(
   generateAdapter = true
)
public final class FeedbackRequestBean extends AppBaseRequestBean {
   @Nullable
   private Map<String, String> messages;

   @Nullable
   public final Map<String, String> getMessages() {
      return this.messages;
   }

   public final void setMessages(@Nullable Map<String, String> messages) {
      this.messages = messages;
   }
}
