/*
 * Reads and writes AppTranslationDescInfo as a JSON object with keys lang, url, msg, servertime
 * and state. fromJson walks the object once and collects each recognised value into a local. It
 * then builds the object with its no-argument constructor and copies only the values whose keys
 * appeared. toJson writes the same five keys from the getters. One String adapter covers the four
 * text fields and an int adapter covers state; both are obtained from Moshi in the constructor.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppTranslationDescInfoJsonAdapter extends JsonAdapter<AppTranslationDescInfo> {

    @NotNull
    private final JsonReader.Options options = JsonReader.Options.of("lang", "url", "msg", "servertime", "state");

    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;

    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public AppTranslationDescInfoJsonAdapter(@NotNull Moshi moshi) {
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "lang");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter<Integer> integerAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        this.intAdapter = integerAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // 22 characters of type name plus the 21-character prefix and the closing parenthesis give
        // the capacity of 44.
        StringBuilder sb = new StringBuilder(44);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AppTranslationDescInfo");
        sb.append(')');
        String result = sb.toString();
        return result;
    }

    @Override
    @NotNull
    public AppTranslationDescInfo fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        // Each flag records that its key was present, even with a null value, so absent keys never
        // overwrite what the constructor or the base class left in place.
        boolean langSet = false;
        boolean urlSet = false;
        boolean msgSet = false;
        boolean servertimeSet = false;
        String lang = null;
        String url = null;
        String msg = null;
        String servertime = null;
        Integer state = null;
        while (reader.hasNext()) {
            int index = reader.selectName(options);
            if (index != -1) {
                if (index == 0) {
                    lang = nullableStringAdapter.fromJson(reader);
                    langSet = true;
                } else if (index == 1) {
                    url = nullableStringAdapter.fromJson(reader);
                    urlSet = true;
                } else if (index == 2) {
                    msg = nullableStringAdapter.fromJson(reader);
                    msgSet = true;
                } else if (index == 3) {
                    servertime = nullableStringAdapter.fromJson(reader);
                    servertimeSet = true;
                } else if (index == 4) {
                    state = this.intAdapter.fromJson(reader);
                    // A null for state cannot be stored in the int field, so parsing stops with a
                    // JsonDataException that names state and the reader path.
                    if (state == null) {
                        JsonDataException exception = Util.unexpectedNull("state", "state", reader);
                        throw exception;
                    }
                }
            } else {
                // Unrecognised keys are consumed together with their values, however deeply
                // nested, leaving the reader on the next name.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        AppTranslationDescInfo info = new AppTranslationDescInfo();
        if (langSet) {
            info.setLang(lang);
        }
        if (urlSet) {
            info.setUrl(url);
        }
        if (msgSet) {
            info.setMsg(msg);
        }
        if (servertimeSet) {
            info.setServertime(servertime);
        }
        // Without a state key the current value is written back unchanged, so the default
        // survives.
        info.setState(state != null ? state.intValue() : info.getState());
        return info;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppTranslationDescInfo value_) throws IOException {
        // Output always has all five keys in this order; how null strings are emitted is left to
        // the writer's settings.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("lang");
        this.nullableStringAdapter.toJson(writer, value_.getLang());
        writer.name("url");
        this.nullableStringAdapter.toJson(writer, value_.getUrl());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, value_.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, value_.getServertime());
        writer.name("state");
        this.intAdapter.toJson(writer, Integer.valueOf(value_.getState()));
        writer.endObject();
    }
}
