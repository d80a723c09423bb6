/*
 * Turns an XML dictionary list into OffLineCiku objects by walking the document once with a pull
 * parser. A cikulist start tag opens the result list, and each later ciku tag is read from its
 * attributes into one object. formatSize turns the byte count into display text, and the package
 * name's extension picks the type. A ciku tag met before any cikulist tag is skipped because the
 * list is still null. Any exception during parsing is logged and gives null, so callers get either
 * a list, which may be empty, or null.
 */
package welderex.hub;

import android.util.Xml;

import cn.telleto.android.digitize.downloadnew.OffLineCiku;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析离线词库列表：
 * &lt;cikulist&gt;&lt;ciku id word size packagename version summary durl/&gt;...&lt;/cikulist&gt;
 * 包名的扩展名决定安装方式：.dgz 为 dgz 词库，其余为压缩包。
 */
public class CikuListParser {
	private static final String TAG = CikuListParser.class.getSimpleName();

	/**
	 * 不是词库列表或解析失败时返回 null
	 */
	public static List<OffLineCiku> parse(String src) {
		// Empty input returns null before any parser is created, the same result as input with no
		// cikulist tag.
		if (StringUtils2.isEmpty(src)) {
			return null;
		}
		List<OffLineCiku> list = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(src));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if ("cikulist".equals(tag)) {
						// Every cikulist start tag replaces the list, so entries gathered under an
						// earlier cikulist are dropped; with no cikulist tag at all the method
						// returns null.
						list = new ArrayList<>();
					} else if ("ciku".equals(tag) && list != null) {
						OffLineCiku ciku = new OffLineCiku();
						ciku.id = parser.getAttributeValue(null, "id");
						ciku.word = parser.getAttributeValue(null, "word");
						// The same attribute value is copied into two differently named fields,
						// and likewise for package name and download URL below, so code reading
						// either field sees it.
						ciku.name = ciku.word;
						ciku.size = formatSize(parser.getAttributeValue(null, "size"));
						ciku.packagename = parser.getAttributeValue(null, "packagename");
						ciku.package_name = ciku.packagename;
						ciku.version = parser.getAttributeValue(null, "version");
						ciku.summary = parser.getAttributeValue(null, "summary");
						ciku.durl = parser.getAttributeValue(null, "durl");
						ciku.dsdUrl = ciku.durl;
						ciku.package_type = OffLineCiku.TYPE_DICT;
						if (!StringUtils2.isEmpty(ciku.package_name)) {
							// Example: "abc.dgz" gives index 3, prefix "abc" and extension ".dgz"
							// with the dot kept; index > 0 skips a name with no dot (-1) and one
							// whose only dot is first (0), leaving prefix and extension untouched.
							int index = ciku.package_name.lastIndexOf('.');
							if (index > 0) {
								ciku.prefix = ciku.package_name.substring(0, index);
								ciku.extension = ciku.package_name.substring(index);
							}
						}
						// The comparison is exact and case-sensitive, so ".DGZ" gets TYPE_DICT
						// like any other extension.
						ciku.type = ".dgz".equals(ciku.extension) ? OffLineCiku.TYPE_DGZ : OffLineCiku.TYPE_DICT;
						// Entries whose check() returns false are left out, while parsing
						// continues with the next tag.
						if (ciku.check()) {
							list.add(ciku);
						}
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			Logger.exception(TAG, e);
			return null;
		}
		return list;
	}

	/**
	 * 字节数显示为 KB 或 MB，例如 1572864 为 "1.5MB"；不是数字时原样返回
	 */
	private static String formatSize(String size) {
		// A null size also lands in the catch, because Long.parseLong(null) throws
		// NumberFormatException, and so null is returned unchanged.
		long bytes;
		try {
			bytes = Long.parseLong(size);
		} catch (NumberFormatException e) {
			return size;
		}
		if (bytes < 1024 * 1024) {
			// Integer division truncates below one MiB: 1536 gives "1KB", and 500 gives 0, which
			// max raises to "1KB"; zero and negative counts also show as "1KB".
			return Math.max(1, bytes / 1024) + "KB";
		}
		// "#.0" keeps one decimal place: 1048576 gives "1.0MB" and 1500000 (about 1.43) gives
		// "1.4MB".
		return new DecimalFormat("#.0").format(1.0 * bytes / (1024 * 1024)) + "MB";
	}
}
