/*
 * Assembles lesson data from the local dictionary index into JSON and renders it as HTML through a
 * Lua script. getLessonByLessonKey returns a single lesson with its description and word entries,
 * or, when the key has child keys, an array of child lessons that recurses into sub-lessons.
 * getLessonJsonObject passes that result through WordRecordDao and wraps it with _meta and _other
 * blocks, and getLessonHtml hands the wrapped object to the Lua function. Most methods catch
 * exceptions, log them and return null or -1.
 */
package cn.telleto.android.digitize.lesson;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.html.AndroidLuaTool;
import cn.telleto.android.digitize.html.ChunkTool;
import cn.telleto.android.digitize.html.HtmlLuaObject;

import welderex.hub.AppSettings;
import welderex.hub.DictParser;
import welderex.hub.JsonUtil;
import welderex.hub.LessonIndex;
import welderex.hub.Logger;
import welderex.hub.StringUtils2;
import welderex.hub.WordRecordDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonTool {
	private static final String TAG = "LessonTool";

	public static JSONArray getLessonArrayByLessonKey(String key) {
		try {
			byte[] bs = LocalDictSearch.getInstance().searchByKeyForVal(key);
			if (bs == null) {
				return null;
			}
			// The key's value is parsed into a list of word ids, and each id is then looked up for
			// its own record.
			List<String> uwidList = DictParser.parseKeyList(bs);
			JSONArray result = new JSONArray();
			for (String uwid : uwidList) {
				String uwidValue = LocalDictSearch.getInstance().searchByUwidForVal(uwid);
				// The JSON part starts after the second tab: "a\tb\t{...}" yields "{...}". With
				// fewer than two tabs secondIndex is -1, so the whole value is parsed.
				int firstIndex = uwidValue.indexOf("\t");
				int secondIndex = uwidValue.indexOf("\t", firstIndex + 1);
				String jsonString = uwidValue.substring(secondIndex + 1);
				result.put(JsonUtil.toJsonObject(jsonString));
			}
			return result;
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return null;
	}

	/**
	 * 查询课程信息
	 */
	public static JSONObject getLessonByLessonKey(String lessonKey) {
		// A key without child keys is treated as one lesson; otherwise each child key becomes an
		// entry of "lessons".
		List<String> keyList = LessonIndex.listChildKeys(lessonKey);
		try {
			JSONObject result = new JSONObject();
			if (StringUtils2.isEmptyList(keyList)) {
				JSONObject detail = getLessonDetailByLessonKey(lessonKey);
				if (detail != null) {
					// 单课款模式
					result.put("lesson", detail);
				}
			} else {
				// 集课款模式
				JSONArray lessons = getLessonsArray(keyList);
				if (lessons != null) {
					result.put("lessons", lessons);
				}
			}
			// When nothing is found the result is an empty object, not null.
			return result;
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return null;
	}

	/**
	 * Even if a lookup throws, the object built so far is returned with at least lesson_key in it.
	 */
	private static JSONObject getLessonDetailByLessonKey(String lessonKey) {
		if (StringUtils2.isEmptyString(lessonKey)) {
			return null;
		}
		JSONObject resultJson = null;
		try {
			resultJson = new JSONObject();
			// lesson_key
			resultJson.put("lesson_key", lessonKey);
			// 描述信息
			String describe = LocalDictSearch.getInstance().searchDescriptionByKey(lessonKey);
			if (!StringUtils2.isEmptyString(describe)) {
				resultJson.put("describe", JsonUtil.toJsonObject(describe));
			}
			// 查询出课程对应的单词
			JSONArray words = getLessonArrayByLessonKey(lessonKey);
			if (words != null) {
				resultJson.put("words", words);
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return resultJson;
	}

	public final static String getLessonHtml(String dtype, boolean isAuth, String parentLessonKey, String learnLessonKey) {
		long time = System.currentTimeMillis();
		// Timing is logged separately for building the data and for rendering it.
		JSONObject obj = getLessonJsonObject(dtype, isAuth, parentLessonKey, learnLessonKey);
		Logger.info(TAG, "组装数据时间：" + (System.currentTimeMillis() - time));
		if (obj != null) {
			HtmlLuaObject htmlLuaObj = new HtmlLuaObject();
			htmlLuaObj.setJson(obj.toString());

			long time2 = System.currentTimeMillis();
			// The Lua function named here produces the HTML from the JSON string set on
			// htmlLuaObj.
			String html = DigitizeApplication.getInstance().getLuaState().executeLuaFunction("main4Android.lua", "html4Android", htmlLuaObj);
			Logger.info(TAG, "组装HTML时间：" + (System.currentTimeMillis() - time2));

			if (!StringUtils2.isEmptyString(html)) {
				// The HTML is also saved to a file only when the dev-web setting is on.
				if (AppSettings.getInstance().isDevWeb()) {// 保存
					AndroidLuaTool.saveHtml(html);
				}
			}
			return html;
		}
		return null;
	}

	public static JSONObject getLessonIndexData() {
		try {
			String indexContent = StringUtils2.readAssetFile(DigitizeApplication.getInstance().getApplicationContext(), "json/lesson_list.json");
			return JsonUtil.toJsonObject(indexContent);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return null;
	}

	public final static JSONObject getLessonJsonObject(String dtype, boolean isAuth, String parentLessonKey, String learnLessonKey) {
		try {
			// The lesson data is passed through WordRecordDao for the given dtype; a null result
			// there skips the whole wrapper and returns null.
			JSONObject _jsonObj = WordRecordDao.buildLessonWords(dtype, getLessonByLessonKey(parentLessonKey));
			if (_jsonObj != null) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("_json", _jsonObj);
				jsonObj.put("_meta", getLessonMetaJsonObject());
				jsonObj.put("_other", getLessonOtherJsonObject(parentLessonKey, learnLessonKey, isAuth));
				return jsonObj;
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return null;
	}

	private final static JSONObject getLessonMetaJsonObject() {
		try {
			JSONObject metaObj = new JSONObject();
			metaObj.put("dtype", "hdlg_ryfyrm");
			metaObj.put("platform", StringUtils2.getPlatformName());
			return metaObj;
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return null;
	}

	private final static JSONObject getLessonOtherJsonObject(String parentBookKey, String learnBookKey, boolean isAuth) {
		try {
			JSONObject _otherJsonObj = new JSONObject();
			_otherJsonObj.put("resource", ChunkTool.getResourceUrl());
			_otherJsonObj.put("parent_lesson_key", parentBookKey);
			_otherJsonObj.put("learn_lesson_key", learnBookKey);
			// The page name joins segment and level, so segment "x" with level 2 gives
			// "lesson_x2.html".
			int level = LessonIndex.levelOf(parentBookKey);
			String segment = LessonIndex.extractSegment(parentBookKey);
			_otherJsonObj.put("html", "lesson_" + segment + level + ".html");
			String config = ChunkTool.getConfigContent();
			if (!StringUtils2.isEmptyString(config)) {
				// A config string that is not valid JSON throws here, and the whole _other block
				// becomes null.
				_otherJsonObj.put("config", new JSONObject(config));
			}
			_otherJsonObj.put("auth", isAuth ? "1" : "0");
			return _otherJsonObj;
		} catch (Exception e) {
			Logger.warn(TAG, e);
		}
		return null;
	}

	/**
	 * 查询课程对应的单词数量
	 */
	public static int getLessonWordCountByLessonKey(String lessonKey) {
		try {
			byte[] bs = LocalDictSearch.getInstance().searchByKeyForVal(lessonKey);
			if (bs == null) {
				return -1;
			}
			// The value's length is divided by four, so 40 bytes gives 10; a missing value or an
			// exception gives -1.
			return (bs.length / 4);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return -1;
	}

	/**
	 * 查询课程数组
	 */
	private static JSONArray getLessonsArray(List<String> keyList) {
		try {
			JSONArray result = new JSONArray();
			for (String key : keyList) {
				JSONObject objectJson = new JSONObject();
				objectJson.put("lesson_key", key);
				// Only keys inside a lesson recurse through getLessonByLessonKey, which can call
				// back here for deeper levels.
				if (LessonIndex.isInLesson(key)) {
					JSONObject subLesson = getLessonByLessonKey(key);
					if (subLesson != null) {
						objectJson.put("sub_lesson", subLesson);
					}
				}
				String describe = LocalDictSearch.getInstance().searchDescriptionByKey(key);
				if (!StringUtils2.isEmptyString(describe)) {
					objectJson.put("describe", JsonUtil.toJsonObject(describe));
				}
				// Every key gets an entry even when it has neither a sub-lesson nor a description.
				result.put(objectJson);
			}
			return result;
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return null;
	}
}
