/*
 * Builds the HTML for a dictionary entry, a phrase, a stroke-order view or an assist view on a
 * worker thread, then posts the result to a Handler. run() selects a builder by the request code.
 * Each builder assembles a JSON object, usually with "_json" (entry data), "_meta" (type and
 * platform) and "_other" (resources, config, font size, template name) sections. getHtml hands
 * that JSON to a Lua function that returns the page. The template names are static and shared
 * across instances, and connectWord in AppSettings is read once and then cleared.
 */
package cn.telleto.android.digitize.html;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.BaseWord;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.Word;
import cn.telleto.android.digitize.dictionary.WordStroke;

import welderex.hub.DataBusiness;
import welderex.hub.BuildFlags;
import welderex.hub.StringUtils2;
import welderex.hub.FileUtil;
import welderex.hub.FileManagerTool;
import welderex.hub.DictType;
import welderex.hub.AppSettings;
import welderex.hub.ChannelInfo;
import welderex.hub.HtmlDocument;
import welderex.hub.LoginManager;
import welderex.hub.JsonUtils;
import welderex.hub.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlDetailRunnable implements Runnable {
    private static final String TAG = HtmlDetailRunnable.class.getSimpleName();
    /**
     * Used as the template name for both word and assist requests.
     */
    public static final String HTML_TEMPLATE_WORD = "word";

    /**
     * condition when create html
     */
    public static final int MSG_LOAD_WORD = 1;
    /**
     * Callers pass an even HTML_* code, and run() replies with the odd MSG_LOAD_* code after it:
     * 0→1, 2→3, 4→5, 6→7. MSG_SEARCH_WORD has no case in run().
     */
    public static final int MSG_HTML_WORD = 0;
    public static final int MSG_LOAD_AJAX = 3;
    public static final int MSG_HTML_AJAX = 2;
    public static final int MSG_HTML_STROKE = 4;
    public static final int MSG_LOAD_STROKE = 5;
    public static final int MSG_HTML_ASSIST = 6;
    public static final int MSG_LOAD_ASSIST = 7;
    public static final int MSG_SEARCH_WORD = 8;


    /**
     * Static, so every instance and thread shares them. They stay null until a getter fills in a
     * default or a setter overrides them.
     */
    private static String ajaxTplName =null;
    private static String assistTplName =null;
    private static String strokeTplName =null;


    /**
     * The constructor always overwrites this initial value.
     */
    private int what = MSG_LOAD_WORD;
    private Object object = null;
    /**
     * Passed as the scbName for FileUtil.isInScb, which sets the "is_in_scb" flag in word and ajax
     * JSON.
     */
    private String uid = null;
    /**
     * Receives the finished HtmlObject in msg.obj; the reply message is also obtained from it.
     */
    private Handler handler = null;

    public HtmlDetailRunnable(int what, Object object, String uid, Handler hand) {
        this.what = what;
        this.object = object;
        this.uid = uid;
        this.handler = hand;
    }

    @Override
    public void run() {

        Message msg = handler.obtainMessage();
        // Any exception thrown while building, including a failed cast of object, is logged here
        // and no message is sent, so the handler gets no reply for that request.
        try {
            HtmlObject htmlObject = new HtmlObject();
            switch (what) {
                /**一、 word html*/
                case MSG_HTML_WORD:
                    // For this code, object must be a Word.
                    Word word = (Word) object;
                    htmlObject = getWordHtml(word, uid);
                    // Copies the entry's autoWid onto the result so the receiver can tell which
                    // entry the page belongs to.
                    htmlObject.setAutoWid(word.getAutoWid());
                    msg.what = MSG_LOAD_WORD;
                    break;
                /**二、ajax html */
                case MSG_HTML_AJAX:
                    htmlObject = getAjaxHtml((Word) object);
                    msg.what = MSG_LOAD_AJAX;
                    break;
                /**三、笔顺 html*/
                case MSG_HTML_STROKE:
                    htmlObject = getStrokeHtml((WordStroke) object);
                    msg.what = MSG_LOAD_STROKE;
                    break;
                case MSG_HTML_ASSIST:
                    htmlObject = getAssistHtml((Word) object);
                    msg.what = MSG_LOAD_ASSIST;
                    break;
                // An unhandled code, such as MSG_SEARCH_WORD, still sends a message: an empty
                // HtmlObject with msg.what left as obtained.
                default:
                    break;
            }

            msg.obj = htmlObject;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Logger.error(TAG,e);
        }
    }


    /*****************************************************************************************
     * 一、word型：
     * 1.解析word，meta,json
     * 2.组织数据
     ******************************************************************************************/

    /**
     * 获取内容
     */
    private HtmlObject getWordHtml(Word word, String scbName) {
        HtmlObject htmlObject = new HtmlObject();
        // The word JSON is rendered through getHtml under the "word" template name.
        JSONObject json = getWordJson(word,scbName);
        String html = getHtml(HTML_TEMPLATE_WORD, json);
        htmlObject.setHtml(html);
        return htmlObject;
    }

    /**
     * 获取数据
     */
    private JSONObject getWordJson(Word word,String scbName) {
        // A null word gives a null JSON object.
        if (word == null) {
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            // Each section helper returns null on failure. On the platform's org.json, putting
            // null removes the key, so a failed section is simply absent.
            json.put("_json", getWordMainJson(word));
            json.put("_meta", getWordMetaJson(word));
            json.put("_other", getWordOtherJson(word,scbName));
            // 用户配置项
            JSONObject userConfig = new JSONObject();
            // The user config is fixed here; "showCh" is always "1".
            userConfig.put("showCh", "1");
            json.put("_userConfig", userConfig);
        } catch (Exception e) {
            Logger.error(TAG,e);
            json = null;
        }
        return json;
    }

    /**
     * 获取main json
     */
    private static JSONObject getWordMainJson(Word word) {
        String jsonStr = word.getWordData();
        // Null or empty entry data gives null, so "_json" is left out of the word JSON.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject mainJson = null;
        try {
            mainJson = new JSONObject(jsonStr);
            // The raw data goes through JsonUtils.transform unless the build flag says it is
            // already plain.
            if(!BuildFlags.wordDataPlain){
                mainJson = (JSONObject) JsonUtils.transform(mainJson);
            }
            // Renames the "detail" object to "json"; for example {"detail":{…}} becomes
            // {"json":{…}}.
            if (mainJson.has("detail")) {
                mainJson.put("json", JsonUtils.getJSONObject(mainJson, "detail"));
                mainJson.remove("detail");
            }
            if (mainJson.has("json")) {
                // 上、下一个词条
                JSONObject temp = JsonUtils.getJSONObject(mainJson, "json");
                String preUwid=word.getPreWid();
                String nextUwid=word.getNextWid();
                if(!StringUtils2.isEmpty(preUwid)){
                    BaseWord preDsecWord = LocalDictSearch.getInstance().searchByUwid(preUwid);
                    if(preDsecWord != null && preDsecWord.getInsideData() != null){
                        temp.put("prevWord", preDsecWord.getInsideData().getWord());
                    }
                }
                if(!StringUtils2.isEmpty(nextUwid)){
                    BaseWord nextDsecWord = LocalDictSearch.getInstance().searchByUwid(nextUwid);
                    if(nextDsecWord != null && nextDsecWord.getInsideData() != null){
                        temp.put("nextWord", nextDsecWord.getInsideData().getWord());
                    }
                }
            }

            // 添加笔顺数据
            JSONObject strokeJson = getStrokeJsonObject(word.getKey());
            if (strokeJson != null) {
                mainJson.put("stroke", strokeJson);
            }
        } catch (Exception e) {
            Logger.error(TAG,e);
            mainJson = null;
        }

        return mainJson;
    }

    private static JSONObject getWordMetaJson(Word word) {
        JSONObject json = null;

        try {
            json = new JSONObject();

            // The dtype is a fixed constant, the same one the ajax and stroke meta sections use.
            json.put("dtype", "hdlg_ryfyrm");
            json.put("dsec", word.getDsec());
            json.put("platform", StringUtils2.getPlatform());

        } catch (Exception e) {
            Logger.error(TAG,e);
            json = null;
        }

        return json;
    }

    private static JSONObject getWordOtherJson(Word word,String scbName) {
        JSONObject json = null;
        try {
            json = new JSONObject();

            json.put("resource", ChunkTool.getResourceUrl());
            json.put("config", getConfigJsonObject());
            json.put("textSize", AppSettings.getInstance().getWebFontSize());
            json.put("magnifier", ChannelInfo.isMagnifierEnabled() ? "1":"0" );
            json.put("lesson_path","file://" + FileManagerTool.getLessonDir());


            // The page template is chosen from dsec. An empty dsec gives "detail_zh", the dtype
            // constant gives "detail_other", and any other value sets no "html" key.
            if("".equals(word.getDsec())){
                json.put("html","detail_zh");
            }else if("hdlg_ryfyrm".equals(word.getDsec())){
                json.put("html","detail_other");
            }

            if(word != null){

                if (!StringUtils2.isEmpty(word.getUwid())) {
                    // "1" if the entry's uwid is found by FileUtil.isInScb for this uid, otherwise
                    // "0". The key is omitted when the uwid is empty.
                    boolean isContain = FileUtil.isInScb(word.getUwid(),scbName);
                    json.put("is_in_scb", isContain? "1" : "0");
                }
                if (!StringUtils2.isEmpty(word.getAutoWid())) {
                    json.put("auto_uwid", word.getAutoWid());
                }
            }

            // connectWord is consumed once: it is read into this JSON and then cleared, so only
            // the next page built receives it. The read must come before the clear.
            String connectWord = AppSettings.getInstance().getConnectWord();
            if (!StringUtils2.isEmpty(connectWord)) {
                json.put("connectWord",connectWord);
            }
            AppSettings.getInstance().setConnectWord("");

            // The minify flag is always 1 here.
            json.put("minify", 1);

        } catch (Exception e) {
            Logger.warn(TAG,e);
            json = null;
        }

        return json;
    }

    /*****************************************************************************************
     * 一、word2，ajax加载型：
     * 1.解析word
     * 2.组织数据
     ******************************************************************************************/

    private HtmlObject getAjaxHtml(Word word) {
        HtmlObject htmlObject = new HtmlObject();
        JSONObject json = getAjaxJson(word);
        String html = getHtml(getAjaxTplName(), json);
        htmlObject.setHtml(html);
        return htmlObject;
    }

    private JSONObject getAjaxJson(Word word) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("_json", getAjaxMainJson(word));
            json.put("_meta", getAjaxMetaJson(word));
            // Uses the instance uid as scbName, the same as the word path.
            json.put("_other", getAjaxOtherJson(word, uid));
        } catch (Exception e) {
            Logger.error(TAG,e);
            json = null;
        }

        return json;
    }


    private static JSONObject getAjaxMainJson(Word word) {
        JSONObject mainJson = null;
        try {
            // Unlike the word path, there is no empty check and transform is always applied. Bad
            // or missing data throws, is logged, and yields null.
            mainJson = new JSONObject(word.getWordData());
            mainJson = (JSONObject) JsonUtils.transform(mainJson);
            if (mainJson.has("detail")) {
                mainJson.put("json", JsonUtils.getJSONObject(mainJson, "detail"));
                mainJson.remove("detail");
            }
        } catch (Exception e) {
            Logger.error(TAG,e);
            mainJson = null;
        }

        return mainJson;
    }

    private static JSONObject getAjaxMetaJson(Word word) {
        JSONObject json = null;

        try {
            json = new JSONObject();

            json.put("dtype", "hdlg_ryfyrm");
            json.put("dsec", word.getDsec());
            json.put("platform", StringUtils2.getPlatform());

        } catch (Exception e) {
            Logger.error(TAG,e);
            json = null;
        }

        return json;
    }


    private static JSONObject getAjaxOtherJson(Word word, String scbName) {
        JSONObject json = null;
        try {
            json = new JSONObject();

            json.put("resource", ChunkTool.getResourceUrl());
            // The template name also travels in the JSON as "html"; it defaults to "phrase".
            json.put("html", getAjaxTplName());
            json.put("config", getConfigJsonObject());
            json.put("textSize", AppSettings.getInstance().getWebFontSize());
            if (!StringUtils2.isEmpty(word.getUwid())) {
                boolean isContain = FileUtil.isInScb(word.getUwid(),scbName);
                json.put("is_in_scb", isContain ? "1" : "0");
            }
        } catch (Exception e) {
            Logger.warn(TAG,e);
            json = null;
        }

        return json;
    }


    /**
     * Lazily defaults to "phrase" when the name is null or empty; setAjaxTplName can replace it.
     */
    public static String getAjaxTplName() {
        if (StringUtils2.isEmpty(ajaxTplName)) {
            ajaxTplName = "phrase";
        }
        return ajaxTplName;
    }

    /*****************************************************************************************
     * 一、stroke笔顺：
     * 1.解析stroke
     * 2.组织数据
     ******************************************************************************************/

    private HtmlObject getStrokeHtml(WordStroke wordStroke) {
        HtmlObject htmlObject = new HtmlObject();
        // This builder catches its own exceptions, so it always returns an HtmlObject. Its html
        // stays null on failure.
        try {
            JSONObject json = getStrokeJson(wordStroke);
            String html = getHtml(getStrokeTplName(), json);
            htmlObject.setHtml(html);
        } catch (Exception e) {
            Logger.error(TAG,e);
        }


        return htmlObject;
    }

    private JSONObject getStrokeJson(WordStroke wordStroke) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("_json", getStrokeMainJson(wordStroke));
            json.put("_meta", getStrokeMetaJson());
            json.put("_other", getStrokeOtherJson());
        } catch (Exception e) {
            Logger.error(TAG,e);
            json = null;
        }

        return json;
    }

    private static JSONObject getStrokeJsonObject(String key) {
        JSONObject json = null;

        try {
            // Returns null unless the key is non-null and the stroke dictionary is loaded. When
            // loaded, it always returns an object: the fields start as "" and are overwritten only
            // if a stroke record exists for the key.
            if (key != null && LocalDictSearch.getInstance().isLoadedByType(DictType.getStrokeType(), true)) {
                WordStroke wordStroke = DataBusiness.queryStrokeByKey(key);
                json = new JSONObject();
                json.put("word", key);
                json.put("sorder", "");
                json.put("pinyins", "");
                json.put("cvec", "");
                if (wordStroke != null) {
                    json.put("sorder", wordStroke.getSorder());
                    json.put("pinyins", wordStroke.getPinyins());
                    json.put("cvec", wordStroke.getCvec());
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG,e);
            json = null;
        }
        return json;
    }

    private static JSONObject getStrokeMainJson(WordStroke wordStroke) {
        JSONObject mainJson = null;
        try {
            mainJson = new JSONObject();
            JSONObject strokeJson = new JSONObject();
            // The four stroke fields are nested under "stroke", the same key the word path uses in
            // its main JSON.
            strokeJson.put("word", wordStroke.getWord());
            strokeJson.put("cvec", wordStroke.getCvec());
            strokeJson.put("pinyins", wordStroke.getPinyins());
            strokeJson.put("sorder", wordStroke.getSorder());
            mainJson.put("stroke", strokeJson);
        } catch (Exception e) {
            Logger.error(TAG,e);
            mainJson = null;
        }

        return mainJson;
    }

    /**
     * Unlike the word and ajax meta sections, there is no "dsec" here.
     */
    private static JSONObject getStrokeMetaJson() {
        JSONObject json = null;

        try {
            json = new JSONObject();

            json.put("dtype", "hdlg_ryfyrm");
            json.put("platform", StringUtils2.getPlatform());

        } catch (Exception e) {
            Logger.error(TAG,e);
            json = null;
        }

        return json;
    }

    private static JSONObject getStrokeOtherJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("resource", ChunkTool.getResourceUrl());
            // The template name defaults to "stroke".
            json.put("html", getStrokeTplName());
            json.put("config", getConfigJsonObject());
        } catch (Exception e) {
            Logger.warn(TAG,e);
            json = null;
        }

        return json;
    }


    /**
     * Lazily defaults to "stroke" when the name is null or empty; setStrokeTplName can replace it.
     */
    public static String getStrokeTplName() {
        if (StringUtils2.isEmpty(strokeTplName)) {
            strokeTplName = "stroke";
        }
        return strokeTplName;
    }

    /*****************************************************************************************
     * 一、辅助html：
     * 1.解析json
     * 2.组织数据
     ******************************************************************************************/

    private HtmlObject getAssistHtml(Word word) {
        HtmlObject htmlObject = new HtmlObject();
        JSONObject json = getAssistJson(word);
        String html = getHtml(HTML_TEMPLATE_WORD, json);
        htmlObject.setHtml(html);
        return htmlObject;
    }

    private JSONObject getAssistJson(Word word) {
        JSONObject json = null;
        try {
            // The assist JSON string is the root object itself, not wrapped in "_json"/"_meta".
            // Only "is_change" and "_other" are added on top.
            final String jsonStr = word.getInsideAssistData().getAssistJsonData();
            json = new JSONObject(jsonStr);
            json.put("is_change", true);
            json.put("_other", getAssistOtherJson());
        } catch (Exception e) {
            Logger.error(TAG,e);
            json = null;
        }

        return json;
    }

    /**
     * Only the font size and the resource URL; no template name or config.
     */
    private static JSONObject getAssistOtherJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("textSize", AppSettings.getInstance().getWebFontSize());
            json.put("resource", ChunkTool.getResourceUrl());
        } catch (Exception e) {
            Logger.warn(TAG,e);
            json = null;
        }

        return json;
    }

    /**
     * Lazily defaults to "assist" when the name is null or empty.
     */
    public static String getAssistTplName() {
        if (StringUtils2.isEmpty(assistTplName)) {
            assistTplName = "assist";
        }
        return assistTplName;
    }

    /*****************************************************************************************
     * 一、chunk模板：
     * 1.替换模板资源
     * 2.替换json数据
     ******************************************************************************************/

    /**
     * 获取ChunkHtml
     *
     * @param tplName tpl模板名称
     * @param json    json数据，包括：_json,_meta,_other
     */
    private String getChunkHtml(String tplName, JSONObject json) {
        String content = null;

        /**1.替换模板*/
        HtmlDocument doc = ChunkTool.getHtmlTheme().newDocument();
        // The theme document gets the resource URL as an attribute before the body is set.
        doc.setAttribute("resource", ChunkTool.getResourceUrl());// 资源url

        /**2.替换json数据*/
        JSONObject originJson = configJsonObject(json);
        String tpl = ChunkTool.getHtmlTemplate(tplName);
        // The "@word_json" placeholder in the template is replaced with the JSON text. If the JSON
        // or the template is null, the template is set as the body unchanged.
        if (null != originJson && tpl != null) {
            tpl = tpl.replace("@word_json", originJson.toString());// 替换json
            doc.setBody(tpl);// body区代码替换
        } else {
            doc.setBody(tpl);// body区代码替换
        }

        content = doc.toString();
        return content;
    }

    /**
     * Overrides the shared name for all instances. An empty or null value makes the next
     * getAjaxTplName call reset it to "phrase".
     */
    public static void setAjaxTplName(String tplName) {
        ajaxTplName = tplName;
    }

    public static void setStrokeTplName(String tplName) {
        strokeTplName = tplName;
    }

    /*****************************************************************************************
     * 一、lua生成html：
     * 1.lua组装数据
     * 2.lua返回html
     ******************************************************************************************/

    /**
     * 获取Html
     *
     * @param tplName tpl模板名称
     * @param json    json数据，包括：_json,_meta,_other
     */
    private String getHtml(String tplName, JSONObject json) {
        String content = null;

        /**1.执行lua获取模板，替换模板*/
        content = getLuaHtml(json);
        // When the dev-web setting is on, a non-empty page is also saved through AndroidLuaTool.
        if (!StringUtils2.isEmpty(content) && AppSettings.getInstance().isDevWeb()) {
            AndroidLuaTool.saveHtml(content);
        }
        return content;
    }

    private String getLuaHtml(JSONObject json) {
        HtmlLuaObject object = new HtmlLuaObject();
        // The JSON is passed as a string in an HtmlLuaObject to html4Android in main4Android.lua,
        // using the application's shared Lua state.
        object.setJson(json.toString());
        return DigitizeApplication.getInstance().getLuaState().executeLuaFunction("main4Android.lua", "html4Android", object);
    }

    /*****************************************************************************************
     * 二、公共方法：
     *
     ******************************************************************************************/

    /**
     * 设置配置项
     */
    private JSONObject configJsonObject(JSONObject json) {

        String configStr = ChunkTool.getConfigContent();

        // Each top-level config.json key with a non-empty string value, as read by
        // JsonUtils.getString, is copied onto the JSON and overwrites any existing value. For
        // example, {"a":"x","b":""} adds a="x" and skips b.
        if (!StringUtils2.isEmpty(configStr)) {
            try {
                JSONObject object;
                object = new JSONObject(configStr);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = JsonUtils.getString(object, key);
                    if (!StringUtils2.isEmpty(value)) {
                        json.put(key, value);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG,e);
                LoginManager.getInstance().showToastText(DigitizeApplication.getInstance(), "the content of config.json is not json object", 1000);
            }
        }
        return json;
    }

    /**
     * Returns the parsed config.json, or null when it is empty or not a JSON object; the invalid
     * case also shows a toast.
     */
    private static JSONObject getConfigJsonObject() {
        String configStr = ChunkTool.getConfigContent();

        if (!StringUtils2.isEmpty(configStr)) {
            try {
                return new JSONObject(configStr);
            } catch (Exception e) {
                Logger.error(TAG,e);
                LoginManager.getInstance().showToastText(DigitizeApplication.getInstance(), "the content of config.json is not json object", 1000);
            }
        }

        return null;
    }
}
