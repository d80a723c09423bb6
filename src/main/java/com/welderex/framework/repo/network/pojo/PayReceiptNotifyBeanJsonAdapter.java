/*
 * Converts PayReceiptNotifyBean to and from JSON for Moshi. fromJson reads each known key into a
 * local, then builds a new bean and copies in only the values the JSON supplied; toJson writes the
 * five properties in a fixed order. acc_str, msg and servertime accept null, while renewStatus and
 * state reject an explicit null but keep the bean's starting value when their key is absent.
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

public final class PayReceiptNotifyBeanJsonAdapter extends JsonAdapter<PayReceiptNotifyBean> {
    /**
     * The key order fixes the index selectName returns and must match the switch in fromJson:
     * acc_str 0, renewStatus 1, msg 2, servertime 3, state 4.
     */
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    /**
     * The last argument to moshi.adapter is used only in lookup error messages, so the int adapter
     * found under renewStatus can serve state as well.
     */
    public PayReceiptNotifyBeanJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options readerOptions = JsonReader.Options.of("acc_str", "renewStatus", "msg", "servertime", "state");
        Intrinsics.checkNotNullExpressionValue(readerOptions, "of(\"acc_str\", \"renewStat\u2026   \"servertime\", \"state\")");
        this.options = readerOptions;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "acc_str");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026   emptySet(), \"acc_str\")");
        this.nullableStringAdapter = adapter;
        adapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "renewStatus");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Int::class\u2026t(),\n      \"renewStatus\")");
        this.intAdapter = adapter;
    }

    @Override
    @NotNull
    public String toString() {
        // 42 is the exact result length: 21 characters of GeneratedJsonAdapter( plus 20 of
        // PayReceiptNotifyBean plus the closing parenthesis, so the builder never resizes.
        StringBuilder builder = new StringBuilder(42);
        return ((StringBuilder) builder.append("GeneratedJsonAdapter(").append("PayReceiptNotifyBean").append(')')).toString();
    }

    /**
     * The reader must be positioned at a JSON object. Example: {"renewStatus":2,"x":1} gives
     * renewStatus 2 with x skipped and acc_str null; {} gives renewStatus -1; {"renewStatus":null}
     * throws JsonDataException.
     */
    @Override
    @NotNull
    public PayReceiptNotifyBean fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each Set flag separates an absent key from an explicit null, since both leave the local
        // null; only keys that were present overwrite the bean.
        boolean accStrSet = false;
        String accStr = null;
        boolean msgSet = false;
        boolean servertimeSet = false;
        Integer renewStatus = null;
        String msg = null;
        String servertime = null;
        Integer state = null;

        while (true) {
            int resolvedRenewStatus;
            // A repeated key is read again and overwrites the earlier local, so its last
            // occurrence wins.
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // selectName leaves an unknown name unread, so skipName and skipValue drop the
                    // whole pair, nested values included.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        accStr = (String) this.nullableStringAdapter.fromJson(reader);
                        accStrSet = true;
                        break;
                    case 1:
                        renewStatus = (Integer) this.intAdapter.fromJson(reader);
                        // A null result becomes a JsonDataException naming renewStatus and the
                        // reader's path, since the bean holds it as a primitive int.
                        if (renewStatus == null) {
                            JsonDataException renewStatusError = Util.unexpectedNull("renewStatus", "renewStatus", reader);
                            Intrinsics.checkNotNullExpressionValue(renewStatusError, "unexpectedNull(\"renewSta\u2026   \"renewStatus\", reader)");
                            throw renewStatusError;
                        }
                        break;
                    case 2:
                        msg = (String) this.nullableStringAdapter.fromJson(reader);
                        msgSet = true;
                        break;
                    case 3:
                        servertime = (String) this.nullableStringAdapter.fromJson(reader);
                        servertimeSet = true;
                        break;
                    case 4:
                        state = (Integer) this.intAdapter.fromJson(reader);
                        if (state == null) {
                            JsonDataException stateError = Util.unexpectedNull("state", "state", reader);
                            Intrinsics.checkNotNullExpressionValue(stateError, "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
                            throw stateError;
                        }
                }
            }

            reader.endObject();
            PayReceiptNotifyBean bean = new PayReceiptNotifyBean();
            if (accStrSet) {
                bean.setAcc_str(accStr);
            }

            // With no renewStatus key this reads back the bean's own -1, so the setter leaves it
            // unchanged.
            resolvedRenewStatus = renewStatus != null ? renewStatus : bean.getRenewStatus();
            bean.setRenewStatus(resolvedRenewStatus);
            if (msgSet) {
                bean.setMsg(msg);
            }

            if (servertimeSet) {
                bean.setServertime(servertime);
            }

            Integer resolvedState = state;
            if (state == null) {
                resolvedState = bean.getState();
            }

            bean.setState((int) resolvedState);
            return bean;
        }
    }

    /**
     * A null bean throws NullPointerException with the given message rather than writing JSON
     * null; renewStatus is written even while it holds -1.
     */
    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable PayReceiptNotifyBean value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("acc_str");
        this.nullableStringAdapter.toJson(writer, value_.getAcc_str());
        writer.name("renewStatus");
        this.intAdapter.toJson(writer, value_.getRenewStatus());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, value_.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, value_.getServertime());
        writer.name("state");
        this.intAdapter.toJson(writer, value_.getState());
        writer.endObject();
    }
}
