/*
 * Converts AppUpdateBean.AppMarketScoreInfo to and from a JSON object of five boolean flags:
 * after_buy, game_clearance, nd_play_bihua, nd_play_sound and voice_evaluation. The constructor
 * builds the key table and gets a single boolean adapter that every flag shares. fromJson collects
 * each flag into a nullable Boolean local and rejects a value that yields null. It then copies
 * onto a new bean only the flags that appeared, leaving the rest at the constructor's values.
 * toJson writes all five flags in the same fixed order every time.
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

public final class AppUpdateBean_AppMarketScoreInfoJsonAdapter
        extends JsonAdapter<AppUpdateBean.AppMarketScoreInfo> {
    @NotNull
    private final JsonReader.Options options;

    @NotNull
    private final JsonAdapter<Boolean> booleanAdapter;

    public AppUpdateBean_AppMarketScoreInfoJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Indexes 0 to 4 in this list must line up with the nested branches in fromJson: after_buy
        // is 0, game_clearance 1, nd_play_bihua 2, nd_play_sound 3 and voice_evaluation 4.
        JsonReader.Options jsonOptions = JsonReader.Options.of("after_buy", "game_clearance", "nd_play_bihua",
                "nd_play_sound", "voice_evaluation");
        Intrinsics.checkNotNullExpressionValue(jsonOptions,
                "of(\"after_buy\", \"game_cl\u2026und\", \"voice_evaluation\")");
        this.options = jsonOptions;
        // Boolean.TYPE requests the primitive boolean adapter, and the one adapter found here is
        // reused for all five keys.
        JsonAdapter<Boolean> adapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "after_buy");
        Intrinsics.checkNotNullExpressionValue(adapter,
                "moshi.adapter(Boolean::c\u2026Set(),\n      \"after_buy\")");
        this.booleanAdapter = adapter;
    }

    @NotNull
    @Override
    public String toString() {
        // 54 is the exact length of the result: 20 for GeneratedJsonAdapter, 2 for the parentheses
        // and 32 for AppUpdateBean.AppMarketScoreInfo.
        StringBuilder sb = new StringBuilder(54);
        sb.append("GeneratedJsonAdapter");
        sb.append('(');
        sb.append("AppUpdateBean.AppMarketScoreInfo");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result,
                "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }

    @NotNull
    @Override
    public AppUpdateBean.AppMarketScoreInfo fromJson(@NotNull JsonReader reader) {
        // This fromJson declares no checked exceptions, so an IOException from the reader is
        // caught below and rethrown unchanged through sneakyThrow.
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Each local stays null until its key is read, which is how the end of the method
            // tells an absent flag from a present false.
            Boolean afterBuy = null;
            Boolean gameClearance = null;
            Boolean ndPlayBihua = null;
            Boolean ndPlaySound = null;
            Boolean voiceEvaluation = null;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                // selectName does not consume an unrecognised key, so both its name and its entire
                // value, even a nested object, are skipped.
                if (index == -1) {
                    reader.skipName();
                    reader.skipValue();
                } else if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index == 4) {
                                    voiceEvaluation = this.booleanAdapter.fromJson(reader);
                                    // A null from the adapter would not fit the primitive field,
                                    // so it stops parsing with a JsonDataException naming the key
                                    // and the reader's path.
                                    if (voiceEvaluation == null) {
                                        JsonDataException exception = Util.unexpectedNull("voice_evaluation",
                                                "voice_evaluation", reader);
                                        Intrinsics.checkNotNullExpressionValue(exception,
                                                "unexpectedNull(\"voice_ev\u2026oice_evaluation\", reader)");
                                        throw exception;
                                    }
                                }
                            } else {
                                ndPlaySound = this.booleanAdapter.fromJson(reader);
                                if (ndPlaySound == null) {
                                    JsonDataException exception =
                                            Util.unexpectedNull("nd_play_sound", "nd_play_sound", reader);
                                    Intrinsics.checkNotNullExpressionValue(exception,
                                            "unexpectedNull(\"nd_play_\u2026 \"nd_play_sound\", reader)");
                                    throw exception;
                                }
                            }
                        } else {
                            ndPlayBihua = this.booleanAdapter.fromJson(reader);
                            if (ndPlayBihua == null) {
                                JsonDataException exception =
                                        Util.unexpectedNull("nd_play_bihua", "nd_play_bihua", reader);
                                Intrinsics.checkNotNullExpressionValue(exception,
                                        "unexpectedNull(\"nd_play_\u2026 \"nd_play_bihua\", reader)");
                                throw exception;
                            }
                        }
                    } else {
                        gameClearance = this.booleanAdapter.fromJson(reader);
                        if (gameClearance == null) {
                            JsonDataException exception =
                                    Util.unexpectedNull("game_clearance", "game_clearance", reader);
                            Intrinsics.checkNotNullExpressionValue(exception,
                                    "unexpectedNull(\"game_cle\u2026\"game_clearance\", reader)");
                            throw exception;
                        }
                    }
                } else {
                    // A repeated key overwrites the previous value, so
                    // {"after_buy":false,"after_buy":true} ends with true.
                    afterBuy = this.booleanAdapter.fromJson(reader);
                    if (afterBuy == null) {
                        JsonDataException exception = Util.unexpectedNull("after_buy", "after_buy", reader);
                        Intrinsics.checkNotNullExpressionValue(exception,
                                "unexpectedNull(\"after_bu\u2026     \"after_buy\", reader)");
                        throw exception;
                    }
                }
            }
            // endObject consumes the closing brace, which leaves the reader just past this object
            // for a caller reading an enclosing document.
            reader.endObject();
            AppUpdateBean.AppMarketScoreInfo appMarketScoreInfo = new AppUpdateBean.AppMarketScoreInfo();
            // Absent flags are set back to their own getter values. For {"game_clearance":true},
            // only game_clearance changes and the other four keep what the constructor chose.
            appMarketScoreInfo.setAfter_buy(
                    afterBuy != null ? afterBuy.booleanValue() : appMarketScoreInfo.getAfter_buy());
            appMarketScoreInfo.setGame_clearance(
                    gameClearance != null ? gameClearance.booleanValue() : appMarketScoreInfo.getGame_clearance());
            appMarketScoreInfo.setNd_play_bihua(
                    ndPlayBihua != null ? ndPlayBihua.booleanValue() : appMarketScoreInfo.getNd_play_bihua());
            appMarketScoreInfo.setNd_play_sound(
                    ndPlaySound != null ? ndPlaySound.booleanValue() : appMarketScoreInfo.getNd_play_sound());
            appMarketScoreInfo.setVoice_evaluation(
                    voiceEvaluation != null ? voiceEvaluation.booleanValue()
                            : appMarketScoreInfo.getVoice_evaluation());
            return appMarketScoreInfo;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(@NotNull JsonWriter writer,
            @Nullable AppUpdateBean.AppMarketScoreInfo appMarketScoreInfo) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null bean throws NullPointerException before the object is opened, so nothing partial
        // is written.
        Objects.requireNonNull(appMarketScoreInfo,
                "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("after_buy");
        // Each primitive flag is boxed for the shared adapter, and false values are written just
        // like true ones.
        this.booleanAdapter.toJson(writer, Boolean.valueOf(appMarketScoreInfo.getAfter_buy()));
        writer.name("game_clearance");
        this.booleanAdapter.toJson(writer,
                Boolean.valueOf(appMarketScoreInfo.getGame_clearance()));
        writer.name("nd_play_bihua");
        this.booleanAdapter.toJson(writer,
                Boolean.valueOf(appMarketScoreInfo.getNd_play_bihua()));
        writer.name("nd_play_sound");
        this.booleanAdapter.toJson(writer, Boolean.valueOf(appMarketScoreInfo.getNd_play_sound()));
        writer.name("voice_evaluation");
        this.booleanAdapter.toJson(writer,
                Boolean.valueOf(appMarketScoreInfo.getVoice_evaluation()));
        writer.endObject();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
