/*
 * Converts JSON objects to and from AccountThirdPartBindBean with Moshi. The constructor builds a
 * table of four keys and fetches a String adapter and an int adapter. fromJson dispatches each key
 * by table index into locals, tracks which keys were seen, and applies only those through the
 * bean's setters once the object ends. toJson writes all four keys in fixed order.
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
public final class AccountThirdPartBindBeanJsonAdapter extends JsonAdapter<AccountThirdPartBindBean> {
  /**
   * Order matters: org_acc is 0, msg 1, servertime 2 and state 3, matching the switch cases.
   */
  private final JsonReader.Options options;

  private final JsonAdapter<String> nullableStringAdapter;

  private final JsonAdapter<Integer> intAdapter;

  public AccountThirdPartBindBeanJsonAdapter(@NotNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("org_acc", "msg", "servertime",
      "state");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"org_acc\", \"msg\", \"servertime\",\n      \"state\")");
    this.options = options;

    JsonAdapter<String> nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "org_acc");
    Intrinsics.checkNotNullExpressionValue(nullableStringAdapter, "moshi.adapter(String::cl\u2026   emptySet(), \"org_acc\")");
    this.nullableStringAdapter = nullableStringAdapter;

    JsonAdapter<Integer> intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
    Intrinsics.checkNotNullExpressionValue(intAdapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
    this.intAdapter = intAdapter;
  }

  @Override
  @NotNull
  public String toString() {
    // 46 covers the 21-character prefix, the 24-character class name and the closing parenthesis.
    String it = new StringBuilder(46).append("GeneratedJsonAdapter(").append("AccountThirdPartBindBean").append(')').toString();
    Intrinsics.checkNotNullExpressionValue(it, "StringBuilder(capacity).\u2026builderAction).toString()");
    return it;
  }

  @Override
  @NotNull
  public AccountThirdPartBindBean fromJson(@NotNull JsonReader reader) {
    try {
    Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      int orgAccSet = 0;
      // The local is orgAcc while the key and accessors keep org_acc; matching is by table index,
      // not by name.
      String orgAcc = null;
      int msgSet = 0;
      String msg = null;
      int servertimeSet = 0;
      String servertime = null;
      Integer state = null;

      while (reader.hasNext()) {

        int label = reader.selectName(this.options);
        switch (label) {
          case -1:
            // Unknown keys are dropped by skipping the name and then the full value, so parsing
            // continues at the next key.
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            orgAcc = this.nullableStringAdapter.fromJson(reader);
            orgAccSet = 1;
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
            // A null state raises Moshi's unexpected-null error; a valid value falls through to
            // default and breaks.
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
      AccountThirdPartBindBean bean = new AccountThirdPartBindBean();
      // Absent keys leave the bean untouched, while explicit nulls are applied as null.
      if (orgAccSet != 0)
        bean.setOrg_acc(orgAcc);
      if (msgSet != 0)
        bean.setMsg(msg);
      if (servertimeSet != 0)
        bean.setServertime(servertime);
      // Example: {"state":0} sets 0; an object without state keeps the bean's existing state.
      bean.setState(state == null ? bean.getState() : state.intValue());
      return bean;
    }
    catch (Throwable thrown) {
      // Whatever was thrown inside the try, checked or not, leaves unchanged.
      throw rethrow(thrown);
    }
  }

  @Override
  public void toJson(@NotNull JsonWriter writer, @Nullable AccountThirdPartBindBean value_)
    throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");

    // A null bean fails fast with NullPointerException rather than producing JSON null.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();

    // Each member is written on every call; null values reach the writer as JSON null.
    writer.name("org_acc");
    this.nullableStringAdapter.toJson(writer, value_.getOrg_acc());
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
    // Because the cast is erased, this rethrows the original object, letting fromJson avoid a
    // throws clause.
    throw (T) thrown;
  }
}
