/*
 * Installs a package in two passes over its zip entries. The first pass sums the file sizes to
 * check free storage; the second extracts each file into the download directory and posts progress
 * whenever the whole percent changes. stop may be called from another thread: the volatile flag is
 * checked after every buffer read. A stop or a failure deletes every file written so far. The
 * largest extracted file becomes dataPath.
 */
package welderex.hub;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 安装下载的词库压缩包：解压到下载目录（离线词库的读取位置）。
 * install 的结果码与安装进度消息（what 3，obj 词库名，arg1 百分比）由 OffLineCikuDownLoadActivity 处理：
 * 0 安装包不存在，1 成功，2 失败，4 已停止，11 存储空间不足，12 内存不足，13 数据错误。
 */
public class CikuInstaller {
	private static final String TAG = CikuInstaller.class.getSimpleName();

	/**
	 * 安装后的词库数据文件（包中最大的文件）
	 */
	public String dataPath = null;

	private final Handler handler;
	private final String name;
	private volatile boolean stopped = false;

	public CikuInstaller(Handler handler, String name) {
		this.handler = handler;
		this.name = name;
	}

	/**
	 * 停止后已解压的文件被删除
	 */
	public void stop() {
		stopped = true;
	}

	public int install(String packagePath) {
		File packageFile = new File(packagePath);
		if (!packageFile.exists()) {
			return 0;
		}
		String dir = FileManagerTool.getDownloadDir();
		List<File> written = new ArrayList<>();
		ZipFile zip = null;
		try {
			zip = new ZipFile(packageFile);
			long total = 0;
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
				ZipEntry entry = e.nextElement();
				if (!entry.isDirectory()) {
					// getSize returns -1 when the size is unknown, so that entry adds 0 and the
					// total can fall short of the real size.
					total += Math.max(0, entry.getSize());
				}
			}
			if (FileManagerTool.getAvailableStorage() < total) {
				return 11;
			}
			new File(dir).mkdirs();
			long done = 0;
			long largest = -1;
			int lastProgress = -1;
			byte[] buffer = new byte[8192];
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
				ZipEntry entry = e.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				// Only the last part of the entry name is kept, so entries from subfolders are
				// written directly into dir.
				File out = new File(dir, new File(entry.getName()).getName());
				written.add(out);
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						if (stopped) {
							break;
						}
						os.write(buffer, 0, len);
						done += len;
						// For example, 4096 bytes done of 8192 gives 50; an empty total always
						// reports 0.
						int progress = total > 0 ? (int) (done * 100L / total) : 0;
						if (progress != lastProgress) {
							lastProgress = progress;
							// A message is sent only when the integer percent changes, so one
							// install sends at most 101 of them.
							Message.obtain(handler, 3, progress, 0, name).sendToTarget();
						}
					}
				} finally {
					os.close();
					in.close();
				}
				// The flag is checked after both streams are closed, so the files can be deleted.
				if (stopped) {
					deleteFiles(written);
					return 4;
				}
				if (out.length() > largest) {
					largest = out.length();
					dataPath = out.getAbsolutePath();
				}
			}
			// dataPath stays null only when no file entry was extracted in any install on this
			// instance.
			return dataPath != null ? 1 : 13;
		} catch (ZipException e) {
			Logger.exception(TAG, e);
			deleteFiles(written);
			return 13;
		} catch (IOException e) {
			Logger.exception(TAG, e);
			deleteFiles(written);
			return 2;
		} catch (OutOfMemoryError e) {
			Logger.exception(TAG, e);
			deleteFiles(written);
			return 12;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					Logger.exception(TAG, e);
				}
			}
		}
	}

	private static void deleteFiles(List<File> files) {
		for (File file : files) {
			file.delete();
		}
	}
}
