/*
 * Opens a zip package and hands out its entries as bytes or UTF-8 text; every read alias funnels
 * into the synchronized readBytes, and after close all reads return null. A static hd instance,
 * replaced by loadHdDict and freed by releaseHdDict, backs searchHtml.
 */
package welderex.hub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 词典资源包（zip 格式）：按路径或 key 取出其中的文件
 */
public class LuaLexicon {
	private static final String TAG = "LuaLexicon";

	/**
	 * Shared by the whole process and guarded by the class lock through the static synchronized
	 * methods.
	 */
	private static LuaLexicon hdDict = null;

	private final String name;
	/**
	 * close sets this to null, which is how readBytes knows the package is gone.
	 */
	private ZipFile zipFile;

	public LuaLexicon(String name, String filePath) throws IOException {
		this.name = name;
		this.zipFile = new ZipFile(filePath);
	}

	public synchronized byte[] readBytes(String path) {
		if (zipFile == null || path == null) return null;
		ZipEntry entry = zipFile.getEntry(path);
		// Missing entries and directory entries both give null rather than an empty array.
		if (entry == null || entry.isDirectory()) return null;
		InputStream in = null;
		try {
			in = zipFile.getInputStream(entry);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 8 KB chunks until read returns -1; a 20000-byte entry takes reads of 8192,
			// 8192 and 3616 bytes.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			Logger.error(TAG, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.error(TAG, e);
				}
			}
		}
	}

	public String readText(String path) {
		byte[] data = readBytes(path);
		if (data == null) return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	public byte[] readData(String key) {
		return readBytes(key);
	}

	public byte[] readFile(String fileName) {
		return readBytes(fileName);
	}

	public byte[] getBinary(String key) {
		return readBytes(key);
	}

	public byte[] getResourceBytes(String name) {
		return readBytes(name);
	}

	public String lookup(String key) {
		return readText(key);
	}

	public synchronized void close() {
		if (zipFile != null) {
			try {
				zipFile.close();
			} catch (IOException e) {
				Logger.error(TAG, e);
			}
			zipFile = null;
		}
	}

	@Override
	public String toString() {
		return "LuaLexicon{" + name + "}";
	}

	/**
	 * 加载全局的 HD 词典，之前加载的会被释放
	 */
	public static synchronized boolean loadHdDict(String filePath) {
		// The old package is closed first, so a failed load leaves no hd dictionary at all rather
		// than the previous one.
		releaseHdDict();
		try {
			hdDict = new LuaLexicon("hd", filePath);
			return true;
		} catch (Exception e) {
			Logger.error(TAG, e);
			return false;
		}
	}

	public static synchronized void releaseHdDict() {
		if (hdDict != null) {
			hdDict.close();
			hdDict = null;
		}
	}

	public static synchronized byte[] searchHtml(String keywords) {
		return hdDict != null ? hdDict.readBytes(keywords) : null;
	}
}
