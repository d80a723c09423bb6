/*
 * Turns lesson and exam data from the local dictionary and the lesson database into JSON payloads
 * for the app's HTML lesson pages, and grades submitted answers. Most builders look entries up
 * through LocalDictSearch.getInstance() and BaseWordFactory, unwrap each word's stored JSON down
 * to its "json" and "body" parts, and add per-user fields such as userAnswer or hasStudy read from
 * LessonCountDao and WordRecordDao. The question pagers first call a packaging step that fills
 * title, subTitle and a displayed flag in place on a window of up to seven LessonEntity objects
 * around the current index. They then read those same objects back to fill jsonData and
 * subJsonData. getLessonHtml wraps a payload with metadata and page settings under _json, _meta
 * and _other and passes the serialized result to a Lua function that returns the page HTML.
 * handlerPaper compares answers without regard to order, stores each result through LessonCountDao
 * and clears matching progress entries.
 */
package cn.telleto.android.digitize.lesson;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.BaseWord;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.Word;
import cn.telleto.android.digitize.html.AndroidLuaTool;
import cn.telleto.android.digitize.html.ChunkTool;
import cn.telleto.android.digitize.html.HtmlLuaObject;

import welderex.hub.BaseWordFactory;
import welderex.hub.StringUtils2;
import welderex.hub.WordRecordDao;
import welderex.hub.FileUtil;
import welderex.hub.AppConfig;
import welderex.hub.LessonCountDao;
import welderex.hub.FileManagerTool;
import welderex.hub.DictType;
import welderex.hub.LessonProgressDao;
import welderex.hub.AppSettings;
import welderex.hub.LessonEntity;
import welderex.hub.JsonUtil;
import welderex.hub.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and one constant, so nothing here keeps state between calls. Lasting
 * state lives in the DAOs, in the dictionary lookup and in the LessonEntity objects passed in, and
 * several of the packaging methods modify those objects in place.
 */
public class QuestionTool {
    /**
     * Log tag for every Logger call here; getSubUwidListMuiltJsonData appends "_json" to it.
     */
    private static final String TAG = QuestionTool.class.getSimpleName();

    /**
     * 根据知识点获取其中的最内层大数量子知识点数量（uwid有多少个）
     */
    public static int getChildrennumForWordsType(String wordsType) {
        // Counts leaf units under a study-structure node by recursion. A node with child keys sums
        // its children's counts, a node without them counts its uwids, and a node with neither
        // counts as 1. Example: node A has children B and C, B lists three uwids and C lists none,
        // so A gives 3 + 1 = 4.
        int childNum = 0;
        // 获得学习结构
        LessonEntity lessonUnit = LocalDictSearch.getInstance().searchValByKeyAndType(wordsType, ".studystructure");

        // A key with no study-structure entry contributes 0. A child key that is missing from the
        // dictionary therefore lowers the parent's total without failing.
        if (lessonUnit == null) {
            return childNum;
        }

        List<String> wordsList = new ArrayList<String>();
        List<String> uwidsList = new ArrayList<String>();
        // Child keys take precedence over uwids: the uwids list is read only when this node has no
        // child keys, so a node holding both is counted through its children alone.
        uwidsList = lessonUnit.getChildKeys();
        if (StringUtils2.isListEmpty(uwidsList)) {
            uwidsList = lessonUnit.getUwids();
            if (StringUtils2.isListEmpty(uwidsList)) {
                childNum = 1;
            } else {
                childNum = uwidsList.size();
            }
        } else {
            for (String uwidStr1 : uwidsList) {
                childNum += getChildrennumForWordsType(uwidStr1);
            }
        }
        return childNum;
    }

    /**
     * Builds the wrong-question pager payload for one paper, always positioned at index 0. Every
     * stored row goes into ktUwidsList and KTInfoList, while only the window chosen by
     * packageCtjTitleData (indices 0 to 3) gets full entries in jsonData. Returns null when the
     * paper has no rows or when any row in the window lacks its stored id or parent id.
     */
    public static JSONObject getCtjJsonData(String paperID) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        List<LessonEntity> list = LessonCountDao.queryLessons(paperID);
        if (StringUtils2.isListEmpty(list)) {
            return null;
        }

        //处理一下数据
        List<LessonEntity> newList = packageCtjTitleData(paperID, 0, list);
        if (newList == null) {
            return null;
        }

