/*
 * Reads and writes AppNoticeInfo as a JSON object with five names: the notices and spreading lists
 * plus the inherited msg, servertime and state. fromJson collects values into locals and flags
 * each name it saw. It then creates an empty AppNoticeInfo and calls a setter only for the flagged
 * names, so absent properties keep whatever the no-argument constructor leaves. state is the one
 * property that may not be JSON null. toJson emits all five names in the same order as the name
 * table.
 */
package com.welderex.framework.repo.network.pojo;

import com.welderex.framework.repo.db.pojo.AppPromotionInfo;
import com.welderex.framework.repo.db.pojo.AppSpreadingInfo;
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

public final class AppNoticeInfoJsonAdapter extends JsonAdapter<AppNoticeInfo> {
  /**
   * The order fixes the selectName indices: notices 0, spreading 1, msg 2, servertime 3, state 4.
   * The branches in fromJson rely on these numbers.
   */
  @NotNull
  private final JsonReader.Options options;

  @NotNull
  private final JsonAdapter<List<AppPromotionInfo>> nullableListOfAppPromotionInfoAdapter;

  @NotNull
  private final JsonAdapter<List<AppSpreadingInfo>> nullableListOfAppSpreadingInfoAdapter;

  @NotNull
  private final JsonAdapter<String> nullableStringAdapter;

  @NotNull
  private final JsonAdapter<Integer> intAdapter;

  public AppNoticeInfoJsonAdapter(@NotNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("notices", "spreading",
        "msg", "servertime", "state");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"notices\", \"spreading\u2026   \"servertime\", \"state\")");
    this.options = options;
    // Moshi builds these list adapters from the element types' own adapters, so each list element
    // is parsed as a full AppPromotionInfo or AppSpreadingInfo object.
    JsonAdapter<List<AppPromotionInfo>> promotionListAdapter = moshi.adapter(Types.newParameterizedType(List.class, AppPromotionInfo.class), SetsKt.emptySet(), "notices");
    Intrinsics.checkNotNullExpressionValue(promotionListAdapter, "moshi.adapter(Types.newP\u2026   emptySet(), \"notices\")");
    this.nullableListOfAppPromotionInfoAdapter = promotionListAdapter;
    JsonAdapter<List<AppSpreadingInfo>> spreadingListAdapter = moshi.adapter(Types.newParameterizedType(List.class, AppSpreadingInfo.class), SetsKt.emptySet(), "spreading");
    Intrinsics.checkNotNullExpressionValue(spreadingListAdapter, "moshi.adapter(Types.newP\u2026 emptySet(), \"spreading\")");
    this.nullableListOfAppSpreadingInfoAdapter = spreadingListAdapter;
    JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "msg");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026\n      emptySet(), \"msg\")");
    this.nullableStringAdapter = stringAdapter;
    // Integer.TYPE selects the primitive int adapter for state.
    JsonAdapter<Integer> integerAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
    Intrinsics.checkNotNullExpressionValue(integerAdapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
    this.intAdapter = integerAdapter;
  }

  @Override
  @NotNull
  public java.lang.String toString() {
    // 35 = 21 characters of "GeneratedJsonAdapter(" + 13 of "AppNoticeInfo" + 1 for ")".
    StringBuilder sb = new StringBuilder(35);
    sb.append("GeneratedJsonAdapter(").append("AppNoticeInfo");
    sb.append(')');
    java.lang.String result = sb.toString();
    Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
    return result;
  }

  @Override
  public @NotNull AppNoticeInfo fromJson(@NotNull JsonReader jsonReader) throws IOException {
    Intrinsics.checkNotNullParameter(jsonReader, "reader");
    jsonReader.beginObject();
    List<AppPromotionInfo> notices = null;
    List<AppSpreadingInfo> spreading = null;
    String msg = null;
    String servertime = null;
    Integer state = null;
    // A flag turns true even when the value read is JSON null. So {"notices":null} clears the
    // list, while omitting "notices" leaves it untouched.
    boolean noticesSet = false;
    boolean spreadingSet = false;
    boolean msgSet = false;
    boolean servertimeSet = false;
    while (jsonReader.hasNext()) {
      int selectName = jsonReader.selectName(this.options);
      // Unknown names are consumed together with their values, so extra fields from the server are
      // ignored.
      if (selectName == -1) {
        jsonReader.skipName();
        jsonReader.skipValue();
      } else if (selectName == 0) {
        notices = this.nullableListOfAppPromotionInfoAdapter.fromJson(jsonReader);
        // If a name repeats, the later value replaces the earlier one.
        noticesSet = true;
      } else if (selectName == 1) {
        spreading = this.nullableListOfAppSpreadingInfoAdapter.fromJson(jsonReader);
        spreadingSet = true;
      } else if (selectName == 2) {
        msg = this.nullableStringAdapter.fromJson(jsonReader);
        msgSet = true;
      } else if (selectName == 3) {
        servertime = this.nullableStringAdapter.fromJson(jsonReader);
        servertimeSet = true;
      } else if (selectName == 4) {
        // JSON null for state is rejected with a JsonDataException that names the property and the
        // reader path. No object is built after that.
        state = this.intAdapter.fromJson(jsonReader);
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
    AppNoticeInfo appNoticeInfo = new AppNoticeInfo();
    if (noticesSet) {
      appNoticeInfo.setNotices(notices);
    }
    if (spreadingSet) {
      appNoticeInfo.setSpreading(spreading);
    }
    if (msgSet) {
      appNoticeInfo.setMsg(msg);
    }
    if (servertimeSet) {
      appNoticeInfo.setServertime(servertime);
    }
    // When state is absent, the current value is written back, which leaves the constructor's
    // default in place.
    appNoticeInfo.setState(state != null ? state.intValue() : appNoticeInfo.getState());
    return appNoticeInfo;
  }

  @Override
  public void toJson(@NotNull JsonWriter jsonWriter, @Nullable AppNoticeInfo appNoticeInfo) throws IOException {
    Intrinsics.checkNotNullParameter(jsonWriter, "writer");
    // A null argument fails with NullPointerException before beginObject, so nothing is written to
    // the stream.
    Objects.requireNonNull(appNoticeInfo, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    jsonWriter.beginObject();
    jsonWriter.name("notices");
    this.nullableListOfAppPromotionInfoAdapter.toJson(jsonWriter, appNoticeInfo.getNotices());
    jsonWriter.name("spreading");
    this.nullableListOfAppSpreadingInfoAdapter.toJson(jsonWriter, appNoticeInfo.getSpreading());
    jsonWriter.name("msg");
    this.nullableStringAdapter.toJson(jsonWriter, appNoticeInfo.getMsg());
    jsonWriter.name("servertime");
    this.nullableStringAdapter.toJson(jsonWriter, appNoticeInfo.getServertime());
    jsonWriter.name("state");
    this.intAdapter.toJson(jsonWriter, Integer.valueOf(appNoticeInfo.getState()));
    jsonWriter.endObject();
  }
}
