/*
 * Reads and writes DeviceAuthRequestBean as a JSON object with nine keys: the six fields declared
 * on the bean plus msg, servertime and state. Adapters obtained from Moshi in the constructor do
 * the per-value work. fromJson collects values into locals keyed by the index selectName returns
 * and rejects JSON null for the boolean, long and int keys. It then builds a new bean, applying
 * only keys that were seen. toJson writes all nine keys in the same order as the options list.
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

public final class DeviceAuthRequestBeanJsonAdapter extends JsonAdapter<DeviceAuthRequestBean> {
   @NotNull
   private final JsonReader.Options options;
   @NotNull
   private final JsonAdapter<String> nullableStringAdapter;
   @NotNull
   private final JsonAdapter<Boolean> booleanAdapter;
   @NotNull
   private final JsonAdapter<Long> longAdapter;
   @NotNull
   private final JsonAdapter<Integer> intAdapter;

   public DeviceAuthRequestBeanJsonAdapter(@NotNull Moshi moshi) {
      super();
      // selectName returns the index into this list, so auth is 0 and state is 8; the switch cases
      // in fromJson must follow this order.
      JsonReader.Options names = JsonReader.Options.of("auth", "deviceAuthStatus", "deviceAuthTime", "hdbkey", "pubkey", "uid", "msg", "servertime", "state");
      this.options = names;
      JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "auth");
      this.nullableStringAdapter = adapter;
      adapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "deviceAuthStatus");
      this.booleanAdapter = adapter;
      adapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "deviceAuthTime");
      this.longAdapter = adapter;
      // Boolean.TYPE, Long.TYPE and Integer.TYPE ask Moshi for the primitive boolean, long and int
      // adapters; one string adapter serves all seven string keys.
      adapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
      this.intAdapter = adapter;
   }

   @Override
   @NotNull
   public String toString() {
      // 43 is 21 characters for "GeneratedJsonAdapter(", 21 for "DeviceAuthRequestBean" and 1 for
      // the parenthesis.
      StringBuilder builder = new StringBuilder(43);
      String description = builder.append("GeneratedJsonAdapter(").append("DeviceAuthRequestBean").append(')').toString();
      return description;
   }

   @Override
   @NotNull
   public DeviceAuthRequestBean fromJson(@NotNull JsonReader reader) throws IOException {
      reader.beginObject();
      String auth = null;
      boolean authSet = false;
      // The primitive fields are held boxed, with null meaning absent. They need no Set flag
      // because a present value can never be null.
      Long deviceAuthTime = null;
      Boolean deviceAuthStatus = null;
      String hdbkey = null;
      boolean hdbkeySet = false;
      String pubkey = null;
      boolean pubkeySet = false;
      String uid = null;
      boolean uidSet = false;
      String msg = null;
      boolean msgSet = false;
      String servertime = null;
      boolean servertimeSet = false;
      Integer state = null;

      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         case -1:
            reader.skipName();
            // Unknown keys are consumed with their values so reading continues at the next key.
            reader.skipValue();
            break;
         case 0:
            auth = this.nullableStringAdapter.fromJson(reader);
            authSet = true;
            break;
         case 1:
            deviceAuthStatus = this.booleanAdapter.fromJson(reader);
            // JSON null is rejected for the primitive fields: the JsonDataException names the
            // property and the reader's path, so {"deviceAuthStatus":null} fails the whole read.
            if (deviceAuthStatus == null) {
               JsonDataException statusError = Util.unexpectedNull("deviceAuthStatus", "deviceAuthStatus", reader);
               throw statusError;
            }
            break;
         case 2:
            deviceAuthTime = this.longAdapter.fromJson(reader);
            if (deviceAuthTime == null) {
               JsonDataException timeError = Util.unexpectedNull("deviceAuthTime", "deviceAuthTime", reader);
               throw timeError;
            }
            break;
         case 3:
            hdbkey = this.nullableStringAdapter.fromJson(reader);
            hdbkeySet = true;
            break;
         case 4:
            pubkey = this.nullableStringAdapter.fromJson(reader);
            pubkeySet = true;
            break;
         case 5:
            uid = this.nullableStringAdapter.fromJson(reader);
            uidSet = true;
            break;
         case 6:
            msg = this.nullableStringAdapter.fromJson(reader);
            msgSet = true;
            break;
         case 7:
            servertime = this.nullableStringAdapter.fromJson(reader);
            servertimeSet = true;
            break;
         case 8:
            state = this.intAdapter.fromJson(reader);
            if (state == null) {
               JsonDataException stateError = Util.unexpectedNull("state", "state", reader);
               throw stateError;
            }
         }
      }

      reader.endObject();
      // only properties present in the JSON overwrite the bean's defaults
      DeviceAuthRequestBean result = new DeviceAuthRequestBean();
      // String fields are copied only when their key appeared, so an explicit null clears the
      // bean's value but a missing key leaves it as constructed.
      if (authSet) {
         result.setAuth(auth);
      }

      // Missing primitive keys fall back to the new bean's getters; {"deviceAuthTime":1500} yields
      // status false, time 1500 and the bean's default state.
      result.setDeviceAuthStatus(deviceAuthStatus != null ? deviceAuthStatus.booleanValue() : result.getDeviceAuthStatus());
      result.setDeviceAuthTime(deviceAuthTime != null ? deviceAuthTime.longValue() : result.getDeviceAuthTime());
      if (hdbkeySet) {
         result.setHdbkey(hdbkey);
      }

      if (pubkeySet) {
         result.setPubkey(pubkey);
      }

      if (uidSet) {
         result.setUid(uid);
      }

      // msg and servertime are set through setters the bean inherits from AppBaseRequestBean.
      if (msgSet) {
         result.setMsg(msg);
      }

      if (servertimeSet) {
         result.setServertime(servertime);
      }

      result.setState(state != null ? state.intValue() : result.getState());
      return result;
   }

   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable DeviceAuthRequestBean value_) throws IOException {
      // Writing a null bean throws NullPointerException; wrap the adapter with nullSafe() when
      // nulls must be written.
      Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
      writer.beginObject();
      writer.name("auth");
      this.nullableStringAdapter.toJson(writer, value_.getAuth());
      writer.name("deviceAuthStatus");
      // The casts box the primitive getters' results for the boxed-type adapters.
      this.booleanAdapter.toJson(writer, (Boolean)value_.getDeviceAuthStatus());
      writer.name("deviceAuthTime");
      this.longAdapter.toJson(writer, (Long)value_.getDeviceAuthTime());
      writer.name("hdbkey");
      this.nullableStringAdapter.toJson(writer, value_.getHdbkey());
      writer.name("pubkey");
      this.nullableStringAdapter.toJson(writer, value_.getPubkey());
      writer.name("uid");
      this.nullableStringAdapter.toJson(writer, value_.getUid());
      writer.name("msg");
      this.nullableStringAdapter.toJson(writer, value_.getMsg());
      writer.name("servertime");
      this.nullableStringAdapter.toJson(writer, value_.getServertime());
      writer.name("state");
      this.intAdapter.toJson(writer, value_.getState());
      writer.endObject();
   }
}
