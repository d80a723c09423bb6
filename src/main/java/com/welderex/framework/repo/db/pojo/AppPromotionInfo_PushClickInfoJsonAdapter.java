/*
 * Converts between JSON objects and AppPromotionInfo.PushClickInfo using Moshi. The constructor
 * fixes a table of 23 JSON key names and asks the Moshi instance for the String, Integer and Map
 * adapters that each value is handed to. fromJson matches each incoming key against the table by
 * position, records which keys were seen in a bit mask, and then copies only those values onto a
 * freshly constructed object. toJson walks the same 23 keys in the same order and writes each
 * getter's value, so one adapter instance serves both directions and keeps no per-call state.
 */
package com.welderex.framework.repo.db.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GENERATED CODE Adapter for [AppPromotionInfo.PushClickInfo]
 */
public final class AppPromotionInfo_PushClickInfoJsonAdapter extends JsonAdapter<AppPromotionInfo.PushClickInfo> {
    /**
     * Key table whose positions are the case numbers in fromJson; position 0 is "appletId" and
     * position 22 is "webNid".
     */
    @NotNull
    private final JsonReader.Options options;

    /**
     * Shared by all 20 string keys; it is obtained for String.class, so a JSON null reads back as
     * null instead of failing.
     */
    @NotNull
    private final JsonAdapter<String> nullableStringAdapter;

    /**
     * Obtained for the boxed Integer class rather than the primitive int type, so "nid" and
     * "webNid" may hold JSON null and come back as null.
     */
    @NotNull
    private final JsonAdapter<Integer> nullableIntAdapter;

    /**
     * Reads and writes the "query" object as a map from string keys to string values.
     */
    @NotNull
    private final JsonAdapter<Map<String, String>> nullableMapOfStringNullableStringAdapter;

