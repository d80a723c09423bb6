/*
 * Maps AppPromotionInfo.LimitPurchaseOptionInfo to and from a six-key JSON object through Moshi.
 * It uses String, boxed Integer and boxed Boolean delegates built once in the constructor. Every
 * field is nullable, so fromJson never rejects a null value. It reads keys in any order, skips
 * unknown ones, and after the object closes copies into a fresh instance only the keys that
 * appeared. toJson writes all six keys in the options order.
 */
package com.welderex.framework.repo.db.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPromotionInfo_LimitPurchaseOptionInfoJsonAdapter extends JsonAdapter<AppPromotionInfo.LimitPurchaseOptionInfo> {
    /**
     * Boxed Boolean for "unlimited", so a JSON null passes through as null, the same as for
     * quantity.
     */
    @NotNull
    private final JsonAdapter<Boolean> nullableBooleanAdapter;
    /**
     * Boxed Integer for "quantity", so a JSON null is kept as null rather than rejected.
     */
    @NotNull
    private final JsonAdapter<Integer> nullableIntAdapter;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * The position in the list is the case number in fromJson: 0 grant, 1 grantorgprice, 2
     * grantprice, 3 granttitle, 4 quantity, 5 unlimited.
     */
    @NotNull
    private final JsonReader.Options options;

    public AppPromotionInfo_LimitPurchaseOptionInfoJsonAdapter(@NotNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options selectOptions = JsonReader.Options.of(new String[]{"grant", "grantorgprice", "grantprice", "granttitle", "quantity", "unlimited"});
        Intrinsics.checkNotNullExpressionValue(selectOptions, "of(\"grant\", \"grantorgpri… \"quantity\", \"unlimited\")");
        this.options = selectOptions;
        // Looked up under "grant" but shared by all four string keys.
        JsonAdapter stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "grant");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl…     emptySet(), \"grant\")");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter integerAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "quantity");
        Intrinsics.checkNotNullExpressionValue(integerAdapter, "moshi.adapter(Int::class…  emptySet(), \"quantity\")");
        this.nullableIntAdapter = integerAdapter;
        JsonAdapter booleanAdapter = moshi.adapter(Boolean.class, SetsKt.emptySet(), "unlimited");
        Intrinsics.checkNotNullExpressionValue(booleanAdapter, "moshi.adapter(Boolean::c… emptySet(), \"unlimited\")");
        this.nullableBooleanAdapter = booleanAdapter;
    }

    @NotNull
    public String toString() {
        String typeName = "AppPromotionInfo.LimitPurchaseOptionInfo";
        // 62 is 21 for "GeneratedJsonAdapter(" plus 40 for the type name plus 1 for ")", the exact
        // length returned.
        String description = new StringBuilder(62).append("GeneratedJsonAdapter(").append(typeName).append(')').toString();
        Intrinsics.checkNotNullExpressionValue(description, "StringBuilder(capacity).…builderAction).toString()");
        return description;
    }

    @Override
    @NotNull
    public AppPromotionInfo.LimitPurchaseOptionInfo fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // With no primitive fields, every key carries a presence flag. A null value with a true
        // flag means an explicit JSON null, and with a false flag it means the key was absent.
        boolean grantSet = false;
        String grant = null;
        String grantorgprice = null;
        String grantprice = null;
        String granttitle = null;
        Integer quantity = null;
        Boolean unlimited = null;
        boolean grantorgpriceSet = false;
        boolean grantpriceSet = false;
        boolean granttitleSet = false;
        boolean quantitySet = false;
        boolean unlimitedSet = false;
        while(reader.hasNext()) {
            switch(reader.selectName(this.options)) {
                // selectName does not consume unmatched names, so skipName and skipValue both run
                // to move past the pair.
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                    break;
                }
                case 0: {
                    grant = this.nullableStringAdapter.fromJson(reader);
                    grantSet = true;
                    break;
                }
                case 1: {
                    grantorgprice = this.nullableStringAdapter.fromJson(reader);
                    grantorgpriceSet = true;
                    break;
                }
                case 2: {
                    grantprice = this.nullableStringAdapter.fromJson(reader);
                    grantpriceSet = true;
                    break;
                }
                case 3: {
                    granttitle = this.nullableStringAdapter.fromJson(reader);
                    granttitleSet = true;
                    break;
                }
                case 4: {
                    quantity = this.nullableIntAdapter.fromJson(reader);
                    quantitySet = true;
                    break;
                }
                case 5: {
                    unlimited = this.nullableBooleanAdapter.fromJson(reader);
                    // This is the last case, so falling out of the switch needs no break.
                    unlimitedSet = true;
                }
            }
        }
        reader.endObject();
        // For example, {"quantity":2,"extra":1} ends with quantity set to 2, "extra" skipped, and
        // the five other fields left as the constructor set them.
        AppPromotionInfo.LimitPurchaseOptionInfo info = new AppPromotionInfo.LimitPurchaseOptionInfo();
        if(grantSet) {
            info.setGrant(grant);
        }
        if(grantorgpriceSet) {
            info.setGrantorgprice(grantorgprice);
        }
        if(grantpriceSet) {
            info.setGrantprice(grantprice);
        }
        if(granttitleSet) {
            info.setGranttitle(granttitle);
        }
        if(quantitySet) {
            info.setQuantity(quantity);
        }
        if(unlimitedSet) {
            info.setUnlimited(unlimited);
        }
        return info;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppPromotionInfo.LimitPurchaseOptionInfo value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if(value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // All six keys are written whatever their values, so a round trip through toJson and
        // fromJson marks every key as present.
        writer.beginObject();
        writer.name("grant");
        this.nullableStringAdapter.toJson(writer, value.getGrant());
        writer.name("grantorgprice");
        this.nullableStringAdapter.toJson(writer, value.getGrantorgprice());
        writer.name("grantprice");
        this.nullableStringAdapter.toJson(writer, value.getGrantprice());
        writer.name("granttitle");
        this.nullableStringAdapter.toJson(writer, value.getGranttitle());
        writer.name("quantity");
        this.nullableIntAdapter.toJson(writer, value.getQuantity());
        writer.name("unlimited");
        this.nullableBooleanAdapter.toJson(writer, value.getUnlimited());
        writer.endObject();
    }
}
