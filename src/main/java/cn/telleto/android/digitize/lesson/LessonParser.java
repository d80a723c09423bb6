/*
 * Turns a JSON array of lesson groups into LessonGroup objects, each carrying its own OffLineCiku
 * download items. parser reads each group's fields and hands its "sub_id" array to
 * parserLessonItem. It keeps only groups that pass LessonGroup.check, and items are likewise kept
 * only when checkLesson accepts them. Both levels return null instead of an empty list, so a group
 * whose items all fail is itself dropped.
 */
package cn.telleto.android.digitize.lesson;

import cn.telleto.android.digitize.downloadnew.OffLineCiku;

import welderex.hub.FileManagerTool;
import welderex.hub.JsonUtil;
import welderex.hub.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonParser {
	public static final String TAG = "LessonParser";

	/**
	 * Anything under 1024 bytes, including 0 and negatives, shows as "1KB". Up to 1 MiB it uses
	 * integer division, so 1536 gives "1KB". Above that it keeps one decimal, so 1572864 gives
	 * "1.5MB", with the separator taken from the default locale.
	 */
	private static String formatSize(long size) {
		if (size < 1024) {
			return "1KB";
		} else if (size < 1024 * 1024) {
			return ((size / 1024) + "KB");
		} else {
			DecimalFormat decimalFormat = new DecimalFormat("#.0");
			return ((decimalFormat.format(1.0 * size / (1024 * 1024))) + "MB");
		}
	}

	/**
	 * 解析课程列表
	 */
	public static List<LessonGroup> parser(String json) {
		// Null, rather than an empty list, is returned for empty input, an invalid array or no
		// valid group.
		if (StringUtils2.isEmptyString(json)) {
			return null;
		}
		// 创建JSONArray对象
		JSONArray tempJSONArray = JsonUtil.parseArray(json);
		// 判断数组是否有效
		if (!JsonUtil.isValidArray(tempJSONArray)) {
			return null;
		}
		List<LessonGroup> result = new ArrayList<LessonGroup>();
		for (int i = 0; i < tempJSONArray.length(); i++) {
			JSONObject tempJSONObject = JsonUtil.getObject(tempJSONArray, i);
			if (tempJSONObject == null) {
				continue;
			}
			LessonGroup tempLessonGroup = new LessonGroup();
			tempLessonGroup.setId(JsonUtil.getString(tempJSONObject, "id"));
			tempLessonGroup.setWord(JsonUtil.getString(tempJSONObject, "word"));
			tempLessonGroup.setSize(JsonUtil.getString(tempJSONObject, "size"));
			// 下载列表
			List<OffLineCiku> subList = parserLessonItem(JsonUtil.getArray(tempJSONObject, "sub_id"));
			tempLessonGroup.setCikuList(subList);
			// 检测是否解析出来的对象是否是有效的
			if (tempLessonGroup.check()) {
				result.add(tempLessonGroup);
			}
		}
		if (StringUtils2.isEmptyList(result)) {
			return null;
		}
		return result;
	}

	/**
	 * 解析下载列表
	 */
	private static List<OffLineCiku> parserLessonItem(JSONArray tempJSONArray) {
		// A missing or invalid array gives null, which later makes the group fail check.
		if (!JsonUtil.isValidArray(tempJSONArray)) {
			return null;
		}
		List<OffLineCiku> cikuList = new ArrayList<OffLineCiku>();
		for (int i = 0; i < tempJSONArray.length(); i++) {
			JSONObject tempObj = JsonUtil.getObject(tempJSONArray, i);
			if (tempObj == null) {
				continue;
			}
			OffLineCiku ciku = new OffLineCiku();
			ciku.id = JsonUtil.getString(tempObj, "id");
			ciku.name = JsonUtil.getString(tempObj, "word");
			ciku.size = formatSize(JsonUtil.getLong(tempObj, "size"));
			ciku.package_name = JsonUtil.getString(tempObj, "packagename");
			// The download URL field is given the raw package name.
			ciku.dsdUrl = ciku.package_name;
			ciku.package_type = 0;
			ciku.type = 4;
			// 下载路径
			if (!StringUtils2.isEmptyString(ciku.package_name)) {
				// The split happens at the last dot only when it is not the first character:
				// "unit1.zip" gives prefix "unit1" and extension "zip", while ".zip" or "unit1"
				// leave both fields as a new OffLineCiku has them.
				int index = ciku.package_name.lastIndexOf(".");
				if (index > 0) {
					ciku.prefix = ciku.package_name.substring(0, index);
					ciku.extension = ciku.package_name.substring(index + 1);
				}
			}
			// Both paths are built even when no extension was found; the final flag selects the
			// temporary path.
			ciku.packagePath = FileManagerTool.buildDownloadPath(ciku.package_name, ciku.extension, false);
			ciku.tempPath = FileManagerTool.buildDownloadPath(ciku.package_name, ciku.extension, true);
			if (ciku.checkLesson()) { // 检测是否是有效实例
				cikuList.add(ciku);
			}
		}
		if (StringUtils2.isEmptyList(cikuList)) {
			return null;
		}
		return cikuList;
	}

}
