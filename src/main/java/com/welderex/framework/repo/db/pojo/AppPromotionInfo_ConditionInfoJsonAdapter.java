/*
 * Converts JSON objects to and from AppPromotionInfo.ConditionInfo using Moshi's streaming reader
 * and writer. The constructor builds one table of 47 JSON key names and resolves one delegate
 * adapter per value type; both are stored in final fields and shared by every later call. fromJson
 * matches each incoming key against the table by index, decodes its value through the matching
 * delegate into a local, then creates a ConditionInfo with its no-argument constructor and copies
 * over only what the input supplied. toJson walks the same 47 properties in the same order and
 * writes each through the same delegates, so its output uses exactly the keys fromJson recognises.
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
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPromotionInfo_ConditionInfoJsonAdapter extends JsonAdapter<AppPromotionInfo.ConditionInfo>
{
   /**
    * Key table for selectName: the index it returns is the position of the name in the array built
    * in the constructor, so the order there and the case numbers 0 to 46 in fromJson must change
    * together or values land in the wrong property.
    */
   @NotNull
   private final JsonReader.Options options;
   /**
    * Shared by all 21 String properties; fromJson stores whatever it returns, null included, and
    * records presence with a separate flag.
    */
   @NotNull
   private final JsonAdapter<String> nullableStringAdapter;
   /**
    * Resolved for the primitive int type and shared by the 16 integer properties that must not be
    * null; fromJson turns a null result into a JsonDataException.
    */
   @NotNull
   private final JsonAdapter<Integer> intAdapter;
   /**
    * Decodes applylist into a list whose elements go through whatever adapter Moshi supplies for
    * LimitPurchaseOptionInfo.
    */
   @NotNull
   private final JsonAdapter<List<AppPromotionInfo.LimitPurchaseOptionInfo>> nullableListOfLimitPurchaseOptionInfoAdapter;
   /**
    * Shared by the two integer-list properties, bought and no_bought.
    */
   @NotNull
   private final JsonAdapter<List<Integer>> nullableListOfIntAdapter;
   /**
    * Resolved for the primitive long type and used by the four long properties, install_aft,
    * install_bef, install_to_now and start_to_now, all of which reject null.
    */
   @NotNull
   private final JsonAdapter<Long> longAdapter;
   /**
    * Shared by the two string-to-string map properties, local_match and local_mismatch.
    */
   @NotNull
   private final JsonAdapter<Map<String, String>> nullableMapOfStringStringAdapter;
   /**
    * Boxed Integer adapter used only by stopbuy, the one integer property where a JSON null is
    * accepted and handed to the setter.
    */
   @NotNull
   private final JsonAdapter<Integer> nullableIntAdapter;

   /**
    * Runs once per adapter instance; every delegate is looked up here rather than per call, so a
    * type Moshi cannot handle fails at construction instead of during parsing.
    */
   public AppPromotionInfo_ConditionInfoJsonAdapter(@NotNull Moshi moshi)
   {
      super();
      // Kotlin runtime check: a null moshi throws at once instead of failing on the first adapter
      // lookup.
      Intrinsics.checkNotNullParameter(moshi, "moshi");
      // Position in this array is the case number in fromJson, for example "advertNum" is index 3
      // and "toptitle" is index 46; inserting or reordering a name shifts every later case.
      JsonReader.Options readerOptions =
         JsonReader.Options.of(
            new String[]{
               "advertBackground",
               "advertBorder",
               "advertColor",
               "advertNum",
               "advertText",
               "applyall",
               "applylist",
               "appraisebutton",
               "appraisetext",
               "bought",
               "bubbleBackground",
               "bubbleColor",
               "bubbleText",
               "click_limit",
               "control_lottery",
               "couponexpire",
               "couponname",
               "date_from",
               "date_to",
               "dilatetext",
               "inapptime",
               "install_aft",
               "install_bef",
               "install_to_now",
               "interval",
               "local_match",
               "local_mismatch",
               "mainnid",
               "no_bought",
               "orgprice",
               "popup_limit",
               "reg",
               "second_from",
               "second_to",
               "sharebutton",
               "sharetext",
               "signday_1",
               "signday_2",
               "signday_3",
               "star_1",
               "star_2",
               "star_3",
               "start_num",
               "start_to_now",
               "startprice",
               "stopbuy",
               "toptitle"
            }
         );
      // Fails fast if the options builder returned null; the long string is only the text of the
      // exception.
      Intrinsics.checkNotNullExpressionValue(readerOptions, "of(\"advertBackground\",\n \u2026opbuy\",\n      \"toptitle\")");
      this.options = readerOptions;
      // The empty set means no qualifier annotations, so the plain String adapter is returned; the
      // name argument is the first property that uses this adapter.
      JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "advertBackground");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026et(), \"advertBackground\")");
      this.nullableStringAdapter = adapter;
      // Integer.TYPE is the primitive int class, so this adapter is keyed to int rather than to
      // the boxed Integer class used for stopbuy.
      adapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "advertNum");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Int::class\u2026 emptySet(), \"advertNum\")");
      this.intAdapter = adapter;
      // Types.newParameterizedType builds the generic type List<LimitPurchaseOptionInfo>, which a
      // plain class literal cannot express because of erasure.
      adapter = moshi.adapter(
         Types.newParameterizedType(
            (java.lang.reflect.Type)List.class,
            new java.lang.reflect.Type[]{(java.lang.reflect.Type)AppPromotionInfo.LimitPurchaseOptionInfo.class}
         ),
         SetsKt.emptySet(),
         "applylist"
      );
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP\u2026 emptySet(), \"applylist\")");
      this.nullableListOfLimitPurchaseOptionInfoAdapter = adapter;
      // Same construction as above, producing List<Integer> for the two integer-list properties.
      adapter = moshi.adapter(
         Types.newParameterizedType(
            (java.lang.reflect.Type)List.class, new java.lang.reflect.Type[]{(java.lang.reflect.Type)Integer.class}
         ),
         SetsKt.emptySet(),
         "bought"
      );
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP\u2026    emptySet(), \"bought\")");
      this.nullableListOfIntAdapter = adapter;
      // Long.TYPE is the primitive long class.
      adapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "install_aft");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Long::clas\u2026t(),\n      \"install_aft\")");
      this.longAdapter = adapter;
      // Two type arguments give Map<String, String>; keys and values are both read as strings.
      adapter = moshi.adapter(
         Types.newParameterizedType(
            (java.lang.reflect.Type)Map.class,
            new java.lang.reflect.Type[]{(java.lang.reflect.Type)String.class, (java.lang.reflect.Type)String.class}
         ),
         SetsKt.emptySet(),
         "local_match"
      );
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP\u2026mptySet(), \"local_match\")");
      this.nullableMapOfStringStringAdapter = adapter;
      // Boxed Integer.class, unlike the Integer.TYPE lookup earlier, so this adapter is distinct
      // from intAdapter.
      adapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "stopbuy");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Int::class\u2026   emptySet(), \"stopbuy\")");
      this.nullableIntAdapter = adapter;
   }

   @Override
   @NotNull
   public String toString()
   {
      // The capacity exactly fits the result: 21 characters for the prefix, 30 for the class name
      // and 1 for the closing parenthesis make 52.
      StringBuilder builder = new StringBuilder(52);
      String text = builder.append("GeneratedJsonAdapter(").append("AppPromotionInfo.ConditionInfo").append(')').toString();
      Intrinsics.checkNotNullExpressionValue(text, "StringBuilder(capacity).\u2026builderAction).toString()");
      return text;
   }

   /**
    * Reads one JSON object into a fresh ConditionInfo; each recognised key overwrites a local,
    * unknown keys are skipped, and only after the whole object is consumed are the locals copied
    * into the result.
    */
   @Override
   @NotNull
   public AppPromotionInfo.ConditionInfo fromJson(@NotNull JsonReader reader) throws IOException
   {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // The next token must open an object; any other token makes the reader throw before any
      // local is touched.
      reader.beginObject();
      // Every local starts null, which for the primitive-backed properties doubles as "key not
      // seen", because their adapters throw rather than return null.
      String advertBackground = null;
      String advertBorder = null;
      String advertColor = null;
      Integer advertNum = null;
      String advertText = null;
      String applyall = null;
      List<AppPromotionInfo.LimitPurchaseOptionInfo> applylist = null;
      String appraisebutton = null;
      String appraisetext = null;
      List<Integer> bought = null;
      String bubbleBackground = null;
      String bubbleColor = null;
      String bubbleText = null;
      Integer clickLimit = null;
      Integer controlLottery = null;
      String couponexpire = null;
      String couponname = null;
      String dateFrom = null;
      String dateTo = null;
      String dilatetext = null;
      String inapptime = null;
      Long installAft = null;
      Long installBef = null;
      Long installToNow = null;
      Integer interval = null;
      Map<String, String> localMatch = null;
      Map<String, String> localMismatch = null;
      Integer mainnid = null;
      List<Integer> noBought = null;
      String orgprice = null;
      Integer popupLimit = null;
      Integer reg = null;
      Integer secondFrom = null;
      Integer secondTo = null;
      String sharebutton = null;
      String sharetext = null;
      Integer signday1 = null;
      Integer signday2 = null;
      Integer signday3 = null;
      Integer star1 = null;
      Integer star2 = null;
      Integer star3 = null;
      Integer startNum = null;
      Long startToNow = null;
      String startprice = null;
      Integer stopbuy = null;
      String toptitle = null;
      // Nullable properties are only applied when their key was present in the JSON.
      boolean advertBackgroundSet = false;
      // Only nullable properties need these flags, since a null local cannot tell an absent key
      // from an explicit JSON null; required int and long properties rely on the null local alone.
      boolean advertBorderSet = false;
      boolean advertColorSet = false;
      boolean advertTextSet = false;
      boolean applyallSet = false;
      boolean applylistSet = false;
      boolean appraisebuttonSet = false;
      boolean appraisetextSet = false;
      boolean boughtSet = false;
      boolean bubbleBackgroundSet = false;
      boolean bubbleColorSet = false;
      boolean bubbleTextSet = false;
      boolean couponexpireSet = false;
      boolean couponnameSet = false;
      boolean dateFromSet = false;
      boolean dateToSet = false;
      boolean dilatetextSet = false;
      boolean inapptimeSet = false;
      boolean localMatchSet = false;
      boolean localMismatchSet = false;
      boolean noBoughtSet = false;
      boolean orgpriceSet = false;
      boolean sharebuttonSet = false;
      boolean sharetextSet = false;
      boolean startpriceSet = false;
      boolean stopbuySet = false;
      boolean toptitleSet = false;

      // Consumes name and value pairs until the object ends; if a key appears twice the later
      // value simply overwrites the earlier local.
      while (reader.hasNext())
      {
         // selectName returns the index of the key in options, or -1 when the key is not in the
         // table.
         switch (reader.selectName(this.options))
         {
            // Unknown keys are dropped together with their whole value, nested objects or arrays
            // included, so extra fields in the input do not cause a failure.
            case -1:
               reader.skipName();
               reader.skipValue();
               break;
            // A JSON null is stored as is and the flag is still set, so an explicit null later
            // clears the property instead of leaving its default.
            case 0:
               advertBackground = this.nullableStringAdapter.fromJson(reader);
               advertBackgroundSet = true;
               break;
            case 1:
               advertBorder = this.nullableStringAdapter.fromJson(reader);
               advertBorderSet = true;
               break;
            case 2:
               advertColor = this.nullableStringAdapter.fromJson(reader);
               advertColorSet = true;
               break;
            // A present but null advertNum is rejected: unexpectedNull builds a JsonDataException
            // naming the property, the JSON key and the reader's current path.
            case 3:
               advertNum = this.intAdapter.fromJson(reader);
               if (advertNum == null)
               {
                  JsonDataException error = Util.unexpectedNull("advertNum", "advertNum", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"advertNu\u2026     \"advertNum\", reader)");
                  throw error;
               }
               break;
            case 4:
               advertText = this.nullableStringAdapter.fromJson(reader);
               advertTextSet = true;
               break;
            case 5:
               applyall = this.nullableStringAdapter.fromJson(reader);
               applyallSet = true;
               break;
            case 6:
               // The decoded list is kept as returned; an explicit null still sets the flag and
               // later passes null to setApplylist.
               applylist = this.nullableListOfLimitPurchaseOptionInfoAdapter.fromJson(reader);
               applylistSet = true;
               break;
            case 7:
               appraisebutton = this.nullableStringAdapter.fromJson(reader);
               appraisebuttonSet = true;
               break;
            case 8:
               appraisetext = this.nullableStringAdapter.fromJson(reader);
               appraisetextSet = true;
               break;
            case 9:
               // bought and no_bought (case 28) share nullableListOfIntAdapter and both record
               // presence with their own flags.
               bought = this.nullableListOfIntAdapter.fromJson(reader);
               boughtSet = true;
               break;
            case 10:
               bubbleBackground = this.nullableStringAdapter.fromJson(reader);
               bubbleBackgroundSet = true;
               break;
            case 11:
               bubbleColor = this.nullableStringAdapter.fromJson(reader);
               bubbleColorSet = true;
               break;
            case 12:
               bubbleText = this.nullableStringAdapter.fromJson(reader);
               bubbleTextSet = true;
               break;
            case 13:
               // Same rule as advertNum: every case that reads through intAdapter or longAdapter
               // throws on a JSON null and has no presence flag.
               clickLimit = this.intAdapter.fromJson(reader);
               if (clickLimit == null)
               {
                  JsonDataException error = Util.unexpectedNull("click_limit", "click_limit", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"click_li\u2026   \"click_limit\", reader)");
                  throw error;
               }
               break;
            case 14:
               controlLottery = this.intAdapter.fromJson(reader);
               if (controlLottery == null)
               {
                  JsonDataException error = Util.unexpectedNull("control_lottery", "control_lottery", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"control_\u2026control_lottery\", reader)");
                  throw error;
               }
               break;
            case 15:
               couponexpire = this.nullableStringAdapter.fromJson(reader);
               couponexpireSet = true;
               break;
            case 16:
               couponname = this.nullableStringAdapter.fromJson(reader);
               couponnameSet = true;
               break;
            case 17:
               dateFrom = this.nullableStringAdapter.fromJson(reader);
               dateFromSet = true;
               break;
            case 18:
               dateTo = this.nullableStringAdapter.fromJson(reader);
               dateToSet = true;
               break;
            case 19:
               dilatetext = this.nullableStringAdapter.fromJson(reader);
               dilatetextSet = true;
               break;
            case 20:
               inapptime = this.nullableStringAdapter.fromJson(reader);
               inapptimeSet = true;
               break;
            case 21:
               // install_aft is read as a long, so values beyond the int range are kept whole.
               installAft = this.longAdapter.fromJson(reader);
               if (installAft == null)
               {
                  JsonDataException error = Util.unexpectedNull("install_aft", "install_aft", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"install_\u2026   \"install_aft\", reader)");
                  throw error;
               }
               break;
            case 22:
               installBef = this.longAdapter.fromJson(reader);
               if (installBef == null)
               {
                  JsonDataException error = Util.unexpectedNull("install_bef", "install_bef", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"install_\u2026   \"install_bef\", reader)");
                  throw error;
               }
               break;
            case 23:
               installToNow = this.longAdapter.fromJson(reader);
               if (installToNow == null)
               {
                  JsonDataException error = Util.unexpectedNull("install_to_now", "install_to_now", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"install_\u2026\"install_to_now\", reader)");
                  throw error;
               }
               break;
            case 24:
               interval = this.intAdapter.fromJson(reader);
               if (interval == null)
               {
                  JsonDataException error = Util.unexpectedNull("interval", "interval", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"interval\u2026      \"interval\", reader)");
                  throw error;
               }
               break;
            case 25:
               // Map-valued keys are decoded as whole objects; an explicit null clears the
               // property because the flag is set either way.
               localMatch = this.nullableMapOfStringStringAdapter.fromJson(reader);
               localMatchSet = true;
               break;
            case 26:
               localMismatch = this.nullableMapOfStringStringAdapter.fromJson(reader);
               localMismatchSet = true;
               break;
            case 27:
               mainnid = this.intAdapter.fromJson(reader);
               if (mainnid == null)
               {
                  JsonDataException error = Util.unexpectedNull("mainnid", "mainnid", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"mainnid\"\u2026       \"mainnid\", reader)");
                  throw error;
               }
               break;
            case 28:
               noBought = this.nullableListOfIntAdapter.fromJson(reader);
               noBoughtSet = true;
               break;
            case 29:
               orgprice = this.nullableStringAdapter.fromJson(reader);
               orgpriceSet = true;
               break;
            case 30:
               popupLimit = this.intAdapter.fromJson(reader);
               if (popupLimit == null)
               {
                  JsonDataException error = Util.unexpectedNull("popup_limit", "popup_limit", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"popup_li\u2026   \"popup_limit\", reader)");
                  throw error;
               }
               break;
            case 31:
               reg = this.intAdapter.fromJson(reader);
               if (reg == null)
               {
                  JsonDataException error = Util.unexpectedNull("reg", "reg", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"reg\", \"reg\", reader)");
                  throw error;
               }
               break;
            case 32:
               secondFrom = this.intAdapter.fromJson(reader);
               if (secondFrom == null)
               {
                  JsonDataException error = Util.unexpectedNull("second_from", "second_from", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"second_f\u2026   \"second_from\", reader)");
                  throw error;
               }
               break;
            case 33:
               secondTo = this.intAdapter.fromJson(reader);
               if (secondTo == null)
               {
                  JsonDataException error = Util.unexpectedNull("second_to", "second_to", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"second_t\u2026     \"second_to\", reader)");
                  throw error;
               }
               break;
            case 34:
               sharebutton = this.nullableStringAdapter.fromJson(reader);
               sharebuttonSet = true;
               break;
            case 35:
               sharetext = this.nullableStringAdapter.fromJson(reader);
               sharetextSet = true;
               break;
            case 36:
               signday1 = this.intAdapter.fromJson(reader);
               if (signday1 == null)
               {
                  JsonDataException error = Util.unexpectedNull("signday_1", "signday_1", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"signday_\u2026     \"signday_1\", reader)");
                  throw error;
               }
               break;
            case 37:
               signday2 = this.intAdapter.fromJson(reader);
               if (signday2 == null)
               {
                  JsonDataException error = Util.unexpectedNull("signday_2", "signday_2", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"signday_\u2026     \"signday_2\", reader)");
                  throw error;
               }
               break;
            case 38:
               signday3 = this.intAdapter.fromJson(reader);
               if (signday3 == null)
               {
                  JsonDataException error = Util.unexpectedNull("signday_3", "signday_3", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"signday_\u2026     \"signday_3\", reader)");
                  throw error;
               }
               break;
            case 39:
               star1 = this.intAdapter.fromJson(reader);
               if (star1 == null)
               {
                  JsonDataException error = Util.unexpectedNull("star_1", "star_1", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"star_1\",\u2026r_1\",\n            reader)");
                  throw error;
               }
               break;
            case 40:
               star2 = this.intAdapter.fromJson(reader);
               if (star2 == null)
               {
                  JsonDataException error = Util.unexpectedNull("star_2", "star_2", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"star_2\",\u2026r_2\",\n            reader)");
                  throw error;
               }
               break;
            case 41:
               star3 = this.intAdapter.fromJson(reader);
               if (star3 == null)
               {
                  JsonDataException error = Util.unexpectedNull("star_3", "star_3", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"star_3\",\u2026r_3\",\n            reader)");
                  throw error;
               }
               break;
            case 42:
               startNum = this.intAdapter.fromJson(reader);
               if (startNum == null)
               {
                  JsonDataException error = Util.unexpectedNull("start_num", "start_num", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"start_nu\u2026     \"start_num\", reader)");
                  throw error;
               }
               break;
            case 43:
               startToNow = this.longAdapter.fromJson(reader);
               if (startToNow == null)
               {
                  JsonDataException error = Util.unexpectedNull("start_to_now", "start_to_now", reader);
                  Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"start_to\u2026, \"start_to_now\", reader)");
                  throw error;
               }
               break;
            case 44:
               startprice = this.nullableStringAdapter.fromJson(reader);
               startpriceSet = true;
               break;
            case 45:
               // Unlike the other integer keys, a JSON null here is accepted, flagged, and later
               // passed to setStopbuy.
               stopbuy = this.nullableIntAdapter.fromJson(reader);
               stopbuySet = true;
               break;
            case 46:
               toptitle = this.nullableStringAdapter.fromJson(reader);
               toptitleSet = true;
               break;
            // With 47 names in the table selectName yields only -1 or 0 to 46, so this branch has
            // no effect.
            default:
               break;
         }
      }

      // Closes the object; the reader checks that the next token really ends the object before the
      // result is built.
      reader.endObject();
      // Built with its no-argument constructor, so any property not supplied by the JSON keeps
      // whatever value that constructor gives it.
      AppPromotionInfo.ConditionInfo info = new AppPromotionInfo.ConditionInfo();
      // Scratch values reused by every required property below; each is always assigned just
      // before its setter.
      int intValue;
      long longValue;
      // Nullable properties are copied only when their flag is set, so a missing key leaves the
      // constructor's value untouched.
      if (advertBackgroundSet)
      {
         info.setAdvertBackground(advertBackground);
      }

      if (advertBorderSet)
      {
         info.setAdvertBorder(advertBorder);
      }

      if (advertColorSet)
      {
         info.setAdvertColor(advertColor);
      }

      // Required properties always go through their setter; when the key was missing the getter
      // supplies the current value, so for input without "advertNum" the call writes back the
      // value the constructor gave, leaving it unchanged.
      if (advertNum != null)
      {
         intValue = advertNum.intValue();
      } else {
         intValue = info.getAdvertNum();
      }

      info.setAdvertNum(intValue);
      if (advertTextSet)
      {
         info.setAdvertText(advertText);
      }

      if (applyallSet)
      {
         info.setApplyall(applyall);
      }

      // The list object from the adapter is handed to the setter directly; the setter receives
      // null when the JSON held null.
      if (applylistSet)
      {
         info.setApplylist(applylist);
      }

      if (appraisebuttonSet)
      {
         info.setAppraisebutton(appraisebutton);
      }

      if (appraisetextSet)
      {
         info.setAppraisetext(appraisetext);
      }

      if (boughtSet)
      {
         info.setBought(bought);
      }

      if (bubbleBackgroundSet)
      {
         info.setBubbleBackground(bubbleBackground);
      }

      if (bubbleColorSet)
      {
         info.setBubbleColor(bubbleColor);
      }

      if (bubbleTextSet)
      {
         info.setBubbleText(bubbleText);
      }

      // Same pattern as advertNum: a parsed value wins, otherwise the existing value is read and
      // written back.
      if (clickLimit != null)
      {
         intValue = clickLimit.intValue();
      } else {
         intValue = info.getClick_limit();
      }

      info.setClick_limit(intValue);
      if (controlLottery != null)
      {
         intValue = controlLottery.intValue();
      } else {
         intValue = info.getControl_lottery();
      }

      info.setControl_lottery(intValue);
      if (couponexpireSet)
      {
         info.setCouponexpire(couponexpire);
      }

      if (couponnameSet)
      {
         info.setCouponname(couponname);
      }

      if (dateFromSet)
      {
         info.setDate_from(dateFrom);
      }

      if (dateToSet)
      {
         info.setDate_to(dateTo);
      }

      if (dilatetextSet)
      {
         info.setDilatetext(dilatetext);
      }

      if (inapptimeSet)
      {
         info.setInapptime(inapptime);
      }

      // Long properties follow the same read-back rule through longValue; for {"install_aft": 5}
      // the setter receives 5L, and without the key it receives getInstall_aft().
      if (installAft != null)
      {
         longValue = installAft.longValue();
      } else {
         longValue = info.getInstall_aft();
      }

      info.setInstall_aft(longValue);
      if (installBef != null)
      {
         longValue = installBef.longValue();
      } else {
         longValue = info.getInstall_bef();
      }

      info.setInstall_bef(longValue);
      if (installToNow != null)
      {
         longValue = installToNow.longValue();
      } else {
         longValue = info.getInstall_to_now();
      }

      info.setInstall_to_now(longValue);
      if (interval != null)
      {
         intValue = interval.intValue();
      } else {
         intValue = info.getInterval();
      }

      info.setInterval(intValue);
      if (localMatchSet)
      {
         info.setLocal_match(localMatch);
      }

      if (localMismatchSet)
      {
         info.setLocal_mismatch(localMismatch);
      }

      // For {"mainnid": 12} the local holds 12, so setMainnid(12) runs; any non-null local can
      // only come from a successful intAdapter read.
      if (mainnid != null)
      {
         intValue = mainnid.intValue();
      } else {
         intValue = info.getMainnid();
      }

      info.setMainnid(intValue);
      if (noBoughtSet)
      {
         info.setNo_bought(noBought);
      }

      if (orgpriceSet)
      {
         info.setOrgprice(orgprice);
      }

      if (popupLimit != null)
      {
         intValue = popupLimit.intValue();
      } else {
         intValue = info.getPopup_limit();
      }

      info.setPopup_limit(intValue);
      if (reg != null)
      {
         intValue = reg.intValue();
      } else {
         intValue = info.getReg();
      }

      info.setReg(intValue);
      if (secondFrom != null)
      {
         intValue = secondFrom.intValue();
      } else {
         intValue = info.getSecond_from();
      }

      info.setSecond_from(intValue);
      if (secondTo != null)
      {
         intValue = secondTo.intValue();
      } else {
         intValue = info.getSecond_to();
      }

      info.setSecond_to(intValue);
      if (sharebuttonSet)
      {
         info.setSharebutton(sharebutton);
      }

      if (sharetextSet)
      {
         info.setSharetext(sharetext);
      }

      if (signday1 != null)
      {
         intValue = signday1.intValue();
      } else {
         intValue = info.getSignday_1();
      }

      info.setSignday_1(intValue);
      if (signday2 != null)
      {
         intValue = signday2.intValue();
      } else {
         intValue = info.getSignday_2();
      }

      info.setSignday_2(intValue);
      if (signday3 != null)
      {
         intValue = signday3.intValue();
      } else {
         intValue = info.getSignday_3();
      }

      info.setSignday_3(intValue);
      if (star1 != null)
      {
         intValue = star1.intValue();
      } else {
         intValue = info.getStar_1();
      }

      info.setStar_1(intValue);
      if (star2 != null)
      {
         intValue = star2.intValue();
      } else {
         intValue = info.getStar_2();
      }

      info.setStar_2(intValue);
      if (star3 != null)
      {
         intValue = star3.intValue();
      } else {
         intValue = info.getStar_3();
      }

      info.setStar_3(intValue);
      if (startNum != null)
      {
         intValue = startNum.intValue();
      } else {
         intValue = info.getStart_num();
      }

      info.setStart_num(intValue);
      // start_to_now is the last required property; after it only nullable properties remain.
      if (startToNow != null)
      {
         longValue = startToNow.longValue();
      } else {
         longValue = info.getStart_to_now();
      }

      info.setStart_to_now(longValue);
      if (startpriceSet)
      {
         info.setStartprice(startprice);
      }

      // stopbuy follows the nullable rule even though it is an integer, so setStopbuy may receive
      // null here.
      if (stopbuySet)
      {
         info.setStopbuy(stopbuy);
      }

      if (toptitleSet)
      {
         info.setToptitle(toptitle);
      }

      // Every required property has been passed through its setter and every flagged nullable one
      // applied, so the object reflects the input plus constructor defaults for anything missing.
      return info;
   }

   /**
    * Writes all 47 properties as one JSON object, using the same key spellings and order as the
    * options table, so fromJson can read the output back property for property.
    */
   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable AppPromotionInfo.ConditionInfo value) throws IOException
   {
      Intrinsics.checkNotNullParameter(writer, "writer");
      // A null ConditionInfo throws NullPointerException with this message; callers that need to
      // write null must use the nullSafe() wrapper instead.
      Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
      // Each name call must be followed by exactly one value written through a delegate, or the
      // writer rejects the next name.
      writer.beginObject();
      writer.name("advertBackground");
      // Nullable values are passed to the delegate as they are; whether a null then appears in the
      // output depends on the writer's serializeNulls setting.
      this.nullableStringAdapter.toJson(writer, value.getAdvertBackground());
      writer.name("advertBorder");
      this.nullableStringAdapter.toJson(writer, value.getAdvertBorder());
      writer.name("advertColor");
      this.nullableStringAdapter.toJson(writer, value.getAdvertColor());
      writer.name("advertNum");
      // The primitive int from the getter is boxed to Integer to fit intAdapter's type and is
      // always written, never null.
      this.intAdapter.toJson(writer, value.getAdvertNum());
      writer.name("advertText");
      this.nullableStringAdapter.toJson(writer, value.getAdvertText());
      writer.name("applyall");
      this.nullableStringAdapter.toJson(writer, value.getApplyall());
      writer.name("applylist");
      // The list is written through the same parameterised adapter fromJson uses, so its elements
      // go through the LimitPurchaseOptionInfo adapter.
      this.nullableListOfLimitPurchaseOptionInfoAdapter.toJson(writer, value.getApplylist());
      writer.name("appraisebutton");
      this.nullableStringAdapter.toJson(writer, value.getAppraisebutton());
      writer.name("appraisetext");
      this.nullableStringAdapter.toJson(writer, value.getAppraisetext());
      writer.name("bought");
      this.nullableListOfIntAdapter.toJson(writer, value.getBought());
      writer.name("bubbleBackground");
      this.nullableStringAdapter.toJson(writer, value.getBubbleBackground());
      writer.name("bubbleColor");
      this.nullableStringAdapter.toJson(writer, value.getBubbleColor());
      writer.name("bubbleText");
      this.nullableStringAdapter.toJson(writer, value.getBubbleText());
      writer.name("click_limit");
      this.intAdapter.toJson(writer, value.getClick_limit());
      writer.name("control_lottery");
      this.intAdapter.toJson(writer, value.getControl_lottery());
      writer.name("couponexpire");
      this.nullableStringAdapter.toJson(writer, value.getCouponexpire());
      writer.name("couponname");
      this.nullableStringAdapter.toJson(writer, value.getCouponname());
      writer.name("date_from");
      this.nullableStringAdapter.toJson(writer, value.getDate_from());
      writer.name("date_to");
      this.nullableStringAdapter.toJson(writer, value.getDate_to());
      writer.name("dilatetext");
      this.nullableStringAdapter.toJson(writer, value.getDilatetext());
      writer.name("inapptime");
      this.nullableStringAdapter.toJson(writer, value.getInapptime());
      writer.name("install_aft");
      // Long getters are boxed the same way and always produce a number.
      this.longAdapter.toJson(writer, value.getInstall_aft());
      writer.name("install_bef");
      this.longAdapter.toJson(writer, value.getInstall_bef());
      writer.name("install_to_now");
      this.longAdapter.toJson(writer, value.getInstall_to_now());
      writer.name("interval");
      this.intAdapter.toJson(writer, value.getInterval());
      writer.name("local_match");
      // Map entries are written as a nested JSON object of string keys and string values.
      this.nullableMapOfStringStringAdapter.toJson(writer, value.getLocal_match());
      writer.name("local_mismatch");
      this.nullableMapOfStringStringAdapter.toJson(writer, value.getLocal_mismatch());
      writer.name("mainnid");
      this.intAdapter.toJson(writer, value.getMainnid());
      writer.name("no_bought");
      this.nullableListOfIntAdapter.toJson(writer, value.getNo_bought());
      writer.name("orgprice");
      this.nullableStringAdapter.toJson(writer, value.getOrgprice());
      writer.name("popup_limit");
      this.intAdapter.toJson(writer, value.getPopup_limit());
      writer.name("reg");
      this.intAdapter.toJson(writer, value.getReg());
      writer.name("second_from");
      this.intAdapter.toJson(writer, value.getSecond_from());
      writer.name("second_to");
      this.intAdapter.toJson(writer, value.getSecond_to());
      writer.name("sharebutton");
      this.nullableStringAdapter.toJson(writer, value.getSharebutton());
      writer.name("sharetext");
      this.nullableStringAdapter.toJson(writer, value.getSharetext());
      writer.name("signday_1");
      this.intAdapter.toJson(writer, value.getSignday_1());
      writer.name("signday_2");
      this.intAdapter.toJson(writer, value.getSignday_2());
      writer.name("signday_3");
      this.intAdapter.toJson(writer, value.getSignday_3());
      writer.name("star_1");
      this.intAdapter.toJson(writer, value.getStar_1());
      writer.name("star_2");
      this.intAdapter.toJson(writer, value.getStar_2());
      writer.name("star_3");
      this.intAdapter.toJson(writer, value.getStar_3());
      writer.name("start_num");
      this.intAdapter.toJson(writer, value.getStart_num());
      writer.name("start_to_now");
      this.longAdapter.toJson(writer, value.getStart_to_now());
      writer.name("startprice");
      this.nullableStringAdapter.toJson(writer, value.getStartprice());
      writer.name("stopbuy");
      // stopbuy goes through the boxed adapter because its getter may return null, which
      // intAdapter could not write.
      this.nullableIntAdapter.toJson(writer, value.getStopbuy());
      writer.name("toptitle");
      this.nullableStringAdapter.toJson(writer, value.getToptitle());
      // Closes the object opened above; the number of names written here must match the number of
      // values, or the writer throws.
      writer.endObject();
   }
}
