/*
 * Converts JSON objects to and from AccountResetPwdBean with Moshi. Adapters and the four-key
 * table are resolved once in the constructor. fromJson collects each recognised value in a local
 * and notes which keys appeared, then creates the bean and calls setters only for those keys.
 * toJson emits token, msg, servertime and state in that order every time.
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
public final class AccountResetPwdBeanJsonAdapter extends JsonAdapter<AccountResetPwdBean> {
  /**
   * Indices 0 to 3 of this table drive the switch in fromJson, so the names and the cases must
   * stay in step.
   */
  private final JsonReader.Options options;

  /**
   * Shared by token, msg and servertime; the bean-member name passed when fetching it does not tie
   * it to token alone.
   */
  private final JsonAdapter<String> nullableStringAdapter;

  private final JsonAdapter<Integer> intAdapter;

  public AccountResetPwdBeanJsonAdapter(@NotNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("token", "msg", "servertime",
      "state");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"token\", \"msg\", \"servertime\",\n      \"state\")");
    this.options = options;

    JsonAdapter<String> nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "token");
    Intrinsics.checkNotNullExpressionValue(nullableStringAdapter, "moshi.adapter(String::cl\u2026     emptySet(), \"token\")");
    this.nullableStringAdapter = nullableStringAdapter;

    JsonAdapter<Integer> intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
    Intrinsics.checkNotNullExpressionValue(intAdapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
    this.intAdapter = intAdapter;
  }

  @Override
  @NotNull
  public String toString() {
    // Capacity 41 is 21 characters of prefix, 19 of class name and 1 closing parenthesis.
    String it = new StringBuilder(41).append("GeneratedJsonAdapter(").append("AccountResetPwdBean").append(')').toString();
    Intrinsics.checkNotNullExpressionValue(it, "StringBuilder(capacity).\u2026builderAction).toString()");
    return it;
  }

  @Override
  @NotNull
  public AccountResetPwdBean fromJson(@NotNull JsonReader reader) {
    try {
    Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      int tokenSet = 0;
      String token = null;
      int msgSet = 0;
      String msg = null;
      int servertimeSet = 0;
      String servertime = null;
      Integer state = null;

      while (reader.hasNext()) {

        int label = reader.selectName(this.options);
        switch (label) {
          case -1:
            // The unmatched name is still pending, so skipName must run before skipValue discards
            // the value.
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            // A JSON null is stored as null and marked as present, unlike a missing key.
            token = this.nullableStringAdapter.fromJson(reader);
            tokenSet = 1;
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
            // A null state is rejected with a JsonDataException carrying the key and path; after
            // the check the case falls through to default's break.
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
      AccountResetPwdBean bean = new AccountResetPwdBean();
      // Setters run only for flagged keys, so missing keys keep the new bean's values.
      if (tokenSet != 0)
        bean.setToken(token);
      if (msgSet != 0)
        bean.setMsg(msg);
      if (servertimeSet != 0)
        bean.setServertime(servertime);
      // With no state key, the bean's own int is written back unchanged.
      bean.setState(state == null ? bean.getState() : state.intValue());
      return bean;
    }
    catch (Throwable thrown) {
      // Checked exceptions from the reader pass through undeclared and unwrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public void toJson(@NotNull JsonWriter writer, @Nullable AccountResetPwdBean value_)
    throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");

    // Passing null throws NullPointerException; callers needing null output must use nullSafe().
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();

    // Keys are written even when the value is null, leaving the writer's serializeNulls setting to
    // decide whether they are kept.
    writer.name("token");
    this.nullableStringAdapter.toJson(writer, value_.getToken());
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
    // The unchecked cast throws the same throwable object; the return type exists only so the call
    // site can use throw.
    throw (T) thrown;
  }
}
