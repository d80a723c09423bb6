/*
 * Turns local dictionary records of the form uwid, tab, key, tab, JSON into InsideData, Word,
 * MemoItem, IntroItem and InsideAssistData objects, and stroke-order JSON into WordStroke.
 * splitRecord cuts a record into its three parts. parse reads the JSON, preferring outer fields
 * over those in the nested entry object. parseInsideData then fills any still-empty wid, key and
 * word from the record's own prefix. parseWord and fillIntroItem build on parseInsideData, while
 * fillMemoItem and parseAssistData call splitRecord directly. The parse methods return null for
 * empty or non-JSON text, and the fill methods return their item untouched when the record is
 * empty.
 */
package welderex.hub;

import cn.telleto.android.digitize.dictionary.Word;
import cn.telleto.android.digitize.dictionary.WordStroke;
import cn.telleto.android.digitize.inside.InsideAssistData;
import cn.telleto.android.digitize.inside.InsideData;
import cn.telleto.android.digitize.inside.InsidePronounce;
import cn.telleto.android.digitize.memo.MemoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析本地词库的词条记录 "uwid\tkey\tjson"。json 与服务器返回的词条格式相同：
 * 外层 uwid/key/type/ts/prev/next/parentID，词条内容在 "json"（或 "detail"）中。
 */
public class InsideDataParser {
	private static final String TAG = "InsideDataParser";
	/**
	 * Put into each parsed Word's dsec unless StringUtils2.isLocalKey accepts the key; see
	 * parseWord.
	 */
	private static final String DSEC = "hdlg_ryfyrm";

	/**
	 * @return [uwid, key, json]
	 */
	private static String[] splitRecord(String record) {
		// Starts as ["", "", record], so a record without tabs is all JSON. With one tab,
		// "w1\t{..}" gives ["w1", "", "{..}"]; with two, "w1\tk1\t{..}" gives ["w1", "k1",
		// "{..}"]. Only the first two tabs split, so tabs inside the JSON survive.
		String[] fields = {"", "", record};
		int first = record.indexOf('\t');
		if (first != -1) {
			int second = record.indexOf('\t', first + 1);
			fields[0] = record.substring(0, first);
			if (second != -1) {
				fields[1] = record.substring(first + 1, second);
				fields[2] = record.substring(second + 1);
			} else {
				fields[2] = record.substring(first + 1);
			}
		}
		return fields;
	}

	/**
	 * Returns the nested entry object, taking "detail" before "json". It is null when neither is
	 * an object; the JsonUtil getters then give empty strings and a null array.
	 */
	private static JSONObject getDetail(JSONObject json) {
		JSONObject detail = JsonUtil.getJSONObject(json, "detail");
		return detail != null ? detail : JsonUtil.getJSONObject(json, "json");
	}

	/**
	 * 解析词条 json
	 */
	public static InsideData parse(String data) {
		if (StringUtils2.isEmpty(data)) return null;
		JSONObject json = JsonUtil.parseObject(data);
		if (json == null) return null;
		JSONObject detail = getDetail(json);
		InsideData insideData = new InsideData();
		// Each outer field wins when non-empty, otherwise the same name inside detail is used.
		// JsonUtil.getString yields "" for missing names, so a field absent from both ends up
		// empty, not null.
		insideData.setWid(firstNotEmpty(JsonUtil.getString(json, "uwid"), JsonUtil.getString(detail, "uwid")));
		insideData.setKey(firstNotEmpty(JsonUtil.getString(json, "key"), JsonUtil.getString(detail, "key")));
		insideData.setType(firstNotEmpty(JsonUtil.getString(json, "type"), JsonUtil.getString(detail, "type")));
		insideData.setPrev(firstNotEmpty(JsonUtil.getString(json, "prev"), JsonUtil.getString(detail, "prev")));
		insideData.setNext(firstNotEmpty(JsonUtil.getString(json, "next"), JsonUtil.getString(detail, "next")));
		insideData.setParentId(firstNotEmpty(JsonUtil.getString(json, "parentID"), JsonUtil.getString(detail, "parentID")));
		// word falls back to the key chosen just above, so an entry with key "k1" and no word
		// shows "k1".
		insideData.setWord(firstNotEmpty(JsonUtil.getString(detail, "word"), insideData.getKey()));
		insideData.setDef(JsonUtil.getString(detail, "def"));
		insideData.setPword(JsonUtil.getString(detail, "pword"));
		// A missing "pron" array gives an empty list, never null.
		insideData.setPronounceList(parsePronounces(JsonUtil.getJSONArray(detail, "pron")));
		// The raw JSON is kept so parseWord can read "ts" and the detail object, which InsideData
		// does not hold.
		insideData.setData(data);
		return insideData;
	}

