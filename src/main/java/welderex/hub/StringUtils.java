/*
 * Collects string, encoding, hashing and character-class helpers. Emptiness, date, number
 * formatting, normalization and digit and letter checks go straight to StringUtils2, and the rest
 * use standard Java and Android APIs. Several helpers answer null input with null, an empty string
 * or false, but toDBC, toIdList and trimSpace need non-null arguments.
 */
package welderex.hub;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * String helpers of the framework. Checks that StringUtils2 also holds are answered by it.
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence s) {
		return StringUtils2.isEmpty(s);
	}

	public static boolean isEmpty(Collection<?> list) {
		return StringUtils2.isEmpty(list);
	}

	public static boolean isEmpty(Object[] array) {
		return StringUtils2.isEmpty(array);
	}

	public static boolean isEmptyList(Collection<?> list) {
		return StringUtils2.isEmptyList(list);
	}

	public static boolean isEmptyArray(Object[] array) {
		return StringUtils2.isEmptyArray(array);
	}

	public static boolean isEmptyString(CharSequence s) {
		return StringUtils2.isEmptyString(s);
	}

	public static String getCurrentDate() {
		return StringUtils2.getCurrentDate();
	}

	public static String formatNumber(int num) {
		return StringUtils2.formatNumber(num);
	}

	public static String normalize(String s) {
		return StringUtils2.normalize(s);
	}

	/**
	 * A path that names an existing, non-empty file.
	 */
	public static boolean isValid(String path) {
		// A directory or a zero-byte file also yields false.
		if (isEmpty(path)) return false;
		File file = new File(path);
		return file.isFile() && file.length() > 0;
	}

	public static ArrayList<String> toIdList(Collection<String> ids) {
		ArrayList<String> out = new ArrayList<String>();
		for (String id : ids) {
			// Empty ids are skipped and repeats are dropped while first-seen order is kept.
			// contains scans the list, so the cost grows with the square of its size.
			if (!isEmpty(id) && !out.contains(id)) {
				out.add(id);
			}
		}
		return out;
	}

	public static CharSequence toStyledText(String text) {
		SpannableString styled = new SpannableString(text);
		styled.setSpan(new UnderlineSpan(), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styled;
	}

	public static String getSafeString(byte[] data) {
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	public static String decodeBytes(byte[] data) throws UnsupportedEncodingException {
		// The input is Base64 without line wrapping; a null argument yields an empty string, not
		// null.
		if (data == null) return "";
		return new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8");
	}

	public static String decodeString(String string) throws UnsupportedEncodingException {
		if (string == null) return "";
		return new String(Base64.decode(string, Base64.NO_WRAP), "UTF-8");
	}

	public static String encodeBytes(byte[] data) {
		if (data == null) return "";
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String encodeString(String string) {
		if (string == null) return "";
		return encodeBytes(string.getBytes(StandardCharsets.UTF_8));
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff keeps a negative byte from sign-extending, so -1 prints as ff and
			// every byte gives exactly two hex digits.
			sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String md5Bytes(byte[] bytes) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(bytes));
		} catch (Exception e) {
			return null;
		}
	}

	public static String md5String(String text) {
		if (text == null) return null;
		return md5Bytes(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String hmacSha1Encrypt(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Full-width characters to their half-width forms.
	 */
	public static String toDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// The full-width forms U+FF01 to U+FF5E sit 65248 (0xFEE0) above ASCII, so U+FF21
				// 'Ａ' becomes U+0041 'A'.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public static String trimSvgColor(String svgString) {
		if (svgString == null) return null;
		// Removes whole fill or stroke attributes with a 3 to 8 digit hex colour, leading
		// whitespace included. So <path fill="#fff" d="M0"/> keeps only d, and other colour forms
		// stay.
		return svgString.replaceAll("\\s(fill|stroke)=\"#[0-9a-fA-F]{3,8}\"", "");
	}

	public static boolean isChinesePunctuation(Character charValue, boolean isSpaceTrue) {
		if (charValue == null) return false;
		char c = charValue;
		// Spaces are decided by isSpaceTrue alone, before any block test.
		if (c == ' ' || c == '\u3000') return isSpaceTrue;
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		// Block membership alone decides, so full-width letters such as 'Ａ' also count.
		return block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| block == Character.UnicodeBlock.VERTICAL_FORMS
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS;
	}

	public static boolean isPunctuation(String testValue) {
		// The whole string must match one alternative: \p{Punct} is ASCII punctuation and \p{P} is
		// Unicode punctuation. So "$!" passes through the first, "$，" fails both, and an empty
		// string fails.
		return testValue != null && testValue.matches("\\p{Punct}+|\\p{P}+");
	}

	public static boolean isNumber(String testValue) {
		return StringUtils2.isNumeric(testValue);
	}

	public static boolean isEnglishLetter(char charValue) {
		return StringUtils2.isLetterChar(charValue);
	}

	public static boolean isEnglish(String testValue, boolean numberIsTrue, boolean spaceIsTrue,
									boolean punctuationIsTrue) {
		// Every character must be an English letter or belong to one of the allowed classes; the
		// first other character returns false.
		if (isEmpty(testValue)) return false;
		for (int i = 0; i < testValue.length(); i++) {
			char c = testValue.charAt(i);
			if (isEnglishLetter(c)) continue;
			if (numberIsTrue && StringUtils2.isDigitChar(c)) continue;
			if (spaceIsTrue && Character.isWhitespace(c)) continue;
			if (punctuationIsTrue && isPunctuation(String.valueOf(c))) continue;
			return false;
		}
		return true;
	}

	public static Spanned text2Html(String text, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
		return Html.fromHtml(text == null ? "" : text, imageGetter, tagHandler);
	}

	public static String trimHtmlTag(String htmlText) {
		if (htmlText == null) return null;
		// Drops everything from < to the next >, so <b>hi</b> gives hi, while a lone < with no
		// closing > is kept.
		return htmlText.replaceAll("<[^>]*>", "");
	}

	/**
	 * Drops the whitespace, line breaks and single quotes around a string.
	 */
	public static String trimSpace(String str) {
		// Quotes and whitespace are stripped in turn, so " ' a ' " ends as a; str must not be
		// null.
		String s = str.trim();
		while (s.startsWith("'")) s = s.substring(1).trim();
		while (s.endsWith("'")) s = s.substring(0, s.length() - 1).trim();
		return s;
	}
}
