/*
 * Converts entry text from Simplified to Traditional Chinese through one shared ICU Hans-Hant
 * transliterator, which is built lazily, and decides from the default locale whether that
 * conversion applies.
 */
package welderex.hub;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 词条内容的简繁转换：系统语言为繁体中文时，简体字转为繁体字
 */
public class TextConverter {
	private static Transliterator transliterator = null;

	/**
	 * 繁体中文：zh-Hant，或台湾、香港、澳门地区的 zh
	 */
	public static boolean isEnabled() {
		Locale locale = Locale.getDefault();
		if (!"zh".equals(locale.getLanguage())) {
			return false;
		}
		// The script is checked before the country, so zh-Hant-CN is enabled while zh-CN is not.
		if ("Hant".equals(locale.getScript())) {
			return true;
		}
		String country = locale.getCountry();
		return "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
	}

	public static synchronized String convert(String text) {
		if (StringUtils2.isEmpty(text)) {
			return text;
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Hans-Hant");
		}
		return transliterator.transliterate(text);
	}
}
