/*
 * Converts AppVodInfo.VideoMetaData to and from a JSON object with five nullable string keys:
 * CoverURL, Duration, Status, Title and VideoId. One string adapter, obtained in the constructor,
 * reads and writes every field. fromJson notes each key it meets, creates the bean with its no-arg
 * constructor and sets only those fields, so an empty object yields the constructor's values
 * throughout. toJson writes all five keys in a fixed order. No field is required, so this adapter
 * throws no data error of its own.
 */
package com.welderex.framework.repo.network.pojo;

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

public final class AppVodInfo_VideoMetaDataJsonAdapter extends JsonAdapter<AppVodInfo.VideoMetaData> {

    @NotNull
    private final JsonReader.Options options;

    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;

    public AppVodInfo_VideoMetaDataJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The capitalised keys are matched exactly, and their order gives the indexes 0 to 4 that
        // fromJson branches on.
        JsonReader.Options jsonOptions =
                JsonReader.Options.of("CoverURL", "Duration", "Status", "Title", "VideoId");
        Intrinsics.checkNotNullExpressionValue(jsonOptions,
                "of(\"CoverURL\", \"Duration\u2026      \"Title\", \"VideoId\")");
        this.options = jsonOptions;
        // The same adapter serves all five keys; CoverURL is only the name passed to the lookup.
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "CoverURL");
        Intrinsics.checkNotNullExpressionValue(stringAdapter,
                "moshi.adapter(String::cl\u2026  emptySet(), \"CoverURL\")");
        this.nullableStringAdapter = stringAdapter;
    }

    @NotNull
    @Override
    public String toString() {
        // 46 is the exact length of the result: 20 for GeneratedJsonAdapter, 2 for the parentheses
        // and 24 for AppVodInfo.VideoMetaData.
        StringBuilder sb = new StringBuilder(46);
        sb.append("GeneratedJsonAdapter");
        sb.append('(');
        sb.append("AppVodInfo.VideoMetaData");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result,
                "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }

    @NotNull
    @Override
    public AppVodInfo.VideoMetaData fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String coverURL = null;
        String duration = null;
        String status = null;
        String title = null;
        String videoId = null;
        // Nullable fields are only applied when present, so absent ones keep their defaults.
        boolean coverURLSet = false;
        boolean durationSet = false;
        boolean statusSet = false;
        boolean titleSet = false;
        boolean videoIdSet = false;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // Unknown keys reach the final else, where the name and value are both skipped because
            // selectName leaves an unmatched name unconsumed. For example,
            // {"Size":"1","Title":"a"} sets only the title.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index == 4) {
                                    // A repeated key overwrites the earlier value, and an explicit
                                    // null still marks the field as set, so
                                    // {"VideoId":"a","VideoId":null} leaves videoId null.
                                    videoId = this.nullableStringAdapter.fromJson(reader);
                                    videoIdSet = true;
                                }
                            } else {
                                title = this.nullableStringAdapter.fromJson(reader);
                                titleSet = true;
                            }
                        } else {
                            status = this.nullableStringAdapter.fromJson(reader);
                            statusSet = true;
                        }
                    } else {
                        duration = this.nullableStringAdapter.fromJson(reader);
                        durationSet = true;
                    }
                } else {
                    coverURL = this.nullableStringAdapter.fromJson(reader);
                    coverURLSet = true;
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        AppVodInfo.VideoMetaData videoMetaData = new AppVodInfo.VideoMetaData();
        if (coverURLSet) {
            videoMetaData.setCoverURL(coverURL);
        }
        if (durationSet) {
            videoMetaData.setDuration(duration);
        }
        if (statusSet) {
            videoMetaData.setStatus(status);
        }
        if (titleSet) {
            videoMetaData.setTitle(title);
        }
        if (videoIdSet) {
            videoMetaData.setVideoId(videoId);
        }
        // The bean is built only after endObject, so a malformed object throws before any bean
        // exists.
        return videoMetaData;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppVodInfo.VideoMetaData videoMetaData) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null bean throws NullPointerException before the object is started.
        Objects.requireNonNull(videoMetaData,
                "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // Every key is written on each call, with null fields handed to the string adapter as they
        // are.
        writer.beginObject();
        writer.name("CoverURL");
        this.nullableStringAdapter.toJson(writer, videoMetaData.getCoverURL());
        writer.name("Duration");
        this.nullableStringAdapter.toJson(writer, videoMetaData.getDuration());
        writer.name("Status");
        this.nullableStringAdapter.toJson(writer, videoMetaData.getStatus());
        writer.name("Title");
        this.nullableStringAdapter.toJson(writer, videoMetaData.getTitle());
        writer.name("VideoId");
        this.nullableStringAdapter.toJson(writer, videoMetaData.getVideoId());
        writer.endObject();
    }
}
