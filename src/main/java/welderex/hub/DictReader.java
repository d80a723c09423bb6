/*
 * Loads a whole dictionary file into memory as key/value pairs sorted by key, plus a map from uwid
 * to the first entry that carries it. openDict or load must run before lookups; until then, and
 * after close, lookups answer null, -1 or 0. Keys are found by binary search over the sorted list,
 * so lowerBound, firstIndexOf and lastIndexOf all depend on the sort done in load.
 */
package welderex.hub;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 词库文件读取：UTF-8 文本（可 gzip 压缩），每行一个词条 "key\tvalue"，value 中可再含 \t。
 * value 的第一段为该词条的 uwid。词条按 key 排序，同 key 的词条保持文件中的先后。
 */
public class DictReader {
	private static final String TAG = "DictReader";

	private List<String[]> entries = null;
	private Map<String, Integer> uwidIndex = null;

	/**
	 * @return 1 打开成功，0 失败
	 */
	public int openDict(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			load(in);
			return 1;
		} catch (Exception e) {
			Logger.error(TAG, e);
			// A failed open also drops any dictionary loaded earlier, so isOpened is false
			// afterwards.
			close();
			return 0;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.error(TAG, e);
				}
			}
		}
	}

	public void load(InputStream in) throws IOException {
		InputStream is = new BufferedInputStream(in);
		// Marks the stream, peeks two bytes and rewinds, so the gzip header 0x1f 0x8b can select
		// decompression without losing data. A file shorter than two bytes reads -1 and is treated
		// as plain text.
		is.mark(2);
		int b1 = is.read();
		int b2 = is.read();
		is.reset();
		if (b1 == 0x1f && b2 == 0x8b) {
			is = new GZIPInputStream(is);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		List<String[]> list = new ArrayList<String[]>();
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.length() == 0) continue;
			int tab = line.indexOf('\t');
			if (tab == -1) {
				list.add(new String[]{line, ""});
			} else {
				list.add(new String[]{line.substring(0, tab), line.substring(tab + 1)});
			}
		}
		// String.compareTo orders by UTF-16 code units, which is the same order lowerBound
		// searches with.
		Collections.sort(list, new Comparator<String[]>() {
			@Override
			public int compare(String[] a, String[] b) {
				return a[0].compareTo(b[0]);
			}
		});
		Map<String, Integer> index = new HashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			String value = list.get(i)[1];
			int tab = value.indexOf('\t');
			String uwid = tab == -1 ? value : value.substring(0, tab);
			// Only the lowest sorted index per uwid is kept. Example: values "u1\tx" at 3 and "u1"
			// at 7 both map u1 to 3. A value with nothing before its first tab maps to the empty
			// uwid.
			if (!index.containsKey(uwid)) index.put(uwid, i);
		}
		// The fields change only after the whole file has parsed, so an exception leaves the
		// earlier data in place until openDict calls close.
		entries = list;
		uwidIndex = index;
	}

	public boolean isOpened() {
		return entries != null;
	}

	public void close() {
		entries = null;
		uwidIndex = null;
	}

	public int size() {
		return entries == null ? 0 : entries.size();
	}

	public String getKey(int index) {
		if (entries == null || index < 0 || index >= entries.size()) return null;
		return entries.get(index)[0];
	}

	public String getValue(int index) {
		if (entries == null || index < 0 || index >= entries.size()) return null;
		return entries.get(index)[1];
	}

	/**
	 * 第一个不小于 key 的词条位置
	 */
	public int lowerBound(String key) {
		int lo = 0;
		int hi = size();
		while (lo < hi) {
			// Example: for keys [a, b, b, c], "b" gives 1, "bb" gives 3 and "z" gives 4. With no
			// dictionary, size is 0 and the loop never reads entries.
			int mid = (lo + hi) >>> 1;
			if (entries.get(mid)[0].compareTo(key) < 0) lo = mid + 1;
			else hi = mid;
		}
		return lo;
	}

	public int firstIndexOf(String key) {
		if (key == null) return -1;
		int i = lowerBound(key);
		return i < size() && entries.get(i)[0].equals(key) ? i : -1;
	}

	public int lastIndexOf(String key) {
		// Walks forward from the first match, so the cost grows with the number of entries that
		// share the key.
		int i = firstIndexOf(key);
		if (i == -1) return -1;
		while (i + 1 < size() && entries.get(i + 1)[0].equals(key)) i++;
		return i;
	}

	public int indexOfUwid(String uwid) {
		if (uwidIndex == null || uwid == null) return -1;
		Integer i = uwidIndex.get(uwid);
		return i == null ? -1 : i;
	}
}
