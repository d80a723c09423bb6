/*
 * Converts AccountLoginUserBean to and from JSON with Moshi, following the same pattern as
 * AccountLoginBeanJsonAdapter. The constructor builds the name table and delegate adapters once. A
 * read loop gathers values into locals before a new bean is filled, and the writer always emits
 * all six keys in table order. Two keys map to primitives, refresh as a long and state as an int,
 * and both reject an explicit JSON null.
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

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountLoginUserBeanJsonAdapter extends JsonAdapter<AccountLoginUserBean> {
    @NotNull
    private final JsonAdapter<Integer> intAdapter;
    /**
     * Adapter for the primitive long type; only refresh uses it.
     */
    @NotNull
    private final JsonAdapter<Long> longAdapter;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonReader.Options options;

    public AccountLoginUserBeanJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The indices that selectName returns follow this order: 0 auth, 1 refresh, 2 uid, 3 msg,
        // 4 servertime, 5 state. The switch cases below depend on it.
        JsonReader.Options options = JsonReader.Options.of("auth", "refresh", "uid", "msg", "servertime", "state");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"auth\", \"refresh\", \"u\u2026   \"servertime\", \"state\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "auth");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026      emptySet(), \"auth\")");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter<Long> refreshAdapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "refresh");
        Intrinsics.checkNotNullExpressionValue(refreshAdapter, "moshi.adapter(Long::clas\u2026tySet(),\n      \"refresh\")");
        this.longAdapter = refreshAdapter;
        JsonAdapter<Integer> stateAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        Intrinsics.checkNotNullExpressionValue(stateAdapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
        this.intAdapter = stateAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // 42 is the exact result length: 21 for "GeneratedJsonAdapter(" + 20 for
        // "AccountLoginUserBean" + 1 for ")".
        StringBuilder sb = new StringBuilder(42);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AccountLoginUserBean");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }

    @Override
    @NotNull
    public AccountLoginUserBean fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Flags mark which nullable string keys appeared, so a present null is copied and an
        // absent key is not. refresh and state need no flag, because their locals stay null only
        // when the key is absent.
        int authSet = 0;
        String auth = null;
        Long refresh = null;
        String uid = null;
        String msg = null;
        String servertime = null;
        Integer state = null;
        int uidSet = 0;
        int msgSet = 0;
        int servertimeSet = 0;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Names outside the table are skipped along with their values, so such keys are
                // ignored rather than failing the parse.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    auth = this.nullableStringAdapter.fromJson(reader);
                    authSet = 1;
                    break;
                case 1:
                    refresh = this.longAdapter.fromJson(reader);
                    // A JSON null for refresh cannot be stored in a long, so parsing stops with a
                    // JsonDataException from Util.unexpectedNull.
                    if (refresh == null) {
                        JsonDataException exception = Util.unexpectedNull("refresh", "refresh", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"refresh\"\u2026       \"refresh\", reader)");
                        throw exception;
                    }
                    break;
                case 2:
                    uid = this.nullableStringAdapter.fromJson(reader);
                    uidSet = 1;
                    break;
                case 3:
                    msg = this.nullableStringAdapter.fromJson(reader);
                    msgSet = 1;
                    break;
                case 4:
                    servertime = this.nullableStringAdapter.fromJson(reader);
                    servertimeSet = 1;
                    break;
                case 5:
                    state = this.intAdapter.fromJson(reader);
                    // The same rule holds for state: a present null fails instead of falling back
                    // to the default.
                    if (state == null) {
                        JsonDataException stateException = Util.unexpectedNull("state", "state", reader);
                        Intrinsics.checkNotNullExpressionValue(stateException, "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
                        throw stateException;
                    }
                    break;
            }
        }
        reader.endObject();
        // The bean is created only after endObject, so an exception while reading leaves no partly
        // filled bean.
        AccountLoginUserBean result = new AccountLoginUserBean();
        if (authSet != 0) {
            result.setAuth(auth);
        }
        // An absent refresh keeps the fresh instance's 0, while {"refresh":3600} sets it to 3600.
        result.setRefresh(refresh != null ? refresh.longValue() : result.getRefresh());
        if (uidSet != 0) {
            result.setUid(uid);
        }
        if (msgSet != 0) {
            result.setMsg(msg);
        }
        if (servertimeSet != 0) {
            result.setServertime(servertime);
        }
        // An absent state keeps whatever getState returns on a new instance.
        result.setState(state != null ? state.intValue() : result.getState());
        return result;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AccountLoginUserBean accountLoginUserBean) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // refresh and state are boxed so the primitive adapters can write them. A null bean is
        // refused with NullPointerException rather than written as null.
        if (accountLoginUserBean != null) {
            writer.beginObject();
            writer.name("auth");
            this.nullableStringAdapter.toJson(writer, accountLoginUserBean.getAuth());
            writer.name("refresh");
            this.longAdapter.toJson(writer, Long.valueOf(accountLoginUserBean.getRefresh()));
            writer.name("uid");
            this.nullableStringAdapter.toJson(writer, accountLoginUserBean.getUid());
            writer.name("msg");
            this.nullableStringAdapter.toJson(writer, accountLoginUserBean.getMsg());
            writer.name("servertime");
            this.nullableStringAdapter.toJson(writer, accountLoginUserBean.getServertime());
            writer.name("state");
            this.intAdapter.toJson(writer, Integer.valueOf(accountLoginUserBean.getState()));
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
}
