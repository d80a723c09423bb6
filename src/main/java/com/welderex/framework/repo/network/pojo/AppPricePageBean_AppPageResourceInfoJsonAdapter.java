/*
 * Converts AppPricePageBean.AppPageResourceInfo to and from a JSON object of nine optional
 * properties: seven strings and two string lists. Unlike the sibling adapters, it has no int field
 * and no required value, so fromJson never rejects a null. Every name that appears, even with JSON
 * null, is applied through its setter after the object closes, and absent names keep the
 * constructor's values. toJson writes all nine names in table order, taking each value from its
 * getter.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPricePageBean_AppPageResourceInfoJsonAdapter extends JsonAdapter<AppPricePageBean.AppPageResourceInfo> {
  /**
   * Nine names in alphabetical order. Indices 0 to 8 map to data, dtypeId, html, images, key, md5,
   * others, rules and url_prefix, matching the switch cases in fromJson.
   */
  @NotNull
  private final JsonReader.Options options;

  /**
   * One String adapter serves all seven string properties.
   */
  @NotNull
  private final JsonAdapter<String> nullableStringAdapter;

  /**
   * Shared by both list properties, images and others.
   */
  @NotNull
  private final JsonAdapter<List<String>> nullableListOfStringAdapter;

  public AppPricePageBean_AppPageResourceInfoJsonAdapter(@NotNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("data", "dtypeId", "html", "images",
        "key", "md5", "others", "rules", "url_prefix");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"data\", \"dtypeId\", \"h\u2026\", \"rules\", \"url_prefix\")");
    this.options = options;
    JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "data");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026      emptySet(), \"data\")");
    this.nullableStringAdapter = stringAdapter;
    JsonAdapter<List<String>> listOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "images");
    Intrinsics.checkNotNullExpressionValue(listOfStringAdapter, "moshi.adapter(Types.newP\u2026ptySet(),\n      \"images\")");
    this.nullableListOfStringAdapter = listOfStringAdapter;
  }

  @Override
  @NotNull
  public java.lang.String toString() {
    // 58 = 21 characters of "GeneratedJsonAdapter(" + 36 of "AppPricePageBean.AppPageResourceInfo"
    // + 1 for ")".
    StringBuilder sb = new StringBuilder(58);
    sb.append("GeneratedJsonAdapter(").append("AppPricePageBean.AppPageResourceInfo");
    sb.append(')');
    java.lang.String result = sb.toString();
    Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
    return result;
  }

  @Override
  public @NotNull AppPricePageBean.AppPageResourceInfo fromJson(@NotNull JsonReader jsonReader) throws IOException {
    Intrinsics.checkNotNullParameter(jsonReader, "reader");
    jsonReader.beginObject();
    // The locals are declared in a different order from the table. Only the switch decides which
    // one each index fills.
    String data = null;
    List<String> images = null;
    List<String> others = null;
    String dtypeId = null;
    String html = null;
    String key = null;
    String md5 = null;
    String rules = null;
    String urlPrefix = null;
    // Presence flags: {"md5":null} sets md5Set and then clears md5 on the object, while a missing
    // "md5" leaves it unchanged.
    boolean dataSet = false;
    boolean dtypeIdSet = false;
    boolean htmlSet = false;
    boolean imagesSet = false;
    boolean keySet = false;
    boolean md5Set = false;
    boolean othersSet = false;
    boolean rulesSet = false;
    boolean urlPrefixSet = false;
    while (jsonReader.hasNext()) {
      int selectName = jsonReader.selectName(this.options);
      // selectName returns only -1 through 8 for a nine-name table, so every outcome has a case.
      switch (selectName) {
        case -1:
          jsonReader.skipName();
          // An unknown name and its value, nested or not, are both consumed so the next name lines
          // up.
          jsonReader.skipValue();
          break;
        case 0:
          // If a name repeats, each occurrence overwrites the local, so the last one wins.
          data = this.nullableStringAdapter.fromJson(jsonReader);
          dataSet = true;
          break;
        case 1:
          dtypeId = this.nullableStringAdapter.fromJson(jsonReader);
          dtypeIdSet = true;
          break;
        case 2:
          html = this.nullableStringAdapter.fromJson(jsonReader);
          htmlSet = true;
          break;
        case 3:
          images = this.nullableListOfStringAdapter.fromJson(jsonReader);
          imagesSet = true;
          break;
        case 4:
          key = this.nullableStringAdapter.fromJson(jsonReader);
          keySet = true;
          break;
        case 5:
          md5 = this.nullableStringAdapter.fromJson(jsonReader);
          md5Set = true;
          break;
        case 6:
          others = this.nullableListOfStringAdapter.fromJson(jsonReader);
          othersSet = true;
          break;
        case 7:
          rules = this.nullableStringAdapter.fromJson(jsonReader);
          rulesSet = true;
          break;
        case 8:
          // The JSON name url_prefix fills the local urlPrefix and is applied through
          // setUrl_prefix.
          urlPrefix = this.nullableStringAdapter.fromJson(jsonReader);
          urlPrefixSet = true;
          break;
      }
    }
    jsonReader.endObject();
    // Only properties present in the JSON replace the bean's defaults
    AppPricePageBean.AppPageResourceInfo appPageResourceInfo = new AppPricePageBean.AppPageResourceInfo();
    if (dataSet) {
      appPageResourceInfo.setData(data);
    }
    if (dtypeIdSet) {
      appPageResourceInfo.setDtypeId(dtypeId);
    }
    if (htmlSet) {
      appPageResourceInfo.setHtml(html);
    }
    if (imagesSet) {
      appPageResourceInfo.setImages(images);
    }
    if (keySet) {
      appPageResourceInfo.setKey(key);
    }
    if (md5Set) {
      appPageResourceInfo.setMd5(md5);
    }
    if (othersSet) {
      appPageResourceInfo.setOthers(others);
    }
    if (rulesSet) {
      appPageResourceInfo.setRules(rules);
    }
    if (urlPrefixSet) {
      appPageResourceInfo.setUrl_prefix(urlPrefix);
    }
    // Returned without any check, since every property is optional and may be null.
    return appPageResourceInfo;
  }

  @Override
  public void toJson(@NotNull JsonWriter jsonWriter, @Nullable AppPricePageBean.AppPageResourceInfo appPageResourceInfo) throws IOException {
    Intrinsics.checkNotNullParameter(jsonWriter, "writer");
    // A null argument throws NullPointerException before any output. Use nullSafe() to write null
    // values.
    Objects.requireNonNull(appPageResourceInfo, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    jsonWriter.beginObject();
    // Names are written in the same alphabetical order as the read table, null values included as
    // nulls handed to the delegates.
    jsonWriter.name("data");
    this.nullableStringAdapter.toJson(jsonWriter, appPageResourceInfo.getData());
    jsonWriter.name("dtypeId");
    this.nullableStringAdapter.toJson(jsonWriter, appPageResourceInfo.getDtypeId());
    jsonWriter.name("html");
    this.nullableStringAdapter.toJson(jsonWriter, appPageResourceInfo.getHtml());
    jsonWriter.name("images");
    this.nullableListOfStringAdapter.toJson(jsonWriter, appPageResourceInfo.getImages());
    jsonWriter.name("key");
    this.nullableStringAdapter.toJson(jsonWriter, appPageResourceInfo.getKey());
    jsonWriter.name("md5");
    this.nullableStringAdapter.toJson(jsonWriter, appPageResourceInfo.getMd5());
    jsonWriter.name("others");
    this.nullableListOfStringAdapter.toJson(jsonWriter, appPageResourceInfo.getOthers());
    jsonWriter.name("rules");
    this.nullableStringAdapter.toJson(jsonWriter, appPageResourceInfo.getRules());
    jsonWriter.name("url_prefix");
    this.nullableStringAdapter.toJson(jsonWriter, appPageResourceInfo.getUrl_prefix());
    jsonWriter.endObject();
  }
}
