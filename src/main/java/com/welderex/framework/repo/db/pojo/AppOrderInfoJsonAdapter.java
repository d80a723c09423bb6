/*
 * Converts AppOrderInfo to and from JSON with eighteen known keys, using five delegate adapters
 * built once in the constructor: nullable String, nullable Boolean, long, int and one for the
 * nested AppExperienceInfo. fromJson reads each key into a local. It tracks nullable fields with a
 * seen flag and numeric fields with a non-null check, then builds a fresh AppOrderInfo and applies
 * only what was seen, so missing keys keep the new object's own defaults. A null result for a
 * numeric key throws JsonDataException. toJson writes every key back in the options order.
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
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppOrderInfoJsonAdapter extends JsonAdapter<AppOrderInfo> {
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonAdapter<Boolean> nullableBooleanAdapter;
    @NotNull
    private final JsonAdapter<Long> longAdapter;
    @NotNull
    private final JsonAdapter<AppOrderInfo.AppExperienceInfo> nullableAppExperienceInfoAdapter;
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public AppOrderInfoJsonAdapter(@NotNull Moshi moshi) {
        super();

        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // Each name's position is the index selectName returns and the switch case it reaches:
        // card is 0, info is 9 and status is 12, and the last three, msg, servertime and state,
        // are 15 to 17. The order here, the cases and the write order in toJson must all change
        // together.
        final JsonReader.Options of = JsonReader.Options.of("card", "cert", "create_time", "created",
                "dest", "eperiod", "ettl", "expire", "grant", "info",
                "mob", "order_id", "status", "ttl", "uid",
                "msg", "servertime", "state");
        // Kotlin's runtime check throws NullPointerException if Options.of ever returned null; the
        // same pattern follows every delegate lookup below.
        Intrinsics.checkNotNullExpressionValue(of, "of(\"card\", \"cert\", \"crea\u2026\", \"servertime\", \"state\")");
        options = of;

        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "card");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026      emptySet(), \"card\")");
        nullableStringAdapter = adapter;

        // The boxed Boolean type lets eperiod carry a JSON null through to its setter.
        JsonAdapter<Boolean> booleanAdapter = moshi.adapter(Boolean.class, SetsKt.emptySet(), "eperiod");
        Intrinsics.checkNotNullExpressionValue(booleanAdapter, "moshi.adapter(Boolean::c\u2026e, emptySet(), \"eperiod\")");
        nullableBooleanAdapter = booleanAdapter;

        // Requested for primitive long and shared by ettl, expire and ttl.
        JsonAdapter<Long> longJsonAdapter = moshi.adapter(long.class, SetsKt.emptySet(), "ettl");
        Intrinsics.checkNotNullExpressionValue(longJsonAdapter, "moshi.adapter(Long::clas\u2026java, emptySet(), \"ettl\")");
        longAdapter = longJsonAdapter;

        // Resolved from the Moshi instance at construction, so that instance must be able to build
        // an adapter for the nested type.
        JsonAdapter<AppOrderInfo.AppExperienceInfo> appExperienceInfoJsonAdapter = moshi.adapter(AppOrderInfo.AppExperienceInfo.class, SetsKt.emptySet(), "info");
        Intrinsics.checkNotNullExpressionValue(appExperienceInfoJsonAdapter, "moshi.adapter(AppOrderIn\u2026java, emptySet(), \"info\")");
        nullableAppExperienceInfoAdapter = appExperienceInfoJsonAdapter;

        // Primitive int adapter shared by status and state.
        JsonAdapter<Integer> intJsonAdapter = moshi.adapter(int.class, SetsKt.emptySet(), "status");
        Intrinsics.checkNotNullExpressionValue(intJsonAdapter, "moshi.adapter(Int::class\u2026va, emptySet(), \"status\")");
        intAdapter = intJsonAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // Capacity 34 fits exactly: 21 prefix characters, 12 for AppOrderInfo and 1 for the
        // closing parenthesis.
        StringBuilder builder = new StringBuilder(34).append("GeneratedJsonAdapter(").append("AppOrderInfo").append(')');
        String sb = builder.toString();
        Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(capacity).\u2026builderAction).toString()");
        return sb;
    }

    @Override
    @NotNull
    public AppOrderInfo fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each nullable field pairs a value with a seen flag, so a JSON null can be told apart
        // from an absent key.
        boolean isCard = false;
        String card = null;
        boolean isCert = false;
        String cert = null;
        boolean isCreateTime = false;
        String createTime = null;
        boolean isCreated = false;
        String created = null;
        boolean isDest = false;
        String dest = null;
        boolean isEPeriod = false;
        Boolean ePeriod = null;
        boolean isGrant = false;
        String grant = null;
        String mob = null;
        boolean isMob = false;
        String orderId = null;
        boolean isOrderId = false;
        String msg = null;
        boolean isMsg = false;
        String servertime = null;
        boolean isServerTime = false;
        String uid = null;
        boolean isUid = false;
        // Numeric locals need no flag: a null read throws below, so a null left after the loop can
        // only mean the key was absent.
        Long ttl = null;
        Long eTTL = null;
        Long expire = null;
        AppOrderInfo.AppExperienceInfo info = null;
        boolean isInfo = false;
        Integer status = null;
        Integer state = null;

        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                // Unknown key: the name and its full value are skipped so that reading resumes at
                // the next key.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
                case 0:
                    card = nullableStringAdapter.fromJson(reader);
                    isCard = true;
                    continue;
                case 1:
                    cert = nullableStringAdapter.fromJson(reader);
                    isCert = true;
                    continue;
                case 2:
                    createTime = nullableStringAdapter.fromJson(reader);
                    isCreateTime = true;
                    continue;
                case 3:
                    created = nullableStringAdapter.fromJson(reader);
                    isCreated = true;
                    continue;
                case 4:
                    dest = nullableStringAdapter.fromJson(reader);
                    isDest = true;
                    continue;
                case 5:
                    ePeriod = nullableBooleanAdapter.fromJson(reader);
                    isEPeriod = true;
                    continue;
                case 6:
                    // ettl may not be null. unexpectedNull builds a JsonDataException that names
                    // the property and the reader's path, and throwing it aborts the whole parse.
                    eTTL = longAdapter.fromJson(reader);
                    if (eTTL == null) {
                        JsonDataException missingProperty = Util.unexpectedNull("ettl", "ettl", reader);
                        Intrinsics.checkNotNullExpressionValue(missingProperty, "unexpectedNull(\"ettl\", \"ettl\",\n            reader)");
                        throw missingProperty;
                    }
                    continue;
                case 7:
                    expire = longAdapter.fromJson(reader);
                    if (expire == null) {
                        JsonDataException missingProperty = Util.unexpectedNull("expire", "expire", reader);
                        Intrinsics.checkNotNullExpressionValue(missingProperty, "unexpectedNull(\"expire\",\u2026ire\",\n            reader)");
                        throw missingProperty;
                    }
                    continue;
                case 8:
                    grant = nullableStringAdapter.fromJson(reader);
                    isGrant = true;
                    continue;
                case 9:
                    // The nested object is handed to its own adapter; an explicit JSON null still
                    // sets isInfo, with a null value.
                    info = nullableAppExperienceInfoAdapter.fromJson(reader);
                    isInfo = true;
                    continue;
                case 10:
                    mob = nullableStringAdapter.fromJson(reader);
                    isMob = true;
                    continue;
                case 11:
                    orderId = nullableStringAdapter.fromJson(reader);
                    isOrderId = true;
                    continue;
                case 12:
                    // Same null rule as ettl and expire, repeated below for ttl and state.
                    status = intAdapter.fromJson(reader);
                    if (status == null) {
                        JsonDataException missingProperty = Util.unexpectedNull("status", "status", reader);
                        Intrinsics.checkNotNullExpressionValue(missingProperty, "unexpectedNull(\"status\",\u2026tus\",\n            reader)");
                        throw missingProperty;
                    }
                    continue;
                case 13:
                    ttl = longAdapter.fromJson(reader);
                    if (ttl == null) {
                        JsonDataException missingProperty = Util.unexpectedNull("ttl", "ttl", reader);
                        Intrinsics.checkNotNullExpressionValue(missingProperty, "unexpectedNull(\"ttl\", \"ttl\", reader)");
                        throw missingProperty;
                    }
                    continue;
                case 14:
                    uid = nullableStringAdapter.fromJson(reader);
                    isUid = true;
                    continue;
                case 15:
                    msg = nullableStringAdapter.fromJson(reader);
                    isMsg = true;
                    continue;
                case 16:
                    servertime = nullableStringAdapter.fromJson(reader);
                    isServerTime = true;
                    continue;
                case 17:
                    state = intAdapter.fromJson(reader);
                    if (state == null) {
                        JsonDataException missingProperty = Util.unexpectedNull("state", "state", reader);
                        Intrinsics.checkNotNullExpressionValue(missingProperty, "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
                        throw missingProperty;
                    }
                    continue;
            }
        }
        // Closes the top-level object once every key is consumed; values are applied to the result
        // only after this.
        reader.endObject();

        // Starting from a fresh instance lets its own defaults stand in for any key the JSON left
        // out.
        AppOrderInfo orderInfo = new AppOrderInfo();

        if (isCard) {
            orderInfo.setCard(card);
        }

        if (isCert) {
            orderInfo.setCert(cert);
        }

        if (isCreateTime) {
            orderInfo.setCreate_time(createTime);
        }

        if (isCreated) {
            orderInfo.setCreated(created);
        }

        if (isDest) {
            orderInfo.setDest(dest);
        }

        // Uses the flag rather than a null check, so {"eperiod":null} sets null while a missing
        // eperiod leaves the default untouched.
        if (isEPeriod) {
            orderInfo.setEperiod(ePeriod);
        }

        // A null local here means the key was absent, since a null read would have thrown earlier,
        // so the getter's current value is passed back and nothing changes.
        orderInfo.setEttl(eTTL == null ? orderInfo.getEttl() : eTTL);
        orderInfo.setExpire(expire == null ? orderInfo.getExpire() : expire);
        if (isGrant) {
            orderInfo.setGrant(grant);
        }
        if (isInfo) {
            orderInfo.setInfo(info);
        }
        if (isMob) {
            orderInfo.setMob(mob);
        }
        if (isOrderId) {
            orderInfo.setOrder_id(orderId);
        }
        // For example, {"status":2} gives status 2, while a body without status keeps whatever the
        // new AppOrderInfo held.
        orderInfo.setStatus(status == null ? orderInfo.getStatus() : status);
        orderInfo.setTtl(ttl == null ? orderInfo.getTtl() : ttl);
        if (isUid) {
            orderInfo.setUid(uid);
        }
        if (isMsg) {
            orderInfo.setMsg(msg);
        }
        if (isServerTime) {
            orderInfo.setServertime(servertime);
        }
        // state is applied last, with the same rule as status: an absent key keeps the default.
        orderInfo.setState(state == null ? orderInfo.getState() : state);

        return orderInfo;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppOrderInfo value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null order throws NullPointerException with this message; callers that may pass null
        // need the nullSafe wrapper.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // Writes all eighteen keys in the options order and hands the nested info to its adapter.
        // Nullable getters may produce null entries, depending on the writer's serializeNulls
        // setting.
        writer.beginObject();
        writer.name("card");
        nullableStringAdapter.toJson(writer, value.getCard());
        writer.name("cert");
        nullableStringAdapter.toJson(writer, value.getCert());
        writer.name("create_time");
        nullableStringAdapter.toJson(writer, value.getCreate_time());
        writer.name("created");
        nullableStringAdapter.toJson(writer, value.getCreated());
        writer.name("dest");
        nullableStringAdapter.toJson(writer, value.getDest());
        writer.name("eperiod");
        nullableBooleanAdapter.toJson(writer, value.getEperiod());
        writer.name("ettl");
        longAdapter.toJson(writer, value.getEttl());
        writer.name("expire");
        longAdapter.toJson(writer, value.getExpire());
        writer.name("grant");
        nullableStringAdapter.toJson(writer, value.getGrant());
        writer.name("info");
        nullableAppExperienceInfoAdapter.toJson(writer, value.getInfo());
        writer.name("mob");
        nullableStringAdapter.toJson(writer, value.getMob());
        writer.name("order_id");
        nullableStringAdapter.toJson(writer, value.getOrder_id());
        writer.name("status");
        // status and state go through the int adapter, which mirrors the non-null rule applied
        // when reading.
        intAdapter.toJson(writer, value.getStatus());
        writer.name("ttl");
        longAdapter.toJson(writer, value.getTtl());
        writer.name("uid");
        nullableStringAdapter.toJson(writer, value.getUid());
        writer.name("msg");
        nullableStringAdapter.toJson(writer, value.getMsg());
        writer.name("servertime");
        nullableStringAdapter.toJson(writer, value.getServertime());
        writer.name("state");
        intAdapter.toJson(writer, value.getState());
        // Closes the object that was opened with writer.beginObject().
        writer.endObject();
    }
}
