/*
 * Collects placeholder values and a template, and renders them through the owning theme on each
 * toString call; put and setContent return the builder so calls can be chained.
 */
package welderex.hub;

import java.util.HashMap;
import java.util.Map;

/**
 * 由主题生成的页面：put 设置占位符的值，toString 返回替换后的内容
 */
public class HtmlBuilder {

	private final HtmlTheme theme;
	private final Map<String, String> values = new HashMap<>();
	private String content;

	HtmlBuilder(HtmlTheme theme) {
		this.theme = theme;
	}

	public HtmlBuilder put(String name, String value) {
		values.put(name, value);
		return this;
	}

	public HtmlBuilder setContent(String content) {
		this.content = content;
		return this;
	}

	@Override
	public String toString() {
		String html = theme.render(content, values);
		return html != null ? html : "";
	}
}
