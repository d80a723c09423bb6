/*
 * Converts between JSON objects and AccountUserBean.UserInfo using Moshi. The constructor builds a
 * table of 18 JSON keys and two delegate adapters: one for strings and one for a string-to-integer
 * map. fromJson walks the object's keys and matches each against the table by index. It keeps each
 * value in a local with a flag saying the key was seen, then creates a UserInfo and calls the
 * setter only for flagged values. toJson writes all 18 keys back in the same fixed order, reading
 * each value through the matching getter.
 */
package com.welderex.account.repo.network.pojo;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.SetsKt;

/**
 * Every field is final and set once in the constructor, and each fromJson or toJson call keeps its
 * working values in locals, so nothing carries over between calls.
 */
public final class AccountUserBean_UserInfoJsonAdapter extends com.squareup.moshi.JsonAdapter<com.welderex.account.repo.network.pojo.AccountUserBean.UserInfo> {
    @org.jetbrains.annotations.NotNull()
    private final com.squareup.moshi.JsonReader.Options options;
    @org.jetbrains.annotations.NotNull()
    private final com.squareup.moshi.JsonAdapter<java.lang.String> nullableStringAdapter;
    @org.jetbrains.annotations.NotNull()
    private final com.squareup.moshi.JsonAdapter<java.util.Map<java.lang.String, java.lang.Integer>> nullableMapOfStringIntAdapter;
    
