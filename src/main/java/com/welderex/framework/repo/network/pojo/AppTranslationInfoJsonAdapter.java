/*
 * Maps AppTranslationInfo to and from a JSON object whose data key holds a nested TranslationData
 * object alongside msg, servertime and state. The nested value is handed to the adapter Moshi
 * supplies for TranslationData, which handles that object's own keys. fromJson gathers values into
 * locals, then creates an empty AppTranslationInfo and applies only the fields that appeared.
 * toJson emits all four keys in a fixed order.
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

public final class AppTranslationInfoJsonAdapter extends JsonAdapter<AppTranslationInfo> {

    @NotNull
    private final JsonReader.Options options = JsonReader.Options.of("data", "msg", "servertime", "state");

    @NotNull
    private final JsonAdapter<AppTranslationInfo.TranslationData> nullableTranslationDataAdapter;

    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;

    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public AppTranslationInfoJsonAdapter(@NotNull Moshi moshi) {
        // Requested once per adapter instance, so each parse reuses the same nested adapter
        // instead of looking it up per value.
        JsonAdapter<AppTranslationInfo.TranslationData> dataAdapter = moshi.adapter(AppTranslationInfo.TranslationData.class, SetsKt.emptySet(), "data");
        this.nullableTranslationDataAdapter = dataAdapter;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "msg");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter<Integer> integerAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        this.intAdapter = integerAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // 40 equals the 21-character prefix, the 18-character type name and the closing
        // parenthesis.
        StringBuilder sb = new StringBuilder(40);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AppTranslationInfo");
        sb.append(')');
        String result = sb.toString();
        return result;
    }

    @Override
    @NotNull
    public AppTranslationInfo fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        // dataSet distinguishes "data":null, which still calls setData(null), from a missing data
        // key, which leaves the field as constructed.
        boolean dataSet = false;
        boolean msgSet = false;
        boolean servertimeSet = false;
        AppTranslationInfo.TranslationData translationData = null;
        String msg = null;
        String servertime = null;
        Integer state = null;
        while (reader.hasNext()) {
            int index = reader.selectName(options);
            if (index != -1) {
                if (index == 0) {
                    translationData = nullableTranslationDataAdapter.fromJson(reader);
                    dataSet = true;
                } else if (index == 1) {
                    msg = nullableStringAdapter.fromJson(reader);
                    msgSet = true;
                } else if (index == 2) {
                    servertime = nullableStringAdapter.fromJson(reader);
                    servertimeSet = true;
                } else if (index == 3) {
                    state = this.intAdapter.fromJson(reader);
                    // state is an int, so a JSON null aborts the parse with a JsonDataException
                    // reporting the field and path.
                    if (state == null) {
                        JsonDataException exception = Util.unexpectedNull("state", "state", reader);
                        throw exception;
                    }
                }
            } else {
                // Unknown keys and their complete values are skipped, so extra fields in the input
                // do not break parsing.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        AppTranslationInfo info = new AppTranslationInfo();
        if (dataSet) {
            info.setData(translationData);
        }
        if (msgSet) {
            info.setMsg(msg);
        }
        if (servertimeSet) {
            info.setServertime(servertime);
        }
        // For example, {"state":2} stores 2, while with no state key the existing value is read
        // and set again.
        info.setState(state != null ? state.intValue() : info.getState());
        return info;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppTranslationInfo value_) throws IOException {
        // All four names are always written, and data is serialised by the same nested adapter
        // used for reading.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("data");
        this.nullableTranslationDataAdapter.toJson(writer, value_.getData());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, value_.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, value_.getServertime());
        writer.name("state");
        this.intAdapter.toJson(writer, Integer.valueOf(value_.getState()));
        writer.endObject();
    }
}
