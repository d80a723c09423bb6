/*
 * Converts between a JSON object and AppRequestResult.AppOfflineLexiconRequestData by matching
 * keys against a fixed Options table and branching on the matched index. The constructor fetches
 * three delegate adapters from Moshi once, and fromJson and toJson reuse them on every call.
 * Parsed packages and md5 go into the data constructor. msg, servertime and state are applied
 * afterwards through setters, so keys missing from the input leave those three at whatever the
 * constructor set.
 */
package com.welderex.framework.repo.network.pojo;

import com.welderex.framework.repo.db.pojo.AppOffLinePackageInfo;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppRequestResult_AppOfflineLexiconRequestDataJsonAdapter extends JsonAdapter<AppRequestResult.AppOfflineLexiconRequestData> {

    @NotNull
    private final JsonReader.Options options = JsonReader.Options.of("packages", "md5", "msg", "servertime", "state");

    @NotNull
    private final JsonAdapter<List<AppOffLinePackageInfo>> nullableListOfAppOffLinePackageInfoAdapter;

    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;

    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public AppRequestResult_AppOfflineLexiconRequestDataJsonAdapter(@NotNull Moshi moshi) {
        JsonAdapter<List<AppOffLinePackageInfo>> listAdapter = moshi.adapter(Types.newParameterizedType(List.class, AppOffLinePackageInfo.class), SetsKt.emptySet(), "packages");
        this.nullableListOfAppOffLinePackageInfoAdapter = listAdapter;
        // One String adapter is shared by md5, msg and servertime, since they have the same type
        // and no qualifier annotations.
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "md5");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter<Integer> integerAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        this.intAdapter = integerAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // Capacity 67 is the exact result length: 21 characters for the prefix, 45 for the type
        // name and 1 for the closing parenthesis.
        StringBuilder sb = new StringBuilder(67);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AppRequestResult.AppOfflineLexiconRequestData");
        sb.append(')');
        String result = sb.toString();
        return result;
    }

    @Override
    @NotNull
    public AppRequestResult.AppOfflineLexiconRequestData fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        // These flags separate an absent key from one given as JSON null. Only a present key
        // reaches its setter, so {"msg":null} sets msg to null, while an object without msg keeps
        // the default.
        boolean msgSet = false;
        boolean servertimeSet = false;
        List<AppOffLinePackageInfo> packages = null;
        String md5 = null;
        String msg = null;
        String servertime = null;
        Integer state = null;
        while (reader.hasNext()) {
            int index = reader.selectName(options);
            if (index != -1) {
                if (index == 0) {
                    packages = nullableListOfAppOffLinePackageInfoAdapter.fromJson(reader);
                } else if (index == 1) {
                    md5 = nullableStringAdapter.fromJson(reader);
                } else if (index == 2) {
                    msg = nullableStringAdapter.fromJson(reader);
                    msgSet = true;
                } else if (index == 3) {
                    servertime = nullableStringAdapter.fromJson(reader);
                    servertimeSet = true;
                } else if (index == 4) {
                    state = this.intAdapter.fromJson(reader);
                    // state maps to a primitive int, so a null result is turned into a
                    // JsonDataException naming the field and the reader's path instead of being
                    // stored.
                    if (state == null) {
                        JsonDataException exception = Util.unexpectedNull("state", "state", reader);
                        throw exception;
                    }
                }
            } else {
                // Unknown names give -1. The name and its whole value, nested or not, are skipped
                // so the loop stays aligned on the next name.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        AppRequestResult.AppOfflineLexiconRequestData data = new AppRequestResult.AppOfflineLexiconRequestData(packages, md5);
        if (msgSet) {
            data.setMsg(msg);
        }
        if (servertimeSet) {
            data.setServertime(servertime);
        }
        // An absent state keeps the value the object already holds: input without "state" sets
        // getState() back again, while "state":3 stores 3.
        data.setState(state != null ? state.intValue() : data.getState());
        return data;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppRequestResult.AppOfflineLexiconRequestData value_) throws IOException {
        // A null value is refused with NullPointerException. Every call writes all five names in
        // this fixed order, and null fields are left to the writer's null handling.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("packages");
        this.nullableListOfAppOffLinePackageInfoAdapter.toJson(writer, value_.getPackages());
        writer.name("md5");
        this.nullableStringAdapter.toJson(writer, value_.getMd5());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, value_.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, value_.getServertime());
        writer.name("state");
        this.intAdapter.toJson(writer, Integer.valueOf(value_.getState()));
        writer.endObject();
    }
}
