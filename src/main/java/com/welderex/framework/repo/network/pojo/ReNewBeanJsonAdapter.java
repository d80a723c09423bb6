/*
 * Converts ReNewBean to and from JSON for Moshi, using one key table and three delegate adapters
 * resolved once in the constructor. fromJson collects the object's known keys into locals and only
 * then creates the bean, so defaults come from the bean itself and an exception leaves no
 * half-filled bean; toJson writes all eight properties in key-table order. The six string
 * properties accept null, while refresh and state reject an explicit null.
 */
package com.welderex.framework.repo.network.pojo;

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

public final class ReNewBeanJsonAdapter extends JsonAdapter<ReNewBean> {
    /**
     * Indices follow this order and drive the fromJson switch: auth 0, nap 1, refresh 2, token 3,
     * uid 4, msg 5, servertime 6, state 7; reordering one side alone sends values to the wrong
     * property.
     */
    @NotNull
    private final JsonReader.Options options;
    /**
     * Shared by auth, nap, token, uid, msg and servertime.
     */
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * Looked up for the primitive long type and used only for refresh.
     */
    @NotNull
    private final JsonAdapter<Long> longAdapter;
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public ReNewBeanJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options readerOptions = JsonReader.Options.of("auth", "nap", "refresh", "token", "uid", "msg", "servertime", "state");
        Intrinsics.checkNotNullExpressionValue(readerOptions, "of(\"auth\", \"nap\", \"refre\u2026\", \"servertime\", \"state\")");
        this.options = readerOptions;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "auth");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026      emptySet(), \"auth\")");
        this.nullableStringAdapter = adapter;
        // The field name argument only labels lookup errors; the resulting adapters are not tied
        // to one property.
        adapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "refresh");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Long::clas\u2026tySet(),\n      \"refresh\")");
        this.longAdapter = adapter;
        adapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
        this.intAdapter = adapter;
    }

    @Override
    @NotNull
    public String toString() {
        // 31 is the exact result length: 21 characters of GeneratedJsonAdapter( plus 9 of
        // ReNewBean plus the closing parenthesis.
        StringBuilder builder = new StringBuilder(31);
        return ((StringBuilder) builder.append("GeneratedJsonAdapter(").append("ReNewBean").append(')')).toString();
    }

    /**
     * Example: {"auth":"a","refresh":5} gives auth "a", refresh 5 and nap, token and uid null;
     * {"auth":null} gives auth null and refresh 0; {"refresh":null} throws JsonDataException.
     */
    @Override
    @NotNull
    public ReNewBean fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        boolean authSet = false;
        String auth = null;
        String nap = null;
        boolean napSet = false;
        boolean tokenSet = false;
        // Boxed so null can stand for an absent key; refresh has no Set flag because an explicit
        // null never gets past the check below.
        Long refresh = null;
        String token = null;
        boolean uidSet = false;
        String uid = null;
        boolean msgSet = false;
        String msg = null;
        boolean servertimeSet = false;
        String servertime = null;
        Integer state = null;

        while (true) {
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // An unmatched name is still pending after selectName, so it is skipped before
                    // its value.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        auth = (String) this.nullableStringAdapter.fromJson(reader);
                        authSet = true;
                        break;
                    case 1:
                        nap = (String) this.nullableStringAdapter.fromJson(reader);
                        napSet = true;
                        break;
                    case 2:
                        refresh = (Long) this.longAdapter.fromJson(reader);
                        // A null refresh ends the read with a JsonDataException naming the
                        // property and the reader's JSON path.
                        if (refresh == null) {
                            JsonDataException refreshError = Util.unexpectedNull("refresh", "refresh", reader);
                            Intrinsics.checkNotNullExpressionValue(refreshError, "unexpectedNull(\"refresh\"\u2026       \"refresh\", reader)");
                            throw refreshError;
                        }
                        break;
                    case 3:
                        token = (String) this.nullableStringAdapter.fromJson(reader);
                        tokenSet = true;
                        break;
                    case 4:
                        uid = (String) this.nullableStringAdapter.fromJson(reader);
                        uidSet = true;
                        break;
                    case 5:
                        msg = (String) this.nullableStringAdapter.fromJson(reader);
                        msgSet = true;
                        break;
                    case 6:
                        servertime = (String) this.nullableStringAdapter.fromJson(reader);
                        servertimeSet = true;
                        break;
                    case 7:
                        state = (Integer) this.intAdapter.fromJson(reader);
                        if (state == null) {
                            JsonDataException stateError = Util.unexpectedNull("state", "state", reader);
                            Intrinsics.checkNotNullExpressionValue(stateError, "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
                            throw stateError;
                        }
                }
            }

            // Consumes the closing brace, leaving the reader just after this object for a caller
            // reading a larger document.
            reader.endObject();
            ReNewBean bean = new ReNewBean();
            // Setters run only for keys that appeared, so absent strings keep the bean's initial
            // null.
            if (authSet) {
                bean.setAuth(auth);
            }

            if (napSet) {
                bean.setNap(nap);
            }

            // With no refresh key this reads back the bean's initial 0, so resolvedRefresh is
            // non-null before the unboxing cast.
            Long resolvedRefresh = refresh;
            if (refresh == null) {
                resolvedRefresh = bean.getRefresh();
            }

            bean.setRefresh((long) resolvedRefresh);
            if (tokenSet) {
                bean.setToken(token);
            }

            if (uidSet) {
                bean.setUid(uid);
            }

            if (msgSet) {
                bean.setMsg(msg);
            }

            if (servertimeSet) {
                bean.setServertime(servertime);
            }

            // An absent state likewise falls back to whatever AppBaseRequestBean starts with.
            Integer resolvedState = state;
            if (state == null) {
                resolvedState = bean.getState();
            }

            bean.setState((int) resolvedState);
            return bean;
        }
    }

    /**
     * Throws NullPointerException for a null bean; refresh and state are written on every call,
     * while string pairs with null values show up only if the writer serializes nulls.
     */
    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable ReNewBean value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("auth");
        this.nullableStringAdapter.toJson(writer, value_.getAuth());
        writer.name("nap");
        this.nullableStringAdapter.toJson(writer, value_.getNap());
        writer.name("refresh");
        this.longAdapter.toJson(writer, value_.getRefresh());
        writer.name("token");
        this.nullableStringAdapter.toJson(writer, value_.getToken());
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
