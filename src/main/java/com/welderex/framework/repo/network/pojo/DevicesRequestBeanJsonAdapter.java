/*
 * Converts DevicesRequestBean to and from a JSON object with keys devices, msg, servertime and
 * state. The devices array is handled by a list adapter that Moshi builds from the element adapter
 * for WelderexDeviceInfo, so that adapter parses and writes each entry. fromJson gathers present
 * keys into locals and applies them to a new bean afterwards. toJson writes the four keys in
 * order.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DevicesRequestBeanJsonAdapter extends JsonAdapter<DevicesRequestBean> {
   @NotNull
   private final JsonReader.Options options;
   @NotNull
   private final JsonAdapter<List<DevicesRequestBean.WelderexDeviceInfo>> nullableListOfWelderexDeviceInfoAdapter;
   @NotNull
   private final JsonAdapter<String> nullableStringAdapter;
   @NotNull
   private final JsonAdapter<Integer> intAdapter;

   public DevicesRequestBeanJsonAdapter(@NotNull Moshi moshi) {
      super();
      // The index order here is what cases 0 to 3 in fromJson match.
      JsonReader.Options names = JsonReader.Options.of("devices", "msg", "servertime", "state");
      this.options = names;
      // The list type is built at runtime because generics are erased; elements use the
      // WelderexDeviceInfo adapter.
      JsonAdapter adapter = moshi.adapter(Types.newParameterizedType(List.class, DevicesRequestBean.WelderexDeviceInfo.class), SetsKt.emptySet(), "devices");
      this.nullableListOfWelderexDeviceInfoAdapter = adapter;
      adapter = moshi.adapter(String.class, SetsKt.emptySet(), "msg");
      this.nullableStringAdapter = adapter;
      adapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
      this.intAdapter = adapter;
   }

   @Override
   @NotNull
   public String toString() {
      // 40 is 21 for "GeneratedJsonAdapter(", 18 for "DevicesRequestBean" and 1 for the
      // parenthesis.
      StringBuilder builder = new StringBuilder(40);
      String description = builder.append("GeneratedJsonAdapter(").append("DevicesRequestBean").append(')').toString();
      return description;
   }

   @Override
   @NotNull
   public DevicesRequestBean fromJson(@NotNull JsonReader reader) throws IOException {
      reader.beginObject();
      List<DevicesRequestBean.WelderexDeviceInfo> devices = null;
      // The flag separates "devices":null, which stores a null list, from a missing key, which
      // keeps the bean's default.
      boolean devicesSet = false;
      String msg = null;
      boolean msgSet = false;
      String servertime = null;
      boolean servertimeSet = false;
      Integer state = null;

      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         case -1:
            // Unrecognized keys are skipped together with their value, whether scalar, array or
            // object.
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            // An exception thrown while reading any element propagates from here and ends the
            // whole read.
            devices = this.nullableListOfWelderexDeviceInfoAdapter.fromJson(reader);
            devicesSet = true;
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
               // A null state throws rather than being stored, naming the property and the reader
               // path.
               JsonDataException error = Util.unexpectedNull("state", "state", reader);
               throw error;
            }
         }
      }

      reader.endObject();
      // only properties present in the JSON overwrite the bean's defaults
      DevicesRequestBean result = new DevicesRequestBean();
      if (devicesSet) {
         result.setDevices(devices);
      }

      if (msgSet) {
         result.setMsg(msg);
      }

      if (servertimeSet) {
         result.setServertime(servertime);
      }

      // With no state key the bean's own value is kept; {"state":0} sets 0.
      result.setState(state != null ? state.intValue() : result.getState());
      return result;
   }

   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable DevicesRequestBean value_) throws IOException {
      // Null beans are refused with NullPointerException; nullSafe() is the way to write them.
      Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
      writer.beginObject();
      writer.name("devices");
      // A null list is handed to the list adapter as is; otherwise each element is written in list
      // order by the WelderexDeviceInfo adapter.
      this.nullableListOfWelderexDeviceInfoAdapter.toJson(writer, value_.getDevices());
      writer.name("msg");
      this.nullableStringAdapter.toJson(writer, value_.getMsg());
      writer.name("servertime");
      this.nullableStringAdapter.toJson(writer, value_.getServertime());
      writer.name("state");
      this.intAdapter.toJson(writer, value_.getState());
      writer.endObject();
   }
}
