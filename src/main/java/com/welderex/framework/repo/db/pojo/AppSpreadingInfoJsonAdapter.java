/*
 * Converts between JSON objects and AppSpreadingInfo using Moshi. The constructor fixes a table of
 * nine key names and fetches string, primitive-int and string-map adapters. fromJson reads keys by
 * table position, tracks which nullable keys were seen in a bit mask and which int keys were read
 * through non-null locals, then fills a new object through its setters; toJson writes all nine
 * keys in table order. Checked exceptions thrown while reading escape fromJson through sneakyThrow
 * even though it declares none.
 */
package com.welderex.framework.repo.db.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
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

/**
 * GENERATED CODE Adapter for [AppSpreadingInfo].
 */
public final class AppSpreadingInfoJsonAdapter extends JsonAdapter<AppSpreadingInfo> {
   /**
    * Position i here is case i in fromJson and bit 1 << i in seen0.
    */
   @NotNull
   private final JsonReader.Options options;
   @NotNull
   private final JsonAdapter<String> nullableStringAdapter;
   /**
    * Built for the primitive int type, so both int keys are treated as non-nullable.
    */
   @NotNull
   private final JsonAdapter<Integer> intAdapter;
   @NotNull
   private final JsonAdapter<Map<String, String>> nullableMapOfStringStringAdapter;