    public AppPromotionInfo_PushClickInfoJsonAdapter(@NotNull Moshi moshi) {
    super();
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // The order of these names must stay in step with the case numbers in fromJson and with the
    // bit each case sets; inserting or reordering a name without renumbering would send values to
    // the wrong setter.
    JsonReader.Options b1 = JsonReader.Options.of("appletId", "autoUwid", "browserMode", "cancelable", "clickType", "closeMode", "content", "dimAmount", "dtype", "goods_id", "grant", "gtype", "launchMode", "miniProgramPath", "miniProgramType", "nid", "query", "showLoading", "supportPay", "title", "url", "uwid", "webNid");
    // Throws a NullPointerException if Options.of returned null; the message is only a shortened
    // echo of the call.
    Intrinsics.checkNotNullExpressionValue(b1, "of(\"appletId\", \"autoUwid\u2026 \"url\", \"uwid\", \"webNid\")");
    this.options = b1;
    // The last argument is the property name Moshi uses in its messages; the adapter itself is
    // still shared by every string key.
    JsonAdapter stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appletId");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026  emptySet(), \"appletId\")");
    this.nullableStringAdapter = stringAdapter;
    JsonAdapter intAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "nid");
    Intrinsics.checkNotNullExpressionValue(intAdapter, "moshi.adapter(Int::class\u2026\n      emptySet(), \"nid\")");
    this.nullableIntAdapter = intAdapter;
    // Types.newParameterizedType builds the runtime type Map<String, String> so Moshi can resolve
    // a map adapter that keeps the value type, which a plain Map.class would lose.
    JsonAdapter mapAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class), SetsKt.emptySet(), "query");
    Intrinsics.checkNotNullExpressionValue(mapAdapter, "moshi.adapter(Types.newP\u2026va), emptySet(), \"query\")");
    this.nullableMapOfStringNullableStringAdapter = mapAdapter;
  }

    @Override
    @NotNull
    public String toString() {
      // Produces "GeneratedJsonAdapter(AppPromotionInfo.PushClickInfo)"; 52 is only the builder's
      // starting capacity, not a length limit.
      String text = new StringBuilder(52).append("GeneratedJsonAdapter(").append("AppPromotionInfo.PushClickInfo").append(')').toString();
      Intrinsics.checkNotNullExpressionValue(text, "StringBuilder(capacity).…builderAction).toString()");
      return text;
    }

    @Override
    @NotNull
    public AppPromotionInfo.PushClickInfo fromJson(@NotNull JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
    // One bit per key, bit i for table position i, so 23 bits fit in an int; a key present with
    // value null still sets its bit, which is how an explicit null is told apart from an absent
    // key.
    int mask0 = 0;
      String appletId = null;
      String autoUwid = null;
      String browserMode = null;
      String cancelable = null;
      String clickType = null;
      String closeMode = null;
      String content = null;
      String dimAmount = null;
      String dtype = null;
      String goods_id = null;
      String grant = null;
      String gtype = null;
      String launchMode = null;
      String miniProgramPath = null;
      String miniProgramType = null;
      Integer nid = null;
      Map<String,String> query = null;
      String showLoading = null;
      String supportPay = null;
      String title = null;
      String url = null;
      String uwid = null;
      Integer webNid = null;
      while (reader.hasNext()) {
        // selectName returns the table position of the next key, or -1 when the key is not in the
        // table.
        switch (reader.selectName(options)) {
          case -1:
            // Unknown keys are consumed together with their whole value, nested objects included,
            // so the loop stays aligned on the next key.
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            // If a key appears twice, the later value overwrites the earlier one and the bit is
            // simply set again.
            appletId = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x01;
            continue;
          case 1:
            autoUwid = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x02;
            continue;
          case 2:
            browserMode = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x04;
            continue;
          case 3:
            cancelable = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x08;
            continue;
          case 4:
            clickType = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x10;
            continue;
          case 5:
            closeMode = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x20;
            continue;
          case 6:
            content = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x40;
            continue;
          case 7:
            dimAmount = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x80;
            continue;
          case 8:
            dtype = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x100;
            continue;
          case 9:
            goods_id = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x200;
            continue;
          case 10:
            grant = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x400;
            continue;
          case 11:
            gtype = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x800;
            continue;
          case 12:
            launchMode = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x1000;
            continue;
          case 13:
            miniProgramPath = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x2000;
            continue;
          case 14:
            miniProgramType = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x4000;
            continue;
          case 15:
            nid = nullableIntAdapter.fromJson(reader);
            // Bit 15 for table position 15; for {"nid": 5} only this bit is set, mask0 ends as
            // 0x8000 and only setNid(5) runs below.
            mask0 |= 0x8000;
            continue;
          case 16:
            query = nullableMapOfStringNullableStringAdapter.fromJson(reader);
            mask0 |= 0x10000;
            continue;
          case 17:
            showLoading = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x20000;
            continue;
          case 18:
            supportPay = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x40000;
            continue;
          case 19:
            title = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x80000;
            continue;
          case 20:
            url = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x100000;
            continue;
          case 21:
            uwid = nullableStringAdapter.fromJson(reader);
            mask0 |= 0x200000;
            continue;
          case 22:
            // Uses the same Integer adapter as "nid", so a value that adapter cannot read as an
            // int makes it throw and aborts the whole read.
            webNid = nullableIntAdapter.fromJson(reader);
            mask0 |= 0x400000;
            continue;
        }
      }
      // Must run after the loop so the reader leaves this object and the caller can carry on with
      // the enclosing document.
      reader.endObject();
      // The object is built empty and filled through setters, so defaults for missing keys come
      // from the class, not from this adapter.
      AppPromotionInfo.PushClickInfo pushClickInfo = new AppPromotionInfo.PushClickInfo();
        // Calling a setter only when its bit is set keeps constructor defaults for missing keys;
        // with {"title": null} bit 0x80000 is set and setTitle(null) overwrites any default.
        if ((mask0 & 0x01) != 0) {
          pushClickInfo.setAppletId(appletId);
        }
        if ((mask0 & 0x02) != 0) {
          pushClickInfo.setAutoUwid(autoUwid);
        }
        if ((mask0 & 0x04) != 0) {
          pushClickInfo.setBrowserMode(browserMode);
        }
        if ((mask0 & 0x08) != 0) {
          pushClickInfo.setCancelable(cancelable);
        }
        if ((mask0 & 0x10) != 0) {
          pushClickInfo.setClickType(clickType);
        }
        if ((mask0 & 0x20) != 0) {
          pushClickInfo.setCloseMode(closeMode);
        }
        if ((mask0 & 0x40) != 0) {
          pushClickInfo.setContent(content);
        }
        if ((mask0 & 0x80) != 0) {
          pushClickInfo.setDimAmount(dimAmount);
        }
        if ((mask0 & 0x100) != 0) {
          pushClickInfo.setDtype(dtype);
        }
        if ((mask0 & 0x200) != 0) {
          pushClickInfo.setGoods_id(goods_id);
        }
        if ((mask0 & 0x400) != 0) {
          pushClickInfo.setGrant(grant);
        }
        if ((mask0 & 0x800) != 0) {
          pushClickInfo.setGtype(gtype);
        }
        if ((mask0 & 0x1000) != 0) {
          pushClickInfo.setLaunchMode(launchMode);
        }
        if ((mask0 & 0x2000) != 0) {
          pushClickInfo.setMiniProgramPath(miniProgramPath);
        }
        if ((mask0 & 0x4000) != 0) {
          pushClickInfo.setMiniProgramType(miniProgramType);
        }
        if ((mask0 & 0x8000) != 0) {
          pushClickInfo.setNid(nid);
        }
        if ((mask0 & 0x10000) != 0) {
          pushClickInfo.setQuery(query);
        }
        if ((mask0 & 0x20000) != 0) {
          pushClickInfo.setShowLoading(showLoading);
        }
        if ((mask0 & 0x40000) != 0) {
          pushClickInfo.setSupportPay(supportPay);
        }
        if ((mask0 & 0x80000) != 0) {
          pushClickInfo.setTitle(title);
        }
        if ((mask0 & 0x100000) != 0) {
          pushClickInfo.setUrl(url);
        }
        if ((mask0 & 0x200000) != 0) {
          pushClickInfo.setUwid(uwid);
        }
        if ((mask0 & 0x400000) != 0) {
          pushClickInfo.setWebNid(webNid);
        }
        return pushClickInfo;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AppPromotionInfo.PushClickInfo value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
      // Every key is written even when its getter returns null; whether such a null pair reaches
      // the output depends on the writer's serializeNulls setting.
      writer.beginObject();
      writer.name("appletId");
      this.nullableStringAdapter.toJson(writer, value_.getAppletId());
      writer.name("autoUwid");
      this.nullableStringAdapter.toJson(writer, value_.getAutoUwid());
      writer.name("browserMode");
      this.nullableStringAdapter.toJson(writer, value_.getBrowserMode());
      writer.name("cancelable");
      this.nullableStringAdapter.toJson(writer, value_.getCancelable());
      writer.name("clickType");
      this.nullableStringAdapter.toJson(writer, value_.getClickType());
      writer.name("closeMode");
      this.nullableStringAdapter.toJson(writer, value_.getCloseMode());
      writer.name("content");
      this.nullableStringAdapter.toJson(writer, value_.getContent());
      writer.name("dimAmount");
      this.nullableStringAdapter.toJson(writer, value_.getDimAmount());
      writer.name("dtype");
      this.nullableStringAdapter.toJson(writer, value_.getDtype());
      writer.name("goods_id");
      this.nullableStringAdapter.toJson(writer, value_.getGoods_id());
      writer.name("grant");
      this.nullableStringAdapter.toJson(writer, value_.getGrant());
      writer.name("gtype");
      this.nullableStringAdapter.toJson(writer, value_.getGtype());
      writer.name("launchMode");
      this.nullableStringAdapter.toJson(writer, value_.getLaunchMode());
      writer.name("miniProgramPath");
      this.nullableStringAdapter.toJson(writer, value_.getMiniProgramPath());
      writer.name("miniProgramType");
      this.nullableStringAdapter.toJson(writer, value_.getMiniProgramType());
      writer.name("nid");
      this.nullableIntAdapter.toJson(writer, value_.getNid());
      writer.name("query");
      // A null map is passed to the map adapter like any other null value.
      this.nullableMapOfStringNullableStringAdapter.toJson(writer, value_.getQuery());
      writer.name("showLoading");
      this.nullableStringAdapter.toJson(writer, value_.getShowLoading());
      writer.name("supportPay");
      this.nullableStringAdapter.toJson(writer, value_.getSupportPay());
      writer.name("title");
      this.nullableStringAdapter.toJson(writer, value_.getTitle());
      writer.name("url");
      this.nullableStringAdapter.toJson(writer, value_.getUrl());
      writer.name("uwid");
      this.nullableStringAdapter.toJson(writer, value_.getUwid());
      writer.name("webNid");
      this.nullableIntAdapter.toJson(writer, value_.getWebNid());
      writer.endObject();
  }
  }
