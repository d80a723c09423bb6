/*
 * Passes plain lookups through to JsonUtil and adds two recursive rewrites of JSON values.
 * transform expands strings that hold JSON objects or arrays; normalize drops null object members
 * and trims strings. Both build new JSONObject and JSONArray instances instead of changing their
 * input, and put may throw JSONException.
 */
package welderex.hub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Word data helpers; the plain lookups are JsonUtil's.
 */
public class JsonUtils {

	public static String getString(JSONObject obj, String key) {
		return JsonUtil.getString(obj, key);
	}

	public static JSONObject getJSONObject(JSONObject obj, String key) {
		return JsonUtil.getJSONObject(obj, key);
	}

	public static JSONObject getJsonObject(JSONArray array, int index) {
		return JsonUtil.getJsonObject(array, index);
	}

	public static JSONArray getJsonArray(JSONObject obj, String key) {
		return JsonUtil.getJsonArray(obj, key);
	}

	/**
	 * Values stored as JSON text are turned into objects and arrays, at every depth.
	 */
	public static Object transform(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject src = (JSONObject) value;
			JSONObject out = new JSONObject();
			Iterator<String> keys = src.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				out.put(key, transform(src.get(key)));
			}
			return out;
		}
		if (value instanceof JSONArray) {
			JSONArray src = (JSONArray) value;
			JSONArray out = new JSONArray();
			for (int i = 0; i < src.length(); i++) {
				out.put(transform(src.get(i)));
			}
			return out;
		}
		if (value instanceof String) {
			String text = ((String) value).trim();
			// Only trimmed text that starts and ends with matching brackets is tried, so
			// {"a":"[1,2]"} becomes {"a":[1,2]}. The parsed result is transformed again, so
			// strings nested inside it expand too. Text that fails to parse, like any other
			// string, is returned as it was, untrimmed.
			if (text.startsWith("{") && text.endsWith("}")) {
				JSONObject obj = JsonUtil.parse(text);
				if (obj != null) return transform(obj);
			} else if (text.startsWith("[") && text.endsWith("]")) {
				JSONArray array = JsonUtil.parseArray(text);
				if (array != null) return transform(array);
			}
		}
		return value;
	}

	/**
	 * Drops null members and trims string values, at every depth.
	 */
	public static Object normalize(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject src = (JSONObject) value;
			JSONObject out = new JSONObject();
			Iterator<String> keys = src.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Null members of objects are dropped, but null elements of arrays are kept, since
				// normalize returns JSONObject.NULL unchanged.
				if (!src.isNull(key)) {
					out.put(key, normalize(src.get(key)));
				}
			}
			return out;
		}
		if (value instanceof JSONArray) {
			JSONArray src = (JSONArray) value;
			JSONArray out = new JSONArray();
			for (int i = 0; i < src.length(); i++) {
				out.put(normalize(src.get(i)));
			}
			return out;
		}
		if (value instanceof String) {
			// Only values are trimmed; keys keep their spaces.
			return ((String) value).trim();
		}
		return value;
	}
}
