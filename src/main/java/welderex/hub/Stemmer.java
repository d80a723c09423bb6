/*
 * Reduces an English word to a lowercase stem by removing at most one inflectional ending, then a
 * trailing e. The endings are tried in a fixed order, and the first match wins.
 */
package welderex.hub;

import java.util.Locale;

/**
 * 英文词干：去掉常见的屈折词尾（复数、过去式、进行时、比较级）
 */
public class Stemmer {

	public static String stem(String word) {
		if (StringUtils2.isEmpty(word)) return word;
		String w = word.trim().toLowerCase(Locale.ENGLISH);
		// Words of three letters or fewer come back only trimmed and lowercased.
		if (w.length() <= 3) return w;
		// ies is tried before the bare s rule, so tries becomes try rather than trie.
		if (w.endsWith("ies") && w.length() > 4) {
			w = w.substring(0, w.length() - 3) + "y";
		} else if (w.endsWith("sses") || w.endsWith("shes") || w.endsWith("ches") || w.endsWith("xes")) {
			w = w.substring(0, w.length() - 2);
		} else if (w.endsWith("s") && !w.endsWith("ss") && !w.endsWith("us")) {
			w = w.substring(0, w.length() - 1);
		} else if (w.endsWith("ied") && w.length() > 4) {
			w = w.substring(0, w.length() - 3) + "y";
		} else if (w.endsWith("ed") && hasVowel(w.substring(0, w.length() - 2))) {
			w = undouble(w.substring(0, w.length() - 2));
		} else if (w.endsWith("ing") && hasVowel(w.substring(0, w.length() - 3))) {
			w = undouble(w.substring(0, w.length() - 3));
		} else if (w.endsWith("est") && w.length() > 5) {
			w = undouble(w.substring(0, w.length() - 3));
		} else if (w.endsWith("er") && w.length() > 4) {
			w = undouble(w.substring(0, w.length() - 2));
		}
		// This runs after any suffix rule, so makes becomes make and then mak.
		if (w.endsWith("e") && w.length() > 3) {
			w = w.substring(0, w.length() - 1);
		}
		return w;
	}

	private static boolean hasVowel(String s) {
		for (int i = 0; i < s.length(); i++) {
			if ("aeiouy".indexOf(s.charAt(i)) != -1) return true;
		}
		return false;
	}

	/**
	 * running -> run, stopped -> stop；ll/ss/zz 保留
	 */
	private static String undouble(String s) {
		int n = s.length();
		// Trims one letter of a doubled final consonant, so bigg becomes big, while tall keeps its
		// ll.
		if (n > 2 && s.charAt(n - 1) == s.charAt(n - 2) && "lsz".indexOf(s.charAt(n - 1)) == -1
				&& "aeiou".indexOf(s.charAt(n - 1)) == -1) {
			return s.substring(0, n - 1);
		}
		return s;
	}
}
