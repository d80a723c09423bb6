/*
 * Reads and writes AliyunAccessTokenRequestBean as a JSON object with the keys token, msg,
 * servertime and state, so the inherited base fields go through this adapter too. The constructor
 * takes three delegates from the supplied Moshi: one for the nested token holder, one for strings
 * and one for primitive int. fromJson collects keys into locals and applies only those present to
 * a fresh bean. toJson always writes all four keys.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AliyunAccessTokenRequestBeanJsonAdapter extends JsonAdapter<AliyunAccessTokenRequestBean> {
   public AliyunAccessTokenRequestBeanJsonAdapter(@NotNull Moshi moshi) {
      super();
      // token sits at index 0 and the inherited keys follow at 1 to 3, matching the switch cases
      // in fromJson.
      JsonReader.Options jsonOptions = JsonReader.Options.of(new String[]{"token", "msg", "servertime", "state"});
      this.options = jsonOptions;
      JsonAdapter adapter = moshi.adapter(AliyunAccessTokenRequestBean.AliyunAccessTokenInfo.class, SetsKt.<Annotation>emptySet(), "token");
      this.nullableAliyunAccessTokenInfoAdapter = adapter;
      Set<Annotation> annotations = SetsKt.emptySet();
      adapter = moshi.adapter(String.class, annotations, "msg");
      this.nullableStringAdapter = adapter;
      annotations = SetsKt.emptySet();
      adapter = moshi.adapter(Integer.TYPE, annotations, "state");
      this.intAdapter = adapter;
   }

   @Override
   @NotNull
   public String toString() {
      // 50 = 21 for "GeneratedJsonAdapter(" + 28 for "AliyunAccessTokenRequestBean" + 1 for ")",
      // the exact output length.
      StringBuilder builder = new StringBuilder(50);
      builder.append("GeneratedJsonAdapter(").append("AliyunAccessTokenRequestBean").append(')');
      return builder.toString();
   }

   @Override
   @NotNull
   public AliyunAccessTokenRequestBean fromJson(@NotNull JsonReader reader) throws IOException {
      reader.beginObject();
      // The flags separate an absent token, msg or servertime from one set to null. state uses a
      // boxed Integer instead, where null means absent.
      int tokenSet = 0;
      AliyunAccessTokenRequestBean.AliyunAccessTokenInfo token = null;
      int msgSet = 0;
      String msg = null;
      int servertimeSet = 0;
      String servertime = null;
      Integer state = null;

      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         // Unknown keys are skipped together with their values, so extra fields do not break
         // reading.
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            token = this.nullableAliyunAccessTokenInfoAdapter.fromJson(reader);
            tokenSet = 1;
            break;
         case 1:
            msg = this.nullableStringAdapter.fromJson(reader);
            msgSet = 1;
            break;
         case 2:
            servertime = this.nullableStringAdapter.fromJson(reader);
            servertimeSet = 1;
            break;
         // state maps to a primitive int, so a JSON null here throws instead of becoming 0.
         case 3:
            state = this.intAdapter.fromJson(reader);
            if(state == null) {
               JsonDataException exception = Util.unexpectedNull("state", "state", reader);
               throw exception;
            }
            break;
         default:
         }
      }

      reader.endObject();
      AliyunAccessTokenRequestBean bean = new AliyunAccessTokenRequestBean();
      if(tokenSet != 0) {
         bean.setToken(token);
      }

      if(msgSet != 0) {
         bean.setMsg(msg);
      }

      if(servertimeSet != 0) {
         bean.setServertime(servertime);
      }

      // A missing state keeps the default 0, so isSuccess() is false unless the JSON carried state
      // 1.
      int currentState = bean.getState();
      int newState;
      if(state != null) {
         newState = state.intValue();
      } else {
         newState = currentState;
      }

      bean.setState(newState);
      return bean;
   }

   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable AliyunAccessTokenRequestBean value) throws IOException {
      // A null bean throws; writing null needs a nullSafe() wrapper.
      if(value == null) {
         throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         JsonAdapter<AliyunAccessTokenRequestBean.AliyunAccessTokenInfo> tokenAdapter = this.nullableAliyunAccessTokenInfoAdapter;
         writer.beginObject();
         writer.name("token");
         tokenAdapter.toJson(writer, value.getToken());
         writer.name("msg");
         this.nullableStringAdapter.toJson(writer, value.getMsg());
         writer.name("servertime");
         this.nullableStringAdapter.toJson(writer, value.getServertime());
         writer.name("state");
         this.intAdapter.toJson(writer, Integer.valueOf(value.getState()));
         writer.endObject();
      }
   }

   @NotNull
   private final JsonReader.Options options;
   @NotNull
   private final JsonAdapter<AliyunAccessTokenRequestBean.AliyunAccessTokenInfo> nullableAliyunAccessTokenInfoAdapter;
   @NotNull
   private final JsonAdapter<String> nullableStringAdapter;
   @NotNull
   private final JsonAdapter<Integer> intAdapter;
}
