/*
 * Converts JSON objects to and from AccountWxLoginBean using Moshi. The constructor fixes a
 * 15-name key table and two delegates: a String adapter for fourteen properties and an int adapter
 * for state. fromJson reads keys into locals, with a presence flag for each string property, then
 * creates the bean with its no-argument constructor and applies only what was present. msg,
 * servertime and state are set through methods that AccountWxLoginBean inherits, since it does not
 * declare them. toJson writes all fifteen keys in table order.
 */
package com.welderex.account.repo.network.pojo;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.SetsKt;

public final class AccountWxLoginBeanJsonAdapter extends com.squareup.moshi.JsonAdapter<com.welderex.account.repo.network.pojo.AccountWxLoginBean> {
    @org.jetbrains.annotations.NotNull()
    private final com.squareup.moshi.JsonReader.Options options;
    @org.jetbrains.annotations.NotNull()
    private final com.squareup.moshi.JsonAdapter<java.lang.String> nullableStringAdapter;
    @org.jetbrains.annotations.NotNull()
    private final com.squareup.moshi.JsonAdapter<java.lang.Integer> intAdapter;
    
    public AccountWxLoginBeanJsonAdapter(@org.jetbrains.annotations.NotNull()
    com.squareup.moshi.Moshi moshi) {
        super();
        // Positions here are the case numbers in fromJson: "access_token" is 0 and "state" is 14.
        // The last three names belong to inherited properties, since AccountWxLoginBean declares
        // only the first twelve.
        options = JsonReader.Options.of("access_token", "city", "country", "expires_in", "headimgurl", "nickname",
                "openid", "province", "refresh_token", "scope", "sex", "unionid", "msg", "servertime", "state");
        nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "access_token");
        // int.class asks Moshi for the primitive int adapter, which is shared by nothing else here
        // and serves only the state key.
        intAdapter = moshi.adapter(int.class, SetsKt.emptySet(), "state");
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String toString() {
        // The capacity of 40 is the exact result length: 21 characters of prefix, 18 for the class
        // name and 1 for the closing parenthesis.
        return new StringBuilder(40).append("GeneratedJsonAdapter(").append("AccountWxLoginBean").append(')')
                .toString();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public com.welderex.account.repo.network.pojo.AccountWxLoginBean fromJson(@org.jetbrains.annotations.NotNull()
    com.squareup.moshi.JsonReader reader) throws IOException {
        // A payload that is not a JSON object fails here with an exception before any bean is
        // created.
        reader.beginObject();
        String accessToken = null;
        String city = null;
        String country = null;
        String expiresIn = null;
        String headimgurl = null;
        String nickname = null;
        String openid = null;
        String province = null;
        String refreshToken = null;
        String scope = null;
        String sex = null;
        String unionid = null;
        String msg = null;
        String servertime = null;
        // state is boxed so that null can mean "key absent". It needs no separate flag because a
        // present-but-null value is rejected below.
        Integer state = null;
        boolean accessTokenSet = false;
        boolean citySet = false;
        boolean countrySet = false;
        boolean expiresInSet = false;
        boolean headimgurlSet = false;
        boolean nicknameSet = false;
        boolean openidSet = false;
        boolean provinceSet = false;
        boolean refreshTokenSet = false;
        boolean scopeSet = false;
        boolean sexSet = false;
        boolean unionidSet = false;
        boolean msgSet = false;
        boolean servertimeSet = false;
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not listed.
            switch (reader.selectName(options)) {
                case -1:
                    // An unknown key is skipped with both its name and its value so reading
                    // resumes at the next key.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    accessToken = nullableStringAdapter.fromJson(reader);
                    accessTokenSet = true;
                    break;
                case 1:
                    city = nullableStringAdapter.fromJson(reader);
                    citySet = true;
                    break;
                case 2:
                    country = nullableStringAdapter.fromJson(reader);
                    countrySet = true;
                    break;
                case 3:
                    expiresIn = nullableStringAdapter.fromJson(reader);
                    expiresInSet = true;
                    break;
                case 4:
                    headimgurl = nullableStringAdapter.fromJson(reader);
                    headimgurlSet = true;
                    break;
                case 5:
                    nickname = nullableStringAdapter.fromJson(reader);
                    nicknameSet = true;
                    break;
                case 6:
                    openid = nullableStringAdapter.fromJson(reader);
                    openidSet = true;
                    break;
                case 7:
                    province = nullableStringAdapter.fromJson(reader);
                    provinceSet = true;
                    break;
                case 8:
                    refreshToken = nullableStringAdapter.fromJson(reader);
                    refreshTokenSet = true;
                    break;
                case 9:
                    scope = nullableStringAdapter.fromJson(reader);
                    scopeSet = true;
                    break;
                case 10:
                    sex = nullableStringAdapter.fromJson(reader);
                    sexSet = true;
                    break;
                case 11:
                    unionid = nullableStringAdapter.fromJson(reader);
                    unionidSet = true;
                    break;
                case 12:
                    msg = nullableStringAdapter.fromJson(reader);
                    msgSet = true;
                    break;
                case 13:
                    servertime = nullableStringAdapter.fromJson(reader);
                    servertimeSet = true;
                    break;
                case 14:
                    state = intAdapter.fromJson(reader);
                    // A null here becomes a JsonDataException from Util.unexpectedNull, which
                    // names the property, the JSON key "state" and the reader's path. So
                    // {"state":null} aborts the whole read instead of leaving the bean's default.
                    if (state == null) {
                        JsonDataException e = Util.unexpectedNull("state", "state", reader);
                        throw e;
                    }
                    break;
                default:
                    break;
            }
        }
        // endObject consumes the closing brace after the last key; nothing is applied to a bean
        // until the whole object has been read.
        reader.endObject();
        // Only properties present in the JSON replace the defaults of a new instance.
        AccountWxLoginBean bean = new AccountWxLoginBean();
        if (accessTokenSet) {
            bean.setAccess_token(accessToken);
        }
        if (citySet) {
            bean.setCity(city);
        }
        if (countrySet) {
            bean.setCountry(country);
        }
        if (expiresInSet) {
            bean.setExpires_in(expiresIn);
        }
        if (headimgurlSet) {
            bean.setHeadimgurl(headimgurl);
        }
        if (nicknameSet) {
            bean.setNickname(nickname);
        }
        if (openidSet) {
            bean.setOpenid(openid);
        }
        if (provinceSet) {
            bean.setProvince(province);
        }
        if (refreshTokenSet) {
            bean.setRefresh_token(refreshToken);
        }
        if (scopeSet) {
            bean.setScope(scope);
        }
        if (sexSet) {
            bean.setSex(sex);
        }
        if (unionidSet) {
            bean.setUnionid(unionid);
        }
        // msg and servertime follow the same rule as the declared properties: set only when their
        // key appeared, even when its value was null.
        if (msgSet) {
            bean.setMsg(msg);
        }
        if (servertimeSet) {
            bean.setServertime(servertime);
        }
        // With no "state" key, the bean's own current value is written back, so its starting value
        // stays. For example, {"state":200} stores 200, while {} keeps whatever getState()
        // returned on the fresh bean.
        bean.setState(state != null ? state.intValue() : bean.getState());
        return bean;
    }
    
