/*
 * Converts AppMediaInfo to and from a fourteen-key JSON object through the Moshi streaming API.
 * The constructor builds a key table and three delegate adapters (string, list of strings,
 * primitive int), and both directions share them. fromJson reads keys into locals and records
 * which were present. It then fills a default-constructed AppMediaInfo, so absent keys keep its
 * defaults. toJson writes every key in table order. The three int keys reject null with a
 * JsonDataException, while the ten string keys and lyrics accept it.
 */
package com.welderex.framework.repo.media.pojo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppMediaInfoJsonAdapter extends JsonAdapter<AppMediaInfo> {
   public AppMediaInfoJsonAdapter(@NotNull Moshi moshi) {
      super();
      // Key order fixes the index that selectName returns, so 0 is cikuName and 13 is title. The
      // switch in fromJson depends on this order, so reordering or inserting a key without
      // renumbering the cases sends values to the wrong fields.
      JsonReader.Options jsonOptions = JsonReader.Options.of(new String[]{"cikuName", "cover", "dtype", "grant", "kcId", "lyrics", "mainTitle", "mediaId", "mediaIndex", "mediaType", "parentTitle", "subTitle", "tempProgress", "title"});
      this.options = jsonOptions;
      // Builds the List<String> type so that the lyrics lookup keeps the element type, which a raw
      // List.class would lose.
      ParameterizedType lyricsType = Types.newParameterizedType(List.class, String.class);
      Set<Annotation> annotations = SetsKt.emptySet();
      // One String adapter is reused for all ten string keys. It is looked up with an empty
      // annotation set, so no qualifiers apply.
      JsonAdapter adapter = moshi.adapter(String.class, annotations, "cikuName");
      this.nullableStringAdapter = adapter;
      annotations = SetsKt.emptySet();
      adapter = moshi.adapter(lyricsType, annotations, "lyrics");
      this.nullableListOfStringAdapter = adapter;
      annotations = SetsKt.emptySet();
      // Integer.TYPE requests the primitive int adapter, which mediaIndex, mediaType and
      // tempProgress share.
      adapter = moshi.adapter(Integer.TYPE, annotations, "mediaIndex");
      this.intAdapter = adapter;
   }

   @Override
   @NotNull
   public String toString() {
      // Capacity 34 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 12 for
      // "AppMediaInfo" and 1 for the closing parenthesis.
      StringBuilder builder = new StringBuilder(34);
      builder.append("GeneratedJsonAdapter(").append("AppMediaInfo").append(')');
      return builder.toString();
   }

   @Override
   @NotNull
   public AppMediaInfo fromJson(@NotNull JsonReader reader) throws IOException {
      // Throws unless the next token opens an object, so an array or null here is rejected before
      // any field is read.
      reader.beginObject();
      // Each ...Set flag records whether a nullable key appeared, because a null local alone
      // cannot tell an absent key from an explicit JSON null. The int keys need no flag, since
      // their boxed local stays null only when the key is absent.
      int cikuNameSet = 0;
      String cikuName = null;
      int coverSet = 0;
      String cover = null;
      int dtypeSet = 0;
      String dtype = null;
      int grantSet = 0;
      String grant = null;
      int kcIdSet = 0;
      String kcId = null;
      int lyricsSet = 0;
      List<String> lyrics = null;
      int mainTitleSet = 0;
      String mainTitle = null;
      int mediaIdSet = 0;
      String mediaId = null;
      Integer mediaIndex = null;
      Integer mediaType = null;
      int parentTitleSet = 0;
      String parentTitle = null;
      int subTitleSet = 0;
      String subTitle = null;
      Integer tempProgress = null;
      int titleSet = 0;
      String title = null;

      // Keys may come in any order. If a key repeats, the later value overwrites the earlier one
      // in its local.
      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         // An unrecognised key yields -1. Its name and its whole value, nested content included,
         // are skipped, so reading stays aligned on the next key.
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            cikuName = this.nullableStringAdapter.fromJson(reader);
            cikuNameSet = 1;
            break;
         case 1:
            cover = this.nullableStringAdapter.fromJson(reader);
            coverSet = 1;
            break;
         case 2:
            dtype = this.nullableStringAdapter.fromJson(reader);
            dtypeSet = 1;
            break;
         case 3:
            grant = this.nullableStringAdapter.fromJson(reader);
            grantSet = 1;
            break;
         case 4:
            kcId = this.nullableStringAdapter.fromJson(reader);
            kcIdSet = 1;
            break;
         case 5:
            lyrics = this.nullableListOfStringAdapter.fromJson(reader);
            lyricsSet = 1;
            break;
         case 6:
            mainTitle = this.nullableStringAdapter.fromJson(reader);
            mainTitleSet = 1;
            break;
         case 7:
            mediaId = this.nullableStringAdapter.fromJson(reader);
            mediaIdSet = 1;
            break;
         // A null from the int adapter becomes a JsonDataException naming mediaIndex, since the
         // target property is a primitive int.
         case 8:
            mediaIndex = this.intAdapter.fromJson(reader);
            if(mediaIndex == null) {
               JsonDataException exception = Util.unexpectedNull("mediaIndex", "mediaIndex", reader);
               throw exception;
            }
            break;
         case 9:
            mediaType = this.intAdapter.fromJson(reader);
            if(mediaType == null) {
               JsonDataException exception = Util.unexpectedNull("mediaType", "mediaType", reader);
               throw exception;
            }
            break;
         case 10:
            parentTitle = this.nullableStringAdapter.fromJson(reader);
            parentTitleSet = 1;
            break;
         case 11:
            subTitle = this.nullableStringAdapter.fromJson(reader);
            subTitleSet = 1;
            break;
         case 12:
            tempProgress = this.intAdapter.fromJson(reader);
            if(tempProgress == null) {
               JsonDataException exception = Util.unexpectedNull("tempProgress", "tempProgress", reader);
               throw exception;
            }
            break;
         case 13:
            title = this.nullableStringAdapter.fromJson(reader);
            titleSet = 1;
            break;
         // selectName yields only -1 or 0 to 13, and all of these are handled above.
         default:
         }
      }

      reader.endObject();
      // Starting from the no-argument constructor means any property missing from the JSON keeps
      // the default AppMediaInfo gives it.
      AppMediaInfo info = new AppMediaInfo();
      // A present key is applied even when its value is null. So {"cikuName": null} clears the
      // field, while an absent cikuName leaves the default.
      if(cikuNameSet != 0) {
         info.setCikuName(cikuName);
      }

      if(coverSet != 0) {
         info.setCover(cover);
      }

      if(dtypeSet != 0) {
         info.setDtype(dtype);
      }

      if(grantSet != 0) {
         info.setGrant(grant);
      }

      if(kcIdSet != 0) {
         info.setKcId(kcId);
      }

      if(lyricsSet != 0) {
         info.setLyrics(lyrics);
      }

      if(mainTitleSet != 0) {
         info.setMainTitle(mainTitle);
      }

      if(mediaIdSet != 0) {
         info.setMediaId(mediaId);
      }

      // An absent int key writes the current value back. If mediaIndex is missing and the default
      // is 0, setMediaIndex(0) changes nothing; with {"mediaIndex": 3} the setter receives 3.
      int currentValue = info.getMediaIndex();
      int newValue;
      if(mediaIndex != null) {
         newValue = mediaIndex.intValue();
      } else {
         newValue = currentValue;
      }

      info.setMediaIndex(newValue);
      currentValue = info.getMediaType();
      if(mediaType != null) {
         newValue = mediaType.intValue();
      } else {
         newValue = currentValue;
      }

      info.setMediaType(newValue);
      if(parentTitleSet != 0) {
         info.setParentTitle(parentTitle);
      }

      if(subTitleSet != 0) {
         info.setSubTitle(subTitle);
      }

      currentValue = info.getTempProgress();
      if(tempProgress != null) {
         newValue = tempProgress.intValue();
      } else {
         newValue = currentValue;
      }

      info.setTempProgress(newValue);
      if(titleSet != 0) {
         info.setTitle(title);
      }

      return info;
   }

   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable AppMediaInfo value) throws IOException {
      // A null bean is refused rather than written as JSON null; only a nullSafe() wrapper allows
      // null output.
      if(value == null) {
         throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         // Writes all fourteen keys in table order, whatever their values. How a null string or
         // list comes out is left to the writer's null setting.
         JsonAdapter<String> stringAdapter = this.nullableStringAdapter;
         writer.beginObject();
         writer.name("cikuName");
         stringAdapter.toJson(writer, value.getCikuName());
         writer.name("cover");
         this.nullableStringAdapter.toJson(writer, value.getCover());
         writer.name("dtype");
         this.nullableStringAdapter.toJson(writer, value.getDtype());
         writer.name("grant");
         this.nullableStringAdapter.toJson(writer, value.getGrant());
         writer.name("kcId");
         this.nullableStringAdapter.toJson(writer, value.getKcId());
         writer.name("lyrics");
         this.nullableListOfStringAdapter.toJson(writer, value.getLyrics());
         writer.name("mainTitle");
         this.nullableStringAdapter.toJson(writer, value.getMainTitle());
         writer.name("mediaId");
         this.nullableStringAdapter.toJson(writer, value.getMediaId());
         writer.name("mediaIndex");
         // The primitive ints are boxed to fit the Integer adapter and are never null here, so the
         // three int keys always carry a number.
         this.intAdapter.toJson(writer, Integer.valueOf(value.getMediaIndex()));
         writer.name("mediaType");
         this.intAdapter.toJson(writer, Integer.valueOf(value.getMediaType()));
         writer.name("parentTitle");
         this.nullableStringAdapter.toJson(writer, value.getParentTitle());
         writer.name("subTitle");
         this.nullableStringAdapter.toJson(writer, value.getSubTitle());
         writer.name("tempProgress");
         this.intAdapter.toJson(writer, Integer.valueOf(value.getTempProgress()));
         writer.name("title");
         this.nullableStringAdapter.toJson(writer, value.getTitle());
         writer.endObject();
      }
   }

   /**
    * Key table whose order must match the case numbers in fromJson.
    */
   @NotNull
   private final JsonReader.Options options;
   @NotNull
   private final JsonAdapter<String> nullableStringAdapter;
   @NotNull
   private final JsonAdapter<List<String>> nullableListOfStringAdapter;
   @NotNull
   private final JsonAdapter<Integer> intAdapter;
}
