/*
 * Applies a word-book sync response. The local word book and record files are reloaded, the files
 * carried in the response are merged in or written to disk, and both are saved back. fullSync is
 * an instance field set by each parseSyncResult call. isVerified and process only check the
 * response status.
 */
package welderex.hub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析生词本同步（scb/sync.php）的返回：{"status":"succ","full":..,"files":[{"name","data"}],"verified":..}
 */
public class SyncResultParser {
	private static final String TAG = "SyncResultParser";

	/**
	 * 服务器返回的是完整数据
	 */
	public boolean fullSync = false;

	/**
	 * Returns the object only when status is "succ"; a different status or unparsable text gives
	 * null.
	 */
	private static JSONObject parseSucc(String response) {
		JSONObject json = JsonUtil.parseObject(response);
		if (json != null && "succ".equals(JsonUtil.getString(json, "status"))) {
			return json;
		}
		return null;
	}

	/**
	 * 先载回同步前清除时留在本地文件里的生词本和记录，再并入服务器的，合并结果写回本地文件供上传；
	 * 其他取回的文件写入用户数据目录，只接受属于该用户的文件
	 */
	public boolean parseSyncResult(String uid, String response) {
		String wordBook = FileUtil.getSyncFile(uid, FileUtil.WORD_BOOK);
		String records = FileUtil.getSyncFile(uid, WordRecordDao.RECORDS);
		// The local files are loaded before the status is checked, so on a failed response they
		// stay loaded in memory but are not saved back.
		FileUtil.loadWordBook(uid, FileManagerTool.readFileText(wordBook));
		WordRecordDao.loadRecords(uid, FileManagerTool.readFileText(records));
		JSONObject json = parseSucc(response);
		if (json == null) {
			return false;
		}
		fullSync = json.optBoolean("full", false);
		JSONArray files = JsonUtil.getJSONArray(json, "files");
		if (files != null) {
			for (int i = 0; i < files.length(); i++) {
				JSONObject file = files.optJSONObject(i);
				String name = JsonUtil.getString(file, "name");
				// The name is appended to the data directory; a full path equal to either sync
				// file goes to its loader instead of the disk.
				String path = FileUtil.getDataDir() + name;
				if (path.equals(wordBook)) {
					FileUtil.loadWordBook(uid, JsonUtil.getString(file, "data"));
				} else if (path.equals(records)) {
					WordRecordDao.loadRecords(uid, JsonUtil.getString(file, "data"));
				} else if (!StringUtils2.isEmpty(name) && name.startsWith(uid) && !name.contains("/")) {
					FileManagerTool.writeTextFile(path, JsonUtil.getString(file, "data"));
				}
			}
		}
		// Both are saved even when the response carried neither file, which writes the local data
		// back out.
		FileUtil.saveWordBook(uid);
		WordRecordDao.saveRecords(uid);
		return true;
	}

	public static boolean isVerified(String uid, String response) {
		JSONObject json = parseSucc(response);
		return json != null && json.optBoolean("verified", false);
	}

	/**
	 * 上传的结果只记入日志
	 */
	public static void process(String response) {
		JSONObject json = parseSucc(response);
		if (json == null) {
			Logger.info(TAG, "upload failed: " + response);
		} else {
			Logger.info(TAG, "uploaded: " + JsonUtil.getString(json, "count"));
		}
	}
}
