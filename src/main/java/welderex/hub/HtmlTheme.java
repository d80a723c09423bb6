/*
 * Renders templates for the builders and documents it creates, each of which passes its own
 * template and values to render.
 */
package welderex.hub;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 页面模板的主题：模板中 @name 形式的占位符由页面设置的值替换，没有值的占位符保持原样
 */
public class HtmlTheme {

	private static final Pattern PLACEHOLDER = Pattern.compile("@([A-Za-z_]+)");

	/**
	 * 模板容器的读取来源（资源包或开发目录）
	 */
	private final ContainerLoader loader;

	public HtmlTheme(ContainerLoader loader) {
		this.loader = loader;
	}

	public HtmlBuilder newBuilder() {
		return new HtmlBuilder(this);
	}

	public HtmlDocument newDocument() {
		return new HtmlDocument(this);
	}

	String render(String template, Map<String, String> values) {
		if (template == null) {
			return null;
		}
		Matcher matcher = PLACEHOLDER.matcher(template);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String value = values.get(matcher.group(1));
			// quoteReplacement keeps $ and \ in values literal.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : matcher.group()));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
