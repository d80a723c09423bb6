package welderex.hub;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析推荐列表：
 * &lt;recommend ver=".."&gt;&lt;item name developer size detail icon url download/&gt;...&lt;/recommend&gt;
 */
public class RecommendParser {
	private static final String TAG = RecommendParser.class.getSimpleName();

	/**
	 * 不是推荐列表或解析失败时返回 null
	 */
	public static List<RecommendItem> parse(String src) {
		if (StringUtils2.isEmpty(src)) {
			return null;
		}
		List<RecommendItem> list = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(src));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if ("recommend".equals(tag)) {
						list = new ArrayList<>();
					} else if ("item".equals(tag) && list != null) {
						RecommendItem item = new RecommendItem();
						item.name = parser.getAttributeValue(null, "name");
						item.developer = parser.getAttributeValue(null, "developer");
						item.size = parser.getAttributeValue(null, "size");
						item.detail = parser.getAttributeValue(null, "detail");
						item.iconUrl = parser.getAttributeValue(null, "icon");
						item.url = parser.getAttributeValue(null, "url");
						item.downloadUrl = parser.getAttributeValue(null, "download");
						list.add(item);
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
}
