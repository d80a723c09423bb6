/*
 * Converts AppUpdateBean.AppMarketPopUpInfo to and from a JSON object with the keys action, label
 * and pos, using Moshi. The constructor fixes the key table and gets one string adapter and one
 * int adapter from the given Moshi. fromJson reads keys in any order into locals, then builds the
 * bean with its no-arg constructor and copies over only what was read. toJson always writes all
 * three keys in a fixed order. The only state is these final fields, so one instance can serve any
 * number of calls.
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

public final class AppUpdateBean_AppMarketPopUpInfoJsonAdapter
        extends JsonAdapter<AppUpdateBean.AppMarketPopUpInfo> {
    @NotNull
    private final JsonReader.Options options;

    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;

    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public AppUpdateBean_AppMarketPopUpInfoJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Each name's position here is the index selectName returns. fromJson branches on 0 for
        // action, 1 for label and 2 for pos, so reordering this list without the branches would
        // put values into the wrong fields.
        JsonReader.Options jsonOptions = JsonReader.Options.of("action", "label", "pos");
        Intrinsics.checkNotNullExpressionValue(jsonOptions, "of(\"action\", \"label\", \"pos\")");
        this.options = jsonOptions;
        // One string adapter, looked up once, serves both action and label.
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "action");
        Intrinsics.checkNotNullExpressionValue(stringAdapter,
                "moshi.adapter(String::cl\u2026    emptySet(), \"action\")");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter<Integer> posAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "pos");
        Intrinsics.checkNotNullExpressionValue(posAdapter,
                "moshi.adapter(Int::class.java, emptySet(), \"pos\")");
        this.intAdapter = posAdapter;
    }

    @NotNull
    @Override
    public String toString() {
        // The capacity 54 is the exact length of the result: 20 for GeneratedJsonAdapter, 2 for
        // the parentheses and 32 for the class name.
        StringBuilder sb = new StringBuilder(54);
        sb.append("GeneratedJsonAdapter");
        sb.append('(');
        sb.append("AppUpdateBean.AppMarketPopUpInfo");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result,
                "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }

    @NotNull
    @Override
    public AppUpdateBean.AppMarketPopUpInfo fromJson(@NotNull JsonReader reader) {
        // fromJson declares no checked exceptions, so an IOException from the reader is caught
        // below and passed on unchanged through sneakyThrow.
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Nullable fields are only applied when present, so absent ones keep their defaults.
            boolean actionSet = false;
            String action = null;
            String label = null;
            Integer pos = null;
            boolean labelSet = false;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                // selectName returns -1 for an unknown key without consuming it, so the name and
                // then its whole value must be skipped before the next hasNext. For example,
                // {"extra":[1,2],"pos":3} ignores extra and reads pos as 3.
                if (index == -1) {
                    reader.skipName();
                    reader.skipValue();
                } else if (index != 0) {
                    if (index != 1) {
                        if (index == 2) {
                            // A repeated key overwrites the earlier value, so {"pos":1,"pos":4}
                            // ends with pos 4.
                            pos = this.intAdapter.fromJson(reader);
                            // A null cannot be stored in the int field, so parsing fails with a
                            // JsonDataException that names pos and the reader's path.
                            if (pos == null) {
                                JsonDataException exception = Util.unexpectedNull("pos", "pos", reader);
                                Intrinsics.checkNotNullExpressionValue(exception,
                                        "unexpectedNull(\"pos\", \"pos\", reader)");
                                throw exception;
                            }
                        }
                    } else {
                        label = this.nullableStringAdapter.fromJson(reader);
                        labelSet = true;
                    }
                } else {
                    action = this.nullableStringAdapter.fromJson(reader);
                    actionSet = true;
                }
            }
            reader.endObject();
            AppUpdateBean.AppMarketPopUpInfo info = new AppUpdateBean.AppMarketPopUpInfo();
            // An explicit "action": null still sets the flag, so the bean gets null rather than
            // its default.
            if (actionSet) {
                info.setAction(action);
            }
            if (labelSet) {
                info.setLabel(label);
            }
            // A missing pos falls back to the constructor's value, read back through getPos.
            info.setPos(pos != null ? pos.intValue() : info.getPos());
            return info;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(@NotNull JsonWriter writer,
            @Nullable AppUpdateBean.AppMarketPopUpInfo appMarketPopUpInfo) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null bean fails here with a NullPointerException before anything is written.
        Objects.requireNonNull(appMarketPopUpInfo,
                "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("action");
        // action and label may be null and are handed to the string adapter as they are.
        this.nullableStringAdapter.toJson(writer, appMarketPopUpInfo.getAction());
        writer.name("label");
        this.nullableStringAdapter.toJson(writer, appMarketPopUpInfo.getLabel());
        writer.name("pos");
        this.intAdapter.toJson(writer, Integer.valueOf(appMarketPopUpInfo.getPos()));
        writer.endObject();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
