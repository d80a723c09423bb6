/*
 * Converts VerifyRequestBean objects to and from JSON objects with Moshi, covering fourteen
 * properties. The constructor builds a name table and asks Moshi for one delegate adapter per
 * value type, and several properties share a delegate. fromJson matches each key against the
 * table, reads it through the matching delegate and records that the key was seen in a bit mask.
 * It then sets only the seen properties on a newly constructed bean, so absent keys keep the
 * bean's own defaults. toJson writes every property back in the same fixed order, so the table
 * order, the case numbers and the mask bits must stay aligned.
 */
package com.welderex.framework.repo.network.pojo;

import com.welderex.framework.repo.db.pojo.AppOrderInfo;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VerifyRequestBeanJsonAdapter extends JsonAdapter<VerifyRequestBean> {
    /**
     * Name table used by selectName; the position of each name is the case number handled in
     * fromJson, so reordering it without renumbering the cases sends values to the wrong property.
     */
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<List<Integer>> nullableListOfIntAdapter;
    @NotNull
    private final JsonAdapter<Boolean> nullableBooleanAdapter;
    /**
     * Shared by openId, unlimitedCert, unlimitedCertlastts, upcouponCert, msg and servertime, in
     * both reading and writing.
     */
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonAdapter<Map<String, AppOrderInfo>> nullableMapOfStringAppOrderInfoAdapter;
    /**
     * Boxed Integer delegate shared by signstatus and signtype, so either may be read as null.
     */
    @NotNull
    private final JsonAdapter<Integer> nullableIntAdapter;
    @NotNull
    private final JsonAdapter<Map<String, String>> nullableMapOfStringStringAdapter;
    /**
     * Primitive int delegate used only for state, which fromJson refuses to accept as null.
     */
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public VerifyRequestBeanJsonAdapter(@NotNull Moshi moshi) {
        JsonReader.Options names = JsonReader.Options.of("hadbuyquantityList", "oneYearMembership", "openId", "sdata",
                "signstatus", "signtype", "unlimitedCert", "unlimitedCertlastts", "upcouponCert",
                "upcouponCertList", "upcouponLimit", "msg", "servertime", "state");
        this.options = names;
        // The empty set means no qualifier annotations, so Moshi returns the plain adapter
        // registered for the type; the last argument is the property name Moshi reports if the
        // lookup fails.
        JsonAdapter<List<Integer>> listOfIntAdapter = moshi.adapter(Types.newParameterizedType(List.class, Integer.class), SetsKt.emptySet(), "hadbuyquantityList");
        this.nullableListOfIntAdapter = listOfIntAdapter;
        JsonAdapter<Boolean> booleanAdapter = moshi.adapter(Boolean.class, SetsKt.emptySet(), "oneYearMembership");
        this.nullableBooleanAdapter = booleanAdapter;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "openId");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter<Map<String, AppOrderInfo>> mapOfStringAppOrderInfoAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, AppOrderInfo.class), SetsKt.emptySet(), "sdata");
        this.nullableMapOfStringAppOrderInfoAdapter = mapOfStringAppOrderInfoAdapter;
        JsonAdapter<Integer> integerAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "signstatus");
        this.nullableIntAdapter = integerAdapter;
        JsonAdapter<Map<String, String>> mapOfStringStringAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class), SetsKt.emptySet(), "upcouponCertList");
        this.nullableMapOfStringStringAdapter = mapOfStringStringAdapter;
        // Integer.TYPE requests the adapter for primitive int rather than the boxed Integer one
        // used for signstatus and signtype.
        JsonAdapter<Integer> primitiveIntAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        this.intAdapter = primitiveIntAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // Capacity 39 is exactly the length of the finished label: 21 characters of prefix, 17 of
        // class name and 1 closing parenthesis.
        String string = new StringBuilder(39).append("GeneratedJsonAdapter(").append("VerifyRequestBean").append(')')
                .toString();
        return string;
    }

    @Override
    @NotNull
    public VerifyRequestBean fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        // Bit i records that the key at table index i appeared, even with a JSON null; for example
        // sdata at index 3 sets 0x8. State needs no bit because its null local already marks it as
        // absent.
        int mask0 = 0;
        List<Integer> hadbuyquantityList = null;
        Map<String, AppOrderInfo> sdata = null;
        Map<String, String> upcouponCertList = null;
        String openId = null;
        String unlimitedCert = null;
        String unlimitedCertlastts = null;
        String upcouponCert = null;
        String msg = null;
        String servertime = null;
        Boolean oneYearMembership = null;
        Boolean upcouponLimit = null;
        Integer signstatus = null;
        Integer signtype = null;
        Integer state = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unknown keys are dropped together with their whole value, nested or not, so
                // extra fields in the input are ignored.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // A repeated key simply overwrites the earlier value, so the last occurrence
                    // wins and the bit stays set.
                    hadbuyquantityList = this.nullableListOfIntAdapter.fromJson(reader);
                    mask0 |= 0x1;
                    break;
                case 1:
                    oneYearMembership = this.nullableBooleanAdapter.fromJson(reader);
                    mask0 |= 0x2;
                    break;
                case 2:
                    openId = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x4;
                    break;
                case 3:
                    sdata = this.nullableMapOfStringAppOrderInfoAdapter.fromJson(reader);
                    mask0 |= 0x8;
                    break;
                case 4:
                    signstatus = this.nullableIntAdapter.fromJson(reader);
                    mask0 |= 0x10;
                    break;
                case 5:
                    signtype = this.nullableIntAdapter.fromJson(reader);
                    mask0 |= 0x20;
                    break;
                case 6:
                    unlimitedCert = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x40;
                    break;
                case 7:
                    unlimitedCertlastts = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x80;
                    break;
                case 8:
                    upcouponCert = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x100;
                    break;
                case 9:
                    upcouponCertList = this.nullableMapOfStringStringAdapter.fromJson(reader);
                    mask0 |= 0x200;
                    break;
                case 10:
                    upcouponLimit = this.nullableBooleanAdapter.fromJson(reader);
                    mask0 |= 0x400;
                    break;
                case 11:
                    msg = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x800;
                    break;
                case 12:
                    servertime = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x1000;
                    break;
                case 13:
                    // A JSON null for state triggers unexpectedNull, which builds a
                    // JsonDataException naming the property and the reader's path.
                    Integer integer = this.intAdapter.fromJson(reader);
                    if (integer != null) {
                        state = integer;
                    } else {
                        JsonDataException nullEx = Util.unexpectedNull("state", "state", reader);
                        throw nullEx;
                    }
                    break;
            }
        }
        // Runs only after the loop has consumed every name, leaving the reader just past this
        // object for its caller.
        reader.endObject();
        // The bean's no-argument constructor supplies the value for every property whose mask bit
        // is clear.
        VerifyRequestBean result = new VerifyRequestBean();
        // Example: the input {"openId":null,"x":1} leaves mask0 equal to 0x4, so only
        // setOpenId(null) runs and every other property keeps its constructor default.
        if ((mask0 & 0x1) != 0) {
            result.setHadbuyquantityList(hadbuyquantityList);
        }
        if ((mask0 & 0x2) != 0) {
            result.setOneYearMembership(oneYearMembership);
        }
        if ((mask0 & 0x4) != 0) {
            result.setOpenId(openId);
        }
        if ((mask0 & 0x8) != 0) {
            result.setSdata(sdata);
        }
        if ((mask0 & 0x10) != 0) {
            result.setSignstatus(signstatus);
        }
        if ((mask0 & 0x20) != 0) {
            result.setSigntype(signtype);
        }
        if ((mask0 & 0x40) != 0) {
            result.setUnlimitedCert(unlimitedCert);
        }
        if ((mask0 & 0x80) != 0) {
            result.setUnlimitedCertlastts(unlimitedCertlastts);
        }
        if ((mask0 & 0x100) != 0) {
            result.setUpcouponCert(upcouponCert);
        }
        if ((mask0 & 0x200) != 0) {
            result.setUpcouponCertList(upcouponCertList);
        }
        if ((mask0 & 0x400) != 0) {
            result.setUpcouponLimit(upcouponLimit);
        }
        if ((mask0 & 0x800) != 0) {
            result.setMsg(msg);
        }
        if ((mask0 & 0x1000) != 0) {
            result.setServertime(servertime);
        }
        // With no state key, state is still null here and the bean's current value is written back
        // unchanged.
        result.setState(state != null ? state : result.getState());
        return result;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable VerifyRequestBean value) throws IOException {
        // A null bean is rejected here; callers that need null output must wrap this adapter with
        // nullSafe().
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Every property is written in table order even when it is null; whether a null value
        // actually appears in the output depends on the writer's serializeNulls setting.
        writer.name("hadbuyquantityList");
        this.nullableListOfIntAdapter.toJson(writer, value.getHadbuyquantityList());
        writer.name("oneYearMembership");
        this.nullableBooleanAdapter.toJson(writer, value.getOneYearMembership());
        writer.name("openId");
        this.nullableStringAdapter.toJson(writer, value.getOpenId());
        writer.name("sdata");
        this.nullableMapOfStringAppOrderInfoAdapter.toJson(writer, value.getSdata());
        writer.name("signstatus");
        this.nullableIntAdapter.toJson(writer, value.getSignstatus());
        writer.name("signtype");
        this.nullableIntAdapter.toJson(writer, value.getSigntype());
        writer.name("unlimitedCert");
        this.nullableStringAdapter.toJson(writer, value.getUnlimitedCert());
        writer.name("unlimitedCertlastts");
        this.nullableStringAdapter.toJson(writer, value.getUnlimitedCertlastts());
        writer.name("upcouponCert");
        this.nullableStringAdapter.toJson(writer, value.getUpcouponCert());
        writer.name("upcouponCertList");
        this.nullableMapOfStringStringAdapter.toJson(writer, value.getUpcouponCertList());
        writer.name("upcouponLimit");
        this.nullableBooleanAdapter.toJson(writer, value.getUpcouponLimit());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, value.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, value.getServertime());
        writer.name("state");
        // getState yields a primitive int, which is boxed here for the Integer adapter, so state
        // is never written as null.
        this.intAdapter.toJson(writer, Integer.valueOf(value.getState()));
        writer.endObject();
    }
}
