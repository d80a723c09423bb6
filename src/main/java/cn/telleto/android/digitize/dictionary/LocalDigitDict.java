/*
 * Wraps a DictReader over one dictionary stream. loadDict opens the asset or the downloaded file,
 * hands it to the reader and closes it, and each query then goes through the reader by key, index
 * or uwid. The ForVal variants return the value as UTF-8 bytes, and the key listing and prefix
 * suggestions walk the reader's entries directly.
 */
package cn.telleto.android.digitize.dictionary;

import cn.telleto.android.digitize.app.DigitizeApplication;

import welderex.hub.DictReader;
import welderex.hub.FileManagerTool;
import welderex.hub.Logger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 一个本地词库：内置词库读 assets/ciku/srcName，离线词库读下载目录中的 srcName。
 * 各查询返回词条的 value（见 DictReader）。
 */
public class LocalDigitDict {
	private static final String TAG = "LocalDigitDict";
	private static final String ASSET_DIR = "ciku/";

	private final int index;
	private final String type;
	private final boolean inside;
	private String srcName;
	private String destName;
	private boolean advanced;
	/**
	 * Owned by this object: loadDict fills it, close releases it, and isLoaded reports whether it
	 * is open.
	 */
	private final DictReader reader = new DictReader();

	public LocalDigitDict(int index, String type, boolean inside) {
		this.index = index;
		this.type = type;
		this.inside = inside;
	}

	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public void setAdvanced(boolean advanced) {
		this.advanced = advanced;
	}

	public boolean isInside() {
		return inside;
	}

	public boolean isLoaded() {
		return reader.isOpened();
	}

	/**
	 * 失败时抛出异常，由调用者处理
	 */
	public void loadDict() {
		InputStream in = null;
		try {
			// When inside is set the asset folder is used; otherwise the download directory path
			// is prefixed to srcName.
			if (inside) {
				in = DigitizeApplication.getInstance().getAssets().open(ASSET_DIR + srcName);
			} else {
				in = new FileInputStream(FileManagerTool.getDownloadDir() + srcName);
			}
			reader.load(in);
			Logger.debug(TAG, "loaded " + this + " entries=" + reader.size());
		} catch (Exception e) {
			// Any failure, including a missing file, surfaces as an IllegalStateException carrying
			// this dictionary's description, and the stream is still closed below.
			throw new IllegalStateException("cannot load " + this, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// A failed close is only logged, so it never hides the load result or its
					// exception.
					Logger.error(TAG, e);
				}
			}
		}
	}

	public void close() {
		reader.close();
	}

	public String searchByKey(String key) {
		return reader.getValue(reader.firstIndexOf(key));
	}

	public byte[] searchByKeyForVal(String key) {
		return toBytes(searchByKey(key));
	}

	public int searchByKeyForFirstIndex(String key) {
		return reader.firstIndexOf(key);
	}

	public int searchByKeyForLastIndex(String key) {
		return reader.lastIndexOf(key);
	}

	public String searchByIndex(int i) {
		return reader.getValue(i);
	}

	public String searchByUwid(String uwid) {
		return reader.getValue(reader.indexOfUwid(uwid));
	}

	public byte[] searchByUwidForVal(String uwid) {
		return toBytes(searchByUwid(uwid));
	}

	public String searchByUwidForKey(String uwid) {
		return reader.getKey(reader.indexOfUwid(uwid));
	}

	/**
	 * 所有 key，以 \t 分隔
	 */
	public String searchForKeys() {
		if (!reader.isOpened()) return null;
		// The LinkedHashSet drops repeated keys but keeps first-seen order, so keys a, a, b give a
		// and b joined by one tab. An unloaded reader returns null, and an empty dictionary
		// returns an empty string.
		Set<String> keys = new LinkedHashSet<String>();
		for (int i = 0; i < reader.size(); i++) {
			keys.add(reader.getKey(i));
		}
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) sb.append('\t');
			sb.append(key);
		}
		return sb.toString();
	}

	/**
	 * key 以 prefix 开头的前 count 个词条，每行一个
	 */
	public String getLocalSuggestion(String prefix, int count) {
		if (!reader.isOpened() || prefix == null) return null;
		StringBuilder sb = new StringBuilder();
		int n = 0;
		// Starts at lowerBound(prefix) and stops at the first key lacking the prefix or after
		// count values. With prefix ab and count 2 over keys ab, abc, abd, it returns the values
		// of ab and abc on two lines. No match, or a count of 0, returns null.
		for (int i = reader.lowerBound(prefix); i < reader.size() && n < count; i++) {
			if (!reader.getKey(i).startsWith(prefix)) break;
			if (sb.length() > 0) sb.append('\n');
			sb.append(reader.getValue(i));
			n++;
		}
		return n == 0 ? null : sb.toString();
	}

	private static byte[] toBytes(String value) {
		if (value == null) return null;
		try {
			return value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value.getBytes();
		}
	}

	@Override
	public String toString() {
		return "LocalDigitDict{" + index + "," + type + "," + (inside ? srcName : destName)
				+ (advanced ? ",advanced" : "") + "}";
	}
}
