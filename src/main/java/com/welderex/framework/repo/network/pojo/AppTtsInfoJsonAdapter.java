/*
 * Converts AppTtsInfo to and from JSON with Moshi's streaming reader and writer. fromJson matches
 * each property name against the options table by index and decodes the value with one of three
 * delegate adapters resolved in the constructor. It records in a bitmask which properties
 * appeared, and only after the object closes does it create the result and call the setters for
 * those properties. toJson writes the five properties in a fixed order. The fields hold no
 * per-call state, so one instance can serve repeated calls.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppTtsInfoJsonAdapter extends JsonAdapter<AppTtsInfo> {
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonAdapter<AppTtsInfo.AudioConfigInfo> nullableAudioConfigInfoAdapter;
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    @NotNull
    public AppTtsInfo fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        String audioTtsPath = null;
        AppTtsInfo.AudioConfigInfo audioconfig = null;
        String msg = null;
        String servertime = null;
        Integer state = null;
        // one bit per property that was present in the JSON
        int isSet = 0;

        while(reader.hasNext()) {
            switch(reader.selectName(this.options)) {
                // selectName returns -1 for a name outside options without consuming it. skipName
                // and skipValue then drop both the name and its value, so unknown properties are
                // ignored rather than rejected.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    audioTtsPath = this.nullableStringAdapter.fromJson(reader);
                    // Bits 1, 2, 4 and 8 stand for audioTtsPath, audioconfig, msg and servertime.
                    // JSON holding only audioconfig and msg ends with isSet = 2 | 4 = 6. An
                    // explicit JSON null still sets the bit, so the setter is later called with
                    // null.
                    isSet |= 1;
                    break;
                case 1:
                    audioconfig = this.nullableAudioConfigInfoAdapter.fromJson(reader);
                    isSet |= 2;
                    break;
                case 2:
                    msg = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 4;
                    break;
                case 3:
                    servertime = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 8;
                    break;
                // state has no bit of its own; a non-null Integer means it was present.
                // Util.unexpectedNull builds a JsonDataException naming the property and the
                // reader's path. As the last case, this branch needs no break.
                case 4:
                    state = this.intAdapter.fromJson(reader);
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader);
                    }
            }
        }

        reader.endObject();
        // The object is built only after the whole JSON object has been read, so a failure partway
        // through leaves no half-filled instance.
        AppTtsInfo result = new AppTtsInfo();
        if ((isSet & 1) != 0) {
            result.setAudioTtsPath(audioTtsPath);
        }

        if ((isSet & 2) != 0) {
            result.setAudioconfig(audioconfig);
        }

        if ((isSet & 4) != 0) {
            result.setMsg(msg);
        }

        if ((isSet & 8) != 0) {
            result.setServertime(servertime);
        }

        // When state was absent, the value the new instance already holds is written back
        // unchanged. For {"audioTtsPath":"a"}, only setAudioTtsPath takes a JSON value.
        result.setState(state != null ? state : result.getState());
        return result;
    }

    public void toJson(@NotNull JsonWriter writer, @Nullable AppTtsInfo value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            // All five names are always written. For null values, whether the name and the null
            // appear depends on the writer's serializeNulls setting.
            writer.beginObject();
            writer.name("audioTtsPath");
            this.nullableStringAdapter.toJson(writer, value_.getAudioTtsPath());
            writer.name("audioconfig");
            this.nullableAudioConfigInfoAdapter.toJson(writer, value_.getAudioconfig());
            writer.name("msg");
            this.nullableStringAdapter.toJson(writer, value_.getMsg());
            writer.name("servertime");
            this.nullableStringAdapter.toJson(writer, value_.getServertime());
            writer.name("state");
            this.intAdapter.toJson(writer, value_.getState());
            writer.endObject();
        }
    }

    @NotNull
    public String toString() {
        // The capacity of 32 is the exact output length: 21 characters for
        // "GeneratedJsonAdapter(", 10 for "AppTtsInfo" and 1 for the closing parenthesis.
        return new StringBuilder(32).append("GeneratedJsonAdapter(").append("AppTtsInfo").append(')').toString();
    }

    /**
     * Each delegate is resolved once here and reused on every call. The empty set means no
     * qualifier annotations, and the last argument names the property for Moshi's error messages.
     */
    public AppTtsInfoJsonAdapter(@NotNull Moshi moshi) {
        this.options = JsonReader.Options.of("audioTtsPath", "audioconfig", "msg", "servertime", "state");
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "audioTtsPath");
        this.nullableAudioConfigInfoAdapter = moshi.adapter(AppTtsInfo.AudioConfigInfo.class, SetsKt.emptySet(), "audioconfig");
        this.intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
    }
}