        JSONArray ktUwidsList = null;
        JSONObject ktInfoList = null;
        try {
            ktUwidsList = new JSONArray();
            ktInfoList = new JSONObject();
            // Walks the whole stored list, not just the window, so every question's uwid is
            // listed. KTInfoList maps each uwid to its paper name, KTIndex and paper id.
            for (int i = 0; i < list.size(); i++) {
                LessonEntity lessonUnit = list.get(i);
                ktUwidsList.put(lessonUnit.getUwid());
                JSONObject object = new JSONObject();
                object.put("paperName", lessonUnit.getPaperName());
                object.put("KTIndex", lessonUnit.getKtIndex());
                object.put("paperID", lessonUnit.getPaperId());
                ktInfoList.put(lessonUnit.getUwid(), object);
            }
            jsonObject.put("currentIndex", String.valueOf(0));
            jsonObject.put("ktUwidsList", ktUwidsList);
            jsonObject.put("KTInfoList", ktInfoList);
            // The top-level paperID is an empty string here; the per-question paper ids are
            // carried in KTInfoList instead.
            jsonObject.put("paperID", "");

            JSONObject innerJson = null;
            // A null from packageCtjTitleData returns null before this loop. Only
            // JSONException is caught here.
            JSONArray subJsonData = new JSONArray();
            for (LessonEntity lessonUnit : newList) {
                BaseWord baseWord = BaseWordFactory.getWord(lessonUnit.getUwid());
                if (null != baseWord) {
                    // Word data is stored as JSON text; only its json.body part is sent to the
                    // page as the question data.
                    JSONObject obj = JsonUtil.parseJson(baseWord.getWordData());
                    try {
                        innerJson = obj.getJSONObject("json").getJSONObject("body");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("title", lessonUnit.getTitle());
                jsonItem.put("subTitle", lessonUnit.getSubTitle());
                jsonItem.put("uwid", lessonUnit.getUwid());
                // The saved answer is read per uwid under this paperID and copied into the item as
                // LessonCountDao.queryField returns it.
                String userAnswer = LessonCountDao.queryField(paperID, "userAnswer",
                        lessonUnit.getUwid());
                jsonItem.put("userAnswer", userAnswer);
                // A uwid with no word keeps a placeholder: an empty string both as its item data
                // and as its jsonData value, so the key stays present for the page.
                if (baseWord == null) {
                    jsonItem.put("data", "");
                    jsonData.put(lessonUnit.getUwid(), "");
                } else {
                    jsonItem.put("data", innerJson);
                    jsonData.put(lessonUnit.getUwid(), jsonItem);
                }
                // Only entities flagged displayed by packageCtjTitleData go into subJsonData; the
                // rest of the window still appears in jsonData.
                if (lessonUnit.isDisplayed()) {
                    subJsonData.put(jsonItem);
                }

            }
            jsonObject.put("jsonData", jsonData);
            jsonObject.put("subJsonData", subJsonData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Flattens one lesson into a list: a pronunciation header entity comes first when the sound
     * dictionary is loaded, then every word entry under each child lesson, in child-key order.
     */
    public static List<LessonEntity> getEntityDatas(LessonEntity lessonUnit, String id) {
        List<LessonEntity> list = new ArrayList<LessonEntity>();
        LessonEntity unit1 = new LessonEntity();
        unit1 = new LessonEntity();

        List<String> idList = lessonUnit.getChildKeys();
        // The header entity is level 0 and marked both first and last, so it stands as a one-item
        // group ahead of the words.
        boolean isLoaded = LocalDictSearch.getInstance().isLoadedByType(DictType.getSoundType(), true);
        if (isLoaded) {
            unit1 = new LessonEntity();
            unit1.setLevel(0);
            unit1.setFirst(true);
            unit1.setLast(true);
            unit1.setName("发音学习");
            list.add(unit1);
        }

        for (int i = 0; i < idList.size(); i++) {
            String key = idList.get(i);
            // Child keys may be stored bare or already prefixed, so the prefix is added only when
            // missing. Example: id "k" with key "a1" becomes "k_a1", while "k_a1" stays as it is.
            if (!key.startsWith(id + "_")) {
                key = id + "_" + key;
            }
            // The result is used without a null check, so every prefixed key is expected to
            // resolve in the lesson dictionary.
            LessonEntity lessonUnit1 = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.getLessonType());

            if (!StringUtils2.isListEmpty(lessonUnit1.getChildKeys())) {

                List<String> idList1 = lessonUnit1.getChildKeys();
                for (String key1 : idList1) {
                    LessonEntity wordUnit = LocalDictSearch.getInstance().searchValByKeyAndType(key1, DictType.getWordType());
                    // Word keys that do not resolve are skipped. Found entries take their display
                    // name from their word text.
                    if (wordUnit != null) {
                        wordUnit.setName(StringUtils2.toSafeString(wordUnit.getWordText()));
                        list.add(wordUnit);
                    }
                }
            }
        }
        return list;

    }

    public static int getHasStudyCountForWordsType(String paperId, String wordsType) {
        int childNum = 0;
        // 获得学习结构
        LessonEntity lessonUnit = LocalDictSearch.getInstance().searchValByKeyAndType(wordsType, ".studystructure");

        // A wordsType with no study-structure entry gives 0.
        if (lessonUnit == null) {
            return childNum;
        }

        List<String> wordsList = new ArrayList<String>();

        if (StringUtils2.isListEmpty(wordsList)) {
            return 0;
        }
        // For each listed entry, a leaf with no child keys adds the number of records
        // WordRecordDao lists for this paper and entry. An entry with child keys adds the
        // recursive count for that entry.
        for (String uwidStr1 : wordsList) {
            LessonEntity studyStructure = LocalDictSearch.getInstance().
                    searchValByKeyAndType(uwidStr1, ".studystructure");
            List<String> studyStructureList = studyStructure.getChildKeys();
            if (StringUtils2.isListEmpty(studyStructureList)) {
                List<String> uwidsList1 = WordRecordDao.listRecords(paperId, uwidStr1);
                if (StringUtils2.isListEmpty(uwidsList1)) {
                    continue;
                } else {
                    childNum += uwidsList1.size();
                }
            } else {
                childNum += getHasStudyCountForWordsType(paperId, uwidStr1);
            }
        }
        return childNum;
    }

    /**
     * Same flattening as getEntityDatas, without the pronunciation header. Each child key gets the
     * id prefix when missing and is resolved as a lesson, and those of its child keys that resolve
     * as words are appended, named by their word text.
     */
    public static List<LessonEntity> getLabEntityDatas(LessonEntity lessonUnit, String id) {
        List<LessonEntity> list = new ArrayList<LessonEntity>();
        LessonEntity unit1 = new LessonEntity();
        unit1 = new LessonEntity();

        List<String> idList = lessonUnit.getChildKeys();
        for (int i = 0; i < idList.size(); i++) {
            String key = idList.get(i);
            if (!key.startsWith(id + "_")) {
                key = id + "_" + key;
            }
            LessonEntity lessonUnit1 = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.getLessonType());

            if (!StringUtils2.isListEmpty(lessonUnit1.getChildKeys())) {

                List<String> idList1 = lessonUnit1.getChildKeys();
                for (String key1 : idList1) {
                    LessonEntity wordUnit = LocalDictSearch.getInstance().searchValByKeyAndType(key1, DictType.getWordType());
                    if (wordUnit != null) {
                        wordUnit.setName(StringUtils2.toSafeString(wordUnit.getWordText()));
                        list.add(wordUnit);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 组装页面HTML
     */
    public static final String getLessonHtml(boolean authorized, int mType, JSONObject dsonObject,
                                             String auto) {
        long MyTime = System.currentTimeMillis();
        Logger.info(TAG, "组装数据时间：" + (System.currentTimeMillis() - MyTime));
        // The envelope puts the caller's JSON under _json, dictionary metadata under _meta and
        // page settings under _other. A null dsonObject gives null here, and so no HTML.
        JSONObject lessonJsonObject = getQuestionJsonObject(authorized, mType, dsonObject, auto);
        if (null == lessonJsonObject) {
            return null;
        }

        HtmlLuaObject luaObject = new HtmlLuaObject();
        // The Lua side receives the whole envelope as one serialized string, not as Java objects.
        luaObject.setJson(lessonJsonObject.toString());
        long MyTime5 = System.currentTimeMillis();

        // Rendering is done by the html4Android function of main4Android.lua on the application's
        // Lua state. Its return value goes back to the caller unchanged.
        String html = DigitizeApplication.getInstance().getLuaState().executeLuaFunction("main4Android.lua", "html4Android", luaObject);

        Logger.info(TAG, "组装HTML时间：" + (System.currentTimeMillis() - MyTime5));

        // When the developer web setting is on, every non-empty page is also written out through
        // AndroidLuaTool.saveHtml.
        if (!StringUtils2.isStringEmpty(html) && AppSettings.getInstance().isDevWeb()) {
            AndroidLuaTool.saveHtml(html);
        }

        return html;
    }

    /**
     * 获得词典的元数据JSON
     */
    private static final JSONObject getLessonMetaJsonObject() {
        // Any exception discards the partial object and returns null. Because org.json's put
        // removes a key when given a null value, the envelope then simply lacks _meta.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("dtype", "hdlg_ryfyrm");
            // 平台名称
            jsonObject.put("platform", StringUtils2.getPlatform());
        } catch (Exception e) {
            Logger.error(TAG, e);
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * @param authorized 用户是否授权访问
     * @param mType      返回的页面类型
     */

    private static final JSONObject getLessonOtherJsonObject(boolean authorized, int mType, String autoUwid) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // 资源URL
            jsonObject.put("resource", ChunkTool.getResourceUrl());
            // 离线学习目录
            jsonObject.put("lesson_path", "file://" + FileManagerTool.getLessonDir());
            // 正文大小
            jsonObject.put("textSize", AppConfig.getTextSize());

            // auto_uwid is left out, not sent empty, when no target is given.
            if (!StringUtils2.isStringEmpty(autoUwid)) {
                jsonObject.put("auto_uwid", autoUwid);
            }

            // mType picks the template: 0 detail_other, 1 answer_status, 2 wrong_topic, 3
            // lesson_list, 4 card_view, 7 practice_view and 8 conversation. Any other value, such
            // as 5 or 6, leaves html unset.
            if (mType == 0) {
                jsonObject.put("html", "detail_other");
            } else if (mType == 1) {
                jsonObject.put("html", "answer_status");
            } else if (mType == 2) {
                jsonObject.put("html", "wrong_topic");
            } else if (mType == 3) {
                jsonObject.put("html", "lesson_list");
            } else if (mType == 4) {
                jsonObject.put("html", "card_view");
            } else if (mType == 7) {
                jsonObject.put("html", "practice_view");
            } else if (mType == 8) {
                jsonObject.put("html", "conversation");
            }
            // auth is sent as the string "1" or "0", not as a JSON boolean.
            jsonObject.put("auth", authorized ? "1" : "0");

        } catch (Exception e) {
            Logger.warn(TAG, e);
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 根据数据id，获取数据level数值
     */
    public static int getLevelById(String id) {
        // The level is the number of underscore-separated parts minus one. Example: "kc_kca02_001"
        // splits into 3 parts, giving 2, and "kc" gives 0; empty input gives -1. String.split
        // drops trailing empty parts, so "kc_" also gives 0.
        int level = -1;
        if (!StringUtils2.isStringEmpty(id)) {
            level = id.split("_").length - 1;
        }
        return level;
    }

    /**
     * @param paperID       试卷id
     * @param lessonUnitKTs 考题列表
     */

    public static JSONObject getQuestionJsonData(String paperID, int currentIndex, String paperId,
                                                 List<LessonEntity> lessonUnitKTs) {
        // Same payload shape as getCtjJsonData, but for a caller-supplied question list and index.
        // paperID keys the userAnswer lookups, while paperId drives title resolution and is echoed
        // as paperID. An empty list gives null.
        if (StringUtils2.isListEmpty(lessonUnitKTs)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        //处理一下数据
        List<LessonEntity> newList = packageQuestionTitleData(paperId, currentIndex, lessonUnitKTs);

        JSONArray ktUwidsList = null;
        JSONObject ktInfoList = null;
        try {
            ktUwidsList = new JSONArray();
            ktInfoList = new JSONObject();
            // Unlike getCtjJsonData, KTInfoList holds empty paperName, KTIndex and paperID strings
            // for every question.
            for (int i = 0; i < lessonUnitKTs.size(); i++) {
                LessonEntity lessonUnit = lessonUnitKTs.get(i);
                ktUwidsList.put(lessonUnit.getUwid());
                JSONObject object = new JSONObject();
                object.put("paperName", "");
                object.put("KTIndex", "");
                object.put("paperID", "");
                ktInfoList.put(lessonUnit.getUwid(), object);
            }
            jsonObject.put("currentIndex", String.valueOf(currentIndex));
            jsonObject.put("ktUwidsList", ktUwidsList);
            jsonObject.put("KTInfoList", ktInfoList);
            jsonObject.put("paperID", paperId);

            JSONArray subJsonData = new JSONArray();
            for (LessonEntity lessonUnit : newList) {
                BaseWord baseWord = BaseWordFactory.getWord(lessonUnit.getUwid());
                // innerJson is reset for each item. A word whose data lacks json.body therefore
                // ends with a null data value, which org.json's put turns into an absent data key.
                JSONObject innerJson = null;
                if (null != baseWord) {
                    JSONObject obj = JsonUtil.parseJson(baseWord.getWordData());
                    try {
                        innerJson = obj.getJSONObject("json").getJSONObject("body");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("title", lessonUnit.getTitle());
                jsonItem.put("subTitle", lessonUnit.getSubTitle());
                jsonItem.put("uwid", lessonUnit.getUwid());
                String userAnswer = LessonCountDao.queryField(paperID, "userAnswer",
                        lessonUnit.getUwid());
                jsonItem.put("userAnswer", userAnswer);
                if (baseWord == null) {
                    jsonItem.put("data", "");
                    jsonData.put(lessonUnit.getUwid(), "");
                } else {
                    jsonItem.put("data", innerJson);
                    jsonData.put(lessonUnit.getUwid(), jsonItem);
                }
                if (lessonUnit.isDisplayed()) {
                    subJsonData.put(jsonItem);
                }
            }
            jsonObject.put("jsonData", jsonData);
            jsonObject.put("subJsonData", subJsonData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @param authorized 用户是否授权访问
     * @param mType      返回的页面类型
     * @param autoUwid   自动跳转到指定uwid
     */
    public static final JSONObject getQuestionJsonObject(boolean authorized, int mType, JSONObject json, String autoUwid) {
        // Returns null when json is null. If building a part throws, the exception is logged and
        // the partly filled envelope is still returned.
        JSONObject lessonObject = null;
        if (json != null) {
            try {
                lessonObject = new JSONObject();
                lessonObject.put("_json", json);
                lessonObject.put("_meta", getLessonMetaJsonObject());
                lessonObject.put("_other",
                        getLessonOtherJsonObject(authorized, mType, autoUwid));
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return lessonObject;
    }

    /**
     * Builds the payload for one wrong question by uwid: titles come from the stored id and parent
     * id for this paper, data from the word's json.body, plus the saved answer. Returns null when
     * either stored id is empty. An exception after that point returns the result as filled so
     * far, which stays empty unless the final puts were reached.
     */
    public static JSONObject getSingleCtjJsonData(String paperID, String uwid) {
        JSONObject resultJsonObject = new JSONObject();
        try {
            String realId = LessonCountDao.queryField(paperID, "id", uwid);
            String parentId = LessonCountDao.queryField(paperID, "parent_id", uwid);
            if (StringUtils2.isStringEmpty(realId) || StringUtils2.isStringEmpty(parentId)) {
                return null;
            }
            String title = "";
            String subTitle = "";
            // A parent id of exactly 8 characters takes the question's own title with no subtitle.
            // Any other length takes the parent's title and uses the question's own title as the
            // subtitle.
            if (parentId.length() == 8) {
                title = LocalDictSearch.getInstance().searchQuestionTitleByKey(realId);
                try {
                    if (!StringUtils2.isStringEmpty(title)) {
                        JSONObject json = new JSONObject(title);
                        // Titles are stored as JSON text with the visible text under "word". A
                        // parse failure leaves the raw stored string as the title.
                        title = json.getString("word");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                title = LocalDictSearch.getInstance().searchQuestionTitleByKey(parentId);
                subTitle = LocalDictSearch.getInstance().searchQuestionTitleByKey(realId);
                try {
                    if (!StringUtils2.isStringEmpty(title)) {
                        JSONObject json = new JSONObject(title);
                        title = json.getString("word");
                    }
                    if (!StringUtils2.isStringEmpty(subTitle)) {
                        JSONObject json = new JSONObject(subTitle);
                        subTitle = json.getString("word");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            BaseWord baseWord = BaseWordFactory.getWord(uwid);
            String userAnswer = "";
            JSONObject innerJson = null;
            // A missing word, or a word without json.body, leaves innerJson null, so the item is
            // sent without a data key.
            if (null != baseWord) {
                JSONObject obj = JsonUtil.parseJson(baseWord.getWordData());
                try {
                    innerJson = obj.getJSONObject("json").getJSONObject("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject jsonItem = new JSONObject();
            jsonItem.put("data", innerJson);
            jsonItem.put("title", title);
            jsonItem.put("subTitle", subTitle);
            jsonItem.put("uwid", uwid);
            userAnswer = LessonCountDao.queryField(paperID, "userAnswer", uwid);
            jsonItem.put("userAnswer", userAnswer);

            resultJsonObject.put("data", jsonItem);
            resultJsonObject.put("ktID", uwid);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return resultJsonObject;
    }

    /**
     * Single-question variant keyed by a LessonEntity. An entity whose parent is rootId uses its
     * own title; any other uses its parent's title and takes its own as the subtitle. Returns null
     * when the uwid has no word.
     */
    public static JSONObject getSingleQuestionJsonData(String paperID, LessonEntity lessonUnit, String rootId) {
        JSONObject resultJsonObject = new JSONObject();
        try {
            String uwid = lessonUnit.getUwid();


            String title = "";
            String subTitle = "";
            if (lessonUnit.getParentId().equals(rootId)) {
                title = LocalDictSearch.getInstance().searchQuestionTitleByKey(lessonUnit.getId());
            } else {
                title = LocalDictSearch.getInstance().searchQuestionTitleByKey(lessonUnit.getParentId());
                subTitle = LocalDictSearch.getInstance().searchQuestionTitleByKey(lessonUnit.getId());
            }

            BaseWord baseWord = BaseWordFactory.getWord(uwid);
            String userAnswer = "";
            if (null == baseWord) {
                return null;
            }
            // This chain has no per-step check: data without json.body throws, the catch below
            // logs it, and the method returns the still-empty result object.
            JSONObject innerJson = JsonUtil.parseJson(baseWord.getWordData()).getJSONObject("json").getJSONObject("body");

            JSONObject jsonItem = new JSONObject();

            // The title must be JSON text with a "word" field. An empty or non-JSON title throws
            // JSONException here, and the method returns an empty result object.
            JSONObject obj = new JSONObject(title);
            title = obj.getString("word");


            // A subtitle is set only in the parent branch above; when it is empty it is sent as ""
            // and not parsed.
            if (StringUtils2.isStringEmpty(subTitle)) {
                jsonItem.put("subTitle", "");
            } else {
                JSONObject object = new JSONObject(subTitle);
                jsonItem.put("subTitle", object.getString("word"));
            }

            jsonItem.put("data", innerJson);
            jsonItem.put("title", title);
            jsonItem.put("uwid", uwid);
            userAnswer = LessonCountDao.queryField(paperID, "userAnswer", uwid);
            jsonItem.put("userAnswer", userAnswer);

            resultJsonObject.put("data", jsonItem);
            resultJsonObject.put("ktID", uwid);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return resultJsonObject;
    }

    /**
     * Builds the sense list for a lesson's children: each child gets lessonTitle, lessonSubTitle
     * and lessonID, where the subtitle is the "fa" field of the child's attach data. Returns null
     * for an empty list.
     */
    public static JSONObject getSubListJsonData(String studyId, String lessonId, List<LessonEntity> childs) {
        if (StringUtils2.isListEmpty(childs)) {
            return null;
        }
        JSONObject resultJsonObject = new JSONObject();
        //处理一下数据
        List<LessonEntity> newList = packageQuestionTitleData(lessonId, childs);
        // The caller's list is replaced in place with the packaged entities, so after this call
        // childs holds the same objects with title and subTitle filled.
        childs.clear();
        childs.addAll(newList);
        JSONArray kcbUwidList = null;
        JSONArray senseList = null;
        try {
            kcbUwidList = new JSONArray();
            senseList = new JSONArray();
            for (int i = 0; i < childs.size(); i++) {
                LessonEntity lessonUnit = childs.get(i);
                kcbUwidList.put(lessonUnit.getUwid());
                JSONObject object = new JSONObject();
                object.put("lessonTitle", lessonUnit.getTitle());
                object.put("lessonSubTitle", lessonUnit.getSubTitle());
                object.put("lessonID", lessonUnit.getId());
                senseList.put(object);
            }
            resultJsonObject.put("sense", senseList);

            resultJsonObject.put("lessonID", lessonId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJsonObject;
    }

    /**
     * Builds the sense list of a lesson unit's uwids, with a studied flag for each item and a
     * total. Building it also writes: each studied uwid is saved to lesson progress under paperID
     * and lessonId on every call.
     */
    public static JSONObject getSubListJsonDataForUwids(String paperID, String lessonId, LessonEntity lessonUnit) {
        if (lessonUnit == null) {
            return null;
        }
        JSONObject resultJsonObject = new JSONObject();
        JSONArray senseList = null;
        try {
            senseList = new JSONArray();
            // A null uwids list returns null, while an empty list yields a result with an empty
            // sense array and a hasStudyCount of 0.
            if (null == lessonUnit.getUwids()) {
                return null;
            }
            int hasStudyCount = 0;
            for (int i = 0; i < lessonUnit.getUwids().size(); i++) {
                String uwid = lessonUnit.getUwids().get(i);
                // Titles come from the word's inside data and subtitles from its definition. The
                // lookup result is used without a null check, so each uwid is expected to resolve.
                Word lessonUnit2 = LocalDictSearch.getInstance().searchByUwid(uwid);

                JSONObject object = new JSONObject();
                object.put("lessonTitle", lessonUnit2.getInsideData().getWord());
                object.put("lessonSubTitle", lessonUnit2.getDefine());
                // hasStudyCount is sent as the string "1" or "0" per item but as an integer total
                // at the top level. Example: uwids u1, u2, u3 with only u2 studied give flags 0,
                // 1, 0 and a total of 1.
                if (FileUtil.hasStudied(uwid)) {
                    object.put("hasStudyCount", "1");
                    LessonProgressDao.saveProgress(paperID, lessonId, uwid);
                    hasStudyCount++;
                } else {
                    object.put("hasStudyCount", "0");
                }
                object.put("uwid", uwid);
                senseList.put(object);
            }
            resultJsonObject.put("sense", senseList);

            resultJsonObject.put("list", lessonUnit.getList());
            // root is stored as JSON array text and sent parsed; an empty root is left out.
            if (!StringUtils2.isStringEmpty(lessonUnit.getRoot())) {
                resultJsonObject.put("root", new JSONArray(lessonUnit.getRoot()));
            }

            resultJsonObject.put("hasStudyCount", hasStudyCount);
            resultJsonObject.put("lessonID", lessonId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJsonObject;
    }

    /**
     * Builds the page data for one child unit's uwids. For typeId 3 it first tries a single-item
     * form built from the first uwid's word, tagged html_template 2 with index, id and parent_id.
     * If that word is missing, has empty data or fails to parse, it falls through to the list form
     * tagged html_template 1. Returns null for a null unit or an empty uwids list.
     */
    public static JSONObject getSubUwidListJsonData(String paperID, String kcbLabel, LessonEntity childUnit, int typeId, int index) {
        if (childUnit == null || StringUtils2.isListEmpty(childUnit.getUwids())) {
            return null;
        }
        if (typeId == 3) {
            BaseWord baseWord = BaseWordFactory.getWord(childUnit.getUwids().get(0));
            if (baseWord == null) {
                //没找到baseword resultJSON
            } else {
                String baseJson = baseWord.getWordData();
                if (!StringUtils2.isStringEmpty(baseJson)) {
                    try {
                        // The "json" field holds JSON text, not a nested object, so it is read as
                        // a string and parsed a second time.
                        String jsonObject = new JSONObject(baseJson).getString("json");
                        JSONObject finalObj = new JSONObject(jsonObject);
                        finalObj.put("html_template", String.valueOf(2));
                        finalObj.put("index", String.valueOf(index));
                        finalObj.put("id", childUnit.getId());
                        finalObj.put("parent_id", childUnit.getParentId());
                        return finalObj;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        JSONObject resultJsonObject = new JSONObject();
        JSONArray childjsonData = null;
        JSONArray bodyjsonData = null;
        try {
            childjsonData = new JSONArray();
            bodyjsonData = new JSONArray();
            List<String> uwids = childUnit.getUwids();
            int hasStudyCount = 0;

            resultJsonObject.put("number", String.valueOf(uwids.size()));
            resultJsonObject.put("html_template", String.valueOf(1));
            resultJsonObject.put("word", kcbLabel);
            // Under the "kc" parent the unit is its own parent_id and no audio_prefix is sent.
            // Deeper units send their real parent as both parent_id and audio_prefix.
            if (childUnit.getParentId().equals("kc")){
                resultJsonObject.put("id", childUnit.getId());
                resultJsonObject.put("parent_id", childUnit.getId());
            }else {
                resultJsonObject.put("id", childUnit.getId());
                resultJsonObject.put("parent_id", childUnit.getParentId());
                resultJsonObject.put("audio_prefix", childUnit.getParentId());
            }
            // Every uwid is added to child before its word is checked, so child can be longer than
            // body. Example: three uwids where the second is missing from both lookups give three
            // child entries and two body entries.
            for (String uwid : uwids) {
                childjsonData.put(uwid);
                BaseWord baseWord = BaseWordFactory.getWord(uwid);
                if (null == baseWord){
                    baseWord = LocalDictSearch.getInstance().searchByUwid(uwid);
                    if (null == baseWord) {
                        continue;
                    }
                }
                // A word without stored data contributes its inside JSON as a plain object, with
                // no hasStudy marker and no count.
                if (baseWord.getWordData() == null){
                    String insideJsonString = baseWord.getInsideJsonData();
                    JSONObject json = new JSONObject(insideJsonString);
                    bodyjsonData.put(json);
                    continue;
                }
                String baseJson = baseWord.getWordData();
                String jsonObject = new JSONObject(baseJson).getString("json");
                String bodyString = new JSONObject(jsonObject).getString("body");
                JSONArray array = new JSONArray(bodyString);
                // The studied check looks for the uwid among those recorded for paperID and this
                // unit's id.
                if (hasStudyCheck(paperID, childUnit.getId(), uwid)) {
                    // The marker is appended as the last element of the body array; org.json
                    // accepts the single-quoted text. Each marker of 1 adds to hasStudyCount.
                    array.put(new JSONObject("{'hasStudy':'1'}"));
                    hasStudyCount++;
                } else {
                    array.put(new JSONObject("{'hasStudy':'0'}"));
                }

                bodyjsonData.put(array);
            }
            resultJsonObject.put("child", childjsonData);
            resultJsonObject.put("body", bodyjsonData);
            resultJsonObject.put("hasStudyCount", hasStudyCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(TAG, resultJsonObject.toString());
        return resultJsonObject;
    }

    /**
     * Two-level variant: for each child key of the unit it looks up the study structure, then
     * emits that child's uwids in child and their bodies in body as parallel nested arrays. The
     * typeId 3 single-item shortcut works as in getSubUwidListJsonData, without the index field.
     * Returns null when the unit has no child keys.
     */
    public static JSONObject getSubUwidListJsonDataIncludeSubLevel(String lessonId, String kcbLabel, LessonEntity childUnit, int typeId) {
        if (childUnit == null || StringUtils2.isListEmpty(childUnit.getChildKeys())) {
            return null;
        }
        if (typeId == 3 && !StringUtils2.isListEmpty(childUnit.getUwids())) {
            // For typeId 3 this reads getUwids().get(0) only when the uwids list is not empty.
            BaseWord baseWord = BaseWordFactory.getWord(childUnit.getUwids().get(0));
            if (baseWord == null) {
                //没找到baseword resultJSON
            } else {
                String baseJson = baseWord.getWordData();
                if (!StringUtils2.isStringEmpty(baseJson)) {
                    try {
                        String jsonObject = new JSONObject(baseJson).getString("json");
                        JSONObject finalObj = new JSONObject(jsonObject);
                        finalObj.put("html_template", String.valueOf(2));
                        finalObj.put("id", childUnit.getId());
                        finalObj.put("parent_id", childUnit.getParentId());
                        return finalObj;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        JSONObject resultJsonObject = new JSONObject();
        JSONArray childjsonData = new JSONArray();
        JSONArray bodyjsonData = new JSONArray();
        JSONArray bodyArray = new JSONArray();
        JSONArray childArray = new JSONArray();
        List<String> children = childUnit.getChildKeys();
        List<String> uwids = new ArrayList<String>();
        try {
            resultJsonObject.put("html_template", String.valueOf(1));
            resultJsonObject.put("word", kcbLabel);
            if (childUnit.getParentId().equals("kc")){
                resultJsonObject.put("id", childUnit.getId());
                resultJsonObject.put("parent_id", childUnit.getId());
            }else {
                resultJsonObject.put("id", childUnit.getId());
                resultJsonObject.put("parent_id", childUnit.getParentId());
            }
            for (String string : children){
                bodyArray = new JSONArray();
                childjsonData = new JSONArray();
                LessonEntity studyStructure = LocalDictSearch.getInstance().
                        searchValByKeyAndType(string, ".studystructure");
                // Both checks use break, not continue: the first child key without a structure or
                // without uwids ends the walk, and later children are left out. Example: children
                // A, B and C with B unresolved give output for A only.
                if (studyStructure == null){
                    break;
                }
                uwids = studyStructure.getUwids();
                if(StringUtils2.isListEmpty(uwids)){
                    break;
                }
                for (String uwid : uwids) {
                    childjsonData.put(uwid);
                    BaseWord baseWord = BaseWordFactory.getWord(uwid);
                    if (null == baseWord) {
                        baseWord = LocalDictSearch.getInstance().searchByUwid(uwid);
                        if (null == baseWord) {
                            continue;
                        }
                    }
                    // As in the flat variant, a word without stored data adds its inside JSON
                    // object, and words with data add their parsed body array. No hasStudy markers
                    // and no number are produced here.
                    if (baseWord.getWordData() == null) {
                        String insideJsonString = baseWord.getInsideJsonData();
                        JSONObject json = new JSONObject(insideJsonString);
                        bodyArray.put(json);
                        continue;
                    }
                    String baseJson = baseWord.getWordData();
                    String jsonObject = new JSONObject(baseJson).getString("json");
                    String bodyString = new JSONObject(jsonObject).getString("body");
                    JSONArray array = new JSONArray(bodyString);
                    bodyArray.put(array);
                }
                // One child array and one body array are appended per child key, in the same
                // order, so index k of child matches index k of body.
                childArray.put(childjsonData);
                bodyjsonData.put(bodyArray);

            }

            resultJsonObject.put("child", childArray);
            resultJsonObject.put("body", bodyjsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(TAG, resultJsonObject.toString());
        return resultJsonObject;
    }

    /**
     * Builds a grouped page for a unit whose child keys name fixed slots of the form parentId +
     * "_kcd00" + i. With typeId 0 it reads slots 3 to 7 and stores each non-empty slot under
     * typeArgs[i-1], with a title. Any other typeId reads slots 1 and 2 into parallel child and
     * body arrays. Both modes list the slot titles they find in titles. Returns null for a null
     * unit.
     */
    public static JSONObject getSubUwidListMuiltJsonData(String lessonId, String kcbLabel, LessonEntity childUnit, int typeId) {
        if (childUnit == null) {
            return null;
        }

        // typeArgs and typeStrArgs are parallel: entry k of the first is a result key and entry k
        // of the second is its display label, indexed by slot number minus one.
        String[] typeArgs = {
                "conversation1", "conversation2", "station", "compass", "packet", "structure", "sentence"
        };
        String[] typeStrArgs = {
                "对话1", "对话2", "旅游资讯站", "旅游指南针", "旅游急救包", "万能句型", "实用句子"
        };

        List<String> children = childUnit.getChildKeys();
        JSONObject resultJsonObject = new JSONObject();
        JSONArray typeArray = new JSONArray();

        try {
            String parentId = childUnit.getId();
            int startIndex = 1;
            if (typeId == 0) {
                startIndex = 3;
                int endIndex = 8;
                String typeStr = null;
                for (int i = startIndex; i < endIndex; i++) {
                    // Example: parent id "P" and i 3 give "P_kcd003". The slot is used only when
                    // the unit's child keys contain that exact id.
                    String typeUwid = parentId + "_kcd00" + i;
                    LessonEntity typeData = null;
                    JSONArray finalData = null;
                    if (!StringUtils2.isListEmpty(children) && children.contains(typeUwid)) {
                        typeData = LocalDictSearch.getInstance().searchValByKeyAndType(typeUwid, DictType.getLessonType());
                        if (typeData != null) {
                            // Only slots 3 to 5 read a title, taken as the text after the
                            // full-width colon in the slot's word text. typeStr is declared
                            // outside the loop, so slots 6 and 7 reuse the last title set before
                            // them. Word text without that colon throws, and the final catch
                            // returns the result as built so far.
                            if (i < 6) {
                                typeStr = LocalDictSearch.getInstance().searchValByKeyAndType(typeUwid, DictType.getWordType()).getWordText().split("：")[1];
                            }
                            finalData = new JSONArray();
                            List<String> uwids = typeData.getUwids();
                            if (!StringUtils2.isListEmpty(uwids)) {
                                for (String uwid : uwids) {
                                    BaseWord lessonSub = BaseWordFactory.getWord(uwid);
                                    if (lessonSub == null) {
                                        lessonSub = LocalDictSearch.getInstance().searchByUwid(uwid);
                                    }
                                    if (lessonSub != null && !StringUtils2.isStringEmpty(lessonSub.getWordData())) {
                                        JSONObject jsonObject = JsonUtil.parseJson(lessonSub.getWordData());
                                        jsonObject = JsonUtil.getJsonObject(jsonObject, "json");
                                        JSONArray body = JsonUtil.getJsonArray(jsonObject, "body");
                                        // Each uwid's whole body array is appended, so the body
                                        // for a slot is an array of arrays.
                                        finalData.put(body);
                                    }
                                }
                            }
                        }
                    }
                    if (JsonUtil.isNotEmpty(finalData)) {
                        JSONObject saveObj = new JSONObject();
                        if (!StringUtils2.isStringEmpty(typeStr)){
                            saveObj.put("title", typeStr);
                        }
                        saveObj.put("body", finalData);
                        // Example: slot 3 is stored under typeArgs[2], "station", and adds
                        // typeStrArgs[2] to titles. Slots 1 and 2 are never read in this mode, so
                        // the first two entries go unused here.
                        resultJsonObject.put(typeArgs[i - 1], saveObj);
                        typeArray.put(typeStrArgs[i - 1]);
                    }
                }
            }else {
                JSONArray bodyArray = new JSONArray();
                JSONArray childArray = new JSONArray();
                String typeStr = null;
                // startIndex stays 1 here, so this mode reads slots 1 and 2 only.
                for (int i = startIndex; i < 3; i++) {
                    String typeUwid = parentId + "_kcd00" + i;
                    LessonEntity typeData = null;
                    JSONArray attach = null;
                    JSONArray childjsonData = null;
                    JSONArray bodyjsonData = null;
                    if (!StringUtils2.isListEmpty(children) && children.contains(typeUwid)) {
                        typeData = LocalDictSearch.getInstance().searchValByKeyAndType(typeUwid, DictType.getLessonType());
                        if (typeData != null) {

                            LessonEntity lessonUint = LocalDictSearch.getInstance().searchValByKeyAndType(typeUwid, DictType.getWordType());
                            // Unlike in the other mode, the title lookup is checked for null here.
                            // A slot whose word entry is missing keeps the previous typeStr and
                            // has no attach.
                            if ( lessonUint != null && lessonUint.getWordText() != null){
                                typeStr = lessonUint.getWordText().split("：")[1];
                                attach = lessonUint.getAttachArray();
                            }

                            // child gets the slot's uwids as they are listed, while body gets only
                            // the first element of each word's body array.
                            childjsonData = new JSONArray(typeData.getUwids());
                            bodyjsonData = new JSONArray();
                            List<String> uwids = typeData.getUwids();
                            if (!StringUtils2.isListEmpty(uwids)) {
                                for (String uwid : uwids) {
                                    BaseWord lessonSub = BaseWordFactory.getWord(uwid);
                                    if (lessonSub == null) {
                                        lessonSub = LocalDictSearch.getInstance().searchByUwid(uwid);
                                    }
                                    JSONArray body = null;
                                    if (lessonSub != null && !StringUtils2.isStringEmpty(lessonSub.getWordData())) {
                                        JSONObject jsonObject = JsonUtil.parseJson(lessonSub.getWordData());
                                        jsonObject = JsonUtil.getJsonObject(jsonObject, "json");
                                        body = JsonUtil.getJsonArray(jsonObject, "body");
                                        bodyjsonData.put(body.get(0));

                                    }
                                }
                            }
                        }
                    }
                    // The slot's title, uwid array and an object holding data and any attach are
                    // appended only when JsonUtil.isNotEmpty accepts bodyjsonData.
                    if (JsonUtil.isNotEmpty(bodyjsonData)) {
                        JSONObject saveObj = new JSONObject();
                        if (!StringUtils2.isStringEmpty(typeStr)) {
                            typeArray.put(typeStr);
                        }
                        if (JsonUtil.isNotEmpty(attach)) {
                            saveObj.put("attach", attach);
                        }
                        if (JsonUtil.isNotEmpty(childjsonData)) {
                            childArray.put(childjsonData);
                        }
                        saveObj.put("data", bodyjsonData);
                        bodyArray.put(saveObj);
                    }
                }
                resultJsonObject.put("child", childArray);
                resultJsonObject.put("body", bodyArray);
            }
            // Same id rules as the other builders: under "kc" the unit is its own parent_id, and
            // deeper units also send audio_prefix.
            if (childUnit.getParentId().equals("kc")){
                resultJsonObject.put("id", childUnit.getId());
                resultJsonObject.put("parent_id", childUnit.getId());
            }else {
                resultJsonObject.put("id", childUnit.getId());
                resultJsonObject.put("parent_id", childUnit.getParentId());
                resultJsonObject.put("audio_prefix", childUnit.getParentId());
            }
            resultJsonObject.put("word", kcbLabel);

            resultJsonObject.put("titles", typeArray);

        } catch (Exception e) {
            // Every exception lands here, including index and null errors from the lookups above,
            // so a failing slot leaves the result with whatever keys were already set.
            e.printStackTrace();
        }
        Logger.info(TAG + "_json", resultJsonObject.toString());
        return resultJsonObject;
    }

    /**
     * Builds a flat uwid page: child lists every uwid and body holds each found word's body parsed
     * as a JSON object. html_template is 3 when the unit's title data carries attach or its id
     * starts with "kc_kca02", and 2 otherwise. Returns null for a null unit or an empty uwids
     * list.
     */
    public static JSONObject getUwidListJsonData(String lessonId, LessonEntity childUnit, int mType) {
        if (childUnit == null || StringUtils2.isListEmpty(childUnit.getUwids())) {
            return null;
        }

        JSONObject resultJsonObject = new JSONObject();
        JSONArray childjsonData = null;
        JSONArray bodyjsonData = null;
        try {
            childjsonData = new JSONArray();
            bodyjsonData = new JSONArray();
            List<String> uwids = childUnit.getUwids();

            resultJsonObject.put("id", childUnit.getId());
            resultJsonObject.put("parent_id", childUnit.getParentId());
            resultJsonObject.put("number", String.valueOf(uwids.size()));
            // Overwrites the ids set just above; only the "kc" case changes anything, by making
            // the unit its own parent_id.
            if (childUnit.getParentId().equals("kc")){
                resultJsonObject.put("id", childUnit.getId());
                resultJsonObject.put("parent_id", childUnit.getId());
            }else {
                resultJsonObject.put("id", childUnit.getId());
                resultJsonObject.put("parent_id", childUnit.getParentId());
            }
            for (String uwid : uwids) {
                childjsonData.put(uwid);
                BaseWord word = BaseWordFactory.getWord(uwid);
                // A uwid with no word still appears in child but adds nothing to body.
                if (null == word) {
                    continue;
                }
                String baseJson = word.getWordData();
                String jsonObject = new JSONObject(baseJson).getString("json");
                String bodyString = new JSONObject(jsonObject).getString("body");
                // The body text is parsed as a JSON object; array text would throw here and end
                // the method through the catch below.
                bodyjsonData.put(new JSONObject(bodyString));

            }
            String jsonObj = LocalDictSearch.getInstance().searchQuestionTitleByKey(childUnit.getId());
            // The unit's title data must parse as a JSON object. If it does not, the catch leaves
            // the result without html_template, child and body.
            JSONObject json = new JSONObject(jsonObj);
            String attach = JsonUtil.getString(json, "attach");
            if (!StringUtils2.isStringEmpty(attach)){
                // attach is stored as JSON array text and sent parsed, together with template 3.
                resultJsonObject.put("html_template", String.valueOf(3));
                resultJsonObject.put("attach", new JSONArray(attach));
            }else if (childUnit.getId().startsWith("kc_kca02")) {
                resultJsonObject.put("html_template", String.valueOf(3));

            }else {
                resultJsonObject.put("html_template", String.valueOf(2));

            }
            resultJsonObject.put("child", childjsonData);
            resultJsonObject.put("body", bodyjsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(TAG, resultJsonObject.toString());
        return resultJsonObject;
    }

    /**
     * 处理单选试卷并保存数据
     * 并且调用saveAnswer方法
     *
     * @param jsonResult 用户的答案的json
     * @param ktIDs      /考题uwid集合
     * @return 是否答对的集合
     */
    public static ArrayList<String> handlerPaper(String jsonResult, List<LessonEntity> ktIDs,
                                                 String paperID, String comSource, String parentId) {
        // Grades each question in ktIDs order and returns "1" or "0" for each, in the same order.
        // Answers are compared as sorted characters, so order does not matter: if the joined
        // correct answer is "AC", a submitted "CA" sorts to "AC" and scores "1", while "A" scores
        // "0". Each result is saved as soon as it is computed, so a JSONException midway returns a
        // shorter list with the earlier answers already stored.
        ArrayList<String> resultArrayList = new ArrayList<String>();

        try {
            JSONObject json = new JSONObject(jsonResult);
            for (int i = 0; i < ktIDs.size(); i++) {
                LessonEntity unit = ktIDs.get(i);
                // The correct-answer record is JSON holding an answer array and question_num. The
                // answer array is joined into one string before the comparison.
                String jsonAnswer = LocalDictSearch.getInstance().searchQuestionAnswerByUwid(unit.getUwid());
                JSONObject object = new JSONObject(jsonAnswer);
                JSONArray answerArray = JsonUtil.getJsonArray(object, "answer");
                String question_num = JsonUtil.getString(object, "question_num");

                String dictAnswer = JsonUtil.joinArray(answerArray);
                // The submitted JSON keys each answer by paperID + "_" + uwid.
                String key = JsonUtil.getString(json, paperID + "_" + unit.getUwid());
                // Copies the submitted answer into a char array so it can be sorted.
                char[] temp = new char[key.length()];
                for (int j = 0; j < key.length(); j++) {
                    temp[j] = key.charAt(j);
                }
                char[] dictTemp = dictAnswer.toCharArray();
                Arrays.sort(dictTemp);
                Arrays.sort(temp);
                // The sorted form, not the text as submitted, is what gets stored as the user's
                // answer.
                String userAnswer = String.valueOf(temp);
                String answer = "0";
                if (String.valueOf(dictTemp).equals(userAnswer)) {
                    answer = "1";
                }
                resultArrayList.add(answer);
                boolean isContain = LessonCountDao.saveAnswer(parentId, unit.getUwid(), paperID, unit.getId(), unit.getParentId(), dictAnswer, userAnswer, comSource, question_num, answer);
                // When saveAnswer returns true, the progress entry named paperID + "_" + uwid is
                // removed under parentId.
                if (isContain) {
                    LessonProgressDao.removeProgress(parentId, (paperID + "_" + unit.getUwid()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArrayList;
    }

    /**
     * 判断知识点是否已经安装
     */
    public static boolean hasInstall(String id) {
        // Counts as installed when a filelist.txt exists at lesson dir + id + separator +
        // "filelist.txt". Example: a lesson dir "/l/" and id "k1" give "/l/k1/filelist.txt". Any
        // exception counts as not installed.
        boolean flag = false;
        try {
            String directoryPath = FileManagerTool.getLessonDir() + id + File.separator
                    + "filelist.txt";
            flag = FileManagerTool.fileExists(directoryPath);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return flag;
    }

    /**
     * 判断知识点是否是必须离线学习
     */
    public static boolean hasOfflineStudy(LessonEntity lessonUnit) {
        // Delegates to the id overload. A null lessonUnit throws NullPointerException, which the
        // catch turns into false.
        boolean flag = false;
        try {
            flag = hasOfflineStudy(lessonUnit.getId());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return flag;
    }

    /**
     * 检查当前用户是否访问了这个uwid
     *
     * @param uwid      //某一节课的id
     */
    public static boolean hasStudyCheck(String comSource, String userID, String uwid) {
        // 获取studyId索引下的列表的uwid 如果为空则返回false
        List<String> lessons = WordRecordDao.listStudiedUwids(comSource, userID);
        // True only when the records listed for comSource and userID include this exact uwid; no
        // records gives false.
        if (StringUtils2.isListEmpty(lessons)) {
            return false;
        }
        if (lessons.contains(uwid)) {
            return true;
        }
        return false;
    }

    /**
     * 判断知识点是否可以拥有免费听说学习
     */
    public static boolean isFreeStudy(LessonEntity lessonUnit) {
        // Delegates to the id overload; any exception, including one from a null lessonUnit, gives
        // false.
        boolean flag = false;
        try {
            flag = isFreeStudy(lessonUnit.getId());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return flag;
    }

    /**
     * 判断是否强制进行默认下载
     */
    public static boolean isNeedOffline(LessonEntity lessonUnit) {
        // True when the id's underscore depth equals the configured offline level. Example:
        // "kc_kca02_001" has level 2, so it matches an offline level of 2, while an empty id gives
        // -1. Any exception gives false.
        boolean is = false;
        try {
            is = getLevelById(lessonUnit.getId()) == AppConfig.getOfflineLevel();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return is;
    }

    /**
     * Packs a window of up to seven stored questions, at offsets -3 to 3 around currentIndex and
     * clipped to the list. It fills title, subTitle and displayed on the entities in place and
     * returns them in index order. Example: currentIndex 5 in a list of 7 gives indices 2 to 6.
     * Titles come from the stored id and parent id for this parentId, using the same 8-character
     * rule as getSingleCtjJsonData.
     */
    public static List<LessonEntity> packageCtjTitleData(String parentId, int currentIndex, List<LessonEntity> lessonUnitKTs) {
        List<LessonEntity> list = new ArrayList<LessonEntity>();
        for (int m = -3; m < 4; m++) {
            int i = currentIndex + m;
            if (i >= 0 && i < lessonUnitKTs.size()) {
                LessonEntity lessonUnit = lessonUnitKTs.get(i);
                String realId = LessonCountDao.queryField(parentId, "id", lessonUnit.getUwid());
                String realParentId = LessonCountDao.queryField(parentId, "parent_id", lessonUnit.getUwid());
                // A single row lacking either stored id makes the whole call return null, even
                // though earlier entities in the window were already modified.
                if (StringUtils2.isStringEmpty(realId) || StringUtils2.isStringEmpty(realParentId)) {
                    return null;
                }

                String title = "";
                String subTitle = "";
                if (realParentId.length() == 8) {
                    title = LocalDictSearch.getInstance().searchQuestionTitleByKey(realId);
                    try {
                        if (!StringUtils2.isStringEmpty(title)) {
                            JSONObject json = new JSONObject(title);
                            title = json.getString("word");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    title = LocalDictSearch.getInstance().searchQuestionTitleByKey(realParentId);
                    subTitle = LocalDictSearch.getInstance().searchQuestionTitleByKey(realId);
                    try {
                        if (!StringUtils2.isStringEmpty(title)) {
                            JSONObject json = new JSONObject(title);
                            title = json.getString("word");
                        }
                        if (!StringUtils2.isStringEmpty(subTitle)) {
                            JSONObject json = new JSONObject(subTitle);
                            subTitle = json.getString("word");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                lessonUnit.setTitle(title);
                lessonUnit.setSubTitle(subTitle);
                // Displayed flags are only ever set to true here, never cleared, so flags from an
                // earlier call on the same objects persist. At index 0 the check is on i, which
                // equals m there, leaving indices 0 to 2 shown. At the last index, offsets -2 to 0
                // are shown, and elsewhere offsets -1 to 1.
                if (currentIndex == 0 && i != 3) {
                    lessonUnit.setDisplayed(true);
                } else if (currentIndex == lessonUnitKTs.size() - 1 && m != -3) {
                    lessonUnit.setDisplayed(true);
                } else if (m == -1 || m == 0 || m == 1) {
                    lessonUnit.setDisplayed(true);
                }
                list.add(lessonUnit);
            }
        }
        return list;
    }

    /**
     * Same window and display rules as packageCtjTitleData, but titles are resolved from the
     * entity itself. An entity whose parent id equals parentId uses its own title; others use the
     * parent's title and take their own as the subtitle. A missing title never makes the result
     * null.
     */
    public static List<LessonEntity> packageQuestionTitleData(String parentId, int currentIndex, List<LessonEntity> lessonUnitKTs) {
        List<LessonEntity> list = new ArrayList<LessonEntity>();
        for (int m = -3; m < 4; m++) {
            int i = currentIndex + m;
            if (i >= 0 && i < lessonUnitKTs.size()) {
                LessonEntity lessonUnit = lessonUnitKTs.get(i);
                String title = "";
                String subTitle = "";
                if (lessonUnit.getParentId().equals(parentId)) {
                    title = LocalDictSearch.getInstance().searchQuestionTitleByKey(lessonUnit.getId());
                } else {
                    title = LocalDictSearch.getInstance().searchQuestionTitleByKey(lessonUnit.getParentId());
                    subTitle = LocalDictSearch.getInstance().searchQuestionTitleByKey(lessonUnit.getId());
                }
                try {
                    if (!StringUtils2.isStringEmpty(title)) {
                        JSONObject json = new JSONObject(title);
                        title = json.getString("word");
                    }
                    if (!StringUtils2.isStringEmpty(subTitle)) {
                        JSONObject json = new JSONObject(subTitle);
                        subTitle = json.getString("word");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lessonUnit.setTitle(title);
                lessonUnit.setSubTitle(subTitle);
                // Example: 10 entries with currentIndex 4 give a window of indices 1 to 7 with 3,
                // 4 and 5 displayed. With currentIndex 9 the window is 6 to 9, and 7, 8 and 9 are
                // displayed.
                if (currentIndex == 0 && m != 3) {
                    lessonUnit.setDisplayed(true);
                } else if (currentIndex == lessonUnitKTs.size() - 1 && m != -3) {
                    lessonUnit.setDisplayed(true);
                } else if (m == -1 || m == 0 || m == 1) {
                    lessonUnit.setDisplayed(true);
                }
                list.add(lessonUnit);
            }
        }
        return list;
    }

    /**
     * Same filelist.txt check as hasInstall for the given id; any exception gives false.
     */
    public static boolean hasOfflineStudy(String id) {
        boolean flag = false;
        try {
            String directoryPath = FileManagerTool.getLessonDir() + id + File.separator
                    + "filelist.txt";
            flag = FileManagerTool.fileExists(directoryPath);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return flag;
    }

    public static boolean isFreeStudy(String id) {
        boolean flag = false;
        try {
            // An id counts as free only when it appears in the configured free-study list; an
            // exception, such as one from a null list, gives false.
            List<String> freeList = AppConfig.getFreeStudyList();
            flag = freeList.contains(id);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return flag;
    }

    /**
     * Fills titles for every entity in the list rather than a window, and sets no displayed flag.
     * Subtitles come from the "fa" field inside the JSON text stored under "attach", not from
     * "word".
     */
    public static List<LessonEntity> packageQuestionTitleData(String lessionId, List<LessonEntity> lessonUnitKTs) {
        List<LessonEntity> list = new ArrayList<LessonEntity>();
        for (int i = 0; i < lessonUnitKTs.size(); i++) {
            LessonEntity lessonUnit = lessonUnitKTs.get(i);
            String title = "";
            String subTitle = "";
            if (lessonUnit.getParentId().equals(lessionId)) {
                title = LocalDictSearch.getInstance().searchQuestionTitleByKey(lessonUnit.getId());
            } else {
                title = LocalDictSearch.getInstance().searchQuestionTitleByKey(lessonUnit.getParentId());
                subTitle = LocalDictSearch.getInstance().searchQuestionTitleByKey(lessonUnit.getId());
            }
            try {
                if (!StringUtils2.isStringEmpty(title)) {
                    JSONObject json = new JSONObject(title);
                    title = json.getString("word");
                }
                // If the subtitle data lacks attach or fa, the exception leaves subTitle as the
                // raw stored JSON text, while a title already parsed keeps its parsed value.
                if (!StringUtils2.isStringEmpty(subTitle)) {
                    JSONObject json = new JSONObject(subTitle);
                    String attach = json.getString("attach");
                    json = new JSONObject(attach);
                    subTitle = json.getString("fa");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lessonUnit.setTitle(title);
            lessonUnit.setSubTitle(subTitle);
            list.add(lessonUnit);
        }
        return list;
    }

}
