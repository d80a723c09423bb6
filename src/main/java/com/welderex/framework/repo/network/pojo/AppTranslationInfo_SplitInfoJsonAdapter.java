/*
 * Converts AppTranslationInfo.SplitInfo to and from a JSON object with keys Pos, Word, isPhrases
 * and uwid. Matching is case-sensitive, so a key spelled pos or word is treated as unknown and
 * skipped. fromJson reads values into locals, creates a SplitInfo with its no-argument constructor
 * and applies each present value. toJson writes the four keys back with the same spellings.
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

public final class AppTranslationInfo_SplitInfoJsonAdapter extends JsonAdapter<AppTranslationInfo.SplitInfo> {

    @NotNull
    private final JsonReader.Options options = JsonReader.Options.of("Pos", "Word", "isPhrases", "uwid");

    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;

    @NotNull
    private final JsonAdapter<Boolean> booleanAdapter;

    public AppTranslationInfo_SplitInfoJsonAdapter(@NotNull Moshi moshi) {
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "Pos");
        this.nullableStringAdapter = stringAdapter;
        // Uses the primitive boolean type, matching the boolean property behind isPhrases().
        JsonAdapter<Boolean> boolAdapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "isPhrases");
        this.booleanAdapter = boolAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // Capacity 50 covers the 21-character prefix, the 28-character name and the closing
        // parenthesis.
        StringBuilder sb = new StringBuilder(50);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AppTranslationInfo.SplitInfo");
        sb.append(')');
        String result = sb.toString();
        return result;
    }

    @Override
    @NotNull
    public AppTranslationInfo.SplitInfo fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        // isPhrases has no flag because its boxed local is null exactly when the key was absent; a
        // present null is rejected during the read.
        boolean posSet = false;
        boolean wordSet = false;
        boolean uwidSet = false;
        String pos = null;
        String word = null;
        Boolean phrases = null;
        String uwid = null;
        while (reader.hasNext()) {
            int index = reader.selectName(options);
            if (index != -1) {
                if (index == 0) {
                    pos = nullableStringAdapter.fromJson(reader);
                    posSet = true;
                } else if (index == 1) {
                    word = nullableStringAdapter.fromJson(reader);
                    wordSet = true;
                } else if (index == 2) {
                    phrases = this.booleanAdapter.fromJson(reader);
                    // A null isPhrases cannot go into the boolean field, so a JsonDataException
                    // naming isPhrases and the reader path is thrown.
                    if (phrases == null) {
                        JsonDataException exception = Util.unexpectedNull("isPhrases", "isPhrases", reader);
                        throw exception;
                    }
                } else if (index == 3) {
                    uwid = nullableStringAdapter.fromJson(reader);
                    uwidSet = true;
                }
            } else {
                // The unknown name and its value are both consumed, so the next loop pass starts
                // on a name.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        AppTranslationInfo.SplitInfo splitInfo = new AppTranslationInfo.SplitInfo();
        if (posSet) {
            splitInfo.setPos(pos);
        }
        if (wordSet) {
            splitInfo.setWord(word);
        }
        // With no isPhrases key the current isPhrases() result is set back, so the default stays;
        // {"isPhrases":true} sets true.
        splitInfo.setPhrases(phrases != null ? phrases.booleanValue() : splitInfo.isPhrases());
        if (uwidSet) {
            splitInfo.setUwid(uwid);
        }
        return splitInfo;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppTranslationInfo.SplitInfo value_) throws IOException {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("Pos");
        this.nullableStringAdapter.toJson(writer, value_.getPos());
        writer.name("Word");
        this.nullableStringAdapter.toJson(writer, value_.getWord());
        writer.name("isPhrases");
        // The primitive flag is boxed only to pass through the Boolean adapter, so it is never
        // null here.
        this.booleanAdapter.toJson(writer, Boolean.valueOf(value_.isPhrases()));
        writer.name("uwid");
        this.nullableStringAdapter.toJson(writer, value_.getUwid());
        writer.endObject();
    }
}
