/*
 * Converts AppVodInfo to and from a JSON object with six nullable fields (liveStreamUrl, playauth,
 * region, videometa, msg and servertime) and one required int, state. The constructor gets three
 * adapters from Moshi: one string adapter shared by the five string fields, one for the nested
 * AppVodInfo.VideoMetaData object and one for int. fromJson reads keys in any order, switching on
 * the index selectName returns. It then creates the bean and applies only the fields whose keys
 * appeared. toJson writes all seven keys in list order and delegates the nested object to its
 * adapter.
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

public final class AppVodInfoJsonAdapter extends JsonAdapter<AppVodInfo> {
    @NotNull
    private final JsonReader.Options options;

    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;

    @NotNull
    private final JsonAdapter<AppVodInfo.VideoMetaData> nullableVideoMetaDataAdapter;

    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public AppVodInfoJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The switch in fromJson maps cases 0 to 6 onto this list in order, so the two must change
        // together. With seven names, selectName can only return -1 through 6.
        JsonReader.Options jsonOptions = JsonReader.Options.of("liveStreamUrl", "playauth", "region", "videometa",
                "msg", "servertime", "state");
        Intrinsics.checkNotNullExpressionValue(jsonOptions,
                "of(\"liveStreamUrl\", \"pla\u2026\", \"servertime\", \"state\")");
        this.options = jsonOptions;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "liveStreamUrl");
        Intrinsics.checkNotNullExpressionValue(stringAdapter,
                "moshi.adapter(String::cl\u2026tySet(), \"liveStreamUrl\")");
        this.nullableStringAdapter = stringAdapter;
        // videometa is decoded by whatever adapter this Moshi instance supplies for
        // AppVodInfo.VideoMetaData, so the nested object is fully parsed before the next key of
        // this one is read.
        JsonAdapter<AppVodInfo.VideoMetaData> videoMetaDataAdapter =
                moshi.adapter(AppVodInfo.VideoMetaData.class, SetsKt.emptySet(), "videometa");
        Intrinsics.checkNotNullExpressionValue(videoMetaDataAdapter,
                "moshi.adapter(AppVodInfo\u2026 emptySet(), \"videometa\")");
        this.nullableVideoMetaDataAdapter = videoMetaDataAdapter;
        JsonAdapter<Integer> stateAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        Intrinsics.checkNotNullExpressionValue(stateAdapter,
                "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
        this.intAdapter = stateAdapter;
    }

    @NotNull
    @Override
    public String toString() {
        // 32 is the exact length of GeneratedJsonAdapter(AppVodInfo): 20, plus 2 for the
        // parentheses, plus 10.
        StringBuilder sb = new StringBuilder(32);
        sb.append("GeneratedJsonAdapter");
        sb.append('(');
        sb.append("AppVodInfo");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result,
                "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }

    @NotNull
    @Override
    public AppVodInfo fromJson(@NotNull JsonReader reader) {
        // This method declares no checked exceptions, so the catch below lets an IOException from
        // the reader leave it unchanged through sneakyThrow.
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String liveStreamUrl = null;
            String playauth = null;
            String region = null;
            AppVodInfo.VideoMetaData videoMetaData = null;
            String msg = null;
            String servertime = null;
            Integer state = null;
            // Nullable fields are only applied when present, so absent ones keep their defaults.
            boolean liveStreamUrlSet = false;
            boolean playauthSet = false;
            boolean regionSet = false;
            boolean videometaSet = false;
            // Each flag separates an absent key from one sent as null. {"msg":null} sets msgSet,
            // so setMsg(null) replaces the default, while a missing msg leaves it alone.
            boolean msgSet = false;
            boolean servertimeSet = false;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // selectName leaves an unknown key unconsumed, so its name and whole value are
                    // skipped to keep the reader aligned for the next key.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        liveStreamUrl = this.nullableStringAdapter.fromJson(reader);
                        liveStreamUrlSet = true;
                        break;
                    case 1:
                        playauth = this.nullableStringAdapter.fromJson(reader);
                        playauthSet = true;
                        break;
                    case 2:
                        region = this.nullableStringAdapter.fromJson(reader);
                        regionSet = true;
                        break;
                    case 3:
                        // Whatever the nested adapter returns, null included, is applied later
                        // because the flag is set regardless.
                        videoMetaData = this.nullableVideoMetaDataAdapter.fromJson(reader);
                        videometaSet = true;
                        break;
                    case 4:
                        msg = this.nullableStringAdapter.fromJson(reader);
                        msgSet = true;
                        break;
                    case 5:
                        servertime = this.nullableStringAdapter.fromJson(reader);
                        servertimeSet = true;
                        break;
                    case 6:
                        // Later occurrences of a key overwrite earlier ones, so
                        // {"state":1,"state":2} gives state 2.
                        state = this.intAdapter.fromJson(reader);
                        // The int state cannot hold null, so a null value stops parsing with a
                        // JsonDataException naming state and the reader's path.
                        if (state == null) {
                            JsonDataException exception = Util.unexpectedNull("state", "state", reader);
                            Intrinsics.checkNotNullExpressionValue(exception,
                                    "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
                            throw exception;
                        }
                        break;
                }
            }
            reader.endObject();
            AppVodInfo appVodInfo = new AppVodInfo();
            if (liveStreamUrlSet) {
                appVodInfo.setLiveStreamUrl(liveStreamUrl);
            }
            if (playauthSet) {
                appVodInfo.setPlayauth(playauth);
            }
            if (regionSet) {
                appVodInfo.setRegion(region);
            }
            if (videometaSet) {
                appVodInfo.setVideometa(videoMetaData);
            }
            if (msgSet) {
                appVodInfo.setMsg(msg);
            }
            if (servertimeSet) {
                appVodInfo.setServertime(servertime);
            }
            // A missing state keeps the constructor's value, read back with getState. For example,
            // {"msg":"ok"} sets only msg and leaves state unchanged.
            appVodInfo.setState(state != null ? state.intValue() : appVodInfo.getState());
            return appVodInfo;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppVodInfo appVodInfo) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null AppVodInfo throws NullPointerException here, before any output.
        Objects.requireNonNull(appVodInfo,
                "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("liveStreamUrl");
        this.nullableStringAdapter.toJson(writer, appVodInfo.getLiveStreamUrl());
        writer.name("playauth");
        this.nullableStringAdapter.toJson(writer, appVodInfo.getPlayauth());
        writer.name("region");
        this.nullableStringAdapter.toJson(writer, appVodInfo.getRegion());
        writer.name("videometa");
        // The nested object goes through its own adapter, which uses the same writer and so writes
        // its object as this key's value.
        this.nullableVideoMetaDataAdapter.toJson(writer, appVodInfo.getVideometa());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, appVodInfo.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, appVodInfo.getServertime());
        writer.name("state");
        this.intAdapter.toJson(writer, Integer.valueOf(appVodInfo.getState()));
        writer.endObject();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
