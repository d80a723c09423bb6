/*
 * Converts JSON objects to and from AccountUserBean with Moshi. The constructor prepares a
 * four-key table and adapters for UserInfo, String and int. fromJson walks the object once,
 * handing the nested ui object to the UserInfo adapter and the other members to the String or int
 * adapter. It records which keys appeared and sets only those on a new bean. toJson writes ui,
 * msg, servertime and state in that order on each call.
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
public final class AccountUserBeanJsonAdapter extends JsonAdapter<AccountUserBean> {
  /**
   * Key positions 0 to 3 are the case numbers in fromJson; editing the table means editing the
   * switch.
   */
  private final JsonReader.Options options;

  /**
   * Resolved through Moshi, so the whole nested ui object, including its thirdpart map, is read
   * and written by UserInfo's own adapter.
   */
  private final JsonAdapter<AccountUserBean.UserInfo> nullableUserInfoAdapter;

  private final JsonAdapter<String> nullableStringAdapter;

  private final JsonAdapter<Integer> intAdapter;

  public AccountUserBeanJsonAdapter(@NotNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("ui", "msg", "servertime",
      "state");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"ui\", \"msg\", \"servertime\",\n      \"state\")");
    this.options = options;

    JsonAdapter<AccountUserBean.UserInfo> nullableUserInfoAdapter = moshi.adapter(AccountUserBean.UserInfo.class, SetsKt.emptySet(), "ui");
    Intrinsics.checkNotNullExpressionValue(nullableUserInfoAdapter, "moshi.adapter(AccountUse\u2026s.java, emptySet(), \"ui\")");
    this.nullableUserInfoAdapter = nullableUserInfoAdapter;

    // The same String adapter later handles both msg and servertime.
    JsonAdapter<String> nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "msg");
    Intrinsics.checkNotNullExpressionValue(nullableStringAdapter, "moshi.adapter(String::cl\u2026\n      emptySet(), \"msg\")");
    this.nullableStringAdapter = nullableStringAdapter;

    JsonAdapter<Integer> intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
    Intrinsics.checkNotNullExpressionValue(intAdapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
    this.intAdapter = intAdapter;
  }

  @Override
  @NotNull
  public String toString() {
    // 37 is the exact result length: 21 prefix characters, 15 for the class name, 1 for the
    // closing parenthesis.
    String it = new StringBuilder(37).append("GeneratedJsonAdapter(").append("AccountUserBean").append(')').toString();
    Intrinsics.checkNotNullExpressionValue(it, "StringBuilder(capacity).\u2026builderAction).toString()");
    return it;
  }

  @Override
  @NotNull
  public AccountUserBean fromJson(@NotNull JsonReader reader) {
    try {
    Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      int uiSet = 0;
      AccountUserBean.UserInfo ui = null;
      int msgSet = 0;
      String msg = null;
      int servertimeSet = 0;
      String servertime = null;
      Integer state = null;

      while (reader.hasNext()) {

        int label = reader.selectName(this.options);
        switch (label) {
          case -1:
            // Skipping the pending name first and then the value keeps the reader positioned at
            // the next key.
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            // The nested adapter consumes the entire ui value; a JSON null yields a null UserInfo
            // that is still marked as present.
            ui = this.nullableUserInfoAdapter.fromJson(reader);
            uiSet = 1;
            break;
          case 1:
            msg = this.nullableStringAdapter.fromJson(reader);
            msgSet = 1;
            break;
          case 2:
            servertime = this.nullableStringAdapter.fromJson(reader);
            servertimeSet = 1;
            break;
          case 3:
            state = this.intAdapter.fromJson(reader);
            // A null state makes Moshi raise its unexpected-null error with the JSON path; valid
            // values fall into default and break.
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
      AccountUserBean bean = new AccountUserBean();
      // Missing keys are left as the constructor set them, while present nulls overwrite with
      // null.
      if (uiSet != 0)
        bean.setUi(ui);
      if (msgSet != 0)
        bean.setMsg(msg);
      if (servertimeSet != 0)
        bean.setServertime(servertime);
      // Without a state key the bean keeps its own value; "state": 2 sets 2.
      bean.setState(state == null ? bean.getState() : state.intValue());
      return bean;
    }
    catch (Throwable thrown) {
      // Rethrows the exact caught object, so an IOException from reading surfaces unwrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public void toJson(@NotNull JsonWriter writer, @Nullable AccountUserBean value_)
    throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");

    // A null bean throws NullPointerException; nullSafe() is needed to write null.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();

    // A null UserInfo is written as JSON null, and the writer's serializeNulls setting decides
    // whether the key remains.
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
    // The cast is erased, so the original throwable propagates; declaring RuntimeException only
    // lets the caller write throw rethrow(...).
    throw (T) thrown;
  }
}
