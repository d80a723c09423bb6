/*
 * Turns a UTF-8 byte value into its tab-separated items, each trimmed, with blank items dropped.
 * It also reads the last tab-separated field of a word. The uwid and key list parsers just call
 * parseValues.
 */
package welderex.hub;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 词库 value 中的列表以 \t 分隔
 */
public class DictParser {
	private static final String TAG = "DictParser";
	private static final String SEPARATOR = "\t";

	public static List<String> parseUwidList(byte[] data) {
		return parseValues(data);
	}

	public static List<String> parseKeyList(byte[] data) {
		return parseValues(data);
	}

	public static List<String> parseValues(byte[] data) {
		List<String> list = new ArrayList<String>();
		if (data == null || data.length == 0) return list;
		try {
			// Example: "a\t b \t\t" yields [a, b], because each piece is trimmed and empty pieces
			// are skipped.
			for (String s : new String(data, "UTF-8").split(SEPARATOR)) {
				String value = s.trim();
				if (value.length() > 0) list.add(value);
			}
		} catch (UnsupportedEncodingException e) {
			Logger.error(TAG, e);
		}
		return list;
	}

	/**
	 * "word\twid" 形式中的 wid
	 */
	public static String getWid(String word) {
		if (StringUtils2.isEmpty(word)) return null;
		int index = word.lastIndexOf(SEPARATOR);
		// Example: "w\t1\t2" gives "2". A word ending in a tab gives an empty string, and one with
		// no tab gives null.
		return index == -1 ? null : word.substring(index + 1);
	}
}
