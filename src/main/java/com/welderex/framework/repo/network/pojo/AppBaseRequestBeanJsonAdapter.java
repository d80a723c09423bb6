/*
 * Reads and writes AppBaseRequestBean as a JSON object with msg, servertime and state. It uses one
 * shared String adapter and one primitive int adapter taken from the supplied Moshi. fromJson
 * gathers keys into locals before building the bean, so absent keys keep the bean's defaults.
 * toJson always writes all three keys.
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

public final class AppBaseRequestBeanJsonAdapter extends JsonAdapter<AppBaseRequestBean> {
   public AppBaseRequestBeanJsonAdapter(@NotNull Moshi moshi) {
      super();
      // Index 0 is msg, 1 is servertime and 2 is state, matching the switch cases below.
      JsonReader.Options jsonOptions = JsonReader.Options.of(new String[]{"msg", "servertime", "state"});
      this.options = jsonOptions;
      Set<Annotation> annotations = SetsKt.emptySet();
      JsonAdapter adapter = moshi.adapter(String.class, annotations, "msg");
      this.nullableStringAdapter = adapter;
      annotations = SetsKt.emptySet();
      adapter = moshi.adapter(Integer.TYPE, annotations, "state");
      this.intAdapter = adapter;
   }

   @Override
   @NotNull
   public String toString() {
      // 40 = 21 for "GeneratedJsonAdapter(" + 18 for "AppBaseRequestBean" + 1 for ")".
      StringBuilder builder = new StringBuilder(40);
      builder.append("GeneratedJsonAdapter(").append("AppBaseRequestBean").append(')');
      return builder.toString();
   }

   @Override
   @NotNull
   public AppBaseRequestBean fromJson(@NotNull JsonReader reader) throws IOException {
      reader.beginObject();
      // msgSet and servertimeSet tell a missing key from an explicit null. The boxed state is null
      // only when its key never appeared.
      int msgSet = 0;
      String msg = null;
      int servertimeSet = 0;
      String servertime = null;
      Integer state = null;

      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         // Unmatched keys are skipped with their values, nested content included.
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            msg = this.nullableStringAdapter.fromJson(reader);
            msgSet = 1;
            break;
         case 1:
            servertime = this.nullableStringAdapter.fromJson(reader);
            servertimeSet = 1;
            break;
         // A JSON null for state throws a JsonDataException, because the int property cannot hold
         // null.
         case 2:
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
      // Only keys present in the JSON reach a setter; absent ones keep the defaults of the
      // no-argument constructor.
      AppBaseRequestBean bean = new AppBaseRequestBean();
      if(msgSet != 0) {
         bean.setMsg(msg);
      }

      if(servertimeSet != 0) {
         bean.setServertime(servertime);
      }

      // With no state key, the default 0 is written back. For example, {"msg":"ok"} gives state 0
      // and isSuccess() false, while {"state":1} gives true.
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
   public void toJson(@NotNull JsonWriter writer, @Nullable AppBaseRequestBean value) throws IOException {
      // A null bean throws instead of being written as JSON null; wrap the adapter with nullSafe()
      // to allow it.
      if(value == null) {
         throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         JsonAdapter<String> stringAdapter = this.nullableStringAdapter;
         writer.beginObject();
         writer.name("msg");
         stringAdapter.toJson(writer, value.getMsg());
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
   private final JsonAdapter<String> nullableStringAdapter;
   @NotNull
   private final JsonAdapter<Integer> intAdapter;
}
