/*
 * Converts JSON objects to and from AppUpdateBean.AppServerAppInfo, with one child adapter per
 * value type shared by every property of that type. fromJson reads keys in any order against a
 * fixed name table and records in a bit mask which of the 35 properties appeared. It then assigns
 * only those properties on a freshly constructed object, so absent keys keep the defaults of its
 * no-argument constructor. toJson writes all 35 names in table order. flash_disabled_ts, jycs and
 * enable_en use non-null adapters and reject a JSON null.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.List;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps AppUpdateBean.AppServerAppInfo to and from JSON; Moshi finds it by name for the
 * generateAdapter annotation on that class.
 */
public final class AppUpdateBean_AppServerAppInfoJsonAdapter extends JsonAdapter<AppUpdateBean.AppServerAppInfo> {
    /**
     * Prepared once so that key matching compares encoded names instead of building strings for
     * each key.
     */
    @NotNull
    private final JsonReader.Options options;
    /**
     * Shared by all 21 String properties; a JSON null reads as null.
     */
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * Boxed Boolean adapter for the seven properties that accept null.
     */
    @NotNull
    private final JsonAdapter<Boolean> nullableBooleanAdapter;
    /**
     * Used for both string-list properties, ac and emulatorIdentifier.
     */
    @NotNull
    private final JsonAdapter<List<String>> nullableListOfStringAdapter;
    /**
     * Built from the primitive long type, so it never yields a value for a JSON null; it serves
     * flash_disabled_ts only.
     */
    @NotNull
    private final JsonAdapter<Long> longAdapter;
    /**
     * Primitive boolean adapter shared by jycs and enable_en.
     */
    @NotNull
    private final JsonAdapter<Boolean> booleanAdapter;
    /**
     * Adapter for the nested market score object; its field rules live in that type's own adapter.
     */
    @NotNull
    private final JsonAdapter<AppUpdateBean.AppMarketScoreInfo> nullableAppMarketScoreInfoAdapter;
    /**
     * List adapter whose elements go through the popup entry type's adapter.
     */
    @NotNull
    private final JsonAdapter<List<AppUpdateBean.AppMarketPopUpInfo>> nullableListOfAppMarketPopUpInfoAdapter;

