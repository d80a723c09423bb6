/*
 * Converts GenCouponBean objects, nested coupon lists included, to and from JSON objects using
 * Moshi. The constructor resolves delegate adapters from the given Moshi instance: one String
 * adapter shared by every text field, two list adapters and an int adapter. fromJson matches each
 * key by index, stores its value in a local along with a flag recording that the key appeared, and
 * builds the bean only after the object closes. The setters run only for keys that appeared.
 * toJson writes all fifteen keys in the same order as the option names.
 */
package com.welderex.framework.repo.network.pojo;

import com.welderex.framework.repo.db.pojo.AppPromotionInfo;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenCouponBeanJsonAdapter extends JsonAdapter<GenCouponBean> {
    @NotNull
    private final JsonReader.Options options;
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NotNull
    private final JsonAdapter<List<AppPromotionInfo.LimitPurchaseOptionInfo>> nullableListOfLimitPurchaseOptionInfoAdapter;
    @NotNull
    private final JsonAdapter<List<GenCouponBean>> nullableListOfGenCouponBeanAdapter;
    @NotNull
    private final JsonAdapter<Integer> intAdapter;

    public GenCouponBeanJsonAdapter(@NotNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        
        // The position of each name is the index selectName returns. Indexes 0 to 11 are this
        // class's own fields, 12 is msg, 13 is servertime and 14 is state. The switch below
        // depends on this exact order.
        JsonReader.Options names = JsonReader.Options.of("appcoupon", "applyall", "applylist", "couponname", "discount", "grant", "list", "nid", "price", "purchasemsg", "quantity", "unlimited", "msg", "servertime", "state");
        Intrinsics.checkNotNullExpressionValue(names,"of(\"appcoupon\", \"applyal\u2026\", \"servertime\", \"state\")");
        
        this.options = names;
        // The last argument is only the field name Moshi uses in error messages. The same String
        // adapter is reused for all twelve text keys.
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(),"appcoupon");
        Intrinsics.checkNotNullExpressionValue(stringAdapter,"moshi.adapter(String::cl\u2026 emptySet(), \"appcoupon\")");
        this.nullableStringAdapter = stringAdapter;
        // The element type is built at run time so Moshi can pick an adapter for a list of
        // promotion options.
        JsonAdapter<List<AppPromotionInfo.LimitPurchaseOptionInfo>> applylistAdapter = moshi.adapter(Types.newParameterizedType(List.class,AppPromotionInfo.LimitPurchaseOptionInfo.class), SetsKt.emptySet(),"applylist");
        Intrinsics.checkNotNullExpressionValue(applylistAdapter,"moshi.adapter(Types.newP\u2026 emptySet(), \"applylist\")");
        this.nullableListOfLimitPurchaseOptionInfoAdapter = applylistAdapter;
        // The element type is GenCouponBean itself, so Moshi resolves the elements through the
        // adapter for this class. Nested coupons follow the same reading and writing rules as the
        // outer one.
        JsonAdapter<List<GenCouponBean>> listAdapter = moshi.adapter(Types.newParameterizedType(List.class,GenCouponBean.class), SetsKt.emptySet(),"list");
        Intrinsics.checkNotNullExpressionValue(listAdapter,"moshi.adapter(Types.newP\u2026      emptySet(), \"list\")");
        this.nullableListOfGenCouponBeanAdapter = listAdapter;
        // Integer.TYPE requests the primitive int adapter, matching the int state inherited by the
        // bean.
        JsonAdapter<Integer> stateAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(),"state");
        Intrinsics.checkNotNullExpressionValue(stateAdapter,"moshi.adapter(Int::class\u2026ava, emptySet(), \"state\")");
        this.intAdapter = stateAdapter;
    }
    
    @Override
    @NotNull
    public String toString() {
        // The capacity 35 equals the result's length: 21 prefix characters, 13 for the class name
        // and 1 parenthesis.
        String format = new StringBuilder(35).append("GeneratedJsonAdapter(").append("GenCouponBean").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(format, "StringBuilder(capacity).\u2026builderAction).toString()");
        return format;
    }
    
    @Override
    @NotNull
    public GenCouponBean fromJson(@NotNull JsonReader jsonReader) {
        try {
            Intrinsics.checkNotNullParameter(jsonReader,"reader");
            jsonReader.beginObject();
            // Values wait in locals so that no bean exists until the whole object has been read
            // without error.
            String appcoupon = null;
            String applyall = null;
            List<AppPromotionInfo.LimitPurchaseOptionInfo> applylist = null;
            String couponname = null;
            String discount = null;
            String grant = null;
            List<GenCouponBean> list = null;
            String nid = null;
            String price = null;
            String purchasemsg = null;
            String quantity = null;
            String unlimited = null;
            String msg = null;
            String servertime = null;
            Integer state = null;
            // Each flag records whether its key appeared at all. A key sent as JSON null still
            // sets its flag, so the setter later stores null explicitly. A key that never appears
            // leaves the field at the value a new GenCouponBean starts with.
            int appcouponSet = 0;
            int applyallSet = 0;
            int applylistSet = 0;
            int couponnameSet = 0;
            int discountSet = 0;
            int grantSet = 0;
            int listSet = 0;
            int nidSet = 0;
            int priceSet = 0;
            int purchasemsgSet = 0;
            int quantitySet = 0;
            int unlimitedSet = 0;
            int msgSet = 0;
            int servertimeSet = 0;
            while (jsonReader.hasNext()) {
               
                switch (jsonReader.selectName(options)) {
                    case -1:
                        
                        // An unknown name is consumed and its value, including any nested object
                        // or array, is skipped. Example: {"nid":"7","extra":[1,2]} yields nid "7",
                        // and "extra" is dropped.
                        jsonReader.skipName();
                        jsonReader.skipValue();
                        break;
                    
                    case 0:
                        appcouponSet = 1;
                        // A repeated key overwrites the earlier local and sets the flag again, so
                        // the last occurrence wins.
                        appcoupon=nullableStringAdapter.fromJson(jsonReader);
                        break;
                   
                    case 1:
                        applyallSet = 1;
                        applyall=nullableStringAdapter.fromJson(jsonReader);
                        break;
                    
                    case 2:
                        applylistSet = 1;
                        applylist=nullableListOfLimitPurchaseOptionInfoAdapter.fromJson(jsonReader);
                        break;
                    
                    case 3:
                        couponnameSet = 1;
                        couponname=nullableStringAdapter.fromJson(jsonReader);
                        break;
                   
                    case 4:
                        discountSet = 1;
                        discount=nullableStringAdapter.fromJson(jsonReader);
                        break;
                    
                    case 5:
                        grantSet = 1;
                        grant=nullableStringAdapter.fromJson(jsonReader);
                        break;
                    
                    case 6:
                        listSet = 1;
                        // A list value recurses into this same adapter for each element, one
                        // nested object at a time.
                        list=nullableListOfGenCouponBeanAdapter.fromJson(jsonReader);
                        break;
                    
                    case 7:
                        nidSet = 1;
                        nid=nullableStringAdapter.fromJson(jsonReader);
                        break;
                    
                    case 8:
                        priceSet = 1;
                        price=nullableStringAdapter.fromJson(jsonReader);
                        break;
                    
                    case 9:
                        purchasemsgSet = 1;
                        purchasemsg=nullableStringAdapter.fromJson(jsonReader);
                        break;
                    
                    case 10:
                        quantitySet = 1;
                        quantity=nullableStringAdapter.fromJson(jsonReader);
                        break;
                    
                    case 11:
                        unlimitedSet = 1;
                        unlimited=nullableStringAdapter.fromJson(jsonReader);
                        break;
                    
                    case 12:
                        msgSet = 1;
                        msg=nullableStringAdapter.fromJson(jsonReader);
                        break;
                    
                    case 13:
                        servertimeSet = 1;
                        servertime=nullableStringAdapter.fromJson(jsonReader);
                        break;
                    
                    case 14:
                        Integer  stateInt = intAdapter.fromJson(jsonReader);
                        state = stateInt;
                        // state cannot be null on the bean, so a null result is rejected with an
                        // error naming the property and the reader's path.
                        if ( stateInt == null) {
                            throw Util.unexpectedNull("state", "state", jsonReader);
                        }
                        
                    // After a non-null state, control falls into this branch, whose continue moves
                    // on to the next name exactly as a break would.
                    default:
                        continue;
                }
                
                
            }
            jsonReader.endObject();
            // Example trace: {"list":null,"state":2} sets listSet and stores null, while state
            // becomes 2. The setters below then call setList(null) and setState(2), and every
            // other field keeps its starting value.
            GenCouponBean genCouponBean = new GenCouponBean();
            if(appcouponSet!=0){
                genCouponBean.setAppcoupon(appcoupon);
            }
            if(applyallSet!=0){
                genCouponBean.setApplyall(applyall);
            }
            if(applylistSet!=0){
                genCouponBean.setApplylist(applylist);
            }
            if(couponnameSet!=0){
                genCouponBean.setCouponname(couponname);
            }
            if(discountSet!=0){
                genCouponBean.setDiscount(discount);
            }
            if(grantSet!=0){
                genCouponBean.setGrant(grant);
            }
            if(listSet!=0){
                genCouponBean.setList(list);
            }
            if(nidSet!=0){
                genCouponBean.setNid(nid);
            }
            if(priceSet!=0){
                genCouponBean.setPrice(price);
            }
            if(purchasemsgSet!=0){
                genCouponBean.setPurchasemsg(purchasemsg);
            }
            if(quantitySet!=0){
                genCouponBean.setQuantity(quantity);
            }
            if(unlimitedSet!=0){
                genCouponBean.setUnlimited(unlimited);
            }
            if(msgSet!=0){
                // setMsg and setServertime are inherited from the base request class. They are
                // guarded by the same flags as the coupon's own fields.
                genCouponBean.setMsg(msg);
            }
            if(servertimeSet!=0){
                genCouponBean.setServertime(servertime);
            }
            // With no state key, the current value is written back, so the bean's default
            // survives.
            genCouponBean.setState(state != null ? state.intValue() : genCouponBean.getState());
            return genCouponBean;
        } catch (Throwable thrown) {
            // Writing throw before the call ends the catch for the compiler. Reader errors such as
            // IOException reach the caller with their original type.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable GenCouponBean couponBean) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null bean fails with a NullPointerException; writing JSON null requires the nullSafe()
        // wrapper.
        Objects.requireNonNull(couponBean, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // All fifteen keys are written in option order even when values are null. Whether a null
        // pair appears depends on the writer's serializeNulls setting.
        writer.name("appcoupon");
        this.nullableStringAdapter.toJson(writer, couponBean.getAppcoupon());
        writer.name("applyall");
        this.nullableStringAdapter.toJson(writer, couponBean.getApplyall());
        writer.name("applylist");
        this.nullableListOfLimitPurchaseOptionInfoAdapter.toJson(writer, couponBean.getApplylist());
        writer.name("couponname");
        this.nullableStringAdapter.toJson(writer, couponBean.getCouponname());
        writer.name("discount");
        this.nullableStringAdapter.toJson(writer, couponBean.getDiscount());
        writer.name("grant");
        this.nullableStringAdapter.toJson(writer, couponBean.getGrant());
        writer.name("list");
        // Each nested coupon is written through this same adapter, so nesting is mirrored in the
        // output.
        this.nullableListOfGenCouponBeanAdapter.toJson(writer, couponBean.getList());
        writer.name("nid");
        this.nullableStringAdapter.toJson(writer, couponBean.getNid());
        writer.name("price");
        this.nullableStringAdapter.toJson(writer, couponBean.getPrice());
        writer.name("purchasemsg");
        this.nullableStringAdapter.toJson(writer, couponBean.getPurchasemsg());
        writer.name("quantity");
        this.nullableStringAdapter.toJson(writer, couponBean.getQuantity());
        writer.name("unlimited");
        this.nullableStringAdapter.toJson(writer, couponBean.getUnlimited());
        writer.name("msg");
        this.nullableStringAdapter.toJson(writer, couponBean.getMsg());
        writer.name("servertime");
        this.nullableStringAdapter.toJson(writer, couponBean.getServertime());
        writer.name("state");
        this.intAdapter.toJson(writer, Integer.valueOf(couponBean.getState()));
        writer.endObject();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so it never fails and the original
        // exception object is thrown.
        throw (T) thrown;
    }
}
