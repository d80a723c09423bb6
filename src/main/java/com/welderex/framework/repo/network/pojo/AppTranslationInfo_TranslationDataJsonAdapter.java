/*
 * Maps AppTranslationInfo.TranslationData to and from a JSON object with keys Source, TargetText
 * and splitlist. Source and TargetText share one String adapter. splitlist is read through a list
 * adapter that Moshi builds from the element type, so each element is parsed by the adapter Moshi
 * has for SplitInfo. fromJson has no null checks and accepts null for every key.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppTranslationInfo_TranslationDataJsonAdapter extends JsonAdapter<AppTranslationInfo.TranslationData> {

    @NotNull
    private final JsonReader.Options options = JsonReader.Options.of("Source", "TargetText", "splitlist");

    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;

    @NotNull
    private final JsonAdapter<List<AppTranslationInfo.SplitInfo>> nullableListOfSplitInfoAdapter;

    public AppTranslationInfo_TranslationDataJsonAdapter(@NotNull Moshi moshi) {
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "Source");
        this.nullableStringAdapter = stringAdapter;
        // Types.newParameterizedType builds the List<SplitInfo> type at runtime, which a class
        // literal alone cannot express because of erasure.
        JsonAdapter<List<AppTranslationInfo.SplitInfo>> listAdapter = moshi.adapter(Types.newParameterizedType(List.class, AppTranslationInfo.SplitInfo.class), SetsKt.emptySet(), "splitlist");
        this.nullableListOfSplitInfoAdapter = listAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // 56 is the 21-character prefix plus the 34-character type name plus one closing
        // parenthesis.
        StringBuilder sb = new StringBuilder(56);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AppTranslationInfo.TranslationData");
        sb.append(')');
        String result = sb.toString();
        return result;
    }

    @Override
    @NotNull
    public AppTranslationInfo.TranslationData fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        boolean sourceSet = false;
        boolean targetTextSet = false;
        // A key present with null still sets its flag, so "splitlist":null stores null, while an
        // absent splitlist leaves the constructed value.
        boolean splitlistSet = false;
        String source = null;
        String targetText = null;
        List<AppTranslationInfo.SplitInfo> list = null;
        while (reader.hasNext()) {
            int index = reader.selectName(options);
            if (index != -1) {
                if (index == 0) {
                    source = nullableStringAdapter.fromJson(reader);
                    sourceSet = true;
                } else if (index == 1) {
                    targetText = nullableStringAdapter.fromJson(reader);
                    targetTextSet = true;
                } else if (index == 2) {
                    list = nullableListOfSplitInfoAdapter.fromJson(reader);
                    splitlistSet = true;
                }
            } else {
                // Unmatched names are skipped together with their values, including nested arrays
                // or objects.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // The object is built only after endObject, so a read that fails midway throws before any
        // TranslationData is created.
        AppTranslationInfo.TranslationData translationData = new AppTranslationInfo.TranslationData();
        if (sourceSet) {
            translationData.setSource(source);
        }
        if (targetTextSet) {
            translationData.setTargetText(targetText);
        }
        if (splitlistSet) {
            translationData.setSplitlist(list);
        }
        return translationData;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppTranslationInfo.TranslationData value_) throws IOException {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("Source");
        this.nullableStringAdapter.toJson(writer, value_.getSource());
        writer.name("TargetText");
        this.nullableStringAdapter.toJson(writer, value_.getTargetText());
        writer.name("splitlist");
        // The list is written through the same list adapter used in fromJson; how a null list is
        // emitted depends on the writer.
        this.nullableListOfSplitInfoAdapter.toJson(writer, value_.getSplitlist());
        writer.endObject();
    }
}
