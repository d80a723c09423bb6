/*
 * Converts CidRequestBean objects to and from JSON objects with the keys cid, msg, servertime and
 * state, using Moshi. The constructor resolves one string adapter, shared by the three string
 * keys, and an int adapter from the supplied Moshi instance. fromJson reads keys in any order into
 * locals, then copies onto a fresh bean only the values whose keys appeared. toJson writes all
 * four keys in a fixed order.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidRequestBeanJsonAdapter extends JsonAdapter<CidRequestBean> {
   @NotNull
   private final JsonReader.Options options;
   @NotNull
   private final JsonAdapter<String> nullableStringAdapter;
   @NotNull
   private final JsonAdapter<Integer> intAdapter;

   public CidRequestBeanJsonAdapter(@NotNull Moshi moshi) {
      super();
      // The position of each name here is the index selectName returns, so cases 0 to 3 in
      // fromJson depend on this order; reordering or inserting a name means renumbering the
      // switch.
      JsonReader.Options names = JsonReader.Options.of("cid", "msg", "servertime", "state");
      this.options = names;
      JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "cid");
      this.nullableStringAdapter = adapter;
      adapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
      this.intAdapter = adapter;
   }

   @Override
   @NotNull
   public String toString() {
      // Capacity 36 is exactly 21 characters for "GeneratedJsonAdapter(", 14 for "CidRequestBean"
      // and 1 for the closing parenthesis.
      StringBuilder builder = new StringBuilder(36);
      String description = builder.append("GeneratedJsonAdapter(").append("CidRequestBean").append(')').toString();
      return description;
   }

   @Override
   @NotNull
   public CidRequestBean fromJson(@NotNull JsonReader reader) throws IOException {
      reader.beginObject();
      String cid = null;
      // The Set flags tell an explicit JSON null apart from a missing key: {"cid":null} sets the
      // flag and later calls setCid(null), while {} leaves the bean's own cid untouched.
      boolean cidSet = false;
      String msg = null;
      boolean msgSet = false;
      String servertime = null;
      boolean servertimeSet = false;
      Integer state = null;

      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            cid = this.nullableStringAdapter.fromJson(reader);
            cidSet = true;
            break;
         case 1:
            msg = this.nullableStringAdapter.fromJson(reader);
            msgSet = true;
            break;
         case 2:
            servertime = this.nullableStringAdapter.fromJson(reader);
            servertimeSet = true;
            break;
         case 3:
            state = this.intAdapter.fromJson(reader);
            if (state == null) {
               // A JSON null for the int field is rejected with a JsonDataException naming state
               // and the reader's path, instead of being stored.
               JsonDataException error = Util.unexpectedNull("state", "state", reader);
               throw error;
            }
         }
      }

      reader.endObject();
      // only properties present in the JSON overwrite the bean's defaults
      CidRequestBean result = new CidRequestBean();
      if (cidSet) {
         result.setCid(cid);
      }

      if (msgSet) {
         result.setMsg(msg);
      }

      if (servertimeSet) {
         result.setServertime(servertime);
      }

      // When state was absent, the bean's current value is read back and written again, so it
      // keeps its default; {"state":2} gives 2.
      result.setState(state != null ? state.intValue() : result.getState());
      return result;
   }

   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable CidRequestBean value_) throws IOException {
      Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
      writer.beginObject();
      writer.name("cid");
      this.nullableStringAdapter.toJson(writer, value_.getCid());
      writer.name("msg");
      this.nullableStringAdapter.toJson(writer, value_.getMsg());
      writer.name("servertime");
      this.nullableStringAdapter.toJson(writer, value_.getServertime());
      writer.name("state");
      this.intAdapter.toJson(writer, value_.getState());
      writer.endObject();
   }
}
