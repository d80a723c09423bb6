/*
 * Converts OrderRequestBean objects to and from JSON objects with the keys orderData, orderId,
 * msg, servertime and state, using Moshi. The constructor resolves a JSONObject adapter, one
 * String adapter shared by orderId, msg and servertime, and an int adapter for state. fromJson
 * stores each matched value in a local along with a flag, then builds the bean after the object
 * closes and calls only the setters whose keys appeared. toJson always writes the five keys in
 * option order.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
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
import org.json.JSONObject;

public final class OrderRequestBeanJsonAdapter extends JsonAdapter<OrderRequestBean> {
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<JSONObject> nullableJSONObjectAdapter;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public OrderRequestBeanJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        
        // The position of each name is the index selectName returns: 0 orderData, 1 orderId, 2
        // msg, 3 servertime, 4 state. The switch cases rely on this order.
        JsonReader.Options names = JsonReader.Options.of("orderData", "orderId", "msg", "servertime", "state");
        Intrinsics.checkNotNullExpressionValue(names,"of(\"orderData\", \"orderId\u2026   \"servertime\", \"state\")");
        this.options = names;
        // The empty set means no qualifier annotations, and orderData is only the field name used
        // in error messages.
        JsonAdapter<JSONObject> jsonObjectAdapter = moshi.adapter(JSONObject.class,SetsKt.emptySet(), "orderData");
        Intrinsics.checkNotNullExpressionValue(jsonObjectAdapter,"moshi.adapter(JSONObject\u2026 emptySet(), \"orderData\")");
        this.nullableJSONObjectAdapter = jsonObjectAdapter;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class,SetsKt.emptySet(), "orderId");
        Intrinsics.checkNotNullExpressionValue(stringAdapter,"moshi.adapter(String::cl\u2026   emptySet(), \"orderId\")");
        this.nullableStringAdapter = stringAdapter;
        // Integer.TYPE requests the primitive int adapter, since state is a primitive int on the
        // bean.
        JsonAdapter<Integer> stateAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "state");
        Intrinsics.checkNotNullExpressionValue(stateAdapter,"moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
        this.intAdapter = stateAdapter;
    }

    @Override
    @NotNull
    public String toString() {
        // The capacity 38 is exactly the result's length: 21 prefix characters, 16 for the class
        // name and 1 parenthesis.
        String format = new StringBuilder(38).append("GeneratedJsonAdapter(").append("OrderRequestBean").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(format, "StringBuilder(capacity).\u2026builderAction).toString()");
        return format;
    }

    @Override
    @NotNull
    public OrderRequestBean fromJson(@NotNull JsonReader jsonReader) {
        try {
            Intrinsics.checkNotNullParameter(jsonReader,"reader");
            jsonReader.beginObject();
            JSONObject orderData = null;
            String orderId = null;
            String msg = null;
            String servertime = null;
            Integer state = null;
            // A flag set with a null value makes the setter store null. A key that never appears
            // leaves the field at the value a new bean starts with.
            int orderDataSet = 0;
            int orderIdSet = 0;
            int msgSet = 0;
            int servertimeSet = 0;
            while (jsonReader.hasNext()) {
                switch (jsonReader.selectName(options)) {
                    case -1:
                        
                        // An unknown name and its whole value are skipped. Example:
                        // {"orderId":"9","x":{}} yields orderId "9" and ignores x.
                        jsonReader.skipName();
                        jsonReader.skipValue();
                        break;
                        
                    case 0:
                        orderDataSet = 1;
                        // A repeated key overwrites the earlier local, so its last occurrence
                        // wins.
                        orderData=nullableJSONObjectAdapter.fromJson(jsonReader);
                        
                        break;
                        
                    case 1:
                        orderIdSet = 1;
                        orderId=nullableStringAdapter.fromJson(jsonReader);
                        break;
                        
                    case 2:
                        msgSet = 1;
                        msg=nullableStringAdapter.fromJson(jsonReader);
                        
                        break;
                        
                    case 3:
                        servertimeSet = 1;
                        servertime=nullableStringAdapter.fromJson(jsonReader);
                        
                        break;
                        
                    case 4:
                        Integer stateInt = intAdapter.fromJson(jsonReader);
                        state = stateInt;
                        // The bean stores state as a primitive, so null is rejected with an error
                        // naming the property and the reader's path.
                        if (stateInt == null) {
                            throw Util.unexpectedNull("state", "state", jsonReader);
                        }
                        
                        break;
                    // Only indexes -1 to 4 come from five options, so no other index leads here.
                    default:
                }
                
            }
            jsonReader.endObject();
            // Example trace: {"orderData":null,"state":1} calls setOrderData(null) and
            // setState(1). orderId, msg and servertime keep their starting values.
            OrderRequestBean orderRequestBean = new OrderRequestBean();
            if(orderDataSet!=0){
                orderRequestBean.setOrderData(orderData);
            }
            if(orderIdSet!=0){
                orderRequestBean.setOrderId(orderId);
            }
            if(msgSet!=0){
                orderRequestBean.setMsg(msg);
            }
            if(servertimeSet!=0){
                orderRequestBean.setServertime(servertime);
            }
            // With no state key, the bean's current value is written back, keeping its default.
            orderRequestBean.setState(state != null ? state.intValue() : orderRequestBean.getState());
            return orderRequestBean;
        } catch (Throwable thrown) {
            // Writing throw before the call ends the catch for the compiler, and reader errors
            // keep their original type.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable OrderRequestBean orderRequestBean) throws IOException {
        Intrinsics.checkNotNullParameter(writer,"writer");
        // A null bean fails with a NullPointerException; writing JSON null requires the nullSafe()
        // wrapper.
        Objects.requireNonNull(orderRequestBean, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Every key is written even for null values; whether a null pair appears depends on the
        // writer's serializeNulls setting.
        writer.name("orderData");
        this.nullableJSONObjectAdapter.toJson(writer, orderRequestBean.getOrderData());
        writer.name("orderId");
        this.nullableStringAdapter.toJson(writer, orderRequestBean.getOrderId());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, orderRequestBean.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, orderRequestBean.getServertime());
        writer.name("state");
        this.intAdapter.toJson(writer, Integer.valueOf(orderRequestBean.getState()));
        writer.endObject();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates unchanged.
        throw (T) thrown;
    }
}
