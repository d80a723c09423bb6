/*
 * Maps AppPricePageBean to and from a JSON object with six names: the ctypes string list, two maps
 * from string keys to AppPageResourceInfo, and the msg, servertime and state fields. fromJson
 * reads values into locals with a per-name flag and creates the bean only after the object closes.
 * It then applies flagged values through setters, leaving absent ones at the constructor's values.
 * state must not be JSON null. toJson writes all six names in table order from the getters.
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
import java.util.Map;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPricePageBeanJsonAdapter extends JsonAdapter<AppPricePageBean> {
  /**
   * Indices follow this order: ctypes 0, notice_page_feedback 1, page_feedback 2, msg 3,
   * servertime 4, state 5. The switch cases in fromJson match them one for one.
   */
  @NotNull
  private final JsonReader.Options options;

  @NotNull
  private final JsonAdapter<List<String>> nullableListOfStringAdapter;

  /**
   * One map adapter serves both notice_page_feedback and page_feedback, since both map string keys
   * to AppPageResourceInfo values. Each value is decoded by the adapter Moshi resolves for
   * AppPageResourceInfo.
   */
  @NotNull
  private final JsonAdapter<Map<String, AppPricePageBean.AppPageResourceInfo>> nullableMapOfStringAppPageResourceInfoAdapter;

  @NotNull
  private final JsonAdapter<String> nullableStringAdapter;

  @NotNull
  private final JsonAdapter<Integer> intAdapter;

  public AppPricePageBeanJsonAdapter(@NotNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("ctypes", "notice_page_feedback",
        "page_feedback", "msg", "servertime", "state");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"ctypes\", \"notice_pag\u2026\", \"servertime\", \"state\")");
    this.options = options;
    JsonAdapter<List<String>> listOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "ctypes");
    Intrinsics.checkNotNullExpressionValue(listOfStringAdapter, "moshi.adapter(Types.newP\u2026ptySet(),\n      \"ctypes\")");
    this.nullableListOfStringAdapter = listOfStringAdapter;
    JsonAdapter<Map<String, AppPricePageBean.AppPageResourceInfo>> resourceMapAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, AppPricePageBean.AppPageResourceInfo.class), SetsKt.emptySet(), "notice_page_feedback");
    Intrinsics.checkNotNullExpressionValue(resourceMapAdapter, "moshi.adapter(Types.newP\u2026, \"notice_page_feedback\")");
    this.nullableMapOfStringAppPageResourceInfoAdapter = resourceMapAdapter;
    JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "msg");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026\n      emptySet(), \"msg\")");
    this.nullableStringAdapter = stringAdapter;
    // Integer.TYPE gives the primitive int adapter, so state is read and written as a bare number.
    JsonAdapter<Integer> integerAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
    Intrinsics.checkNotNullExpressionValue(integerAdapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
    this.intAdapter = integerAdapter;
  }

  @Override
  @NotNull
  public java.lang.String toString() {
    // 38 = 21 characters of "GeneratedJsonAdapter(" + 16 of "AppPricePageBean" + 1 for ")".
    StringBuilder sb = new StringBuilder(38);
    sb.append("GeneratedJsonAdapter(").append("AppPricePageBean");
    sb.append(')');
    java.lang.String result = sb.toString();
    Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
    return result;
  }

  @Override
  public @NotNull AppPricePageBean fromJson(@NotNull JsonReader jsonReader) throws IOException {
    Intrinsics.checkNotNullParameter(jsonReader, "reader");
    jsonReader.beginObject();
    List<String> ctypes = null;
    Map<String, AppPricePageBean.AppPageResourceInfo> noticePageFeedback = null;
    Map<String, AppPricePageBean.AppPageResourceInfo> pageFeedback = null;
    String msg = null;
    String servertime = null;
    Integer state = null;
    // A flag records that a name appeared, even with JSON null. So {"ctypes":null} clears ctypes,
    // while leaving it out keeps the default.
    boolean ctypesSet = false;
    boolean noticePageFeedbackSet = false;
    boolean pageFeedbackSet = false;
    boolean msgSet = false;
    boolean servertimeSet = false;
    while (jsonReader.hasNext()) {
      int selectName = jsonReader.selectName(this.options);
      // No default branch is needed: with six names in the table, selectName returns only -1
      // through 5.
      switch (selectName) {
        case -1:
          jsonReader.skipName();
          // skipValue consumes a nested object or array whole, so an unknown name never shifts the
          // reader.
          jsonReader.skipValue();
          break;
        case 0:
          ctypes = this.nullableListOfStringAdapter.fromJson(jsonReader);
          ctypesSet = true;
          break;
        case 1:
          noticePageFeedback = this.nullableMapOfStringAppPageResourceInfoAdapter.fromJson(
              jsonReader);
          noticePageFeedbackSet = true;
          break;
        case 2:
          pageFeedback = this.nullableMapOfStringAppPageResourceInfoAdapter.fromJson(jsonReader);
          pageFeedbackSet = true;
          break;
        case 3:
          msg = this.nullableStringAdapter.fromJson(jsonReader);
          msgSet = true;
          break;
        case 4:
          servertime = this.nullableStringAdapter.fromJson(jsonReader);
          servertimeSet = true;
          break;
        case 5:
          // state is optional, but a present null is rejected with a JsonDataException carrying
          // the property name and reader path.
          state = this.intAdapter.fromJson(jsonReader);
          if (state == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull("state", "state", jsonReader);
            Intrinsics.checkNotNullExpressionValue(unexpectedNull, "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
            throw unexpectedNull;
          }
          break;
      }
    }
    jsonReader.endObject();
    // Only properties present in the JSON replace the bean's defaults
    AppPricePageBean appPricePageBean = new AppPricePageBean();
    if (ctypesSet) {
      appPricePageBean.setCtypes(ctypes);
    }
    if (noticePageFeedbackSet) {
      appPricePageBean.setNotice_page_feedback(noticePageFeedback);
    }
    if (pageFeedbackSet) {
      appPricePageBean.setPage_feedback(pageFeedback);
    }
    if (msgSet) {
      appPricePageBean.setMsg(msg);
    }
    if (servertimeSet) {
      appPricePageBean.setServertime(servertime);
    }
    // When state is absent, the getter's value is stored back, leaving the constructor's default
    // unchanged.
    appPricePageBean.setState(state != null ? state.intValue() : appPricePageBean.getState());
    return appPricePageBean;
  }

  @Override
  public void toJson(@NotNull JsonWriter jsonWriter, @Nullable AppPricePageBean appPricePageBean) throws IOException {
    Intrinsics.checkNotNullParameter(jsonWriter, "writer");
    // A null bean throws NullPointerException before any output. Wrap with nullSafe() to allow
    // null.
    Objects.requireNonNull(appPricePageBean, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    jsonWriter.beginObject();
    jsonWriter.name("ctypes");
    this.nullableListOfStringAdapter.toJson(jsonWriter, appPricePageBean.getCtypes());
    jsonWriter.name("notice_page_feedback");
    // Both maps go through the same shared adapter, written as JSON objects keyed by their string
    // keys.
    this.nullableMapOfStringAppPageResourceInfoAdapter.toJson(jsonWriter, appPricePageBean.getNotice_page_feedback());
    jsonWriter.name("page_feedback");
    this.nullableMapOfStringAppPageResourceInfoAdapter.toJson(jsonWriter, appPricePageBean.getPage_feedback());
    jsonWriter.name("msg");
    this.nullableStringAdapter.toJson(jsonWriter, appPricePageBean.getMsg());
    jsonWriter.name("servertime");
    this.nullableStringAdapter.toJson(jsonWriter, appPricePageBean.getServertime());
    jsonWriter.name("state");
    this.intAdapter.toJson(jsonWriter, Integer.valueOf(appPricePageBean.getState()));
    jsonWriter.endObject();
  }
}
