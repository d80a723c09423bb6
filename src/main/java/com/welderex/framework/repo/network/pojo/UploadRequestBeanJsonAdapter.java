/*
 * Converts UploadRequestBean to and from JSON for Moshi. fromJson matches keys against a
 * four-entry table, holds values in locals, then creates the bean and applies only what was
 * present; toJson writes url, msg, servertime and state in that order. url, msg and servertime
 * accept null; state rejects an explicit null and falls back to the bean's starting value when
 * absent.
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

public final class UploadRequestBeanJsonAdapter extends JsonAdapter<UploadRequestBean> {
    /**
     * Order fixes the switch indices: url 0, msg 1, servertime 2, state 3.
     */
    @NotNull
    private final JsonReader.Options options;
    /**
     * Serves url, msg and servertime.
     */
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public UploadRequestBeanJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options readerOptions = JsonReader.Options.of("url", "msg", "servertime", "state");
        Intrinsics.checkNotNullExpressionValue(readerOptions, "of(\"url\", \"msg\", \"servertime\",\n      \"state\")");
        this.options = readerOptions;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "url");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026\n      emptySet(), \"url\")");
        this.nullableStringAdapter = adapter;
        adapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
        this.intAdapter = adapter;
    }

    @Override
    @NotNull
    public String toString() {
        // 39 is the exact result length: 21 characters of GeneratedJsonAdapter( plus 17 of
        // UploadRequestBean plus the closing parenthesis.
        StringBuilder builder = new StringBuilder(39);
        return ((StringBuilder) builder.append("GeneratedJsonAdapter(").append("UploadRequestBean").append(')')).toString();
    }

    /**
     * Example: {"url":"u","extra":[1,2]} gives url "u" with the array skipped;
     * {"url":null,"url":"v"} gives "v" because the later key wins; {"state":null} throws
     * JsonDataException.
     */
    @Override
    @NotNull
    public UploadRequestBean fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // A Set flag is needed because a local left null cannot show whether url was absent or
        // explicitly null.
        boolean urlSet = false;
        String url = null;
        boolean msgSet = false;
        String msg = null;
        boolean servertimeSet = false;
        String servertime = null;
        Integer state = null;

        while (true) {
            int resolvedState;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // Unknown keys are dropped along with their values, however deeply nested.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        url = (String) this.nullableStringAdapter.fromJson(reader);
                        urlSet = true;
                        break;
                    case 1:
                        msg = (String) this.nullableStringAdapter.fromJson(reader);
                        msgSet = true;
                        break;
                    case 2:
                        servertime = (String) this.nullableStringAdapter.fromJson(reader);
                        servertimeSet = true;
                        break;
                    case 3:
                        state = (Integer) this.intAdapter.fromJson(reader);
                        // A null state is reported as a JsonDataException naming state and the
                        // reader's path.
                        if (state == null) {
                            JsonDataException stateError = Util.unexpectedNull("state", "state", reader);
                            Intrinsics.checkNotNullExpressionValue(stateError, "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
                            throw stateError;
                        }
                }
            }

            reader.endObject();
            UploadRequestBean bean = new UploadRequestBean();
            // Only keys that appeared reach the setters; a url given as null still calls
            // setUrl(null).
            if (urlSet) {
                bean.setUrl(url);
            }

            if (msgSet) {
                bean.setMsg(msg);
            }

            if (servertimeSet) {
                bean.setServertime(servertime);
            }

            // An absent state reads the bean's own initial value back, so the setter call leaves
            // it unchanged.
            resolvedState = state != null ? state : bean.getState();
            bean.setState(resolvedState);
            return bean;
        }
    }

    /**
     * Throws NullPointerException with the given message on a null bean instead of writing JSON
     * null; state is written on every call, and null strings appear only if the writer serializes
     * nulls.
     */
    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable UploadRequestBean value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("url");
        this.nullableStringAdapter.toJson(writer, value_.getUrl());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, value_.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, value_.getServertime());
        writer.name("state");
        this.intAdapter.toJson(writer, value_.getState());
        writer.endObject();
    }
}