    public AppUpdateBean_AppServerAppInfoJsonAdapter(@NotNull Moshi moshi) {
        // The order of these names fixes the indices 0 to 34. The switch cases, the isSet bits and
        // the setter checks all use that index, so a name added or moved here needs matching
        // changes in all three places.
        this.options = JsonReader.Options.of("version", "vlimit", "durl", "huaweipay", "ac", "flash_disabled_ts", "emulatorSupported", "emulatorIdentifier", "jycs", "market_score", "update_title", "mall", "mallkefu", "mallclosecontent", "log_mask", "hdify_yfd", "hdify_yffx", "hdify_fy", "wxUrl", "dict_ver", "fulu_url_prefix", "fulu_url", "app_disable", "sugg_modified_at", "app_clear_pkey", "sv", "negativeText", "positiveText", "market_popup", "mobreg", "mailreg", "corpId", "enable_en", "servertime", "questionnaire");
        // No qualifier annotations are passed; the last argument names a property for error
        // messages.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "version");
        this.nullableBooleanAdapter = moshi.adapter(Boolean.class, SetsKt.emptySet(), "huaweipay");
        // Types.newParameterizedType builds the List<String> type so Moshi picks a list adapter
        // with String elements.
        this.nullableListOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "ac");
        // Long.TYPE, the primitive class, selects the non-null long adapter rather than the boxed
        // one.
        this.longAdapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "flash_disabled_ts");
        this.booleanAdapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "jycs");
        this.nullableAppMarketScoreInfoAdapter = moshi.adapter(AppUpdateBean.AppMarketScoreInfo.class, SetsKt.emptySet(), "market_score");
        this.nullableListOfAppMarketPopUpInfoAdapter = moshi.adapter(Types.newParameterizedType(List.class, AppUpdateBean.AppMarketPopUpInfo.class), SetsKt.emptySet(), "market_popup");
    }

    @NotNull
    public String toString() {
        // The 56 only sizes the builder's buffer; the result reads
        // GeneratedJsonAdapter(AppUpdateBean.AppServerAppInfo).
        return new StringBuilder(56).append("GeneratedJsonAdapter(").append("AppUpdateBean.AppServerAppInfo").append(')').toString();
    }

    @NotNull
    public AppUpdateBean.AppServerAppInfo fromJson(@NotNull JsonReader reader) throws IOException {
        // The next token must be an object; any other token, a JSON null included, throws before
        // any field is read.
        reader.beginObject();
        // Locals start at null and are applied only when their bit is set. So an absent key keeps
        // the constructor default, while an explicit null is passed to the setter.
        String version = null;
        String vlimit = null;
        String durl = null;
        Boolean huaweipay = null;
        List<String> ac = null;
        Long flash_disabled_ts = null;
        Boolean emulatorSupported = null;
        List<String> emulatorIdentifier = null;
        Boolean jycs = null;
        AppUpdateBean.AppMarketScoreInfo market_score = null;
        String update_title = null;
        Boolean mall = null;
        String mallkefu = null;
        String mallclosecontent = null;
        String log_mask = null;
        String hdify_yfd = null;
        String hdify_yffx = null;
        String hdify_fy = null;
        String wxUrl = null;
        String dict_ver = null;
        String fulu_url_prefix = null;
        String fulu_url = null;
        Boolean app_disable = null;
        String sugg_modified_at = null;
        Boolean app_clear_pkey = null;
        String sv = null;
        String negativeText = null;
        String positiveText = null;
        List<AppUpdateBean.AppMarketPopUpInfo> market_popup = null;
        Boolean mobreg = null;
        Boolean mailreg = null;
        String corpId = null;
        Boolean enable_en = null;
        String servertime = null;
        String questionnaire = null;
        // one bit per property that was present in the JSON
        long isSet = 0L;

        // Runs once per name/value pair until the object ends; keys may come in any order.
        while (reader.hasNext()) {
            // selectName matches and consumes a known key, returning its table index, or returns
            // -1 without consuming an unknown key.
            switch (reader.selectName(this.options)) {
                case -1:
                    // Both skips are needed to drop an unknown pair, so keys not in the table are
                    // ignored instead of failing the read.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // A repeated key overwrites the earlier value and sets the same bit again.
                    version = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 0;
                    break;
                case 1:
                    vlimit = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 1;
                    break;
                case 2:
                    durl = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 2;
                    break;
                case 3:
                    huaweipay = this.nullableBooleanAdapter.fromJson(reader);
                    isSet |= 1L << 3;
                    break;
                case 4:
                    // ac must be a JSON array or null; any other token makes the list adapter
                    // throw.
                    ac = this.nullableListOfStringAdapter.fromJson(reader);
                    isSet |= 1L << 4;
                    break;
                case 5:
                    flash_disabled_ts = this.longAdapter.fromJson(reader);
                    // A JSON null for flash_disabled_ts throws a JsonDataException naming the
                    // property and the reader's path, instead of storing null.
                    if (flash_disabled_ts == null) {
                        throw Util.unexpectedNull("flash_disabled_ts", "flash_disabled_ts", reader);
                    }
                    isSet |= 1L << 5;
                    break;
                case 6:
                    emulatorSupported = this.nullableBooleanAdapter.fromJson(reader);
                    isSet |= 1L << 6;
                    break;
                case 7:
                    emulatorIdentifier = this.nullableListOfStringAdapter.fromJson(reader);
                    isSet |= 1L << 7;
                    break;
                case 8:
                    jycs = this.booleanAdapter.fromJson(reader);
                    // jycs keeps the same no-null rule.
                    if (jycs == null) {
                        throw Util.unexpectedNull("jycs", "jycs", reader);
                    }
                    isSet |= 1L << 8;
                    break;
                case 9:
                    // The nested object is parsed by its own adapter and may be null.
                    market_score = this.nullableAppMarketScoreInfoAdapter.fromJson(reader);
                    isSet |= 1L << 9;
                    break;
                case 10:
                    update_title = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 10;
                    break;
                case 11:
                    mall = this.nullableBooleanAdapter.fromJson(reader);
                    isSet |= 1L << 11;
                    break;
                case 12:
                    mallkefu = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 12;
                    break;
                case 13:
                    mallclosecontent = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 13;
                    break;
                case 14:
                    log_mask = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 14;
                    break;
                case 15:
                    hdify_yfd = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 15;
                    break;
                case 16:
                    hdify_yffx = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 16;
                    break;
                case 17:
                    hdify_fy = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 17;
                    break;
                case 18:
                    wxUrl = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 18;
                    break;
                case 19:
                    dict_ver = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 19;
                    break;
                case 20:
                    fulu_url_prefix = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 20;
                    break;
                case 21:
                    fulu_url = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 21;
                    break;
                case 22:
                    app_disable = this.nullableBooleanAdapter.fromJson(reader);
                    isSet |= 1L << 22;
                    break;
                case 23:
                    sugg_modified_at = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 23;
                    break;
                case 24:
                    app_clear_pkey = this.nullableBooleanAdapter.fromJson(reader);
                    isSet |= 1L << 24;
                    break;
                case 25:
                    sv = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 25;
                    break;
                case 26:
                    negativeText = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 26;
                    break;
                case 27:
                    positiveText = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 27;
                    break;
                case 28:
                    // A JSON null leaves market_popup null but still marks it present.
                    market_popup = this.nullableListOfAppMarketPopUpInfoAdapter.fromJson(reader);
                    isSet |= 1L << 28;
                    break;
                case 29:
                    mobreg = this.nullableBooleanAdapter.fromJson(reader);
                    isSet |= 1L << 29;
                    break;
                case 30:
                    mailreg = this.nullableBooleanAdapter.fromJson(reader);
                    isSet |= 1L << 30;
                    break;
                case 31:
                    corpId = this.nullableStringAdapter.fromJson(reader);
                    // With an int shift, 1 << 31 would be negative and widen into every high bit;
                    // the long shift sets bit 31 alone.
                    isSet |= 1L << 31;
                    break;
                case 32:
                    enable_en = this.booleanAdapter.fromJson(reader);
                    // enable_en, the third non-null property, follows that rule too.
                    if (enable_en == null) {
                        throw Util.unexpectedNull("enable_en", "enable_en", reader);
                    }
                    // The shift uses 1L because with an int 1, bit 32 would wrap to bit 0 and
                    // collide with version.
                    isSet |= 1L << 32;
                    break;
                case 33:
                    servertime = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 33;
                    break;
                case 34:
                    questionnaire = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 1L << 34;
                    break;
            }
        }

        // Consumes the closing brace, so the object is built only after all of it was read.
        reader.endObject();
        // The no-argument constructor supplies every default; the setters below change only what
        // the JSON held.
        AppUpdateBean.AppServerAppInfo result = new AppUpdateBean.AppServerAppInfo();
        // For {"version":"2.1","jycs":true}, isSet is 1 + 256 = 257, so only bits 0 and 8 pass
        // their tests. setVersion and setJycs run, and the other 33 properties keep their
        // defaults.
        if ((isSet & (1L << 0)) != 0L) {
            result.setVersion(version);
        }
        if ((isSet & (1L << 1)) != 0L) {
            result.setVlimit(vlimit);
        }
        if ((isSet & (1L << 2)) != 0L) {
            result.setDurl(durl);
        }
        if ((isSet & (1L << 3)) != 0L) {
            // An explicit null for huaweipay set the bit, so the setter receives null and replaces
            // the default.
            result.setHuaweipay(huaweipay);
        }
        if ((isSet & (1L << 4)) != 0L) {
            result.setAc(ac);
        }
        if ((isSet & (1L << 5)) != 0L) {
            // Whenever this bit is set the value is non-null, since the read above throws on null.
            result.setFlash_disabled_ts(flash_disabled_ts);
        }
        if ((isSet & (1L << 6)) != 0L) {
            result.setEmulatorSupported(emulatorSupported);
        }
        if ((isSet & (1L << 7)) != 0L) {
            result.setEmulatorIdentifier(emulatorIdentifier);
        }
        if ((isSet & (1L << 8)) != 0L) {
            result.setJycs(jycs);
        }
        if ((isSet & (1L << 9)) != 0L) {
            result.setMarket_score(market_score);
        }
        if ((isSet & (1L << 10)) != 0L) {
            result.setUpdate_title(update_title);
        }
        if ((isSet & (1L << 11)) != 0L) {
            result.setMall(mall);
        }
        if ((isSet & (1L << 12)) != 0L) {
            result.setMallkefu(mallkefu);
        }
        if ((isSet & (1L << 13)) != 0L) {
            result.setMallclosecontent(mallclosecontent);
        }
        if ((isSet & (1L << 14)) != 0L) {
            result.setLog_mask(log_mask);
        }
        if ((isSet & (1L << 15)) != 0L) {
            result.setHdify_yfd(hdify_yfd);
        }
        if ((isSet & (1L << 16)) != 0L) {
            result.setHdify_yffx(hdify_yffx);
        }
        if ((isSet & (1L << 17)) != 0L) {
            result.setHdify_fy(hdify_fy);
        }
        if ((isSet & (1L << 18)) != 0L) {
            result.setWxUrl(wxUrl);
        }
        if ((isSet & (1L << 19)) != 0L) {
            result.setDict_ver(dict_ver);
        }
        if ((isSet & (1L << 20)) != 0L) {
            result.setFulu_url_prefix(fulu_url_prefix);
        }
        if ((isSet & (1L << 21)) != 0L) {
            result.setFulu_url(fulu_url);
        }
        if ((isSet & (1L << 22)) != 0L) {
            result.setApp_disable(app_disable);
        }
        if ((isSet & (1L << 23)) != 0L) {
            result.setSugg_modified_at(sugg_modified_at);
        }
        if ((isSet & (1L << 24)) != 0L) {
            result.setApp_clear_pkey(app_clear_pkey);
        }
        if ((isSet & (1L << 25)) != 0L) {
            result.setSv(sv);
        }
        if ((isSet & (1L << 26)) != 0L) {
            result.setNegativeText(negativeText);
        }
        if ((isSet & (1L << 27)) != 0L) {
            result.setPositiveText(positiveText);
        }
        if ((isSet & (1L << 28)) != 0L) {
            result.setMarket_popup(market_popup);
        }
        if ((isSet & (1L << 29)) != 0L) {
            result.setMobreg(mobreg);
        }
        if ((isSet & (1L << 30)) != 0L) {
            result.setMailreg(mailreg);
        }
        if ((isSet & (1L << 31)) != 0L) {
            result.setCorpId(corpId);
        }
        // Bit 32 lies beyond the range of an int mask, which is why isSet is a long.
        if ((isSet & (1L << 32)) != 0L) {
            result.setEnable_en(enable_en);
        }
        if ((isSet & (1L << 33)) != 0L) {
            result.setServertime(servertime);
        }
        if ((isSet & (1L << 34)) != 0L) {
            result.setQuestionnaire(questionnaire);
        }
        // Absent required keys do not fail the read: flash_disabled_ts, jycs and enable_en keep
        // their constructor defaults.
        return result;
    }

    /**
     * Writes all 35 names in table order, whatever keys the object was read from, so a value
     * parsed from a partial object gains the missing keys on output.
     */
    public void toJson(@NotNull JsonWriter writer, @Nullable AppUpdateBean.AppServerAppInfo value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Null values go through the nullable adapters as JSON nulls; whether those pairs appear
        // follows the writer's serializeNulls setting.
        writer.beginObject();
        writer.name("version");
        this.nullableStringAdapter.toJson(writer, value_.getVersion());
        writer.name("vlimit");
        this.nullableStringAdapter.toJson(writer, value_.getVlimit());
        writer.name("durl");
        this.nullableStringAdapter.toJson(writer, value_.getDurl());
        writer.name("huaweipay");
        this.nullableBooleanAdapter.toJson(writer, value_.getHuaweipay());
        writer.name("ac");
        this.nullableListOfStringAdapter.toJson(writer, value_.getAc());
        writer.name("flash_disabled_ts");
        // The three non-null adapters write flash_disabled_ts, jycs and enable_en as a plain
        // number or boolean.
        this.longAdapter.toJson(writer, value_.getFlash_disabled_ts());
        writer.name("emulatorSupported");
        this.nullableBooleanAdapter.toJson(writer, value_.getEmulatorSupported());
        writer.name("emulatorIdentifier");
        this.nullableListOfStringAdapter.toJson(writer, value_.getEmulatorIdentifier());
        writer.name("jycs");
        this.booleanAdapter.toJson(writer, value_.getJycs());
        writer.name("market_score");
        this.nullableAppMarketScoreInfoAdapter.toJson(writer, value_.getMarket_score());
        writer.name("update_title");
        this.nullableStringAdapter.toJson(writer, value_.getUpdate_title());
        writer.name("mall");
        this.nullableBooleanAdapter.toJson(writer, value_.getMall());
        writer.name("mallkefu");
        this.nullableStringAdapter.toJson(writer, value_.getMallkefu());
        writer.name("mallclosecontent");
        this.nullableStringAdapter.toJson(writer, value_.getMallclosecontent());
        writer.name("log_mask");
        this.nullableStringAdapter.toJson(writer, value_.getLog_mask());
        writer.name("hdify_yfd");
        this.nullableStringAdapter.toJson(writer, value_.getHdify_yfd());
        writer.name("hdify_yffx");
        this.nullableStringAdapter.toJson(writer, value_.getHdify_yffx());
        writer.name("hdify_fy");
        this.nullableStringAdapter.toJson(writer, value_.getHdify_fy());
        writer.name("wxUrl");
        this.nullableStringAdapter.toJson(writer, value_.getWxUrl());
        writer.name("dict_ver");
        this.nullableStringAdapter.toJson(writer, value_.getDict_ver());
        writer.name("fulu_url_prefix");
        this.nullableStringAdapter.toJson(writer, value_.getFulu_url_prefix());
        writer.name("fulu_url");
        this.nullableStringAdapter.toJson(writer, value_.getFulu_url());
        writer.name("app_disable");
        this.nullableBooleanAdapter.toJson(writer, value_.getApp_disable());
        writer.name("sugg_modified_at");
        this.nullableStringAdapter.toJson(writer, value_.getSugg_modified_at());
        writer.name("app_clear_pkey");
        this.nullableBooleanAdapter.toJson(writer, value_.getApp_clear_pkey());
        writer.name("sv");
        this.nullableStringAdapter.toJson(writer, value_.getSv());
        writer.name("negativeText");
        this.nullableStringAdapter.toJson(writer, value_.getNegativeText());
        writer.name("positiveText");
        this.nullableStringAdapter.toJson(writer, value_.getPositiveText());
        writer.name("market_popup");
        // Each popup entry is written by the element adapter inside the list adapter.
        this.nullableListOfAppMarketPopUpInfoAdapter.toJson(writer, value_.getMarket_popup());
        writer.name("mobreg");
        this.nullableBooleanAdapter.toJson(writer, value_.getMobreg());
        writer.name("mailreg");
        this.nullableBooleanAdapter.toJson(writer, value_.getMailreg());
        writer.name("corpId");
        this.nullableStringAdapter.toJson(writer, value_.getCorpId());
        writer.name("enable_en");
        this.booleanAdapter.toJson(writer, value_.getEnable_en());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, value_.getServertime());
        writer.name("questionnaire");
        this.nullableStringAdapter.toJson(writer, value_.getQuestionnaire());
        // Each name above is followed by exactly one value, which the writer requires before
        // endObject closes the object.
        writer.endObject();
    }
}
