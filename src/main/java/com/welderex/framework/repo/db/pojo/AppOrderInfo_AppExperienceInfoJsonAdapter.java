/*
 * Maps AppOrderInfo.AppExperienceInfo to and from a JSON object with the keys "content", "ettl"
 * and "period" through Moshi. The constructor resolves one delegate adapter per value type and the
 * key options once, and fromJson and toJson reuse them on every call. Reading puts each known key
 * into a local and skips any other key. The instance is built only after the object closes, so
 * keys may come in any order. Writing emits all three keys in a fixed order.
 */
package com.welderex.framework.repo.db.pojo;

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

public final class AppOrderInfo_AppExperienceInfoJsonAdapter extends JsonAdapter<AppOrderInfo.AppExperienceInfo> {
    @NotNull
    private final JsonAdapter<Integer> intAdapter;
    @NotNull
    private final JsonAdapter<Long> longAdapter;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * The position of each name is the case number selectName returns to fromJson: 0 is content, 1
     * is ettl and 2 is period. Reordering the names without reordering the cases would send values
     * to the wrong field.
     */
    @NotNull
    private final JsonReader.Options options;

    public AppOrderInfo_AppExperienceInfoJsonAdapter(@NotNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options selectOptions = JsonReader.Options.of("content", "ettl", "period");
        Intrinsics.checkNotNullExpressionValue(selectOptions, "of(\"content\", \"ettl\", \"period\")");
        this.options = selectOptions;
        JsonAdapter stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "content");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl…   emptySet(), \"content\")");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter longTypeAdapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "ettl");
        Intrinsics.checkNotNullExpressionValue(longTypeAdapter, "moshi.adapter(Long::clas…java, emptySet(), \"ettl\")");
        this.longAdapter = longTypeAdapter;
        JsonAdapter intTypeAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "period");
        Intrinsics.checkNotNullExpressionValue(intTypeAdapter, "moshi.adapter(Int::class…va, emptySet(), \"period\")");
        this.intAdapter = intTypeAdapter;
    }

    @NotNull
    public String toString() {
        String typeName = "AppOrderInfo.AppExperienceInfo";
        // 52 is exactly the length of the result: 21 for "GeneratedJsonAdapter(", 30 for the type
        // name and 1 for the closing parenthesis, so the buffer never has to grow.
        String description = new StringBuilder(52).append("GeneratedJsonAdapter(").append(typeName).append(')').toString();
        Intrinsics.checkNotNullExpressionValue(description, "StringBuilder(capacity).…builderAction).toString()");
        return description;
    }

    @Override
    @NotNull
    public AppOrderInfo.AppExperienceInfo fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Tracks whether "content" appeared. An explicit JSON null then overwrites the default,
        // while an absent key leaves the default alone.
        boolean contentSet = false;
        String content = null;
        Long ettl = null;
        Integer period = null;
        while(reader.hasNext()) {
            switch(reader.selectName(this.options)) {
                // -1 means the name matched no option. Both the name and the value are skipped so
                // the loop stays aligned on the next pair.
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                    break;
                }
                case 0: {
                    content = this.nullableStringAdapter.fromJson(reader);
                    contentSet = true;
                    break;
                }
                case 1: {
                    Long parsed = this.longAdapter.fromJson(reader);
                    // ettl is stored as a primitive long, so a null read is rejected with a
                    // JsonDataException that names the key and the reader path.
                    if(parsed == null) {
                        JsonDataException exception = Util.unexpectedNull("ettl", "ettl", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"ettl\", \"ettl\",\n            reader)");
                        throw exception;
                    }
                    ettl = parsed;
                    break;
                }
                case 2: {
                    Integer parsed = this.intAdapter.fromJson(reader);
                    if(parsed == null) {
                        JsonDataException exception = Util.unexpectedNull("period", "period", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"period\",…iod\",\n            reader)");
                        throw exception;
                    }
                    period = parsed;
                }
            }
        }
        reader.endObject();
        AppOrderInfo.AppExperienceInfo info = new AppOrderInfo.AppExperienceInfo();
        if(contentSet) {
            info.setContent(content);
        }
        // A missing key keeps the fresh instance's default. For example, {"period":3} leaves ettl
        // as getEttl() returned it and sets period to 3.
        long ettlValue = ettl != null ? ettl.longValue() : info.getEttl();
        info.setEttl(ettlValue);
        int periodValue = period != null ? period.intValue() : info.getPeriod();
        info.setPeriod(periodValue);
        return info;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppOrderInfo.AppExperienceInfo value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if(value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Every key is handed to its adapter, a null content included, so the output always
        // carries all three names.
        writer.beginObject();
        writer.name("content");
        this.nullableStringAdapter.toJson(writer, value.getContent());
        writer.name("ettl");
        this.longAdapter.toJson(writer, value.getEttl());
        writer.name("period");
        this.intAdapter.toJson(writer, value.getPeriod());
        writer.endObject();
    }
}
