/*
 * Manages the app's private storage: a root taken from the application's files directory, a fixed
 * set of named subdirectories under it, and the sibling lib/ directory that holds native
 * libraries. The path builders append a subdirectory name to that root. findTypedFile and the
 * download-path lookups return a path only when the file already exists. ensureDirectories is
 * meant to run before writes into the subdirectories, because the writers create files but never
 * their parent directories. Most of the other static methods read, write, copy or delete files or
 * bundled assets, log any exception and report failure as null or false rather than throwing.
 */
package welderex.hub;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import cn.telleto.android.digitize.app.DigitizeApplication;

import com.welderex.log.api.WelderexLogApi;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileManagerTool {
	public static final String TAG = "FileManagerTool";
	/**
	 * Type codes that findTypedFile maps to subdirectory names; TYPE_RESERVED has no case there,
	 * so it resolves to the root itself.
	 */
	public static final int TYPE_SOUND = 0x01;
	public static final int TYPE_PICTURE = 0x02;
	public static final int TYPE_CIKU = 0x03;
	public static final int TYPE_DOWNLOAD = 0x04;
	public static final int TYPE_XML = 0x05;
	public static final int TYPE_TESSDATA = 0x06;
	public static final int TYPE_DATABASE = 0x07;
	public static final int TYPE_OFFLINE_SOUND = 0x08;
	public static final int TYPE_LOG = 0x09;
	public static final int TYPE_JSON = 0x0A;
	public static final int TYPE_RECORD = 0x0B;
	public static final int TYPE_LESSON = 0x0C;
	public static final int TYPE_RESERVED = 0x0D;

	/**
	 * Group codes for getLibStatus; each picks which native library files are probed and which
	 * status letters are emitted.
	 */
	public static final int LIB_GROUP_SQLCIPHER = 0x01;
	public static final int LIB_GROUP_TESS = 0x02;
	public static final int LIB_GROUP_DCALC = 0x03;

	/**
	 * Builds root + subdirectory + name and returns it only if something exists there, otherwise
	 * null. An unmatched type leaves the path as the bare root, so the root directory path is
	 * returned whenever it exists.
	 */
	public static String findTypedFile(String name, int type) {
		String absPath = getFilesDirPath();
		switch (type) {
			case TYPE_SOUND: {
				absPath = absPath + "sound/" + name;
			}
			break;
			case TYPE_PICTURE: {
				absPath = absPath + "picture/" + name;
			}
			break;
			case TYPE_CIKU: {
				absPath = absPath + "ciku/" + name;
			}
			break;
			case TYPE_DOWNLOAD: {
				absPath = absPath + "download/" + name;
			}
			break;
			case TYPE_XML: {
				absPath = absPath + "xml/" + name;
			}
			break;
			case TYPE_TESSDATA: {
				absPath = absPath + "tessdata/" + name;
			}
			break;
			case TYPE_DATABASE: {
				absPath = absPath + "database/" + name;
			}
			break;
			case TYPE_OFFLINE_SOUND: {
				absPath = absPath + "offlinesound/" + name;
			}
			break;
			case TYPE_LOG: {
				absPath = absPath + "log/" + name;
			}
			break;
			case TYPE_JSON: {
				absPath = absPath + "json/" + name;
			}
			break;
			case TYPE_RECORD: {
				absPath = absPath + "record/" + name;
			}
			break;
			case TYPE_LESSON: {
				absPath = absPath + "lesson/" + name;
			}
			break;
		}
		// Existence is the only check, so a directory with the given name also counts as found.
		return fileExists(absPath) ? absPath : null;
	}

	public static boolean fileExists(String filePath) {
		if (TextUtils.isEmpty(filePath)) return false;
		return new File(filePath).exists();
	}

	/**
	 * 查询一组本地库是否存在
	 * 1.字母表示库:
	 * A.libdatabase_sqlcipher，B.libsqlcipher_android，C.libstlport_shared，
	 * D.libjpeg，E.liblept，F.libtess，
	 * G.libdcalc
	 * 2.数字表示状态:0/1(否/是)
	 * 例如:A0B1C0
	 */
	public static String getLibStatus(int libGroupCode) {
		String dir = getLibDir();
		// Without a lib directory the caller gets a fixed message instead of a status code string,
		// so callers can't assume the letter-digit format.
		if (StringUtils2.isEmpty(dir)) return "无法获取软件安装目录";
		String absFileName;
		StringBuffer buf = new StringBuffer();
		switch (libGroupCode) {
			case LIB_GROUP_SQLCIPHER: {
				absFileName = dir + "libdatabase_sqlcipher.so";
				buf.append("A");
				if (fileExists(absFileName)) buf.append("1");
				else buf.append("0");

				absFileName = dir + "libsqlcipher_android.so";
				buf.append("B");
				if (fileExists(absFileName)) buf.append("1");
				else buf.append("0");

				absFileName = dir + "libstlport_shared.so";
				buf.append("C");
				if (fileExists(absFileName)) buf.append("1");
				else buf.append("0");
			}
			break;
			case LIB_GROUP_TESS: {
				absFileName = dir + "libjpeg.so";
				buf.append("D");
				if (fileExists(absFileName)) buf.append("1");
				else buf.append("0");

				absFileName = dir + "liblept.so";
				buf.append("E");
				if (fileExists(absFileName)) buf.append("1");
				else buf.append("0");

				absFileName = dir + "libtess.so";
				buf.append("F");
				if (fileExists(absFileName)) buf.append("1");
				else buf.append("0");
			}
			break;
			case LIB_GROUP_DCALC: {
				absFileName = dir + "libdcalc.so";
				buf.append("G");
				if (fileExists(absFileName)) buf.append("1");
				else buf.append("0");
			}
			break;
			default:
				;
		}
		return buf.toString();
	}

	/**
	 * Returns null when the asset folder is empty or listing fails, otherwise a list that may
	 * still be empty. Only names with the fixed prefix below and the given suffix are kept; the
	 * names are relative to assetPath, not full asset paths.
	 */
	public static List<String> listAssetsWithSuffix(String assetPath, String suffix) {
		List<String> entries = null;
		try {
			String[] paths = DigitizeApplication.getInstance()
					.getApplicationContext()
					.getAssets()
					.list(assetPath);
			if (!StringUtils2.isEmptyArray(paths)) {
				entries = new ArrayList<String>();
				String prefix = "hdlg_ryfyrm";
				for (final String path : paths) {
					if (path.startsWith(prefix) && path.endsWith(suffix))
						entries.add(path);
				}
			}
		} catch (IOException e) {
			Logger.exception(TAG, e);
		}
		return entries;
	}

	/**
	 * Non-recursive: returns absolute paths of the regular files directly inside the directory and
	 * skips subdirectories. A missing path yields an empty list, never null.
	 */
	public static List<String> listFilePaths(String absDirPath) {
		List<String> entries = new ArrayList<String>();
		if (fileExists(absDirPath)) {
			File dir = new File(absDirPath);
			File files[] = dir.listFiles();
			for (File f : files) {
				if (f.isFile()) {
					entries.add(f.getAbsolutePath());
				}
			}
		}
		return entries;
	}

	/**
	 * 初始化所有存储路径,并确保所有存储路径可用
	 */
	public static boolean ensureDirectories() {
		boolean dbFileOk = false;
		try {
			String filesDirPath = getFilesDirPath();
			if (filesDirPath != null) {
				File root = new File(filesDirPath);
				boolean isDir = root.isDirectory();
				// A regular file sitting at the root path is deleted so a directory can take its
				// place.
				if (root.isFile()) {
					root.delete();
					dbFileOk = root.mkdir();
				} else if (!isDir) dbFileOk = root.mkdir();
				else
					dbFileOk = true;
				if (dbFileOk) {
					// The names created here are the same set findTypedFile resolves, one per type
					// code except TYPE_RESERVED.
					File sound = new File(filesDirPath + "sound/");
					if (!sound.exists()) sound.mkdir();
					File offlineSound = new File(filesDirPath + "offlinesound/");
					if (!offlineSound.exists()) offlineSound.mkdir();
					File picture = new File(filesDirPath + "picture/");
					if (!picture.exists()) picture.mkdir();
					File download = new File(filesDirPath + "download/");
					if (!download.exists()) download.mkdir();
					File xml = new File(filesDirPath + "xml/");
					if (!xml.exists()) xml.mkdir();
					File json = new File(filesDirPath + "json/");
					if (!json.exists()) json.mkdir();
					File tessdata = new File(filesDirPath + "tessdata/");
					if (!tessdata.exists()) tessdata.mkdir();
					File ciku = new File(filesDirPath + "ciku/");
					if (!ciku.exists()) ciku.mkdir();
					File database = new File(filesDirPath + "database/");
					if (!database.exists()) database.mkdir();
					File log = new File(filesDirPath + "log/");
					if (!log.exists()) log.mkdir();
					File record = new File(filesDirPath + "record/");
					if (!record.exists()) record.mkdir();
					File lesson = new File(filesDirPath + "lesson/");
					if (!lesson.exists()) lesson.mkdir();
				}
			}
		} catch (Exception e) {
			Logger.exception(TAG, e);
		}
		return dbFileOk;
	}

	/**
	 * Looks up an existing file and returns null when it is absent. The suffix only chooses the
	 * folder and is never appended: key "abc", suffix ".zip", half-download true checks
	 * <root>download/abc.temp.
	 */
	public static String buildDownloadPath(String fileKey, String suffix, boolean requiresHalfDownload) {
		if (StringUtils2.isEmpty(fileKey) || StringUtils2.isEmpty(suffix)) return null;
		if (requiresHalfDownload) fileKey += ".temp";

		// These three suffixes and the fallback branch both resolve to the download folder; only
		// ".audio" goes elsewhere.
		if (".dict".equals(suffix) ||
				".zip".equals(suffix) ||
				".dgz".equals(suffix))
			return findTypedFile(fileKey, TYPE_DOWNLOAD);
		else if (".audio".equals(suffix)) {
			return findTypedFile(fileKey, TYPE_OFFLINE_SOUND);
		} else return findTypedFile(fileKey, TYPE_DOWNLOAD);
	}

	/**
	 * Returns null for an empty name, a missing asset or a read failure. The stream is closed
	 * inside readStreamText as well as in the finally block below.
	 */
	public static String readAssetText(String fileName) {
		String content = null;
		InputStream in = null;
		try {
			if (StringUtils2.isEmpty(fileName)) return null;
			in = DigitizeApplication.getInstance()
					.getApplicationContext()
					.getAssets()
					.open(fileName);
			if (in != null) content = readStreamText(in);
		} catch (Exception e) {
			Logger.exception(TAG, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Logger.exception(TAG, e);
				}
			}
		}
		return content;
	}

	/**
	 * Returns null when the file is missing or reading fails. The buffer is sized from
	 * file.length(), and the bytes are decoded with the platform default charset.
	 */
	public static String readFileText(String filePath) {
		BufferedInputStream in = null;
		String ret = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) return null;
			byte[] bytes = new byte[(int) file.length()];
			in = new BufferedInputStream(new FileInputStream(file));
			// A single read call fills the buffer; the returned count is not checked.
			in.read(bytes);
			ret = new String(bytes);
		} catch (Exception e) {
			Logger.exception(TAG, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.exception(TAG, e);
				}
			}
		}
		return ret;
	}

	/**
	 * Drains the stream in 1 KB chunks and decodes the bytes with the platform default charset.
	 * The caller's stream is closed here in every case, and null is returned if reading throws.
	 */
	public static String readStreamText(InputStream in) {
		if (in == null) return null;
		String content = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			content = out.toString();
		} catch (Exception e) {
			Logger.exception(TAG, e);
			return null;
		} finally {
			try {
				out.close();
			} catch (Exception e) {
				Logger.exception(TAG, e);
			}
			try {
				in.close();
			} catch (Exception e) {
				Logger.exception(TAG, e);
			}
		}
		return content;
	}

	/**
	 * After a successful rename, deletePath is called on the old path, which no longer exists at
	 * that point. The returned value is the renameTo result alone.
	 */
	public static boolean renameFile(String filePath, String newFilePath) {
		File file = new File(filePath);
		File renameFile = new File(newFilePath);
		boolean rename = file.renameTo(renameFile);
		if (rename) deletePath(filePath);
		return rename;
	}

	/**
	 * Returns the same path on success and null for an empty path, empty data or any write
	 * failure. An existing file is deleted and recreated, so its old content is replaced, not
	 * appended to.
	 */
	public static String writeFileBytes(String filePath, byte[] buffer) {
		if (StringUtils2.isEmpty(filePath)) return null;
		if (buffer == null || buffer.length == 0) return null;
		FileOutputStream out = null;
		try {
			File file = new File(filePath);
			if (file.exists()) file.delete();
			file.createNewFile();
			out = new FileOutputStream(file);
			out.write(buffer);
			out.flush();
		} catch (Exception e) {
			Logger.exception(TAG, e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.exception(TAG, e);
				}
			}
		}
		return filePath;
	}

	/**
	 * Takes ownership of the caller's buffer and closes it. The target file is truncated by
	 * FileOutputStream, and true is returned only after writeTo completes without an exception.
	 */
	public static boolean writeStreamToFile(String filePath, ByteArrayOutputStream buffer) {
		boolean writeSucc = false;
		FileOutputStream out = null;
		try {
			File file = new File(filePath);
			// This stream and the source buffer are both closed in finally.
			out = new FileOutputStream(file);
			buffer.writeTo(out);
			writeSucc = true;
		} catch (Exception e) {
			Logger.exception(TAG, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.exception(TAG, e);
				}
			}
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					Logger.exception(TAG, e);
				}
			}
		}
		return writeSucc;
	}

	/**
	 * filePath is relative to the files root, e.g. "json/a.json" becomes <root>json/a.json. Empty
	 * or null data returns null without touching the disk, as does any write failure.
	 */
	public static String writePrivateFile(String filePath, byte[] buffer) {
		String fullFilePath = null;
		FileOutputStream out = null;
		try {
			if (buffer != null && buffer.length > 0) {
				fullFilePath = getFilesDirPath() + filePath;
				File file = new File(fullFilePath);
				if (file.exists()) file.delete();
				file.createNewFile();
				out = new FileOutputStream(file);
				out.write(buffer);
				out.flush();
			}
		} catch (Exception e) {
			Logger.exception(TAG, e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.exception(TAG, e);
				}
			}
		}
		return fullFilePath;
	}

	/**
	 * Returns false for empty content or a write failure. FileWriter encodes with the platform
	 * default charset. Any existing file is deleted first, so the text replaces the old file.
	 */
	public static boolean writeTextFile(String filePath, String content) {
		BufferedWriter bw = null;
		try {
			if (StringUtils2.isEmpty(content)) return false;

			//it's simply forced to write the file
			File oldFile = new File(filePath);
			if (oldFile.exists()) {
				oldFile.delete();
			}
			FileWriter fw = new FileWriter(filePath);
			bw = new BufferedWriter(fw);
			bw.write(content);
		} catch (Exception e) {
			Logger.exception(TAG, e);
			return false;
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					Logger.exception(TAG, e);
				}
			}
		}
		return true;
	}

	/**
	 * Clears the picture folder, then the sound folder, then the data held by FileUtil. Only
	 * regular files are removed from the two folders; their subdirectories remain.
	 */
	public static void clearAllCaches() {
		clearPictures();
		clearSoundDir();
		clearFileUtilData();
	}

	static void clearFileUtilData() {
		FileUtil.clearData();
	}

	static void clearPictures() {
		String pictureDirPath = getPictureDir();
		clearFilesIn(pictureDirPath);
	}

	static void clearSoundDir() {
		String soundDirPath = getSoundDir();
		clearFilesIn(soundDirPath);
	}

	/**
	 * Deletes only the regular files directly inside dirPath; subdirectories and their contents
	 * are left. A path that doesn't exist is ignored.
	 */
	public static void clearFilesIn(String dirPath) {
		File dir = new File(dirPath);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 删除目录下的文件、子目录以及相关内容，不删除目录。和 deleteRecursively(File dir) 不同
	 */
	public static boolean clearDirectoryContents(File dir) {
		if (dir == null) return false;
		if (!dir.exists()) return false;
		if (!dir.isDirectory()) return false;

		try {
			File files[] = dir.listFiles();
			if (files == null || files.length == 0) {
				return true;
			}

			for (int i = 0; i < files.length; i++) {
				deleteRecursively(files[i]);
			}
			return true;

		} catch (Exception e) {
			Logger.exception(TAG, e);
		}

		return false;
	}

	/**
	 * 拷贝assets目录文件到指定路径
	 */
	public static boolean copyAssetDir(String assetPath, String destDirPath) {
		InputStream in = null;
		OutputStream out = null;
		boolean bSuccess = true;
		try {
			AssetManager assetManager = DigitizeApplication.getInstance()
					.getApplicationContext().getAssets();
			// Lists only one level of the asset folder; an entry that is itself a folder fails at
			// open and ends the whole copy with false.
			String[] assets = assetManager.list(assetPath);
			File destDir = new File(destDirPath);
			if (!destDir.exists()) {
				destDir.mkdir();
			}
			// Each iteration closes its own in and out once copied; a pair left open by an
			// exception is closed in finally.
			for (int i = 0; i < assets.length; i++) {
				in = assetManager.open(assetPath + File.separator + assets[i]);
				File aimFile = new File(destDirPath + assets[i]);
				if (!aimFile.exists()) {
					aimFile.createNewFile();
				}
				out = new FileOutputStream(aimFile);
				int num = 0;
				byte[] b = new byte[1024];
				while ((num = in.read(b)) > 0) {
					out.write(b, 0, num);
				}
				out.flush();
				in.close();
				in = null;
				out.close();
				out = null;
			}
		} catch (Exception e) {
			bSuccess = false;
			Logger.exception(TAG, e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Logger.exception(TAG, e);
			}
		}
		return bSuccess;
	}

	/**
	 * 拷贝assets目录的文件到指定路径
	 *
	 * @param assetPath assets相对路径,若assets下不再有更深的目录,assetPath为null
	 * @param assetName assets文件名称
	 * @param destDir   目的路径
	 */
	public static boolean copyAssetFile(String assetPath, String assetName, String destDir) {
		boolean isSuccess = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			AssetManager assetManager = DigitizeApplication.getInstance()
					.getApplicationContext().getAssets();
			if (assetPath != null) {
				String[] paths = assetManager.list(assetPath);
				if (!StringUtils2.isEmptyArray(paths)) {
					for (String path : paths) {
						if (path.equals(assetName)) {
							in = assetManager.open(assetPath + "/" + assetName);
							break;
						}
					}
				}
			} else {
				in = assetManager.open(assetName);
			}
			if (in != null) {
				File aimFile = new File(destDir, assetName);
				if (!aimFile.exists()) {
					aimFile.createNewFile();
				}
				out = new FileOutputStream(aimFile);
				int num = 0;
				byte[] b = new byte[1024];
				while ((num = in.read(b)) > 0) {
					out.write(b, 0, num);
				}
				out.flush();
				isSuccess = true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Logger.exception(TAG, e);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Logger.exception(TAG, e);
			}
		}
		return isSuccess;
	}

	/**
	 * A missing source is not treated as an error: nothing is copied and true is returned. The
	 * target is created if absent and otherwise overwritten. False means an exception occurred
	 * while copying.
	 */
	public static boolean copyFile(String srcFilePath, String aimFilePath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File srcFile = new File(srcFilePath);
			if (srcFile.exists()) {
				in = new FileInputStream(srcFile);
				File aimFile = new File(aimFilePath);
				if (!aimFile.exists()) {
					aimFile.createNewFile();
				}
				out = new FileOutputStream(aimFile);
				int num = 0;
				byte[] b = new byte[1024];
				while ((num = in.read(b)) > 0) {
					out.write(b, 0, num);
				}
				out.flush();
			}

			return true;
		} catch (Exception e) {
			Logger.exception(TAG, e);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Logger.exception(TAG, e);
			}
		}

	}

	/**
	 * Works depth-first: each child is deleted before the directory that holds it. Returns true
	 * once a file or directory was handled, whether or not the individual deletes succeeded, and
	 * false for null or missing input.
	 */
	public static boolean deleteRecursively(File dir) {
		if (dir == null) return false;
		if (!dir.exists()) return false;
		try {
			if (dir.isFile()) {
				dir.delete();
				return true;
			} else if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
				dir.delete();
				return true;
			}

		} catch (Exception e) {
			Logger.exception(TAG, e);
		}
		return false;
	}

	/**
	 * An empty path counts as success. For a file it returns the delete result. For a directory it
	 * deletes each direct child with a single delete call, so non-empty subdirectories remain, and
	 * still returns true.
	 */
	public static boolean deletePath(String dir) {
		if (StringUtils2.isEmpty(dir)) return true;
		File file = new File(dir);
		if (file.isFile()) return file.delete();
		if (file.isDirectory()) {
			// A separator is added so the child names can be appended directly, e.g. "/a/b" plus
			// "c" becomes "/a/b/c".
			if (!dir.endsWith(File.separator)) dir += File.separator;
			String pathList[] = file.list();
			if (!StringUtils2.isEmptyArray(pathList)) {
				for (String path : pathList) {
					File subFile = new File(dir + path);
					if (subFile.exists()) {
						subFile.delete();
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * File.length gives 0 for a missing file, so 0 can mean either an empty file or no file.
	 */
	public static long getFileSize(String filePath) {
		if (StringUtils2.isEmpty(filePath)) return 0L;
		try {
			File file = new File(filePath);
			return file.length();
		} catch (Exception e) {
			Logger.exception(TAG, e);
			return 0L;
		}
	}

	/**
	 * Free bytes on the data partition are block size times available blocks, e.g. 4096 × 1000 =
	 * 4,096,000. If StatFs throws, Integer.MAX_VALUE is returned instead.
	 */
	public static long getAvailableStorage() {
		try {
			StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
			final long blockSize = statFs.getBlockSizeLong();
			final long availableBlocks = statFs.getAvailableBlocksLong();
			return blockSize * availableBlocks;
		} catch (Exception e) {
			WelderexLogApi.INSTANCE.exception(TAG, e);
		}
		return Integer.MAX_VALUE;
	}

	public static long getFreeSpace() {
		return getAvailableStorage();
	}

	/**
	 * Strips the files root down to its parent and appends "lib/". For example,
	 * "/data/data/app/files/" loses its trailing slash, then its last segment, giving
	 * "/data/data/app/lib/". If either slash search fails, the result is "".
	 */
	public static String getLibDir() {
		String libPath = "";
		try {
			String filesPath = getFilesDirPath();
			int idx = filesPath.lastIndexOf("/");
			if(idx>0) {
				filesPath = filesPath.substring(0, idx);
				idx = filesPath.lastIndexOf("/");
				if (idx> 0) libPath=filesPath.substring(0, idx+1) + "lib/";
			}
		} catch (Exception e) {
			Logger.exception(TAG, e);
		}
		return libPath;
	}

	/**
	 * Returns the application's files directory with a trailing separator. It returns null when
	 * the application, the directory or its path is missing, and "" only when an exception is
	 * caught.
	 */
	public static String getFilesDirPath() {
		String filesDirPath = null;
		try {
			Application application = DigitizeApplication.getInstance();
			if (application == null) return null;

			File filesDir = application.getFilesDir();
			if (filesDir == null) return null;

			filesDirPath = filesDir.getAbsolutePath();
			if (StringUtils2.isEmpty(filesDirPath)) return null;

			if (!StringUtils2.isEmpty(filesDirPath)
					&& !filesDirPath.endsWith(File.separator)) {
				 filesDirPath += File.separator;
			}
		} catch (Exception e) {
			Logger.exception(TAG, e);
		}
		return filesDirPath == null ? "" : filesDirPath;
	}

	/**
	 * Makes sure <root>database/ is a directory, replacing a plain file of that name, then appends
	 * key. The mkdir results are not checked.
	 */
	public static String getDatabasePath(String key) {
		String dbPath = getFilesDirPath() + "database/";
		if (!StringUtils2.isEmpty(dbPath)) {
			File db = new File(dbPath);
			boolean isDir = db.isDirectory();
			if (db.isFile()) {
				db.delete();
				db.mkdir();
			} else if (!isDir) db.mkdir();
			dbPath += key;
		}
		return dbPath;
	}

	/**
	 * Builds the target path whether or not the file exists; compare buildDownloadPath, which only
	 * returns existing files. Key "abc", suffix ".audio", temp true gives
	 * <root>offlinesound/abc.temp. The suffix selects the folder and is not appended.
	 */
	public static String getStoragePath(String fileKey, String suffix, boolean temp) {
		if (StringUtils2.isEmpty(fileKey) ||
				StringUtils2.isEmpty(suffix)) return null;
		String dirPath;
		if (".dict".equals(suffix) ||
				".zip".equals(suffix) ||
				".dgz".equals(suffix))
			dirPath = getDownloadDir();

		else if (".audio".equals(suffix))
			dirPath = getOfflineSoundDir();

		else dirPath = getDownloadDir();

		if (dirPath != null) {
			dirPath += fileKey;
			if (temp) dirPath += ".temp";
		}
		return dirPath;
	}

	/**
	 * Unlike the other lookups, this one appends the suffix to the name: key "abc" with ".audio"
	 * checks <root>offlinesound/abc.audio. If no file is found it returns "x.x" instead of null.
	 */
	public static String getFileOrPlaceholder(String suffix, String fileKey) {
		String fileAbsPath;
		if (suffix.equals(".audio")) fileAbsPath = findTypedFile(fileKey + suffix, TYPE_OFFLINE_SOUND);
		else fileAbsPath = findTypedFile(fileKey + suffix, TYPE_DOWNLOAD);
		return fileAbsPath == null ? "x.x" : fileAbsPath;
	}

	public static String getRecordDir() {
		return getBaseDir() + "record/";
	}

	/**
	 * For example, "take1" becomes <root>record/take1.mp3; the path is built whether or not the
	 * file exists.
	 */
	public static String getRecordMp3Path(String recName) {
		return getRecordDir() + recName + ".mp3";
	}

	@Deprecated
	public static String getLegacyRootDir() {
		return getFilesDirPath();
	}

	/**
	 * Alias of getPictureDir.
	 */
	public static String getImageDir() {
		return getPictureDir();
	}

	public static String getSoundDir() {
		return getBaseDir() + "sound/";
	}

	/**
	 * Every directory getter below appends its folder name to this root. If the root lookup
	 * returns null, the concatenation produces a path starting with "null".
	 */
	public static String getBaseDir() {
		return getFilesDirPath();
	}

	public static String getXmlDir() {
		return getBaseDir() + "xml/";
	}

	public static String getCikuDir(){
		return getBaseDir() +"ciku/";
	}

	/**
	 * Destination folder for downloads of every suffix except ".audio", as chosen in
	 * getStoragePath.
	 */
	public static String getDownloadDir(){return getBaseDir() +"download/";}

	public static String getJsonDir(){
		return getBaseDir() + "json/";
	}

	public static String getLessonDir() {
		return getBaseDir() + "lesson/";
	}

	public static String getTessdataDir() {
		return getBaseDir() + "tessdata/";
	}

	/**
	 * Destination folder for ".audio" downloads.
	 */
	public static String getOfflineSoundDir() {
		return getBaseDir() + "offlinesound/";
	}

	public static String getPictureDir() {
		return getBaseDir() + "picture/";
	}
}
