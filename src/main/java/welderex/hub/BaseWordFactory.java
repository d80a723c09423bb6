/*
 * Looks up dictionary words. It first tries a file that saveWord wrote from server data, then
 * falls back to the local dictionary by uwid or by key. Each cache file is named by a URL-encoded
 * key or uwid, and saveWord writes one copy per non-empty uwid and key, which is why removeWord
 * deletes both copies. The in-memory map is separate: only cacheWord fills it, getCachedWord and
 * getLessonWord read it, and all of them lock on the map.
 */
package welderex.hub;

import cn.telleto.android.digitize.dictionary.BaseWord;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.Word;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 取得词条：先查服务器数据的本地缓存（files/json/word/），再查本地词库。
 * 另有一个按 key 保存最近查过词条的内存缓存。
 */
public class BaseWordFactory {
	private static final String TAG = "BaseWordFactory";
	private static final String APP_TYPE = "hdlg_ryfyrm";
	private static final int MAX_CACHED_WORDS = 50;

	/**
	 * Access order (the third argument, true) makes each get move an entry to the end.
	 * removeEldestEntry then drops the least recently used entry as soon as a put makes the size
	 * 51, so no more than 50 words are kept.
	 */
	private static final Map<String, Word> cachedWords = new LinkedHashMap<String, Word>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Word> eldest) {
			return size() > MAX_CACHED_WORDS;
		}
	};

	private static String getCacheDir() {
		return FileManagerTool.getJsonDir() + "word" + File.separator;
	}

	private static File getCacheFile(String name) {
		try {
			// Encoding keeps separators out of the file name; for example, "a/b" becomes "a%2Fb".
			// Java always supports UTF-8, so the raw-name branch only satisfies the checked
			// exception.
			return new File(getCacheDir() + URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return new File(getCacheDir() + name);
		}
	}

	/**
	 * 该词（key 或 uwid）的服务器数据是否已缓存
	 */
	public static boolean isCached(String name) {
		return !StringUtils2.isEmpty(name) && getCacheFile(name).isFile();
	}

	private static Word loadCachedWord(String name) {
		if (!isCached(name)) return null;
		File file = getCacheFile(name);
		FileInputStream in = null;
		try {
			// The whole file is read into one array sized by its length. The loop repeats read
			// because a single call may return fewer bytes than requested.
			byte[] bytes = new byte[(int) file.length()];
			in = new FileInputStream(file);
			int off = 0;
			while (off < bytes.length) {
				int n = in.read(bytes, off, bytes.length - off);
				if (n < 0) break;
				off += n;
			}
			// Names recognised as local keys or uwids are parsed without the app type; every other
			// name is parsed with APP_TYPE.
			String appType = StringUtils2.isLocalKey(name) || StringUtils2.isLocalUwid(name) ? "" : APP_TYPE;
			Word word = WordParser.parseWord(new String(bytes, "UTF-8"), false, appType);
			if (word != null) {
				// The file's last-modified time becomes the word's cache time.
				word.setCacheTime(file.lastModified());
			}
			return word;
		} catch (Exception e) {
			Logger.error(TAG, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Logger.error(TAG, e);
				}
			}
		}
	}

	/**
	 * 缓存中或本地词库中的词条，name 为 key 或 uwid
	 */
	public static BaseWord getWord(String name) {
		if (StringUtils2.isEmpty(name)) return null;
		Word word = loadCachedWord(name);
		if (word == null) {
			// A name that StringUtils2 recognises as a uwid is searched by uwid; anything else is
			// searched by key.
			if (StringUtils2.isUwid(name)) {
				word = LocalDictSearch.getInstance().searchByUwid(name);
			} else {
				word = LocalDictSearch.getInstance().searchByKey(name);
			}
		}
		return word;
	}

	public static BaseWord find(String uwid) {
		return getWord(uwid);
	}

	public static BaseWord createWord(String uwid) {
		return getWord(uwid);
	}

	/**
	 * Unlike getWord, find and createWord, this skips the cached server data and asks the local
	 * dictionary only.
	 */
	public static BaseWord findByUwid(String uwid) {
		return LocalDictSearch.getInstance().searchByUwid(uwid);
	}

	/**
	 * 保存服务器返回的原始数据，按 uwid 和 key 各存一份
	 */
	public static void saveWord(Word word) {
		if (word == null || word.getData() == null) return;
		// The cache directory is created before either write, in case no word has been saved yet.
		new File(getCacheDir()).mkdirs();
		if (!StringUtils2.isEmpty(word.getUwid())) {
			FileManagerTool.writeFileBytes(getCacheFile(word.getUwid()).getPath(), word.getData());
		}
		if (!StringUtils2.isEmpty(word.getKey())) {
			FileManagerTool.writeFileBytes(getCacheFile(word.getKey()).getPath(), word.getData());
		}
	}

	public static void removeWord(String uwid) {
		if (StringUtils2.isEmpty(uwid)) return;
		// The cached word must be parsed before its uwid file is deleted, because the key that
		// names the second copy is known only from that data.
		Word word = loadCachedWord(uwid);
		getCacheFile(uwid).delete();
		if (word != null && !StringUtils2.isEmpty(word.getKey())) {
			getCacheFile(word.getKey()).delete();
		}
	}

	public static Word getCachedWord(String key) {
		if (StringUtils2.isEmpty(key)) return null;
		// The lock is needed because LinkedHashMap is not thread-safe, and in access order even
		// get reorders entries.
		synchronized (cachedWords) {
			return cachedWords.get(key);
		}
	}

	public static void cacheWord(Word word) {
		if (word == null || StringUtils2.isEmpty(word.getKey())) return;
		synchronized (cachedWords) {
			cachedWords.put(word.getKey(), word);
		}
	}

	public static Word getLessonWord(String key) {
		return getCachedWord(key);
	}
}
