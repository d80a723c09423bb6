/*
 * Converts AccountLoginBean to and from JSON with Moshi. The constructor builds the name table and
 * three delegate adapters once. fromJson matches each key to a table index, collects values in
 * locals, then builds a new bean and copies over only the keys that appeared. toJson writes all
 * eight keys in a fixed order. The inherited fields msg, servertime and state are handled
 * alongside the bean's own five.
 */
package com.welderex.account.repo.network.pojo;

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

public final class AccountLoginBeanJsonAdapter extends JsonAdapter<AccountLoginBean> {
    @NotNull
    private final JsonAdapter<AccountLoginUserBean> nullableAccountLoginUserBeanAdapter;
    /**
     * Adapter for the primitive int type; only state uses it.
     */
    @NotNull
    private final JsonAdapter<Integer> intAdapter;
    /**
     * One String adapter serves all six string keys, including the inherited msg and servertime.
     */
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonReader.Options options;

    public AccountLoginBeanJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The name order fixes the indices that selectName returns: 0 aliflashmob through 4 user,
        // then 5 msg, 6 servertime and 7 state. Reordering these names means changing the switch
        // cases in fromJson to match.
        JsonReader.Options options = JsonReader.Options.of("aliflashmob", "aliflashticket", "flashmob", "flashticket", "user", "msg", "servertime", "state");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"aliflashmob\", \"alifl\u2026\", \"servertime\", \"state\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "aliflashmob");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026mptySet(), \"aliflashmob\")");
        this.nullableStringAdapter = stringAdapter;
        JsonAdapter<AccountLoginUserBean> userAdapter = moshi.adapter(AccountLoginUserBean.class, SetsKt.emptySet(), "user");
        Intrinsics.checkNotNullExpressionValue(userAdapter, "moshi.adapter(AccountLog\u2026java, emptySet(), \"user\")");
        this.nullableAccountLoginUserBeanAdapter = userAdapter;
        JsonAdapter<Integer> stateAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        Intrinsics.checkNotNullExpressionValue(stateAdapter, "moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
        this.intAdapter = stateAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // Capacity 38 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 16 for
        // "AccountLoginBean" and 1 for ")".
        StringBuilder sb = new StringBuilder(38);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AccountLoginBean");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }

    @Override
    @NotNull
    public AccountLoginBean fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each *Set flag records that its key was present, even with a JSON null. A present null
        // is then copied to the bean, while an absent key leaves the new instance's value
        // untouched. state needs no flag, because its local stays null only when the key is
        // absent.
        int aliflashmobSet = 0;
        String servertime = null;
        String aliflashmob = null;
        String aliflashticket = null;
        String flashmob = null;
        String flashticket = null;
        AccountLoginUserBean user = null;
        String msg = null;
        Integer state = null;
        int aliflashticketSet = 0;
        int flashmobSet = 0;
        int flashticketSet = 0;
        int userSet = 0;
        int msgSet = 0;
        int servertimeSet = 0;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // -1 means the name is not in options. The name and its whole value, even a nested
                // object or array, are skipped, so extra keys do not fail parsing.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    aliflashmob = this.nullableStringAdapter.fromJson(reader);
                    aliflashmobSet = 1;
                    break;
                case 1:
                    aliflashticket = this.nullableStringAdapter.fromJson(reader);
                    aliflashticketSet = 1;
                    break;
                case 2:
                    flashmob = this.nullableStringAdapter.fromJson(reader);
                    flashmobSet = 1;
                    break;
                case 3:
                    flashticket = this.nullableStringAdapter.fromJson(reader);
                    flashticketSet = 1;
                    break;
                case 4:
                    user = this.nullableAccountLoginUserBeanAdapter.fromJson(reader);
                    userSet = 1;
                    break;
                case 5:
                    msg = this.nullableStringAdapter.fromJson(reader);
                    msgSet = 1;
                    break;
                case 6:
                    servertime = this.nullableStringAdapter.fromJson(reader);
                    servertimeSet = 1;
                    break;
                case 7:
                    state = this.intAdapter.fromJson(reader);
                    // state maps to a primitive int, so an explicit JSON null is rejected with the
                    // JsonDataException that Util.unexpectedNull builds from the field names and
                    // the reader, instead of being stored.
                    if (state == null) {
                        JsonDataException exception = Util.unexpectedNull("state", "state", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
                        throw exception;
                    }
                    break;
            }
        }
        reader.endObject();
        // The bean is created only after endObject, so an exception anywhere while reading leaves
        // no partly filled result.
        AccountLoginBean result = new AccountLoginBean();
        if (aliflashmobSet != 0) {
            result.setAliflashmob(aliflashmob);
        }
        if (aliflashticketSet != 0) {
            result.setAliflashticket(aliflashticket);
        }
        if (flashmobSet != 0) {
            result.setFlashmob(flashmob);
        }
        if (flashticketSet != 0) {
            result.setFlashticket(flashticket);
        }
        if (userSet != 0) {
            result.setUser(user);
        }
        if (msgSet != 0) {
            result.setMsg(msg);
        }
        if (servertimeSet != 0) {
            result.setServertime(servertime);
        }
        // If state never appeared, the bean keeps whatever getState returns on a fresh instance;
        // for {"state":2} it becomes 2.
        result.setState(state != null ? state.intValue() : result.getState());
        return result;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AccountLoginBean accountLoginBean) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Every key is written in the order of options, with each nullable field passed to its
        // nullable adapter and state boxed for intAdapter. A null bean is refused with a
        // NullPointerException instead of being written.
        if (accountLoginBean != null) {
            writer.beginObject();
            writer.name("aliflashmob");
            this.nullableStringAdapter.toJson(writer, accountLoginBean.getAliflashmob());
            writer.name("aliflashticket");
            this.nullableStringAdapter.toJson(writer, accountLoginBean.getAliflashticket());
            writer.name("flashmob");
            this.nullableStringAdapter.toJson(writer, accountLoginBean.getFlashmob());
            writer.name("flashticket");
            this.nullableStringAdapter.toJson(writer, accountLoginBean.getFlashticket());
            writer.name("user");
            this.nullableAccountLoginUserBeanAdapter.toJson(writer, accountLoginBean.getUser());
            writer.name("msg");
            this.nullableStringAdapter.toJson(writer, accountLoginBean.getMsg());
            writer.name("servertime");
            this.nullableStringAdapter.toJson(writer, accountLoginBean.getServertime());
            writer.name("state");
            this.intAdapter.toJson(writer, Integer.valueOf(accountLoginBean.getState()));
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
}