	private static List<InsidePronounce> parsePronounces(JSONArray array) {
		List<InsidePronounce> list = new ArrayList<InsidePronounce>();
		if (array == null) return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			// Non-object elements are skipped, so the list can be shorter than the array.
			if (o == null) continue;
			InsidePronounce pronounce = new InsidePronounce();
			pronounce.setLang(JsonUtil.getString(o, "lang"));
			pronounce.setSymbol(JsonUtil.getString(o, "symbol"));
			pronounce.setScode(JsonUtil.getString(o, "scode"));
			pronounce.setAw(JsonUtil.getString(o, "aw"));
			pronounce.setVersion(JsonUtil.getString(o, "v"));
			pronounce.setUrl(JsonUtil.getString(o, "url"));
			list.add(pronounce);
		}
		return list;
	}

	public static InsideData parseInsideData(String record) {
		if (StringUtils2.isEmpty(record)) return null;
		String[] fields = splitRecord(record);
		InsideData insideData = parse(fields[2]);
		if (insideData != null) {
			// The record prefix only fills gaps: a non-empty uwid or key from the JSON is kept
			// over the tab-separated one.
			if (StringUtils2.isEmpty(insideData.getWid())) insideData.setWid(fields[0]);
			if (StringUtils2.isEmpty(insideData.getKey())) insideData.setKey(fields[1]);
			// Reached only when both the JSON word and the JSON key were empty, so the word
			// becomes the prefix key too.
			if (StringUtils2.isEmpty(insideData.getWord())) insideData.setWord(fields[1]);
		}
		return insideData;
	}

	public static Word parseWord(String record) {
		InsideData insideData = parseInsideData(record);
		if (insideData == null) return null;
		// getData holds text that parse already accepted, so json is non-null here.
		JSONObject json = JsonUtil.parseObject(insideData.getData());
		JSONObject detail = getDetail(json);
		Word word = new Word();
		word.setStatus("0");
		word.setKey(insideData.getKey());
		word.setUwid(insideData.getWid());
		// An entry without a type is stored as "word".
		word.setType(StringUtils2.isEmpty(insideData.getType()) ? "word" : insideData.getType());
		word.setDataVer(JsonUtil.getString(json, "ts"));
		word.setPreWid(insideData.getPrev());
		word.setNextWid(insideData.getNext());
		word.setParentId(insideData.getParentId());
		word.setDsec(StringUtils2.isLocalKey(insideData.getKey()) ? "" : DSEC);
		word.setWordData(insideData.getData());
		word.setInsideData(insideData);
		if (detail != null) {
			word.setInsideJsonData(detail.toString());
			// level is set only when present; a value optInt cannot read as an int becomes 1.
			if (detail.has("level")) word.setLevel(detail.optInt("level", 1));
		}
		return word;
	}

	public static MemoItem parseMemoItem(String record) {
		return fillMemoItem(new MemoItem(), record);
	}

	public static MemoItem fillMemoItem(MemoItem memoItem, String record) {
		if (memoItem == null || StringUtils2.isEmpty(record)) return memoItem;
		String[] fields = splitRecord(record);
		// Values already on the item take precedence over the record prefix, but the data is
		// always replaced by the JSON part.
		if (StringUtils2.isEmpty(memoItem.wid)) memoItem.wid = fields[0];
		if (StringUtils2.isEmpty(memoItem.key)) memoItem.key = fields[1];
		memoItem.setData(fields[2]);
		return memoItem;
	}

	public static IntroItem fillIntroItem(IntroItem introItem, String record) {
		InsideData insideData = parseInsideData(record);
		if (introItem == null || insideData == null) return introItem;
		// The uwid goes into word, the entry word into text, and the definition into value.
		// Because value is also the key field, this replaces any index key the row held.
		introItem.setWord(insideData.getWid());
		introItem.setText(insideData.getWord());
		introItem.setValue(insideData.getDef());
		return introItem;
	}

	/**
	 * 辅助词条 "wid\tkey\tjson"，json 中有 word、main_id、parent_id
	 */
	public static InsideAssistData parseAssistData(String record) {
		if (StringUtils2.isEmpty(record)) return null;
		String[] fields = splitRecord(record);
		JSONObject json = JsonUtil.parseObject(fields[2]);
		if (json == null) return null;
		InsideAssistData data = new InsideAssistData();
		// Unlike parse, the JSON's own "wid" and "key" are read here, with the record prefix as
		// the fallback.
		data.setWid(firstNotEmpty(JsonUtil.getString(json, "wid"), fields[0]));
		data.setKey(firstNotEmpty(JsonUtil.getString(json, "key"), fields[1]));
		data.setWord(JsonUtil.getString(json, "word"));
		data.setMainId(JsonUtil.getString(json, "main_id"));
		data.setParentId(JsonUtil.getString(json, "parent_id"));
		data.setAssistJsonData(fields[2]);
		// Returns null unless InsideAssistData.check accepts the filled object.
		return data.check() ? data : null;
	}

	/**
	 * 笔顺数据 json：sorder、cvec、pinyins
	 */
	public static WordStroke parseStroke(String key, String data) {
		JSONObject json = JsonUtil.parseObject(data);
		if (json == null) return null;
		WordStroke stroke = new WordStroke();
		// The character comes from the key argument, not from the JSON; the result is null unless
		// WordStroke.check accepts it.
		stroke.setWord(key);
		stroke.setSorder(JsonUtil.getString(json, "sorder"));
		stroke.setCvec(JsonUtil.getString(json, "cvec"));
		stroke.setPinyins(JsonUtil.getString(json, "pinyins"));
		return stroke.check() ? stroke : null;
	}

	/**
	 * Returns b whenever a is empty, even if b is empty or null too.
	 */
	private static String firstNotEmpty(String a, String b) {
		return StringUtils2.isEmpty(a) ? b : a;
	}
}