    public AccountUserBean_UserInfoJsonAdapter(@org.jetbrains.annotations.NotNull()
    com.squareup.moshi.Moshi moshi) {
        super();
        // The index order here must match the switch in fromJson. selectName returns the position
        // of the matched key, so "birth" is 0 and "uname" is 17. Inserting or reordering a name
        // without renumbering the cases would put values into the wrong properties.
        options = JsonReader.Options.of("birth", "city", "created", "district", "education", "email", "gender",
                "grade", "haspwd", "head", "mob", "name", "nickname", "province", "school", "schoolicon", "thirdpart",
                "uname");
        // This one String adapter serves all seventeen string properties. The trailing name is
        // only the field name handed to Moshi for this lookup and does not tie the adapter to
        // birth.
        nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "birth");
        // Types.newParameterizedType builds the runtime type Map<String, Integer>, so Moshi
        // supplies a map adapter that reads keys as strings and values as integers; it is used
        // only for thirdpart.
        nullableMapOfStringIntAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, Integer.class),
                SetsKt.emptySet(), "thirdpart");
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String toString() {
        // The capacity of 46 is the exact result length: 21 characters of prefix, 24 for the class
        // label and 1 for the closing parenthesis.
        return new StringBuilder(46).append("GeneratedJsonAdapter(").append("AccountUserBean.UserInfo").append(')')
                .toString();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public com.welderex.account.repo.network.pojo.AccountUserBean.UserInfo fromJson(@org.jetbrains.annotations.NotNull()
    com.squareup.moshi.JsonReader reader) throws IOException {
        // beginObject makes a payload that is not a JSON object, such as an array or a bare
        // string, fail with an exception straight away instead of yielding an empty UserInfo.
        reader.beginObject();
        String birth = null;
        String city = null;
        String created = null;
        String district = null;
        String education = null;
        String email = null;
        String gender = null;
        String grade = null;
        String haspwd = null;
        String head = null;
        String mob = null;
        String name = null;
        String nickname = null;
        String province = null;
        String school = null;
        String schoolicon = null;
        Map<String, Integer> thirdpart = null;
        String uname = null;
        // Flags are kept apart from values because a JSON null counts as a real value here.
        // {"email":null} leaves email null but sets emailSet, so the setter later clears any
        // default, while a missing key leaves the default of UserInfo untouched.
        boolean birthSet = false;
        boolean citySet = false;
        boolean createdSet = false;
        boolean districtSet = false;
        boolean educationSet = false;
        boolean emailSet = false;
        boolean genderSet = false;
        boolean gradeSet = false;
        boolean haspwdSet = false;
        boolean headSet = false;
        boolean mobSet = false;
        boolean nameSet = false;
        boolean nicknameSet = false;
        boolean provinceSet = false;
        boolean schoolSet = false;
        boolean schooliconSet = false;
        boolean thirdpartSet = false;
        boolean unameSet = false;
        while (reader.hasNext()) {
            // selectName compares the next key against the prepared options and returns its index,
            // or -1 when the key is not in the table.
            switch (reader.selectName(options)) {
                case -1:
                    // An unknown key is consumed with both its name and its value so the loop
                    // stays lined up on the next key. For example, {"age":3,"city":"X"} skips age
                    // and still sets city to "X".
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // If a key appears twice, each occurrence overwrites the local, so the last
                    // value wins.
                    birth = nullableStringAdapter.fromJson(reader);
                    birthSet = true;
                    break;
                case 1:
                    city = nullableStringAdapter.fromJson(reader);
                    citySet = true;
                    break;
                case 2:
                    created = nullableStringAdapter.fromJson(reader);
                    createdSet = true;
                    break;
                case 3:
                    district = nullableStringAdapter.fromJson(reader);
                    districtSet = true;
                    break;
                case 4:
                    education = nullableStringAdapter.fromJson(reader);
                    educationSet = true;
                    break;
                case 5:
                    email = nullableStringAdapter.fromJson(reader);
                    emailSet = true;
                    break;
                case 6:
                    gender = nullableStringAdapter.fromJson(reader);
                    genderSet = true;
                    break;
                case 7:
                    grade = nullableStringAdapter.fromJson(reader);
                    gradeSet = true;
                    break;
                case 8:
                    haspwd = nullableStringAdapter.fromJson(reader);
                    haspwdSet = true;
                    break;
                case 9:
                    head = nullableStringAdapter.fromJson(reader);
                    headSet = true;
                    break;
                case 10:
                    mob = nullableStringAdapter.fromJson(reader);
                    mobSet = true;
                    break;
                case 11:
                    name = nullableStringAdapter.fromJson(reader);
                    nameSet = true;
                    break;
                case 12:
                    nickname = nullableStringAdapter.fromJson(reader);
                    nicknameSet = true;
                    break;
                case 13:
                    province = nullableStringAdapter.fromJson(reader);
                    provinceSet = true;
                    break;
                case 14:
                    school = nullableStringAdapter.fromJson(reader);
                    schoolSet = true;
                    break;
                case 15:
                    schoolicon = nullableStringAdapter.fromJson(reader);
                    schooliconSet = true;
                    break;
                case 16:
                    // The map adapter reads a nested JSON object entry by entry. A value that
                    // cannot be read as an integer, such as 1.5, makes the whole read throw.
                    thirdpart = nullableMapOfStringIntAdapter.fromJson(reader);
                    thirdpartSet = true;
                    break;
                case 17:
                    uname = nullableStringAdapter.fromJson(reader);
                    unameSet = true;
                    break;
                default:
                    break;
            }
        }
        // endObject consumes the closing brace once hasNext reports there are no more keys.
        reader.endObject();
        // Only properties present in the JSON replace the defaults of a new instance.
        AccountUserBean.UserInfo info = new AccountUserBean.UserInfo();
        if (birthSet) {
            info.setBirth(birth);
        }
        if (citySet) {
            info.setCity(city);
        }
        if (createdSet) {
            info.setCreated(created);
        }
        if (districtSet) {
            info.setDistrict(district);
        }
        if (educationSet) {
            info.setEducation(education);
        }
        if (emailSet) {
            info.setEmail(email);
        }
        if (genderSet) {
            info.setGender(gender);
        }
        if (gradeSet) {
            info.setGrade(grade);
        }
        if (haspwdSet) {
            info.setHaspwd(haspwd);
        }
        if (headSet) {
            info.setHead(head);
        }
        if (mobSet) {
            info.setMob(mob);
        }
        if (nameSet) {
            info.setName(name);
        }
        if (nicknameSet) {
            info.setNickname(nickname);
        }
        if (provinceSet) {
            info.setProvince(province);
        }
        if (schoolSet) {
            info.setSchool(school);
        }
        if (schooliconSet) {
            info.setSchoolicon(schoolicon);
        }
        if (thirdpartSet) {
            info.setThirdpart(thirdpart);
        }
        if (unameSet) {
            info.setUname(uname);
        }
        // The result is never null: even {} yields a fresh UserInfo with all its defaults.
        return info;
    }
    
    @java.lang.Override()
    public void toJson(@org.jetbrains.annotations.NotNull()
    com.squareup.moshi.JsonWriter writer, @org.jetbrains.annotations.Nullable()
    com.welderex.account.repo.network.pojo.AccountUserBean.UserInfo value_) throws IOException {
        // A null value throws NullPointerException with this message. Callers that need null
        // written as JSON null wrap the adapter with nullSafe(), as the message says.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // Every property is written, null or not, in the same order as the options table. Whether
        // a null comes out as "key":null or is dropped depends on the writer's serializeNulls
        // setting.
        writer.beginObject();
        writer.name("birth");
        nullableStringAdapter.toJson(writer, value_.getBirth());
        writer.name("city");
        nullableStringAdapter.toJson(writer, value_.getCity());
        writer.name("created");
        nullableStringAdapter.toJson(writer, value_.getCreated());
        writer.name("district");
        nullableStringAdapter.toJson(writer, value_.getDistrict());
        writer.name("education");
        nullableStringAdapter.toJson(writer, value_.getEducation());
        writer.name("email");
        nullableStringAdapter.toJson(writer, value_.getEmail());
        writer.name("gender");
        nullableStringAdapter.toJson(writer, value_.getGender());
        writer.name("grade");
        nullableStringAdapter.toJson(writer, value_.getGrade());
        writer.name("haspwd");
        nullableStringAdapter.toJson(writer, value_.getHaspwd());
        writer.name("head");
        nullableStringAdapter.toJson(writer, value_.getHead());
        writer.name("mob");
        nullableStringAdapter.toJson(writer, value_.getMob());
        writer.name("name");
        nullableStringAdapter.toJson(writer, value_.getName());
        writer.name("nickname");
        nullableStringAdapter.toJson(writer, value_.getNickname());
        writer.name("province");
        nullableStringAdapter.toJson(writer, value_.getProvince());
        writer.name("school");
        nullableStringAdapter.toJson(writer, value_.getSchool());
        writer.name("schoolicon");
        nullableStringAdapter.toJson(writer, value_.getSchoolicon());
        writer.name("thirdpart");
        // thirdpart goes through the same map adapter used for reading, so it is written as a JSON
        // object with numeric values.
        nullableMapOfStringIntAdapter.toJson(writer, value_.getThirdpart());
        writer.name("uname");
        nullableStringAdapter.toJson(writer, value_.getUname());
        writer.endObject();
    }
}
