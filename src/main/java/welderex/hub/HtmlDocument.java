/*
 * Keeps attribute values and a body template and renders them through the owning theme on every
 * toString call, so later setters change the next result.
 */
package welderex.hub;

import java.util.HashMap;
import java.util.Map;

/**
 * 由主题生成的页面文档：setAttribute 设置占位符的值，setBody 设置文档内容（模板），
 * toString 返回替换后的文档；没有内容时为空文档
 */
public class HtmlDocument {

	private final HtmlTheme theme;
	private final Map<String, String> attributes = new HashMap<>();
	private String body;

	HtmlDocument(HtmlTheme theme) {
		this.theme = theme;
	}

	public void setAttribute(String name, String value) {
		// A repeated name overwrites the earlier value.
		attributes.put(name, value);
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String toString() {
		String html = theme.render(body, attributes);
		return html != null ? html : "";
	}
}
