/*
 * Converts JSON objects to and from AccountOccupiedBean through Moshi. The constructor resolves
 * the key table and the per-type adapters once. fromJson reads the object in one pass, matches
 * each key to its table index, and keeps values in locals with a flag for each key seen; it builds
 * the bean only after the object closes. toJson writes the same five keys in table order on every
 * call, and failures in fromJson leave through rethrow unchanged.
 */
package com.welderex.account.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * moshi生成的json串与JavaBean互转的解析类
 */
public final class AccountOccupiedBeanJsonAdapter extends JsonAdapter<AccountOccupiedBean> {
  /**
   * Positions 0 to 4 in this table are the case labels in fromJson, so reordering or inserting a
   * name must be matched in the switch.
   */
  private final JsonReader.Options options;

  /**
   * One instance serves occupied, msg and servertime, since a String adapter keeps no per-member
   * state.
   */
  private final JsonAdapter<String> nullableStringAdapter;

  private final JsonAdapter<AccountUserBean.UserInfo> nullableUserInfoAdapter;

  private final JsonAdapter<Integer> intAdapter;

  public AccountOccupiedBeanJsonAdapter(@NotNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("occupied", "ui", "msg", "servertime",
        "state");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"occupied\", \"ui\", \"ms\u2026   \"servertime\", \"state\")");
    this.options = options;

    JsonAdapter<String> nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "occupied");
    Intrinsics.checkNotNullExpressionValue(nullableStringAdapter, "moshi.adapter(String::cl\u2026  emptySet(), \"occupied\")");
    this.nullableStringAdapter = nullableStringAdapter;

    JsonAdapter<AccountUserBean.UserInfo> nullableUserInfoAdapter = moshi.adapter(AccountUserBean.UserInfo.class, SetsKt.emptySet(), "ui");
    Intrinsics.checkNotNullExpressionValue(nullableUserInfoAdapter, "moshi.adapter(AccountUse\u2026s.java, emptySet(), \"ui\")");
    this.nullableUserInfoAdapter = nullableUserInfoAdapter;

    JsonAdapter<Integer> intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
    Intrinsics.checkNotNullExpressionValue(intAdapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
    this.intAdapter = intAdapter;
  }

  @Override
  @NotNull
  public String toString() {
    // 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the closing
    // parenthesis.
    String it = new StringBuilder(41).append("GeneratedJsonAdapter(").append("AccountOccupiedBean").append(')').toString();
    Intrinsics.checkNotNullExpressionValue(it, "StringBuilder(capacity).\u2026builderAction).toString()");
    return it;
  }

  @Override
  @NotNull
  public AccountOccupiedBean fromJson(@NotNull JsonReader reader) {
    try {
    Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      int occupiedSet = 0;
      String occupied = null;
      int uiSet = 0;
      AccountUserBean.UserInfo ui = null;
      int msgSet = 0;
      String msg = null;
      int servertimeSet = 0;
      String servertime = null;
      // Boxed so that null means the key never appeared, which stands in for a presence flag.
      Integer state = null;

      while (reader.hasNext()) {

        int label = reader.selectName(this.options);
        switch (label) {
          case -1:
            // For an unknown key selectName consumes nothing, so the name and then its whole
            // value, nested content included, are skipped to reach the next key.
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            // A repeated key overwrites the earlier value, so the last one wins; an explicit null
            // still counts as present.
            occupied = this.nullableStringAdapter.fromJson(reader);
            occupiedSet = 1;
            break;
          case 1:
            ui = this.nullableUserInfoAdapter.fromJson(reader);
            uiSet = 1;
            break;
          case 2:
            msg = this.nullableStringAdapter.fromJson(reader);
            msgSet = 1;
            break;
          case 3:
            servertime = this.nullableStringAdapter.fromJson(reader);
            servertimeSet = 1;
            break;
          case 4:
            state = this.intAdapter.fromJson(reader);
            // If the int adapter yields null, Moshi's unexpected-null error names state and the
            // reader's path; otherwise control falls into default, which only breaks.
            if (state == null) {
              JsonDataException exception = Util.unexpectedNull("state", "state", reader);
              Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
              throw exception;
            }
          default:
            break;
        }
      }

      reader.endObject();
      AccountOccupiedBean bean = new AccountOccupiedBean();
      // Only keys that appeared are applied, so an absent key keeps what the bean's constructor
      // left, while an explicit null overwrites it with null.
      if (occupiedSet != 0)
        bean.setOccupied(occupied);
      if (uiSet != 0)
        bean.setUi(ui);
      if (msgSet != 0)
        bean.setMsg(msg);
      if (servertimeSet != 0)
        bean.setServertime(servertime);
      // Absent state keeps the bean's current value; "state": 3 sets 3.
      bean.setState(state == null ? bean.getState() : state.intValue());
      return bean;
    }
    catch (Throwable thrown) {
      // The caught object is rethrown as is, so an IOException from the reader reaches the caller
      // unwrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public void toJson(@NotNull JsonWriter writer, @Nullable AccountOccupiedBean value_)
    throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");

    // A null bean throws NullPointerException here instead of becoming JSON null.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();

    // Null members are passed on as JSON null; whether they appear in the output depends on the
    // writer's serializeNulls setting.
    writer.name("occupied");
    this.nullableStringAdapter.toJson(writer, value_.getOccupied());
    writer.name("ui");
    this.nullableUserInfoAdapter.toJson(writer, value_.getUi());
    writer.name("msg");
    this.nullableStringAdapter.toJson(writer, value_.getMsg());
    writer.name("servertime");
    this.nullableStringAdapter.toJson(writer, value_.getServertime());
    writer.name("state");
    this.intAdapter.toJson(writer, Integer.valueOf(value_.getState()));
    writer.endObject();
  }

  // 不声明即可抛出受检异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Erasure leaves this cast unchecked at run time, so the original throwable is thrown; the
    // RuntimeException return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
