/*
 * Converts AppHcrRequestData to and from a JSON object with four names: chars, msg, servertime and
 * state. The constructor gets one delegate adapter per value type from the Moshi instance, plus a
 * name table whose order fixes the indices that fromJson branches on. fromJson reads every name
 * into locals before building the object. chars goes through the constructor, msg and servertime
 * are applied only when their names appeared, and state keeps its existing value when absent.
 * toJson writes all four names in a fixed order.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppHcrRequestDataJsonAdapter extends JsonAdapter<AppHcrRequestData> {
  /**
   * Name table for selectName, where position matters: "chars" is 0 and "state" is 3. Reordering
   * it needs the same change in the fromJson branches.
   */
  @NotNull
  private final JsonReader.Options options;

  @NotNull
  private final JsonAdapter<List<String>> nullableListOfStringAdapter;

  @NotNull
  private final JsonAdapter<String> nullableStringAdapter;

  @NotNull
  private final JsonAdapter<Integer> intAdapter;

  /**
   * The adapters are resolved once here and reused on every call. msg and servertime share the
   * single String adapter.
   */
  public AppHcrRequestDataJsonAdapter(@NotNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("chars", "msg", "servertime",
        "state");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"chars\", \"msg\", \"servertime\",\n      \"state\")");
    this.options = options;
    JsonAdapter<List<String>> listOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "chars");
    Intrinsics.checkNotNullExpressionValue(listOfStringAdapter, "moshi.adapter(Types.newP\u2026mptySet(),\n      \"chars\")");
    this.nullableListOfStringAdapter = listOfStringAdapter;
    JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "msg");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026\n      emptySet(), \"msg\")");
    this.nullableStringAdapter = stringAdapter;
    // Integer.TYPE asks Moshi for the primitive int adapter, so state is handled as a plain
    // number.
    JsonAdapter<Integer> integerAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
    Intrinsics.checkNotNullExpressionValue(integerAdapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
    this.intAdapter = integerAdapter;
  }

  @Override
  @NotNull
  public java.lang.String toString() {
    // The capacity of 39 is the exact output length: 21 characters of "GeneratedJsonAdapter(", 17
    // of the class name and 1 for the closing parenthesis.
    StringBuilder sb = new StringBuilder(39);
    sb.append("GeneratedJsonAdapter(").append("AppHcrRequestData");
    sb.append(')');
    java.lang.String result = sb.toString();
    Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
    return result;
  }

  @Override
  public @NotNull AppHcrRequestData fromJson(@NotNull JsonReader jsonReader) throws IOException {
    Intrinsics.checkNotNullParameter(jsonReader, "reader");
    jsonReader.beginObject();
    List<String> chars = null;
    String msg = null;
    String servertime = null;
    Integer state = null;
    // These flags tell "name absent" apart from "name present with JSON null". Both leave the
    // local null, but only the second overwrites the field. chars needs no flag because it is
    // always passed to the constructor.
    boolean servertimeSet = false;
    boolean msgSet = false;
    while (jsonReader.hasNext()) {
      int selectName = jsonReader.selectName(this.options);
      // -1 means a name outside the table. Both the name and its whole value, nested or not, are
      // consumed so the reader stays aligned on the next name.
      if (selectName == -1) {
        jsonReader.skipName();
        jsonReader.skipValue();
      } else if (selectName == 0) {
        // A repeated name overwrites the earlier value, so the last occurrence wins.
        chars = this.nullableListOfStringAdapter.fromJson(jsonReader);
      } else if (selectName == 1) {
        msg = this.nullableStringAdapter.fromJson(jsonReader);
        msgSet = true;
      } else if (selectName == 2) {
        servertime = this.nullableStringAdapter.fromJson(jsonReader);
        servertimeSet = true;
      } else if (selectName == 3) {
        state = this.intAdapter.fromJson(jsonReader);
        // state may be absent but may not be JSON null. A null raises a JsonDataException naming
        // the property and the reader's path, and the remaining names are not read.
        if (state == null) {
          JsonDataException unexpectedNull = Util.unexpectedNull("state", "state",
              jsonReader);
          Intrinsics.checkNotNullExpressionValue(unexpectedNull, "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
          throw unexpectedNull;
        }
      }
    }
    jsonReader.endObject();
    // Only properties present in the JSON replace the bean's defaults
    AppHcrRequestData appHcrRequestData = new AppHcrRequestData(chars);
    if (msgSet) {
      appHcrRequestData.setMsg(msg);
    }
    if (servertimeSet) {
      appHcrRequestData.setServertime(servertime);
    }
    // When state was absent, the getter's value is written back, so the field keeps what the
    // constructor set. For example, JSON without "state" leaves it unchanged, while {"state":2}
    // stores 2.
    appHcrRequestData.setState(state != null ? state.intValue() : appHcrRequestData.getState());
    return appHcrRequestData;
  }

  @Override
  public void toJson(@NotNull JsonWriter jsonWriter, @Nullable AppHcrRequestData appHcrRequestData) throws IOException {
    Intrinsics.checkNotNullParameter(jsonWriter, "writer");
    // A null object fails with NullPointerException before anything is written. Nullable values
    // need this adapter wrapped with nullSafe().
    Objects.requireNonNull(appHcrRequestData, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    jsonWriter.beginObject();
    jsonWriter.name("chars");
    // Null lists and strings are handed to the nullable delegates as null rather than skipped
    // here.
    this.nullableListOfStringAdapter.toJson(jsonWriter, appHcrRequestData.getChars());
    jsonWriter.name("msg");
    this.nullableStringAdapter.toJson(jsonWriter, appHcrRequestData.getMsg());
    jsonWriter.name("servertime");
    this.nullableStringAdapter.toJson(jsonWriter, appHcrRequestData.getServertime());
    jsonWriter.name("state");
    this.intAdapter.toJson(jsonWriter, Integer.valueOf(appHcrRequestData.getState()));
    jsonWriter.endObject();
  }
}
