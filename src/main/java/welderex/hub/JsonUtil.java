/*
 * Null-tolerant helpers over org.json. The parsers return null for null or malformed text instead
 * of throwing, and the string getters return "" for missing or JSON-null values. The object,
 * array, int and long getters return null or 0 for a null container. Many methods are aliases of
 * parse, getObject, getArray or isNotEmpty, so changing those changes every alias.
 */
package welderex.hub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * org.json helpers that never throw: text that is not JSON gives null, a missing string gives "".
 */
public class JsonUtil {

	public static JSONObject parse(String json) {
		if (json == null) return null;
		try {
			// Text holding a JSON array, such as "[1]", also throws here and so yields null.
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONObject parseObject(String json) {
		return parse(json);
	}

	public static JSONObject parseJson(String json) {
		return parse(json);
	}

	public static JSONObject parseJsonObject(String json) {
		return parse(json);
	}

	public static JSONObject toJsonObject(String json) {
		return parse(json);
	}

	public static boolean isJsonObject(String json) {
		return parse(json) != null;
	}

	public static JSONArray parseArray(String json) {
		if (json == null) return null;
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static String getString(JSONObject obj, String key) {
		// isNull is true for absent names as well as JSON null, so both give "". Numbers come back
		// as text, for example {"n":5} gives "5".
		if (obj == null || key == null || obj.isNull(key)) return "";
		return obj.optString(key, "");
	}

	public static String getStringValue(String json, String key) {
		return getString(parse(json), key);
	}

	public static String getStringAt(JSONArray array, int index) {
		// An index past the end also counts as null, giving "".
		if (array == null || array.isNull(index)) return "";
		return array.optString(index, "");
	}

	public static int getInt(JSONObject obj, String key) {
		// Missing or non-numeric values give 0, as optInt does.
		return obj == null ? 0 : obj.optInt(key);
	}

	public static long getLong(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optLong(key);
	}

	public static JSONObject getObject(JSONObject obj, String key) {
		return obj == null || key == null ? null : obj.optJSONObject(key);
	}

	public static JSONObject getObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	public static JSONObject getJSONObject(JSONObject obj, String key) {
		return getObject(obj, key);
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		return getObject(array, index);
	}

	public static JSONObject getJsonObject(JSONObject obj, String key) {
		return getObject(obj, key);
	}

	public static JSONObject getJsonObject(JSONArray array, int index) {
		return getObject(array, index);
	}

	public static JSONArray getArray(JSONObject obj, String key) {
		return obj == null || key == null ? null : obj.optJSONArray(key);
	}

	public static JSONArray getJSONArray(JSONObject obj, String key) {
		return getArray(obj, key);
	}

	public static JSONArray getJsonArray(JSONObject obj, String key) {
		return getArray(obj, key);
	}

	public static boolean isNotEmpty(JSONArray array) {
		return array != null && array.length() > 0;
	}

	public static boolean isValidArray(JSONArray array) {
		return isNotEmpty(array);
	}

	public static List<String> toStringList(JSONArray array) {
		List<String> list = new ArrayList<String>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optString(i));
			}
		}
		return list;
	}

	public static List<String> getKeys(JSONObject obj) {
		List<String> keys = new ArrayList<String>();
		if (obj != null) {
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
				keys.add(it.next());
			}
		}
		return keys;
	}

	public static String joinArray(JSONArray array) {
		StringBuilder sb = new StringBuilder();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Elements are joined with no separator: ["a","b"] gives "ab".
				sb.append(array.optString(i));
			}
		}
		return sb.toString();
	}
}
