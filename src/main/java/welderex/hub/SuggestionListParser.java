/*
 * Turns either newline-separated entry records or a list of uwids into SuggestionItems. Input that
 * yields no InsideData is skipped, so the result can be shorter than the input. Null or empty
 * input gives an empty list.
 */
package welderex.hub;

import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.inside.InsideData;

import java.util.ArrayList;
import java.util.List;

public class SuggestionListParser {

	/**
	 * 每行一条词条记录（见 LocalDigitDict.getLocalSuggestion）
	 */
	public static List<SuggestionItem> parseSuggestions(String data) {
		List<SuggestionItem> list = new ArrayList<SuggestionItem>();
		if (StringUtils2.isEmpty(data)) return list;
		// Only "\n" separates records, so a "\r" from CRLF text stays at the end of a record.
		for (String record : data.split("\n")) {
			InsideData insideData = InsideDataParser.parseInsideData(record);
			if (insideData != null) {
				SuggestionItem item = new SuggestionItem();
				item.setData(insideData);
				list.add(item);
			}
		}
		return list;
	}

	public static List<SuggestionItem> fromUwidList(List<String> uwids) {
		List<SuggestionItem> list = new ArrayList<SuggestionItem>();
		if (StringUtils2.isEmptyList(uwids)) return list;
		for (String uwid : uwids) {
			// One dictionary lookup per uwid, and the input order is kept.
			InsideData insideData = LocalDictSearch.getInstance().searchByUwidForInsideData(uwid);
			if (insideData != null) {
				SuggestionItem item = new SuggestionItem();
				item.setData(insideData);
				list.add(item);
			}
		}
		return list;
	}
}
