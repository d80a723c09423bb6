/*
 * Maps AppPromotionInfo to and from a sixteen-key JSON object through Moshi. The constructor
 * builds the key options and five delegate adapters from the supplied Moshi, and the String and
 * primitive int adapters each serve several keys. fromJson reads keys in any order into locals,
 * skips unknown ones, then creates one instance and copies the values in. Seven primitive keys
 * reject JSON null and fall back to the instance default when missing, while nine nullable keys
 * are copied only when present. toJson writes all sixteen keys in the order listed in the options.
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

public final class AppPromotionInfoJsonAdapter extends JsonAdapter<AppPromotionInfo> {
    @NotNull
    private final JsonAdapter<AppPromotionInfo.ConditionInfo> nullableConditionInfoAdapter;
    /**
     * Boxed Integer adapter used only for "ntype", which may be null, unlike the primitive
     * intAdapter used for the six other int keys.
     */
    @NotNull
    private final JsonAdapter<Integer> nullableIntAdapter;
    /**
     * The index in this list is the case number fromJson switches on, from 0 for "bannerFilePath"
     * through 15 for "weight". The list and the switch must change together.
     */
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<AppPromotionInfo.PushClickInfo> nullablePushClickInfoAdapter;
    /**
     * One String adapter serves all six string keys: bannerFilePath, banner_img, data, message,
     * nid and title.
     */
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * Primitive int adapter shared by click_count, maxlotteryCount, mylotteryCount, show_count,
     * type and weight. fromJson turns a null from it into a JsonDataException.
     */
    @NotNull
    private final JsonAdapter<Integer> intAdapter;
    @NotNull
    private final JsonAdapter<Long> longAdapter;

    /**
     * Each lookup passes the first key it serves as its name label. For example, intAdapter is
     * looked up under "click_count" but is reused for five other keys.
     */
    public AppPromotionInfoJsonAdapter(@NotNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options selectOptions = JsonReader.Options.of(new String[]{"bannerFilePath", "banner_img", "click_count", "condition", "data", "last_time", "maxlotteryCount", "message", "mylotteryCount", "nid", "ntype", "push_click", "show_count", "title", "type", "weight"});
        Intrinsics.checkNotNullExpressionValue(selectOptions, "of(\"bannerFilePath\", \"ba…title\", \"type\", \"weight\")");
        this.options = selectOptions;
        JsonAdapter stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "bannerFilePath");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl…ySet(), \"bannerFilePath\")");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter intTypeAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "click_count");
        Intrinsics.checkNotNullExpressionValue(intTypeAdapter, "moshi.adapter(Int::class…t(),\n      \"click_count\")");
        this.intAdapter = intTypeAdapter;
        JsonAdapter conditionAdapter = moshi.adapter(AppPromotionInfo.ConditionInfo.class, SetsKt.emptySet(), "condition");
        Intrinsics.checkNotNullExpressionValue(conditionAdapter, "moshi.adapter(AppPromoti… emptySet(), \"condition\")");
        this.nullableConditionInfoAdapter = conditionAdapter;
        JsonAdapter longTypeAdapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "last_time");
        Intrinsics.checkNotNullExpressionValue(longTypeAdapter, "moshi.adapter(Long::clas…Set(),\n      \"last_time\")");
        this.longAdapter = longTypeAdapter;
        JsonAdapter integerAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "ntype");
        Intrinsics.checkNotNullExpressionValue(integerAdapter, "moshi.adapter(Int::class…     emptySet(), \"ntype\")");
        this.nullableIntAdapter = integerAdapter;
        JsonAdapter pushClickAdapter = moshi.adapter(AppPromotionInfo.PushClickInfo.class, SetsKt.emptySet(), "push_click");
        Intrinsics.checkNotNullExpressionValue(pushClickAdapter, "moshi.adapter(AppPromoti…emptySet(), \"push_click\")");
        this.nullablePushClickInfoAdapter = pushClickAdapter;
    }

    @NotNull
    public String toString() {
        String typeName = "AppPromotionInfo";
        // 38 is 21 characters of "GeneratedJsonAdapter(" plus 16 of "AppPromotionInfo" plus 1 for
        // ")", the exact length of the result.
        String description = new StringBuilder(38).append("GeneratedJsonAdapter(").append(typeName).append(')').toString();
        Intrinsics.checkNotNullExpressionValue(description, "StringBuilder(capacity).…builderAction).toString()");
        return description;
    }

    /**
     * Values are read in whatever order the JSON gives them but applied to the object afterwards
     * in options order. If a key repeats, the later value wins because the local is simply
     * overwritten.
     */
    @Override
    @NotNull
    public AppPromotionInfo fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each nullable key has a flag that records presence separately from its value. A JSON
        // null is then written through to the object, while an absent key keeps the default.
        // titleSet is declared apart from the others but works the same way.
        boolean titleSet = false;
        String bannerFilePath = null;
        String bannerImg = null;
        // The primitive-backed keys need no flag: a null local can only mean the key was absent,
        // since a present null throws inside the switch.
        Integer clickCount = null;
        AppPromotionInfo.ConditionInfo condition = null;
        String data = null;
        Long lastTime = null;
        Integer maxlotteryCount = null;
        String message = null;
        Integer mylotteryCount = null;
        String nid = null;
        Integer ntype = null;
        AppPromotionInfo.PushClickInfo pushClick = null;
        Integer showCount = null;
        String title = null;
        Integer type = null;
        Integer weight = null;
        boolean bannerFilePathSet = false;
        boolean bannerImgSet = false;
        boolean conditionSet = false;
        boolean dataSet = false;
        boolean messageSet = false;
        boolean nidSet = false;
        boolean ntypeSet = false;
        boolean pushClickSet = false;
        // Loops until the object has no more name/value pairs. selectName consumes the name only
        // when it matches an option, which is why the -1 branch must call skipName itself.
        while(reader.hasNext()) {
            switch(reader.selectName(this.options)) {
                // Unknown names, including near matches such as "bannerImg" for "banner_img", land
                // here and are discarded along with their values.
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                    break;
                }
                case 0: {
                    bannerFilePath = this.nullableStringAdapter.fromJson(reader);
                    bannerFilePathSet = true;
                    break;
                }
                case 1: {
                    bannerImg = this.nullableStringAdapter.fromJson(reader);
                    bannerImgSet = true;
                    break;
                }
                case 2: {
                    Integer parsed = this.intAdapter.fromJson(reader);
                    // Unlike the nullable keys, a JSON null for click_count aborts the whole parse
                    // with a JsonDataException citing the key and the reader path. The same
                    // pattern repeats for every primitive key below.
                    if(parsed == null) {
                        JsonDataException exception = Util.unexpectedNull("click_count", "click_count", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"click_co…   \"click_count\", reader)");
                        throw exception;
                    }
                    clickCount = parsed;
                    break;
                }
                case 3: {
                    // Whatever the ConditionInfo adapter returns is stored, null included, and the
                    // key is marked present.
                    condition = this.nullableConditionInfoAdapter.fromJson(reader);
                    conditionSet = true;
                    break;
                }
                case 4: {
                    data = this.nullableStringAdapter.fromJson(reader);
                    dataSet = true;
                    break;
                }
                case 5: {
                    Long parsed = this.longAdapter.fromJson(reader);
                    if(parsed == null) {
                        JsonDataException exception = Util.unexpectedNull("last_time", "last_time", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"last_tim…     \"last_time\", reader)");
                        throw exception;
                    }
                    lastTime = parsed;
                    break;
                }
                case 6: {
                    Integer parsed = this.intAdapter.fromJson(reader);
                    if(parsed == null) {
                        JsonDataException exception = Util.unexpectedNull("maxlotteryCount", "maxlotteryCount", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"maxlotte…maxlotteryCount\", reader)");
                        throw exception;
                    }
                    maxlotteryCount = parsed;
                    break;
                }
                case 7: {
                    message = this.nullableStringAdapter.fromJson(reader);
                    messageSet = true;
                    break;
                }
                case 8: {
                    Integer parsed = this.intAdapter.fromJson(reader);
                    if(parsed == null) {
                        JsonDataException exception = Util.unexpectedNull("mylotteryCount", "mylotteryCount", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"mylotter…\"mylotteryCount\", reader)");
                        throw exception;
                    }
                    mylotteryCount = parsed;
                    break;
                }
                case 9: {
                    nid = this.nullableStringAdapter.fromJson(reader);
                    nidSet = true;
                    break;
                }
                case 10: {
                    // ntype uses the boxed adapter, so {"ntype":null} is accepted and later sets
                    // ntype to null on the object.
                    ntype = this.nullableIntAdapter.fromJson(reader);
                    ntypeSet = true;
                    break;
                }
                case 11: {
                    pushClick = this.nullablePushClickInfoAdapter.fromJson(reader);
                    pushClickSet = true;
                    break;
                }
                case 12: {
                    Integer parsed = this.intAdapter.fromJson(reader);
                    if(parsed == null) {
                        JsonDataException exception = Util.unexpectedNull("show_count", "show_count", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"show_cou…    \"show_count\", reader)");
                        throw exception;
                    }
                    showCount = parsed;
                    break;
                }
                case 13: {
                    title = this.nullableStringAdapter.fromJson(reader);
                    titleSet = true;
                    break;
                }
                case 14: {
                    Integer parsed = this.intAdapter.fromJson(reader);
                    if(parsed == null) {
                        JsonDataException exception = Util.unexpectedNull("type", "type", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"type\", \"type\",\n            reader)");
                        throw exception;
                    }
                    type = parsed;
                    break;
                }
                // This is the last case, so it needs no break before the switch ends.
                case 15: {
                    Integer parsed = this.intAdapter.fromJson(reader);
                    if(parsed == null) {
                        JsonDataException exception = Util.unexpectedNull("weight", "weight", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"weight\",…ght\",\n            reader)");
                        throw exception;
                    }
                    weight = parsed;
                }
            }
        }
        reader.endObject();
        // The instance is created only after endObject, so an object rejected mid-read never
        // yields a partly filled instance.
        AppPromotionInfo info = new AppPromotionInfo();
        if(bannerFilePathSet) {
            info.setBannerFilePath(bannerFilePath);
        }
        if(bannerImgSet) {
            info.setBanner_img(bannerImg);
        }
        // For example, {"click_count":5} sets click_count to 5. Without that key, getClick_count()
        // on the new object supplies the value written back, so its constructor default survives.
        int clickCountValue = clickCount != null ? clickCount.intValue() : info.getClick_count();
        info.setClick_count(clickCountValue);
        if(conditionSet) {
            info.setCondition(condition);
        }
        if(dataSet) {
            info.setData(data);
        }
        // last_time is the only long-valued key and follows the same parsed-or-default rule as the
        // ints.
        info.setLast_time(lastTime != null ? lastTime.longValue() : info.getLast_time());
        // maxlotteryCount and mylotteryCount are independent keys with separate defaults, and
        // neither is checked against the other.
        info.setMaxlotteryCount(maxlotteryCount != null ? maxlotteryCount.intValue() : info.getMaxlotteryCount());
        if(messageSet) {
            info.setMessage(message);
        }
        info.setMylotteryCount(mylotteryCount != null ? mylotteryCount.intValue() : info.getMylotteryCount());
        if(nidSet) {
            info.setNid(nid);
        }
        // Because ntype is boxed, ntypeSet decides between keeping the default and writing the
        // parsed value, which may be null.
        if(ntypeSet) {
            info.setNtype(ntype);
        }
        if(pushClickSet) {
            info.setPush_click(pushClick);
        }
        int showCountValue = showCount != null ? showCount.intValue() : info.getShow_count();
        info.setShow_count(showCountValue);
        if(titleSet) {
            info.setTitle(title);
        }
        int typeValue = type != null ? type.intValue() : info.getType();
        info.setType(typeValue);
        int weightValue = weight != null ? weight.intValue() : info.getWeight();
        info.setWeight(weightValue);
        return info;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppPromotionInfo value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if(value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Every key is written, including those whose value is null, so the output always carries
        // all sixteen names in the options order.
        writer.beginObject();
        writer.name("bannerFilePath");
        this.nullableStringAdapter.toJson(writer, value.getBannerFilePath());
        writer.name("banner_img");
        this.nullableStringAdapter.toJson(writer, value.getBanner_img());
        writer.name("click_count");
        this.intAdapter.toJson(writer, value.getClick_count());
        writer.name("condition");
        this.nullableConditionInfoAdapter.toJson(writer, value.getCondition());
        writer.name("data");
        this.nullableStringAdapter.toJson(writer, value.getData());
        writer.name("last_time");
        this.longAdapter.toJson(writer, value.getLast_time());
        writer.name("maxlotteryCount");
        this.intAdapter.toJson(writer, value.getMaxlotteryCount());
        writer.name("message");
        this.nullableStringAdapter.toJson(writer, value.getMessage());
        writer.name("mylotteryCount");
        this.intAdapter.toJson(writer, value.getMylotteryCount());
        writer.name("nid");
        this.nullableStringAdapter.toJson(writer, value.getNid());
        writer.name("ntype");
        this.nullableIntAdapter.toJson(writer, value.getNtype());
        writer.name("push_click");
        this.nullablePushClickInfoAdapter.toJson(writer, value.getPush_click());
        writer.name("show_count");
        this.intAdapter.toJson(writer, value.getShow_count());
        writer.name("title");
        this.nullableStringAdapter.toJson(writer, value.getTitle());
        writer.name("type");
        this.intAdapter.toJson(writer, value.getType());
        writer.name("weight");
        this.intAdapter.toJson(writer, value.getWeight());
        writer.endObject();
    }
}
