package welderex.hub;

/**
 * Turns the markup of dictionary definitions into the HTML that Html.fromHtml shows:
 * &lt;pron&gt; pronunciations in colour, &lt;sent&gt; example sentences on their own line in italics,
 * &lt;def&gt; definitions in bold; other tags are dropped.
 */
public class TagUtil {

	/**
	 * Newlines become <br/> before the tag handlers run.
	 */
	public static String preprocessTags(String def) {
		if (def == null) return "";
		return def.replace("\r\n", "\n").replace("\n", "<br/>");
	}

	public static String handlePronTags(String def) {
		// (?s) lets a tag span line breaks, and the lazy .*? keeps each tag pair separate.
		return def.replaceAll("(?s)<pron>(.*?)</pron>", "<font color=\"#3d8ee0\">$1</font>");
	}

	public static String handleSentTags(String def) {
		return def.replaceAll("(?s)<sent>(.*?)</sent>", "<br/><i>$1</i>");
	}

	public static String handleDefineTags(String def) {
		return def.replaceAll("(?s)<def>(.*?)</def>", "<b>$1</b>");
	}

	/**
	 * Keeps br, b, i and font tags, opening or closing. \b drops names that only start with them,
	 * e.g. <bold>. It must run after the handlers, or pron, sent and def would be removed first.
	 */
	public static String removeRemainingTags(String def) {
		return def.replaceAll("<(?!/?(br|b|i|font)\\b)[^>]*>", "");
	}
}