    @java.lang.Override()
    public void toJson(@org.jetbrains.annotations.NotNull()
    com.squareup.moshi.JsonWriter writer, @org.jetbrains.annotations.Nullable()
    com.welderex.account.repo.network.pojo.AccountWxLoginBean value_) throws IOException {
        // A null bean throws NullPointerException with this message. Callers wanting JSON null
        // must wrap the adapter with nullSafe().
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // All fifteen keys are written in table order, inherited ones included. Whether null
        // strings appear as "key":null or are dropped depends on the writer's serializeNulls
        // setting.
        writer.beginObject();
        writer.name("access_token");
        nullableStringAdapter.toJson(writer, value_.getAccess_token());
        writer.name("city");
        nullableStringAdapter.toJson(writer, value_.getCity());
        writer.name("country");
        nullableStringAdapter.toJson(writer, value_.getCountry());
        writer.name("expires_in");
        nullableStringAdapter.toJson(writer, value_.getExpires_in());
        writer.name("headimgurl");
        nullableStringAdapter.toJson(writer, value_.getHeadimgurl());
        writer.name("nickname");
        nullableStringAdapter.toJson(writer, value_.getNickname());
        writer.name("openid");
        nullableStringAdapter.toJson(writer, value_.getOpenid());
        writer.name("province");
        nullableStringAdapter.toJson(writer, value_.getProvince());
        writer.name("refresh_token");
        nullableStringAdapter.toJson(writer, value_.getRefresh_token());
        writer.name("scope");
        nullableStringAdapter.toJson(writer, value_.getScope());
        writer.name("sex");
        nullableStringAdapter.toJson(writer, value_.getSex());
        writer.name("unionid");
        nullableStringAdapter.toJson(writer, value_.getUnionid());
        writer.name("msg");
        nullableStringAdapter.toJson(writer, value_.getMsg());
        writer.name("servertime");
        nullableStringAdapter.toJson(writer, value_.getServertime());
        writer.name("state");
        // Integer.valueOf boxes the state value so the int adapter can write it as a JSON number.
        intAdapter.toJson(writer, Integer.valueOf(value_.getState()));
        writer.endObject();
    }
}
