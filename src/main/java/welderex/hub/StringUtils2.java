/*
 * Static helpers for null-safe emptiness checks, trimming, ASCII character and id-format tests,
 * display formatting, MD5 of a file, the current date and time, and reading streams and assets as
 * UTF-8 text. Many methods are alias names that forward to a single implementation, such as
 * isEmpty, nullToEmpty, getCurrentDate or readAssetText. Changing that one implementation
 * therefore changes every alias that forwards to it. Nothing here keeps state between calls.
 */
package welderex.hub;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class StringUtils2 {

	/**
	 * Null and zero length both count as empty; a string of spaces does not, which is what isBlank
	 * is for.
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	/**
	 * Forwards to isEmpty(CharSequence), as do the next three wrappers, so they all share its null
	 * rule.
	 */
	public static boolean isEmptyString(CharSequence s) {
		return isEmpty(s);
	}

	public static boolean isStringEmpty(CharSequence s) {
		return isEmpty(s);
	}

	public static boolean isEmptyText(CharSequence s) {
		return isEmpty(s);
	}

	public static boolean isNullOrEmpty(CharSequence s) {
		return isEmpty(s);
	}

	public static boolean isNullOrEmpty(Collection<?> list) {
		return isEmpty(list);
	}

	public static boolean isEmptyList(Collection<?> list) {
		return isEmpty(list);
	}

	public static boolean isListEmpty(Collection<?> list) {
		return isEmpty(list);
	}

	public static boolean isEmptyArray(Object[] array) {
		return isEmpty(array);
	}

	public static boolean isArrayEmpty(Object[] array) {
		return isEmpty(array);
	}

	public static boolean isBlank(CharSequence s) {
		// trim drops every character up to and including the space, so "  \t" is blank as well as
		// null.
		return s == null || s.toString().trim().length() == 0;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static String safeString(String s) {
		return nullToEmpty(s);
	}

	public static String toSafeString(String s) {
		return nullToEmpty(s);
	}

	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	public static String trimToNull(String s) {
		// Both null and whitespace-only input end as null: "  " trims to "", which isEmpty turns
		// into null.
		String t = trim(s);
		return isEmpty(t) ? null : t;
	}

	public static String normalize(String s) {
		// Unlike trim, null comes back as "" here, so callers never get null.
		return s == null ? "" : s.trim();
	}

	public static boolean isLetterChar(char c) {
		// Only ASCII letters count; accented or other-script letters give false.
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static boolean isDigitChar(char c) {
		return c >= '0' && c <= '9';
	}

	public static boolean isNumeric(String s) {
		// Empty or null gives false; "-1" and "1.5" also fail because only the characters 0 to 9
		// pass, and there is no length limit.
		if (isEmpty(s)) return false;
		for (int i = 0; i < s.length(); i++) {
			if (!isDigitChar(s.charAt(i))) return false;
		}
		return true;
	}

	public static boolean isAlpha(String s) {
		if (isEmpty(s)) return false;
		for (int i = 0; i < s.length(); i++) {
			if (!isLetterChar(s.charAt(i))) return false;
		}
		return true;
	}

	public static boolean isEnglishWord(String s) {
		if (isBlank(s)) return false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Letters plus space, hyphen, apostrophe and period are allowed, so "Mr. O'Neil-Smith"
			// passes while "  " fails through isBlank.
			if (!isLetterChar(c) && c != ' ' && c != '-' && c != '\'' && c != '.') return false;
		}
		return true;
	}

	public static boolean containsChinese(String s) {
		if (s == null) return false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// This range is the basic CJK Unified Ideographs block; one such character anywhere is
			// enough.
			if (c >= '\u4e00' && c <= '\u9fa5') return true;
		}
		return false;
	}

	/**
	 * A uwid is a word id of digits only.
	 */
	public static boolean isUwid(String s) {
		return isNumeric(s);
	}

	/**
	 * Uwids and keys of the app's own local data start with "L".
	 */
	public static boolean isLocalUwid(String uwid) {
		// "L123" passes, but "L" alone fails because isNumeric("") is false, and "l123" fails
		// because the check is case-sensitive.
		return uwid != null && uwid.startsWith("L") && isNumeric(uwid.substring(1));
	}

	public static boolean isLocalKey(String key) {
		return key != null && key.startsWith("L_");
	}

	/**
	 * Lesson ids are underscore-separated paths, e.g. "a_b_c".
	 */
	public static boolean isLessonId(String id) {
		// Any underscore qualifies, so "L_" local keys also pass this test.
		return id != null && id.contains("_");
	}

	public static String getFirstLetter(String s) {
		if (isEmpty(s)) return "";
		// Locale.ROOT keeps the upper-casing the same on every device locale, for example avoiding
		// the Turkish dotted capital I.
		return s.substring(0, 1).toUpperCase(Locale.ROOT);
	}

	public static String toSortKey(String s) {
		return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
	}

	public static String formatNumber(int num) {
		// Grouping uses Locale.ROOT separators: 1234567 becomes "1,234,567" and -1000 becomes
		// "-1,000".
		return String.format(Locale.ROOT, "%,d", num);
	}

	/**
	 * Shows a phone number with its middle four digits hidden, e.g. 138****5678.
	 */
	public static String formatUsername(String username) {
		// For "13812345678", substring(0, 3) is "138" and substring(7) is "5678", giving
		// "138****5678"; other lengths and null come back unchanged.
		if (username != null && username.length() == 11 && isNumeric(username)) {
			return username.substring(0, 3) + "****" + username.substring(7);
		}
		return username;
	}

	public static String formatHtml(String text) {
		if (text == null) return "";
		// "\r\n" is replaced first, so a CRLF pair becomes one <br> instead of a stray CR followed
		// by <br>.
		return text.replace("\r\n", "<br>").replace("\n", "<br>");
	}

	/**
	 * Symbols in brackets are shown between slashes, e.g. "[ab]" as "/ab/".
	 */
	public static String formatSymbol(String symbol) {
		if (symbol == null) return "";
		return symbol.replace('[', '/').replace(']', '/');
	}

	public static String getLangName(String lang) {
		// The label keeps a trailing space so it can sit in front of the symbol; any other code,
		// including null, gives "".
		if ("uk".equalsIgnoreCase(lang)) return "英 ";
		if ("us".equalsIgnoreCase(lang)) return "美 ";
		return "";
	}

	public static String buildSoundId(String soundKey, String id, String lang) {
		// There is no null check, so a null part shows up as "null": ("k", "12", "us") gives
		// "k_12_us".
		return soundKey + "_" + id + "_" + lang;
	}

	public static String getPlatform() {
		return "android";
	}

	public static String getPlatformName() {
		return getPlatform();
	}

	public static String toToken(String s) {
		return StringUtils.md5String(s);
	}

	public static String getFileName(String url) {
		if (url == null) return null;
		int end = url.indexOf('?');
		if (end >= 0) url = url.substring(0, end);
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static String getFileMd5(String path) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(new File(path));
			// The file is hashed in 8 KB chunks, so it is never held in memory whole; read returns
			// -1 at the end, which stops the loop.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				digest.update(buffer, 0, n);
			}
			return StringUtils.toHex(digest.digest()).toUpperCase(Locale.ROOT);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					// A failure to close is ignored so that it cannot replace the digest already
					// returned.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public static long currentTime() {
		return getCurrentTime();
	}

	public static String getCurrentDate() {
		// A new formatter is built on every call, so no formatter instance is shared between
		// threads; the date uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
	}

	public static String currentDate() {
		return getCurrentDate();
	}

	public static String getToday() {
		return getCurrentDate();
	}

	public static String today() {
		return getCurrentDate();
	}

	/**
	 * "HH:mm" as the time of that hour and minute today.
	 */
	public static long timeToMillis(String time) {
		// "7:05" splits into "7" and "05", giving today at 07:05:00.000. Input without a colon
		// throws ArrayIndexOutOfBoundsException, non-digits throw NumberFormatException, and a
		// lenient Calendar rolls "25:00" over to 01:00 the next day.
		String[] parts = time.trim().split(":");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
		calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// Reads to the end and decodes the bytes as UTF-8 only at the end; the stream is not
		// closed here, so the caller still owns it.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * The text of an asset, or null when it cannot be read.
	 */
	public static String readAssetText(Context context, String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			return readStream(in);
		} catch (IOException e) {
			// Only IOException becomes null; any other exception from opening or reading the asset
			// still propagates.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String readAsset(Context context, String path) {
		return readAssetText(context, path);
	}

	public static String readAssetFile(Context context, String path) {
		return readAssetText(context, path);
	}

	/**
	 * Like readAsset and readAssetFile, this reads from the app's assets, not from a file system
	 * path.
	 */
	public static String readFileText(Context context, String path) {
		return readAssetText(context, path);
	}
}