   public AppSpreadingInfoJsonAdapter(@NotNull Moshi moshi) {
      super();
      Intrinsics.checkNotNullParameter(moshi, "moshi");
      // Keep this order in step with the cases and mask bits in fromJson; moving a name would
      // route its value to another setter.
      JsonReader.Options names = JsonReader.Options.of("apk_durl", "downloadProgress", "icon", "markets", "pkgname", "spread_type", "summary", "tips_url", "title");
      Intrinsics.checkNotNullExpressionValue(names, "of(\"apk_durl\", \"download…ry\", \"tips_url\", \"title\")");
      this.options = names;
      JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "apk_durl");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…  emptySet(), \"apk_durl\")");
      this.nullableStringAdapter = adapter;
      // Integer.TYPE is the primitive int class; this one adapter serves both "downloadProgress"
      // and "spread_type".
      adapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "downloadProgress");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Int::class…      \"downloadProgress\")");
      this.intAdapter = adapter;
      // Builds the runtime type Map<String, String> so Moshi can find an adapter that keeps the
      // value type.
      adapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class), SetsKt.emptySet(), "markets");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…), emptySet(), \"markets\")");
      this.nullableMapOfStringStringAdapter = adapter;
   }

   @Override
   @NotNull
   public String toString() {
      // Produces "GeneratedJsonAdapter(AppSpreadingInfo)"; 38 is only the initial capacity.
      StringBuilder builder = (new StringBuilder(38)).append("GeneratedJsonAdapter(").append("AppSpreadingInfo").append(')');
      String text = builder.toString();
      Intrinsics.checkNotNullExpressionValue(text, "StringBuilder(capacity).…builderAction).toString()");
      return text;
   }

   @Override
   @NotNull
   public AppSpreadingInfo fromJson(@NotNull JsonReader reader) {
      try {
         Intrinsics.checkNotNullParameter(reader, "reader");
         reader.beginObject();
         // Bit i marks that key i was present; bits 2 and 32 (positions 1 and 5) are never set
         // because the int keys are tracked by their locals being non-null instead.
         int seen0 = 0;
         String apk_durl = null;
         // Boxed so that null can mean the key was absent; after the loop it is non-null only if a
         // number was read.
         Integer downloadProgress = null;
         String icon = null;
         Map<String, String> markets = null;
         String pkgname = null;
         Integer spread_type = null;
         String summary = null;
         String tips_url = null;
         String title = null;

         while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
               case -1:
                  reader.skipName();
                  reader.skipValue();
                  break;
               case 0:
                  apk_durl = this.nullableStringAdapter.fromJson(reader);
                  seen0 |= 1;
                  break;
               case 1:
                  downloadProgress = this.intAdapter.fromJson(reader);
                  // An explicit JSON null for this key is rejected with a JsonDataException naming
                  // the property and the reader's position, instead of storing a value.
                  if (downloadProgress == null) {
                     JsonDataException downloadProgressNull = Util.unexpectedNull("downloadProgress", "downloadProgress", reader);
                     Intrinsics.checkNotNullExpressionValue(downloadProgressNull, "unexpectedNull(\"download…ownloadProgress\", reader)");
                     throw downloadProgressNull;
                  }
                  break;
               case 2:
                  icon = this.nullableStringAdapter.fromJson(reader);
                  seen0 |= 4;
                  break;
               case 3:
                  markets = this.nullableMapOfStringStringAdapter.fromJson(reader);
                  seen0 |= 8;
                  break;
               case 4:
                  pkgname = this.nullableStringAdapter.fromJson(reader);
                  seen0 |= 16;
                  break;
               case 5:
                  spread_type = this.intAdapter.fromJson(reader);
                  if (spread_type == null) {
                     JsonDataException spreadTypeNull = Util.unexpectedNull("spread_type", "spread_type", reader);
                     Intrinsics.checkNotNullExpressionValue(spreadTypeNull, "unexpectedNull(\"spread_t…   \"spread_type\", reader)");
                     throw spreadTypeNull;
                  }
                  break;
               case 6:
                  summary = this.nullableStringAdapter.fromJson(reader);
                  seen0 |= 64;
                  break;
               case 7:
                  tips_url = this.nullableStringAdapter.fromJson(reader);
                  seen0 |= 128;
                  break;
               case 8:
                  title = this.nullableStringAdapter.fromJson(reader);
                  seen0 |= 256;
                  break;
               default:
                  break;
            }
         }

         reader.endObject();
         AppSpreadingInfo result = new AppSpreadingInfo();
         if ((seen0 & 1) != 0) {
            result.setApk_durl(apk_durl);
         }

         // When the key was absent this writes back the value the fresh object already holds, 0
         // for an unset int field.
         result.setDownloadProgress(downloadProgress != null ? downloadProgress.intValue() : result.getDownloadProgress());
         // As with every nullable key, an explicit null still sets the bit, so {"icon": null}
         // calls setIcon(null).
         if ((seen0 & 4) != 0) {
            result.setIcon(icon);
         }

         if ((seen0 & 8) != 0) {
            result.setMarkets(markets);
         }

         if ((seen0 & 16) != 0) {
            result.setPkgname(pkgname);
         }

         // For {"spread_type": 3} seen0 stays 0, this line sets 3, and every other field keeps its
         // default, downloadProgress included.
         result.setSpread_type(spread_type != null ? spread_type.intValue() : result.getSpread_type());
         if ((seen0 & 64) != 0) {
            result.setSummary(summary);
         }

         if ((seen0 & 128) != 0) {
            result.setTips_url(tips_url);
         }

         if ((seen0 & 256) != 0) {
            result.setTitle(title);
         }

         return result;
      } catch (Throwable thrown) {
         // sneakyThrow never returns; the throw keyword here only tells the compiler the method
         // ends.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable AppSpreadingInfo value_) throws IOException {
      Intrinsics.checkNotNullParameter(writer, "writer");
      // A null value fails here with a NullPointerException; wrap the adapter with nullSafe() to
      // write JSON null instead.
      Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
      writer.beginObject();
      writer.name("apk_durl");
      this.nullableStringAdapter.toJson(writer, value_.getApk_durl());
      writer.name("downloadProgress");
      // The int getters are boxed on the way in, so these two keys are always written as numbers,
      // never null.
      this.intAdapter.toJson(writer, value_.getDownloadProgress());
      writer.name("icon");
      this.nullableStringAdapter.toJson(writer, value_.getIcon());
      writer.name("markets");
      this.nullableMapOfStringStringAdapter.toJson(writer, value_.getMarkets());
      writer.name("pkgname");
      this.nullableStringAdapter.toJson(writer, value_.getPkgname());
      writer.name("spread_type");
      this.intAdapter.toJson(writer, value_.getSpread_type());
      writer.name("summary");
      this.nullableStringAdapter.toJson(writer, value_.getSummary());
      writer.name("tips_url");
      this.nullableStringAdapter.toJson(writer, value_.getTips_url());
      writer.name("title");
      this.nullableStringAdapter.toJson(writer, value_.getTitle());
      writer.endObject();
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so it checks nothing and the original throwable
      // propagates with its own type and stack trace.
      throw (T) thrown;
   }
}
