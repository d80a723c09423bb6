/*
 * Keeps items that are not headers and whose lower-cased textOf contains the keyword exactly as
 * given; a null list gives an empty result.
 */
package welderex.hub;

import cn.telleto.android.digitize.memo.MemoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 在生词列表中按关键字查找
 */
public class MemoSearchUtil {

	/**
	 * 词语中含有关键字（小写）的生词，分组标题不计
	 */
	public static List<MemoItem> filter(List<MemoItem> items, String keyword) {
		List<MemoItem> result = new ArrayList<MemoItem>();
		if (items == null) {
			return result;
		}
		for (MemoItem item : items) {
			if (!item.isHeader() && MemoItemComparator.textOf(item).toLowerCase().contains(keyword)) {
				result.add(item);
			}
		}
		return result;
	}
}
