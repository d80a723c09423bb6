/*
 * Converts AppUpdateBean to and from JSON in a single pass of Moshi's streaming API. fromJson maps
 * each property name to an index in the options table and decodes the value with a delegate
 * adapter resolved in the constructor. It sets a bit for app, msg or servertime as each appears.
 * Once the object is closed, it creates the bean and applies only the properties it saw. toJson
 * writes app, msg, servertime and state in that order.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppUpdateBeanJsonAdapter extends JsonAdapter<AppUpdateBean> {
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<AppUpdateBean.AppServerAppInfo> nullableAppServerAppInfoAdapter;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    @NotNull
    public AppUpdateBean fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        AppUpdateBean.AppServerAppInfo app = null;
        String msg = null;
        String servertime = null;
        Integer state = null;
        // one bit per property that was present in the JSON
        int isSet = 0;

        while(reader.hasNext()) {
            switch(reader.selectName(this.options)) {
                // A name outside options yields -1 and is left unread. skipName then skipValue
                // drop the pair, and decoding continues with the next name.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    app = this.nullableAppServerAppInfoAdapter.fromJson(reader);
                    // Bits 1, 2 and 4 stand for app, msg and servertime. For
                    // {"msg":"ok","state":0}, isSet ends at 2, so only setMsg runs, and state is
                    // applied from the non-null Integer 0.
                    isSet |= 1;
                    break;
                case 1:
                    msg = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 2;
                    break;
                case 2:
                    servertime = this.nullableStringAdapter.fromJson(reader);
                    isSet |= 4;
                    break;
                case 3:
                    // state carries no bit; a non-null value is how its presence is detected. A
                    // JSON null is turned into a JsonDataException by Util.unexpectedNull instead
                    // of leaving state null.
                    state = this.intAdapter.fromJson(reader);
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader);
                    }
            }
        }

        reader.endObject();
        // The bean is created only after the closing brace is consumed, so a read that fails
        // midway produces no object.
        AppUpdateBean result = new AppUpdateBean();
        if ((isSet & 1) != 0) {
            result.setApp(app);
        }

        if ((isSet & 2) != 0) {
            result.setMsg(msg);
        }

        if ((isSet & 4) != 0) {
            result.setServertime(servertime);
        }

        // An absent state writes the bean's current value back, leaving it as the constructor set
        // it.
        result.setState(state != null ? state : result.getState());
        return result;
    }

    public void toJson(@NotNull JsonWriter writer, @Nullable AppUpdateBean value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            // Every property name is written, even when its value is null. Whether null pairs
            // reach the output depends on the writer's serializeNulls setting.
            writer.beginObject();
            writer.name("app");
            this.nullableAppServerAppInfoAdapter.toJson(writer, value_.getApp());
            writer.name("msg");
            this.nullableStringAdapter.toJson(writer, value_.getMsg());
            writer.name("servertime");
            this.nullableStringAdapter.toJson(writer, value_.getServertime());
            writer.name("state");
            this.intAdapter.toJson(writer, value_.getState());
            writer.endObject();
        }
    }

    @NotNull
    public String toString() {
        // The capacity of 35 is the exact length: 21 for "GeneratedJsonAdapter(", 13 for
        // "AppUpdateBean" and 1 for ")".
        return new StringBuilder(35).append("GeneratedJsonAdapter(").append("AppUpdateBean").append(')').toString();
    }

    /**
     * Resolves the three delegates once from the given Moshi. Decoding the nested AppServerAppInfo
     * is left entirely to the adapter Moshi returns for that class.
     */
    public AppUpdateBeanJsonAdapter(@NotNull Moshi moshi) {
        this.options = JsonReader.Options.of("app", "msg", "servertime", "state");
        this.nullableAppServerAppInfoAdapter = moshi.adapter(AppUpdateBean.AppServerAppInfo.class, SetsKt.emptySet(), "app");
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "msg");
        this.intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
    }
}
