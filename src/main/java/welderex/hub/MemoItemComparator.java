/*
 * Orders memo items by word, ignoring case, and reverses the order when desc is set; textOf uses
 * the word, else the key, else an empty string, which sorts first when ascending.
 */
package welderex.hub;

import cn.telleto.android.digitize.memo.MemoItem;

import java.util.Comparator;

/**
 * 生词按词语字母顺序（忽略大小写）排列
 */
public class MemoItemComparator implements Comparator<MemoItem> {
	private boolean desc;

	public MemoItemComparator(boolean desc) {
		this.desc = desc;
	}

	static String textOf(MemoItem item) {
		String text = item.getWord() != null ? item.getWord() : item.getKey();
		return text != null ? text : "";
	}

	@Override
	public int compare(MemoItem a, MemoItem b) {
		int ret = textOf(a).compareToIgnoreCase(textOf(b));
		return desc ? -ret : ret;
	}
}
