/*
 * Converts WebSocketWssInfo objects to and from JSON objects with Moshi. One shared string
 * delegate serves the six own properties and the inherited msg and servertime, and a primitive int
 * delegate serves state. fromJson matches keys against a nine-name table and marks each key it
 * sees in a bit mask. It then applies only the seen values to a new bean, so absent keys keep
 * their defaults, while toJson writes all nine properties in table order.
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

public final class WebSocketWssInfoJsonAdapter extends JsonAdapter<WebSocketWssInfo> {
    /**
     * Table positions 0 to 8 are the case numbers in fromJson, with chan at 0 and state at 8, so
     * the two must change together.
     */
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * Primitive int delegate for state; string keys may be read as null, but a null state is
     * rejected.
     */
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public WebSocketWssInfoJsonAdapter(@NotNull Moshi moshi) {
        JsonReader.Options names = JsonReader.Options.of("chan", "loginKey", "menuInfo", "qr_random", "reg_msg", "url", "msg",
                "servertime", "state");
        this.options = names;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "chan");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter<Integer> primitiveIntAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        this.intAdapter = primitiveIntAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // 38 is the exact length of the label: 21 characters of prefix, 16 of class name and 1
        // closing parenthesis.
        String string = new StringBuilder(38).append("GeneratedJsonAdapter(").append("WebSocketWssInfo").append(')')
                .toString();
        return string;
    }

    @Override
    @NotNull
    public WebSocketWssInfo fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        // Bit i marks that table entry i was seen, null or not; for example url at index 5 sets
        // 0x20. State needs no bit because its null local already means absent.
        int mask0 = 0;
        String chan = null;
        String loginKey = null;
        String menuInfo = null;
        String qr_random = null;
        String reg_msg = null;
        String url = null;
        String msg = null;
        String servertime = null;
        Integer state = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unknown keys are dropped together with their values, however deeply nested.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    chan = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x1;
                    break;
                case 1:
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    loginKey = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x2;
                    break;
                case 2:
                    menuInfo = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x4;
                    break;
                case 3:
                    qr_random = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x8;
                    break;
                case 4:
                    reg_msg = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x10;
                    break;
                case 5:
                    url = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x20;
                    break;
                case 6:
                    msg = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x40;
                    break;
                case 7:
                    servertime = this.nullableStringAdapter.fromJson(reader);
                    mask0 |= 0x80;
                    break;
                case 8:
                    // Unlike the string keys, a JSON null for state is an error naming the
                    // property and the reader path.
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
        reader.endObject();
        // Constructor defaults stay in place for any property whose bit is clear.
        WebSocketWssInfo result = new WebSocketWssInfo();
        if ((mask0 & 0x1) != 0) {
            result.setChan(chan);
        }
        if ((mask0 & 0x2) != 0) {
            result.setLoginKey(loginKey);
        }
        if ((mask0 & 0x4) != 0) {
            result.setMenuInfo(menuInfo);
        }
        if ((mask0 & 0x8) != 0) {
            result.setQr_random(qr_random);
        }
        if ((mask0 & 0x10) != 0) {
            result.setReg_msg(reg_msg);
        }
        if ((mask0 & 0x20) != 0) {
            result.setUrl(url);
        }
        // msg and servertime use setters inherited from AppBaseRequestBean.
        if ((mask0 & 0x40) != 0) {
            result.setMsg(msg);
        }
        if ((mask0 & 0x80) != 0) {
            result.setServertime(servertime);
        }
        // Without a state key, the current value is written back, leaving the default untouched.
        result.setState(state != null ? state : result.getState());
        return result;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable WebSocketWssInfo value) throws IOException {
        // Rejects a null bean; wrap this adapter with nullSafe() to allow null.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Null values are handed to the writer, whose serializeNulls setting decides whether they
        // appear in the output.
        writer.name("chan");
        this.nullableStringAdapter.toJson(writer, value.getChan());
        writer.name("loginKey");
        this.nullableStringAdapter.toJson(writer, value.getLoginKey());
        writer.name("menuInfo");
        this.nullableStringAdapter.toJson(writer, value.getMenuInfo());
        writer.name("qr_random");
        this.nullableStringAdapter.toJson(writer, value.getQr_random());
        writer.name("reg_msg");
        this.nullableStringAdapter.toJson(writer, value.getReg_msg());
        writer.name("url");
        this.nullableStringAdapter.toJson(writer, value.getUrl());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, value.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, value.getServertime());
        writer.name("state");
        // state goes out as a boxed primitive, so it is never null in the output.
        this.intAdapter.toJson(writer, Integer.valueOf(value.getState()));
        writer.endObject();
    }
}
