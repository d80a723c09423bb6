/*
 * Converts AppOffLinePackageInfo to and from a JSON object with eight string keys. The constructor
 * builds a name table and one nullable String adapter that every field shares. fromJson matches
 * each incoming key against the table, reads its value through that adapter, and then copies only
 * the keys that appeared into a fresh object. toJson writes all eight keys in the same fixed
 * order. Unknown keys are skipped, so extra fields in the input do not make parsing fail.
 */
package com.welderex.framework.repo.db.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppOffLinePackageInfoJsonAdapter extends JsonAdapter<AppOffLinePackageInfo> {
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;

    public AppOffLinePackageInfoJsonAdapter(@NotNull Moshi moshi) {
        super();

        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // Each name's position here is the index selectName returns, so case 0 is client_ver and
        // case 7 is word; adding or reordering a name means renumbering the switch in fromJson.
        JsonReader.Options of = JsonReader.Options.of("client_ver", "durl", "id", "packagename",
                "size", "summary", "v", "word");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"client_ver\", \"durl\",\u2026, \"summary\", \"v\", \"word\")");
        options = of;

        // One adapter serves all eight fields because every field is a nullable String.
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "client_ver");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026emptySet(), \"client_ver\")");
        nullableStringAdapter = adapter;
    }

    @Override
    @NotNull
    public String toString() {
        // Capacity 43 is the exact length: 21 characters for the prefix, 21 for the class name and
        // 1 for the closing parenthesis.
        StringBuilder append = new StringBuilder(43).append("GeneratedJsonAdapter(")
                .append("AppOffLinePackageInfo").append(')');
        String sb = append.toString();
        Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(capacity).\u2026builderAction).toString()");
        return sb;
    }

    @Override
    @NotNull
    public AppOffLinePackageInfo fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each flag records whether its key appeared, separately from the value, because a key
        // present with JSON null and an absent key both leave the value null.
        boolean isClientVersion = false;
        String clientVersion = null;
        boolean isDurl = false;
        String durl = null;
        boolean isId = false;
        String id = null;
        boolean isPackageName = false;
        String packageName = null;
        boolean isSize = false;
        String size = null;
        boolean isSummary = false;
        String summary = null;
        boolean isV = false;
        String v = null;
        boolean isWord = false;
        String word = null;


        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                // selectName returns -1 for a key not in options; both the name and its whole
                // value, including any nested object or array, are skipped so the loop stays
                // aligned on the next key.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
                case 0:
                    clientVersion = nullableStringAdapter.fromJson(reader);
                    isClientVersion = true;
                    continue;
                case 1:
                    durl = nullableStringAdapter.fromJson(reader);
                    isDurl = true;
                    continue;
                case 2:
                    id = nullableStringAdapter.fromJson(reader);
                    isId = true;
                    continue;
                case 3:
                    packageName = nullableStringAdapter.fromJson(reader);
                    isPackageName = true;
                    continue;
                case 4:
                    size = nullableStringAdapter.fromJson(reader);
                    isSize = true;
                    continue;
                case 5:
                    summary = nullableStringAdapter.fromJson(reader);
                    isSummary = true;
                    continue;
                case 6:
                    v = nullableStringAdapter.fromJson(reader);
                    isV = true;
                    continue;
                case 7:
                    word = nullableStringAdapter.fromJson(reader);
                    isWord = true;
                    continue;
            }
        }
        // Must follow the loop so that the reader consumes the closing brace before the result is
        // built.
        reader.endObject();

        AppOffLinePackageInfo offLinePackageInfo = new AppOffLinePackageInfo();

        // Setters run only for keys that were seen. A new instance starts with null fields, so an
        // absent key and an explicit null both end as null here.
        if (isClientVersion) {
            offLinePackageInfo.setClient_ver(clientVersion);
        }

        if (isDurl) {
            offLinePackageInfo.setDurl(durl);
        }

        if (isId) {
            offLinePackageInfo.setId(id);
        }

        if (isPackageName) {
            offLinePackageInfo.setPackagename(packageName);
        }

        if (isSize) {
            offLinePackageInfo.setSize(size);
        }

        if (isSummary) {
            offLinePackageInfo.setSummary(summary);
        }

        if (isV) {
            offLinePackageInfo.setV(v);
        }

        if (isWord) {
            offLinePackageInfo.setWord(word);
        }

        return offLinePackageInfo;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppOffLinePackageInfo value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value throws NullPointerException with this message instead of writing JSON null;
        // wrapping the adapter with nullSafe handles that case.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // All eight names are written in the options order even when a getter returns null;
        // whether a null entry actually appears depends on the writer's serializeNulls setting.
        writer.beginObject();
        writer.name("client_ver");
        nullableStringAdapter.toJson(writer, value.getClient_ver());
        writer.name("durl");
        nullableStringAdapter.toJson(writer, value.getDurl());
        writer.name("id");
        nullableStringAdapter.toJson(writer, value.getId());
        writer.name("packagename");
        nullableStringAdapter.toJson(writer, value.getPackagename());
        writer.name("size");
        nullableStringAdapter.toJson(writer, value.getSize());
        writer.name("summary");
        nullableStringAdapter.toJson(writer, value.getSummary());
        writer.name("v");
        nullableStringAdapter.toJson(writer, value.getV());
        writer.name("word");
        nullableStringAdapter.toJson(writer, value.getWord());
        writer.endObject();
    }
}
