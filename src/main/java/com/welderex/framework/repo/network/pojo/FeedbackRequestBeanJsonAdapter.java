/*
 * Converts FeedbackRequestBean objects to and from JSON objects with the keys messages, msg,
 * servertime and state, using Moshi. The constructor resolves one delegate adapter per value type
 * from the given Moshi instance. fromJson and toJson then send each key's value through the
 * matching delegate. Reading keeps values in locals and builds the bean only after the object
 * closes, setting just the keys that appeared; writing emits all four keys in a fixed order. Apart
 * from its final fields, the adapter keeps no state between calls.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedbackRequestBeanJsonAdapter extends JsonAdapter<FeedbackRequestBean> {
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<Map<String,String>> nullableMapOfStringStringAdapter;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public FeedbackRequestBeanJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        
        // The position of each name is the index selectName returns in fromJson: 0 messages, 1
        // msg, 2 servertime, 3 state. Reordering these names means renumbering the switch cases.
        JsonReader.Options names = JsonReader.Options.of("messages", "msg", "servertime", "state");
        Intrinsics.checkNotNullExpressionValue(names,"of(\"messages\", \"msg\", \"servertime\",\n      \"state\")");
        
        this.options = names;
        // The empty set means no qualifier annotations. The last argument is only the field name
        // Moshi puts in its error messages. Map<String,String> is passed as a parameterized type
        // built at run time.
        JsonAdapter<Map<String,String>> mapAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class), SetsKt.emptySet(),"messages");
        Intrinsics.checkNotNullExpressionValue(mapAdapter,"moshi.adapter(Types.newP\u2026, emptySet(), \"messages\")");
        this.nullableMapOfStringStringAdapter = mapAdapter;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(),"msg");
        Intrinsics.checkNotNullExpressionValue(stringAdapter,"moshi.adapter(String::cl\u2026\n      emptySet(), \"msg\")");
        this.nullableStringAdapter = stringAdapter;
        // Integer.TYPE requests the adapter for primitive int, which matches the int state on the
        // bean.
        JsonAdapter<Integer> stateAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(),"state");
        Intrinsics.checkNotNullExpressionValue(stateAdapter,"moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
        this.intAdapter = stateAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // The capacity 41 is exactly the result's length: 21 characters of prefix, 19 of class
        // name and 1 closing parenthesis.
        String format = new StringBuilder(41).append("GeneratedJsonAdapter(").append("FeedbackRequestBean").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(format, "StringBuilder(capacity).\u2026builderAction).toString()");
        return format;
    }

    @Override
    @NotNull
    public FeedbackRequestBean fromJson(@NotNull JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader,"reader");
            reader.beginObject();
            Map<String,String> messages = null;
            String msg = null;
            String servertime = null;
            Integer state = null;
            // These flags tell an absent key apart from one present with JSON null. An absent key
            // keeps the bean's own default; a null one is set explicitly.
            int messagesSet = 0;
            int msgSet = 0;
            int servertimeSet = 0;
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    case -1:
                        
                        // An unmatched name is consumed and its whole value, nested objects
                        // included, is skipped, so unknown keys are ignored.
                        reader.skipName();
                        reader.skipValue();
                        break;
                    
                    case 0:
                        messagesSet = 1;
                        // If a key repeats, each occurrence overwrites the previous local, so the
                        // last one wins.
                        messages=nullableMapOfStringStringAdapter.fromJson(reader);
                        break;
                    
                    case 1:
                        msgSet = 1;
                        msg=nullableStringAdapter.fromJson(reader);
                        break;
                    
                    case 2:
                        servertimeSet = 1;
                        servertime=nullableStringAdapter.fromJson(reader);
                        break;
                    
                    case 3:
                        Integer stateInt = intAdapter.fromJson(reader);
                        state = stateInt;
                        // The bean holds state as a primitive, so a null result is rejected with
                        // an error naming the property and the reader's position.
                        if (stateInt == null) {
                            throw Util.unexpectedNull("state", "state", reader);
                        } else {
                            break;
                        }
                        
                    default:
                        continue;
                }
                
            }
            reader.endObject();
            FeedbackRequestBean temp = new FeedbackRequestBean();
            if (messagesSet != 0) {
                temp.setMessages(messages);
            }
            if (msgSet != 0) {
                temp.setMsg(msg);
            }
            if (servertimeSet != 0) {
                temp.setServertime(servertime);
            }
            // With no state key, the bean's current value is written back, keeping its constructed
            // default.
            temp.setState(state != null ? state.intValue() : temp.getState());
            return temp;
        } catch (Throwable thrown) {
            // Writing throw before the call ends the catch for the compiler. The caught exception,
            // such as an IOException from the reader, still reaches the caller with its original
            // type.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable FeedbackRequestBean feedbackRequestBean) throws IOException {
        Intrinsics.checkNotNullParameter(writer,"writer");
        // A null bean fails here with a NullPointerException; writing JSON null requires the
        // nullSafe() wrapper.
        Objects.requireNonNull(feedbackRequestBean, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Every key is written even when its value is null; whether a null pair appears depends on
        // the writer's serializeNulls setting.
        writer.name("messages");
        this.nullableMapOfStringStringAdapter.toJson(writer, feedbackRequestBean.getMessages());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, feedbackRequestBean.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, feedbackRequestBean.getServertime());
        writer.name("state");
        this.intAdapter.toJson(writer, Integer.valueOf(feedbackRequestBean.getState()));
        writer.endObject();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it cannot fail and the same exception object
        // propagates.
        throw (T) thrown;
    }
}
