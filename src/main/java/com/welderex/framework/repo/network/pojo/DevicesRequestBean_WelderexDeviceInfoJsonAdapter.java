/*
 * Converts one WelderexDeviceInfo to and from a JSON object with keys cid, mod and visit_at, all
 * nullable strings handled by a single string adapter. fromJson reads keys in any order and copies
 * only those present onto a new instance. No key is required and none rejects null, so an empty
 * object yields an instance with all fields at their defaults. toJson writes the three keys in
 * fixed order.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DevicesRequestBean_WelderexDeviceInfoJsonAdapter extends JsonAdapter<DevicesRequestBean.WelderexDeviceInfo> {
   @NotNull
   private final JsonReader.Options options;
   @NotNull
   private final JsonAdapter<String> nullableStringAdapter;

   public DevicesRequestBean_WelderexDeviceInfoJsonAdapter(@NotNull Moshi moshi) {
      super();
      // The index of each name is the case number used in fromJson: cid 0, mod 1, visit_at 2.
      JsonReader.Options names = JsonReader.Options.of("cid", "mod", "visit_at");
      this.options = names;
      // One string adapter is enough because every field is a nullable String.
      JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "cid");
      this.nullableStringAdapter = adapter;
   }

   @Override
   @NotNull
   public String toString() {
      // Capacity 57 fits "GeneratedJsonAdapter(DevicesRequestBean.WelderexDeviceInfo)".
      StringBuilder builder = new StringBuilder(57);
      String description = builder.append("GeneratedJsonAdapter(").append("DevicesRequestBean.WelderexDeviceInfo").append(')').toString();
      return description;
   }

   @Override
   @NotNull
   public DevicesRequestBean.WelderexDeviceInfo fromJson(@NotNull JsonReader reader) throws IOException {
      reader.beginObject();
      String cid = null;
      boolean cidSet = false;
      String mod = null;
      boolean modSet = false;
      String visitAt = null;
      // The flags separate an explicit null from a missing key: {"mod":null} calls setMod(null),
      // while omitting mod skips the setter.
      boolean visitAtSet = false;

      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         case -1:
            // Unknown keys are skipped with their values, so extra server fields do not break
            // parsing.
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            cid = this.nullableStringAdapter.fromJson(reader);
            cidSet = true;
            break;
         case 1:
            mod = this.nullableStringAdapter.fromJson(reader);
            modSet = true;
            break;
         case 2:
            visitAt = this.nullableStringAdapter.fromJson(reader);
            visitAtSet = true;
         }
      }

      reader.endObject();
      // only properties present in the JSON overwrite the bean's defaults
      DevicesRequestBean.WelderexDeviceInfo result = new DevicesRequestBean.WelderexDeviceInfo();
      if (cidSet) {
         result.setCid(cid);
      }

      if (modSet) {
         result.setMod(mod);
      }

      // The JSON key visit_at is stored through setVisit_at from the local visitAt.
      if (visitAtSet) {
         result.setVisit_at(visitAt);
      }

      return result;
   }

   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable DevicesRequestBean.WelderexDeviceInfo value_) throws IOException {
      // Null input throws NullPointerException before anything is written.
      Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
      writer.beginObject();
      writer.name("cid");
      this.nullableStringAdapter.toJson(writer, value_.getCid());
      writer.name("mod");
      this.nullableStringAdapter.toJson(writer, value_.getMod());
      writer.name("visit_at");
      this.nullableStringAdapter.toJson(writer, value_.getVisit_at());
      writer.endObject();
   }
}
