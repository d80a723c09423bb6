/*
 * Builds three review HTML pages for one word off the UI thread and hands them to a Handler. run()
 * calls getHtml once for each template name. Each call builds a JSON object from the "_json" word
 * data (online factory or local dictionary, plus optional stroke data), "_meta" and "_other" (auth
 * flag, resource URL, config, lesson path, template name). It passes that object's text to a Lua
 * function that returns the HTML. The three results go into one HtmlObject, posted as
 * MSG_LOAD_HTML.
 */
package cn.telleto.android.digitize.html;

import android.os.Handler;
import android.os.Message;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.BaseWord;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.WordStroke;
import cn.telleto.android.digitize.inside.InsideData;

import com.welderex.framework.api.WelderexAppAuthApi;
import com.welderex.framework.api.WelderexAppEnvApi;

import welderex.hub.AppConfig;
import welderex.hub.BaseWordFactory;
import welderex.hub.BuildFlags;
import welderex.hub.DataBusiness;
import welderex.hub.DictType;
import welderex.hub.FileManagerTool;
import welderex.hub.HtmlBuilder;
import welderex.hub.JsonUtils;
import welderex.hub.Logger;
import welderex.hub.DialogHelper;
import welderex.hub.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlReviewRunnable implements Runnable {

	public static final String TAG = HtmlReviewRunnable.class.getSimpleName();

	public static final int MSG_CHUNK_HTML = 0;
	public static final int MSG_LOAD_HTML = 1;

	public static final String TEMPLATE_REVIEW_FORE = "review_fore";
	public static final String TEMPLATE_REVIEW_BACK = "review_back";
	public static final String TEMPLATE_REVIEW_HTML = "review_detail";

	private String uwid;
	/**
	 * Receives the finished HtmlObject; messages are handled on whatever thread owns this Handler.
	 */
	private android.os.Handler handler;

	public HtmlReviewRunnable(String uwid, android.os.Handler handler) {
		super();
		this.uwid = uwid;
		this.handler = handler;
	}

	private String getChunkHtml(String templateName, JSONObject jo) {
		HtmlBuilder htmlBuilder = ChunkTool.getHtmlTheme().newBuilder();
		htmlBuilder.put("resource", ChunkTool.getResourceUrl());

		String htmlTemplate = ChunkTool.getHtmlTemplate(templateName);
		if (!StringUtils2.isEmpty(htmlTemplate)) {
			htmlBuilder.setContent(htmlTemplate.replace("@word_json",
					jo.toString()));
			return htmlBuilder.toString();
		}

		return null;
	}

	/**
	 * Returns null both when the config text is empty and when it fails to parse; only the parse
	 * failure shows a 1000 ms toast.
	 */
	private static JSONObject getConfigJsonObject() {
		JSONObject configJsonObject = null;
		String configContent = ChunkTool.getConfigContent();
		if (!StringUtils2.isEmpty(configContent)) {
			try {

				configJsonObject = new JSONObject(configContent);
			} catch (Exception e) {
				Logger.logException(TAG, e);
				DialogHelper.getInstance().showToastText(
						DigitizeApplication.getInstance(),
						"the content of config.json is not json object", 1000);

			}
		}
		return configJsonObject;
	}

	private String getHtml(String templateName) {
		// The template name is passed through as the "html" field of "_other", so the Lua side
		// chooses the page.
		return getLuaHtml(getReviewJsonObject(uwid, templateName));
	}

	private String getLuaHtml(JSONObject jo) {
		String ret = null;
		HtmlLuaObject htmlLuaObject = new HtmlLuaObject();
		// A null object makes this call throw, and run() then logs and posts nothing.
		htmlLuaObject.setJson(jo.toString());
		
		DigitizeApplication application = DigitizeApplication.getInstance();

		ret = application.getLuaState().executeLuaFunction("main4Android.lua", "html4Android", htmlLuaObject);
		return ret;
	}

	private JSONObject getMetaJsonObject(String dsecSource) {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("dtype", "hdlg_ryfyrm");
			// "dsec" is empty for a blank uwid and otherwise gets the same value as "dtype".
			if (StringUtils2.isBlank(dsecSource)) {
				jo.put("dsec", "");
			} else {
				jo.put("dsec", "hdlg_ryfyrm");
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
			jo = null;
		}
		return jo;
	}

	private JSONObject getOtherJsonObject(String uwid, String html) {

		JSONObject jo = null;
		try {
			jo = new JSONObject();

			boolean isAuthorized = WelderexAppAuthApi.Companion
					.isAuthorize(WelderexAppEnvApi.Companion.getAppGrant(), false);
			jo.put("auth", isAuthorized ? 1 : 0);

			jo.put("resource", ChunkTool.getResourceUrl());

			// With org.json, putting null removes the key, so a missing or unparsable config
			// leaves "config" absent rather than null.
			jo.put("config", getConfigJsonObject());

			jo.put("lesson_path", "file://" + FileManagerTool.getLessonDir());

			jo.put("html", html);

		} catch (Exception e) {
			Logger.logError(TAG, e);
			jo = null;
		}
		return jo;
	}

	private JSONObject getReviewJsonObject(String uwid, String html) {

		JSONObject jo = null;
		try {
			jo = new JSONObject();

			// A null word object likewise drops "_json" from the result instead of failing.
			jo.put("_json", getWordJsonObject(uwid));
			jo.put("_meta", getMetaJsonObject(uwid));
			jo.put("_other", getOtherJsonObject(uwid, html));
		} catch (Exception e) {
			Logger.logException(TAG, e);
			jo = null;
		}
		return jo;
	}

	private static JSONObject getStrokeJsonObject(String key) {
		JSONObject ret = null;
		// Stroke data is added only when the stroke dictionary is already loaded; otherwise null
		// is returned without querying.
		if (LocalDictSearch.getInstance().isLoadedByType(
				DictType.getStrokeDictType(), true)) {
			try {
				WordStroke wordStroke = DataBusiness.queryStrokeByKey(key);
				if (wordStroke != null) {

					JSONObject jo = new JSONObject();
					jo.put("word", wordStroke.getWord());
					jo.put("sorder", wordStroke.getSorder());
					jo.put("pinyins", wordStroke.getPinyins());
					jo.put("cvec", wordStroke.getCvec());
					ret = jo;
				}
			} catch (JSONException e) {
				Logger.logException(TAG, e);
			}
		}

		return ret;
	}

	private static JSONObject getWordJsonObject(String uwid) {
		JSONObject ret = null;

		try {
			// Online mode takes the word's raw data from the factory as-is; offline mode looks up
			// the local entry, normalizes it unless the build flag skips that, and attaches stroke
			// data under "stroke".
			if (AppConfig.isOnlineMode()) {
				BaseWord baseWord = BaseWordFactory.createWord(uwid);
				JSONObject json = new JSONObject(baseWord.getWordData());
				ret = json;
			} else {
				InsideData insideData = LocalDictSearch.getInstance()
						.searchByUwidForInsideData(uwid);
				JSONObject json = null;
				if (insideData == null) {
					// An unknown uwid yields null, so the page is built without word data.
					return ret;
				}
				json = new JSONObject(insideData.getData());
				if (!BuildFlags.skipNormalize) {
					json = (JSONObject) JsonUtils.normalize(json);
				}
				JSONObject strokeJson = getStrokeJsonObject(insideData.getKey());
				if (strokeJson != null) {
					json.put("stroke", strokeJson);
				}
				ret = json;
			}
		} catch (Exception e) {
			// Any parse or lookup failure is logged and also yields null.
			Logger.logException(TAG, e);
		}

		return ret;
	}

	@Override
	public void run() {
		try {
			HtmlObject htmlObjectData = new HtmlObject();
			// The three pages are built in sequence on this thread; a failure in any one aborts
			// all, and no message is sent.
			htmlObjectData.setForeHtml(getHtml(TEMPLATE_REVIEW_FORE));
			htmlObjectData.setBackHtml(getHtml(TEMPLATE_REVIEW_BACK));
			htmlObjectData.setHtml(getHtml(TEMPLATE_REVIEW_HTML));

			Message msgLoadHtml = new Message();
			msgLoadHtml.what = MSG_LOAD_HTML;
			msgLoadHtml.obj = htmlObjectData;
			handler.sendMessage(msgLoadHtml);

		} catch (Exception e) {
			Logger.logException(TAG, e);

		}
	}

}
