/*
 * Bridges the scripts of a page in an Android WebView to native lesson, dictionary, audio and
 * recording features. bindWebView turns on JavaScript and registers this object as the page's
 * script interface, so page calls then arrive at the @JavascriptInterface methods. Those methods
 * parse a JSON string, then usually move to the UI thread or a new worker thread and call the host
 * activity, the WebViewListener, local stores or the audio player. Replies go back through callJs,
 * which builds a javascript: URL naming a page function and loads it on the UI thread. Callback
 * names that the page supplies are kept in fields and used up by later native events such as sound
 * start, sound stop and ajax results. Recordings are written under temporary names during the
 * session, and destroy gives them their final names when it tears the WebView down.
 */
package cn.telleto.android.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.telleto.android.digitize.activity.LessonActivity;
import cn.telleto.android.digitize.activity.NavbarActivity;
import cn.telleto.android.digitize.activity.QuestionActivity;
import cn.telleto.android.digitize.activity.WordReviewActivity;
import cn.telleto.android.digitize.activity.WrongAnswerListActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.audio.DigitAudio;
import cn.telleto.android.digitize.dictionary.BaseWord;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.LocalFileSearch;
import cn.telleto.android.digitize.dictionary.WordStroke;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.html.HtmlDetailRunnable;
import cn.telleto.android.digitize.lesson.StudySettingDialog;
import cn.telleto.android.digitize.view.LoadingDialog;

import com.welderex.asr.api.WelderexAppSpeechApi;
import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.framework.api.WelderexAppFileApi;
import com.welderex.framework.api.WelderexAppPermissionApi;
import com.welderex.framework.api.WelderexAppStringApi;
import com.welderex.framework.api.WelderexAppThreadApi;
import com.welderex.log.api.WelderexLogApi;
import com.welderex.request.repo.AppRequestNativeApi;

import welderex.hub.DataBusiness;
import welderex.hub.LessonNavigator;
import welderex.hub.CityCodeHelper;
import welderex.hub.StringUtils2;
import kotlin.Unit;
import welderex.hub.FileUtil;
import welderex.hub.StudyEntity;
import welderex.hub.LuaLexicon;
import welderex.hub.AppConfig;
import welderex.hub.LessonCountDao;
import welderex.hub.FileManagerTool;
import welderex.hub.FloatingPositionHolder;
import welderex.hub.LessonProgressDao;
import welderex.hub.AppSettings;
import welderex.hub.ChannelInfo;
import welderex.hub.ProductConfig;
import welderex.hub.Mp3Recorder;
import welderex.hub.TextConverter;
import welderex.hub.Mp3RecorderListener;
import welderex.hub.PhoneInfo;
import welderex.hub.JsonUtil;
import welderex.hub.Logger;
import welderex.hub.ImageDownloader;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the object exposed to page scripts and as the audio player's play listener. As a
 * LessonNavigator it forwards lesson-opening requests to whichever lesson or question activity
 * hosts it. All page replies share one WebView and one host activity, both held in fields below.
 */
public class DictWebView implements DigitAudio.WebAudioPlayListener, LessonNavigator {
    private static final String TAG = "DictWebView";
    // js调用native的对象 位于WebView的window对象中
    private static final String JS_BRIDGE_NAME = "telleto";
    //JS调用Native方法时底层会加入的回调函数Key
    private static final String START_CALLBACK_KEY = "startCallback";
    private static final String END_CALLBACK_KEY = "endCallback";
    /**
     * The success and failure keys are read from request JSON by ajaxSearch, commitStudySettings,
     * getItem, getToken, requestImgUrl and requestKtData to learn which page function receives the
     * answer.
     */
    private static final String SUCCESS_CALLBACK_KEY = "successCallback";
    private static final String FAILED_CALLBACK_KEY = "failedCallback";

    /**
     * Page function names for the next sound start and sound end. playSound sets both and
     * popupPlayStroke sets the start one. onSoundStart and onSoundStop each call theirs once and
     * then reset it to null, so only the first event after a request is reported.
     */
    private String startCallback = null;
    private String endCallback = null;

    /**
     * Page function names for the pending ajax search, set by ajaxSearch. When they are empty,
     * loadAjaxSuccess and jsLoadAjaxFailed fall back to onAjaxSuccess and onAjaxFailed.
     */
    private String ajaxSuccessCallback = null;
    private String ajaxFailedCallback = null;

    /**
     * Set only by bindWebView. The load, visibility, refresh and invalidate methods use it
     * directly, so binding must come first.
     */
    private WebView webView = null;
    private DigitAudio audio = null;
    /**
     * User id given by setUserId. refreshFavorite, refreshStudyStatus and saveCurrKtIndex use it,
     * while getItem and setItem ask the account API for the logged-in uid instead.
     */
    private String userId = null;
    /**
     * Starts false and changes only in answerCardState. The host reads it through
     * isAnswerCardEnabled.
     */
    private boolean answerCardEnabled = false;
    private WebViewListener listener = null;
    private NavbarActivity activity;
    private Mp3Recorder recorder;        // 录音机
    /**
     * Maps each uwid to the temporary file path of its latest recording. A second recording for
     * the same uwid replaces the earlier entry, and destroy renames every entry's file to its
     * final name.
     */
    private HashMap<String, String> recordFiles = null;
    /**
     * Path of the most recently started recording, whatever its uwid. stopRecord reports this
     * path.
     */
    private String currentRecordPath = null;

    /**
     * Registers this instance with the application singleton as soon as it is constructed, and
     * destroy sets that reference back to null. The WebView is attached later through bindWebView.
     */
    public DictWebView(NavbarActivity navbarActivity) {
        DigitizeApplication.getInstance().setWebView(this);
        activity = navbarActivity;
    }


    /**
     * Deletes every file whose name starts with "temp_" in the record directory, which is the
     * prefix startRecording gives new recordings. destroy runs it on a background task after
     * renaming the recordings it keeps. The Unit return type lets it serve as the body of that
     * Kotlin-typed task, and null is returned in place of a Unit instance.
     */
    private static Unit clearTempFiles() {
        try {
            File[] files = new File(FileManagerTool.getRecordDir()).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().startsWith("temp_")) {
                        f.delete();
                    }
                }
            }
        } catch (Exception ex) {
            WelderexLogApi.INSTANCE.exception(TAG, ex);
        }

        return null;
    }

    /**
     * Runs once the record-audio permission check has passed. It creates the recorder on first
     * use, starts writing to a fresh temporary file, remembers that file for the uwid and tells
     * the page through onStartRecord. The Unit return fits the Kotlin lambda that the permission
     * helper expects.
     */
    private Unit startRecording(String uwid) {
        if (this.recorder == null) {
            // Created once and reused for later recordings. The listener methods are all empty, so
            // the page learns about start and stop only from the events this class sends itself.
            this.recorder = WelderexAppSpeechApi.INSTANCE.getAppMp3Recorder(new Mp3RecorderListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onVolumeChanged(double v) {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(@NotNull String s) {
                }
            });
        }

        // The temporary name is "temp_", the current milliseconds, "_" and the MD5 of the uwid, so
        // repeated recordings of one uwid never overwrite each other. destroy later renames the
        // file to the MD5 alone.
        this.currentRecordPath = FileManagerTool.getRecordMp3Path("temp_" + System.currentTimeMillis() + "_" + WelderexAppStringApi.Companion.getMD5String(uwid));
        if (this.recordFiles == null) {
            this.recordFiles = new HashMap();
        }

        // The map is updated before recording starts, so the path is known even if the recorder
        // later fails.
        this.recordFiles.put(uwid, this.currentRecordPath);
        this.recorder.start(this.currentRecordPath);
        Map<String, String> params = new HashMap();
        params.put("uwid", uwid);
        this.sendEvent("onStartRecord", params);
        return null;
    }

    /**
     * Runs in the other branch of the permission helper used by startRecord. It tells the page
     * onStopRecord with only the uwid and no file path, and it does not touch the recorder.
     */
    private Unit stopRecording(String uwid) {
        Map<String, String> params = new HashMap();
        params.put("uwid", uwid);
        this.sendEvent("onStopRecord", params);
        return null;
    }

    /**
     * Wraps a string map as a JSON object and hands it to callJs. An empty event name sends
     * nothing. For example, eventName "onRefreshFavorite" with uwid "w1" and isFavorite "1"
     * becomes javascript:onRefreshFavorite({"uwid":"w1","isFavorite":"1"});.
     */
    private void sendEvent(final String eventName, final Map<String, String> params) {
        if (!StringUtils2.isEmpty(eventName)) {
            JSONObject json = new JSONObject();

            try {
                // Every value goes into the JSON as a string, so page code receives flags such as
                // "1" and "0" as text.
                for (String key : params.keySet()) {
                    json.put(key, params.get(key));
                }

                callJs(eventName, json);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }
    }


    /**
     * Every native-to-page call goes through this method. It logs the call, then on the UI thread
     * builds javascript:method(json); and loads it into the WebView. Android WebView methods must
     * run on the UI thread, and the bridge methods are called on a background thread, so the hop
     * is required. An empty method name sends nothing.
     */
    private void callJs(final String method, final JSONObject params) {
        if (!StringUtils2.isEmpty(method)) {
            if (params != null) {
                WelderexLogApi.INSTANCE.uLog("rsp method=" + method + "() params: " + params.toString());
            }

            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StringBuilder cmd = new StringBuilder();
                    cmd.append("javascript:").append(method).append("(");
                    // A null or empty JSON object gives a call with no argument, for example
                    // javascript:removeLoading();.
                    if (params != null && params.length() != 0) {
                        cmd.append(params.toString());
                    }

                    cmd.append(");");
                    Logger.debug(TAG, cmd.toString());
                    // If no WebView is bound, the call is dropped and the pending URL is left
                    // unchanged.
                    if (webView == null) {
                        return;
                    }
                    webView.loadUrl(cmd.toString());
                    // The application keeps the last script command or shown HTML as its pending
                    // URL. showWord writes the same field.
                    DigitizeApplication.getInstance().setPendingUrl(cmd.toString());
                }
            });
        }
    }

    /**
     * Delivers the HTML found for an ajax search to the page function stored by ajaxSearch. When
     * none was stored it uses onAjaxSuccess, and the HTML is passed through TextConverter first
     * when that is enabled.
     */
    public void loadAjaxSuccess(final String uwid, final String html) {
        Logger.debug(TAG, "jsLoadAjaxSuccess successCallback=" + this.ajaxSuccessCallback);
        if (StringUtils2.isEmpty(ajaxSuccessCallback)) {
            ajaxSuccessCallback = "onAjaxSuccess";
        }


        try {
            JSONObject json = new JSONObject();
            json.put("uwid", uwid);
            json.put("html", TextConverter.isEnabled() ? TextConverter.convert(html) : html);
            callJs(this.ajaxSuccessCallback, json);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

        // Both ajax callbacks are cleared after each answer, so a later search that sets no names
        // falls back to the defaults.
        this.ajaxSuccessCallback = null;
        this.ajaxFailedCallback = null;

    }

    /**
     * Shows the given value through showWord, then clears the stored ajax callbacks just as a
     * successful answer does.
     */
    public void loadWordFailed(final String uwid) {
        Logger.debug(TAG, "jsLoadWordFailed");
        this.showWord(uwid);
        this.ajaxSuccessCallback = null;
        this.ajaxFailedCallback = null;

    }

    public void loadWordSuccess(final String uwid) {
        Logger.debug(TAG, "jsLoadWordSuccess");
        this.showWord(uwid);
        this.ajaxSuccessCallback = null;
        this.ajaxFailedCallback = null;

    }

    /**
     * Asks the page to start text capture by sending action startCapture to popupDictCallback.
     * jsCloseLongPressMode is its counterpart.
     */
    public void openLongPressMode() {
        Logger.debug(TAG, "jsOpenLongPressMode");

        try {
            JSONObject json = new JSONObject();
            json.put("action", "startCapture");
            callJs("popupDictCallback", json);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Converts the HTML with TextConverter when that is enabled, loads it with no base URL through
     * loadHtml, and stores the same converted HTML as the application's pending URL.
     */
    public void showWord(final String html) {
        String wordHtml = html;
        if (TextConverter.isEnabled()) {
            wordHtml = TextConverter.convert(html);
        }

        this.loadHtml(null, wordHtml);

        DigitizeApplication.getInstance().setPendingUrl(wordHtml);
    }


    /**
     * Makes the WebView visible right away on the calling thread. The load itself is posted to the
     * view's message queue, so it runs later on the UI thread as text/html in UTF-8.
     */
    public void loadHtml(final String baseUrl, final String html) {
        this.setVisibility(View.VISIBLE);

        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
                }
            });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Unlike loadHtml, this loads synchronously on the calling thread, which therefore has to be
     * the UI thread. It does not change visibility, and it applies TextConverter itself.
     */
    public void loadHtmlData(final String baseUrl, final String html) {

        try {
            String wordHtml = html;
            if (TextConverter.isEnabled()) {
                wordHtml = TextConverter.convert(html);
            }
            webView.loadDataWithBaseURL(baseUrl, wordHtml, "text/html", "UTF-8", null);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Empty or null URLs are ignored. webJump uses this to load asset pages in place.
     */
    public void loadUrl(String url) {
        if (!StringUtils2.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    //返回权限状态
    public void sendSoundAuthReply(JSONObject data) {

        // Answers a sound-permission request from requestSoundAuth by calling the page's
        // replySoundAuth with whatever status object the host built.
        callJs("replySoundAuth", data);


        Logger.debug("replySoundAuth", data.toString());

    }

    //跳转到搜索页面
    public void searchServer(String searchServerText) {

        Logger.info(TAG, "searchServerText = " + searchServerText);
        // Always asks for a jump, since the second argument is true, unlike ajaxSearch, which
        // passes false. The listener is called on the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSearch(searchServerText, true);
            }
        });

    }


    //设置音频播放
    public void setAudioPlayer(DigitAudio digitAudio) {
        // Keeps the player and registers this object as its play listener, so onSoundStart,
        // onSoundStop and onWebPlayRejected are called back here.
        audio = digitAudio;
        digitAudio.setWebAudioPlayListener(this);
    }

    /**
     * Must be called before any load or page call. A null view is ignored and leaves the previous
     * binding in place. It turns on JavaScript, DOM storage, file access and the database, uses
     * the default cache mode, and exposes this object to scripts under the bridge name.
     */
    public void bindWebView(WebView wv) {
        synchronized (this) {
            if (wv != null) {
                webView = wv;
                WebSettings ws = wv.getSettings();
                ws.setJavaScriptEnabled(true);     //可以执行js
                ws.setDomStorageEnabled(true);          //允许使用DOM存储

                ws.setAllowFileAccess(true);    //允许访问文件
                ws.setDatabaseEnabled(true);

                ws.setCacheMode(WebSettings.LOAD_DEFAULT);

                // From here on, every @JavascriptInterface method of this class can be called from
                // page script on the WebView's bridge thread.
                webView.addJavascriptInterface(this, JS_BRIDGE_NAME);

                // Returning true marks long clicks as handled, so the WebView's own long-press
                // handling does not run. Text capture is driven by the page through popupDict
                // instead.
                webView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Tells the page the status of one lesson, sending level as a number and the status string
     * under lesson_key.
     */
    public void updateLessonStatus(String status, int level) {
        try {
            JSONObject json = new JSONObject();
            json.put("level", level);
            json.put("lesson_key", status);
            callJs("updateLessonStatus", json);
        } catch (Exception ex) {
            Logger.warn(TAG, ex);
        }
    }

    /**
     * Sends a list of uwids as numbered keys. For example ["a","b"] becomes
     * {"uwid0":"a","uwid1":"b"}. An empty or null list sends nothing.
     */
    public void updateLessonWordsStatus(List<String> status) {
        if (!StringUtils2.isEmptyList(status)) {
            try {
                JSONObject jd = new JSONObject();

                for (int i = 0; i < status.size(); i++) {
                    String uwid = (String) status.get(i);
                    jd.put("uwid" + i, uwid);
                }

                this.callJs("updateLessonWordsStatus", jd);
            } catch (Exception ex) {
                Logger.warn(TAG, ex);
            }

        }
    }

    /**
     * Called by the audio player when playback begins. It reports the key to the page only when
     * playSound or popupPlayStroke left a start callback.
     */
    @Override
    public void onSoundStart(String key) {
        Logger.debug(TAG, "开始播放声音" + key);
        if (!StringUtils2.isEmpty(this.startCallback)) {
            try {
                JSONObject json = new JSONObject();
                json.put("key", key);
                callJs(this.startCallback, json);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }

            // Clearing the callback makes it one-shot, so the next playback start is not reported
            // unless the page asks again.
            this.startCallback = null;
        }

    }

    /**
     * The page adds or removes a word, identified by uwid, through the listener on the UI thread.
     * jsAddScb reports the result back to the page.
     */
    @JavascriptInterface
    public void addScb(String dso) {
        Logger.info(TAG, "addScb");
        final String jsonData = dso;
        WelderexLogApi.INSTANCE.uLog("req method=addScb() params: " + dso);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    String uwid = JsonUtil.getString(json, "uwid");
                    if (listener != null) {
                        listener.onAddScb(uwid);
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                    Logger.debug(TAG, jsonData + "is not an json object");
                }

            }
        });
    }

    /**
     * Starts a search whose result comes back as HTML rather than a page jump. It stores the
     * template name and the page's success and failure callback names, then asks the listener to
     * search with jump set to false. The answer arrives through loadAjaxSuccess or
     * jsLoadAjaxFailed.
     */
    @JavascriptInterface
    public void ajaxSearch(String dso) {
        Logger.info(TAG, "ajaxSearch");
        final String jsonData = dso;
        WelderexLogApi.INSTANCE.uLog("req method=ajaxSearch() params: " + dso);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject json = new JSONObject(jsonData);
                    String text = JsonUtil.getString(json, "text");
                    String tplName = JsonUtil.getString(json, "tplName");
                    HtmlDetailRunnable.setAjaxTplName(tplName);
                    // These names stay set until loadAjaxSuccess or a word load clears them. A
                    // missing key gives an empty value, which falls back to the defaults.
                    ajaxSuccessCallback = JsonUtil.getString(json, SUCCESS_CALLBACK_KEY);
                    ajaxFailedCallback = JsonUtil.getString(json, FAILED_CALLBACK_KEY);

                    if (listener != null) {
                        listener.onSearch(text, false);
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }
            }
        });

    }

    /**
     * Runs directly on the bridge thread with no UI hop. Invalid JSON leaves the current flag as
     * it is.
     */
    @JavascriptInterface
    public void answerCardState(String answerCardState) {
        WelderexLogApi.INSTANCE.uLog("req method=answerCardState() params: " + answerCardState);
        Logger.debug(TAG, "answerCardState： " + answerCardState);

        try {
            JSONObject json = new JSONObject(answerCardState);
            String state = JsonUtil.getString(json, "state");
            // An empty state or "0" turns the answer card on, and any other value turns it off.
            // For example, state "1" gives false.
            if (!StringUtils2.isEmpty(state) && !state.equals("0")) {
                answerCardEnabled = false;
            } else {
                answerCardEnabled = true;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mirrors onSoundStart for the end of playback, using the end callback and then clearing it.
     */
    @Override
    public void onSoundStop(String key) {
        Logger.debug(TAG, "停止播放声音" + key);
        if (!StringUtils2.isEmpty(this.endCallback)) {
            try {
                JSONObject json = new JSONObject();
                json.put("key", key);
                callJs(this.endCallback, json);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }

            this.endCallback = null;
        }

    }

    /**
     * Calls the page's own checkAnswerCard() with no argument. handInPaper follows the same
     * pattern.
     */
    @JavascriptInterface
    public void checkAnswerCard() {
        WelderexLogApi.INSTANCE.uLog("req method=checkAnswerCard() params: ");
        Logger.debug(TAG, "checkAnswerCard");
        this.callJsWithoutParams("checkAnswerCard");
    }

    @JavascriptInterface
    public void checkRole(String state) {
        WelderexLogApi.INSTANCE.uLog("req method=checkRole() params: " + state);

        // Only JSON errors are caught and logged here, and the parsed status is not stored.
        try {
            JSONObject json = new JSONObject(state);
            Integer.valueOf(JsonUtil.getString(json, "status")).intValue();
        } catch (JSONException ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Echoes the chosen study settings back to the page. It reads the success callback name and
     * the parameterSetting object, then calls that function with the object on the UI thread. A
     * missing callback key throws a JSONException inside the runnable, and nothing is sent.
     */
    @JavascriptInterface
    public void commitStudySettings(String params) {
        WelderexLogApi.INSTANCE.uLog("req method=commitStudySettings() params: " + params);
        Logger.debug(TAG, "commitStudySettings");
        final JSONObject jd = JsonUtil.parseObject(params);

        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String jsFunName = jd.getString(SUCCESS_CALLBACK_KEY);
                        JSONObject dso = JsonUtil.getJSONObject(jd, "parameterSetting");
                        callJs(jsFunName, dso);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
            Logger.debug(TAG, params + "is not an json object");
        }

    }

    /**
     * Opens the full word detail for a uwid on the UI thread through the host activity. An empty
     * uwid or invalid JSON does nothing beyond logging.
     */
    @JavascriptInterface
    public void detailJump(String searchKey) {
        WelderexLogApi.INSTANCE.uLog("req method=detailJump() params: " + searchKey);
        final String jsonData = searchKey;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "detailJump");

                try {
                    JSONObject json = new JSONObject(jsonData);
                    String uwid = JsonUtil.getString(json, "uwid");
                    if (!StringUtils2.isEmpty(uwid)) {
                        activity.openWordDetailFull(uwid, false, false);
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                    Logger.debug(TAG, jsonData + "is not an json object");
                }

            }
        });

    }

    @JavascriptInterface
    public void enterConversation(String jsonData) {
        WelderexLogApi.INSTANCE.uLog("req method=enterConversation() params: " + jsonData);

        // Assumes the host is a QuestionActivity. Any other host makes the cast throw, and the
        // error is logged as a warning.
        try {
            ((QuestionActivity) this.activity).jumpToConversation();
        } catch (Exception ex) {
            Logger.warn("enter", ex);
        }

    }

    /**
     * Reads stored progress values on a new thread so database access stays off the bridge and UI
     * threads. The answer is sent through callJs, which returns to the UI thread. An empty key
     * sends nothing.
     */
    @JavascriptInterface
    public void getItem(String data) {
        WelderexLogApi.INSTANCE.uLog("req method=getItem() params: " + data);
        final String jsonData = data;
        Logger.debug(TAG, "getItem data = " + data);
        (new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject json = new JSONObject(jsonData);
                    String key = JsonUtil.getString(json, "key");
                    String callback = JsonUtil.getString(json, SUCCESS_CALLBACK_KEY);
                    if (!StringUtils2.isEmpty(key)) {
                        String userId = WelderexAppAccountApi.Companion.getCurrentLoginUserUid();
                        // A key containing "_*" is treated as a pattern. The matched items go in
                        // as the value through callJs, keeping their JSON form, while a plain key
                        // is answered as a string through sendEvent.
                        if (key.contains("_*")) {
                            JSONObject dso = new JSONObject();
                            dso.put("value", LessonProgressDao.getMatchedItems(userId, key));
                            dso.put("key", key);
                            callJs(callback, dso);
                        } else {
                            String value = LessonProgressDao.getItem(userId, key);
                            Map<String, String> params = new HashMap();
                            params.put("value", value);
                            params.put("key", key);
                            sendEvent(callback, params);
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }

            }
        })).start();
    }

    /**
     * Answers synchronously on the bridge thread. The reply holds a token built from the soft id
     * followed by the page's value, the city and county ids derived from the user's address, and
     * several phone fields. safeString is applied to each phone field, and the reply goes to the
     * page's success callback.
     */
    @JavascriptInterface
    public void getToken(String data) {
        WelderexLogApi.INSTANCE.uLog("req method=getToken() params: " + data);

        try {
            JSONObject json = new JSONObject(data);
            String str = JsonUtil.getString(json, "value");
            Logger.debug("json", json.toString());
            String callback = JsonUtil.getString(json, SUCCESS_CALLBACK_KEY);
            StringBuffer offset = new StringBuffer();
            offset.append(AppRequestNativeApi.getSoftId());
            offset.append(str);
            String token = StringUtils2.toToken(offset.toString());
            JSONObject dso = new JSONObject();
            if (!StringUtils2.isEmpty(token)) {
                dso.put("token", token);
            }

            String defaultUrl = AppSettings.getInstance().getUserIp();
            String cityCode = CityCodeHelper.getCityCode(defaultUrl);
            // The city code is split at character six. For example "ABCDEFGHI" gives city_id
            // "ABCDEF" and county_id "GHI". An empty code sends both ids as empty strings.
            if (!StringUtils2.isEmpty(cityCode)) {
                String cityId = cityCode.substring(0, 6);
                String countyId = cityCode.substring(6);
                dso.put("city_id", cityId);
                dso.put("county_id", countyId);
            } else {
                dso.put("city_id", "");
                dso.put("county_id", "");
            }

            PhoneInfo phoneInfo = PhoneInfo.getInstance();
            dso.put("PMOD", StringUtils2.safeString(phoneInfo.getModel()));
            dso.put("MID", StringUtils2.safeString(phoneInfo.getMid()));
            dso.put("ADID", StringUtils2.safeString(phoneInfo.getAdid()));
            dso.put("OSV", StringUtils2.safeString(phoneInfo.getOsVersion()));
            this.callJs(callback, dso);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    @JavascriptInterface
    public void handInPaper() {
        WelderexLogApi.INSTANCE.uLog("req method=handInPaper() params: ");
        Logger.debug(TAG, "handInPaper");
        this.callJsWithoutParams("handInPaper");
    }

    /**
     * Shows the question that matches the uwid in the hosting QuestionActivity on the UI thread.
     * Any other host fails the cast, and the error is logged.
     */
    @JavascriptInterface
    public void jumpCard(String jsonData) {
        WelderexLogApi.INSTANCE.uLog("req method=jumpCard() params: " + jsonData);
        final String payload = jsonData;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "detailJump");

                try {
                    JSONObject json = new JSONObject(payload);
                    String uwid = JsonUtil.getString(json, "uwid");
                    ((QuestionActivity) activity).showLessonByUwid(uwid);
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                    Logger.debug(TAG, payload + "is not an json object");
                }

            }
        });
    }

    /**
     * Same as jumpCard, but it opens practice for the uwid instead of the lesson.
     */
    @JavascriptInterface
    public void jumpTrain(String jsonData) {
        WelderexLogApi.INSTANCE.uLog("req method=jumpTrain() params: " + jsonData);
        final String payload = jsonData;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "detailJump");

                try {
                    JSONObject json = new JSONObject(payload);
                    String uwid = JsonUtil.getString(json, "uwid");
                    ((QuestionActivity) activity).showPractice(uwid);
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                    Logger.debug(TAG, payload + "is not an json object");
                }

            }
        });
    }

    /**
     * Shows a cancelable loading dialog on the UI thread, passing the raw page string to it
     * unparsed.
     */
    @JavascriptInterface
    public void nativeDialog(String nativeDialog) {
        WelderexLogApi.INSTANCE.uLog("req method=nativeDialog() params: " + nativeDialog);
        final String status = nativeDialog;
        Logger.debug(TAG, "nativeDialog");

        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog myDialog = new LoadingDialog(activity, R.style.MyDialog, status);
                    myDialog.setCancelable(true);
                    myDialog.showLoading();
                }
            });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
            Logger.debug(TAG, status + "is not an json object");
        }
    }

    @JavascriptInterface
    public void nativeJump(String jsonData) {
        WelderexLogApi.INSTANCE.uLog("req method=nativeJump() params: " + jsonData);
        final String payload = jsonData;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "nativeJump");

                try {
                    new JSONObject(payload);
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                    Logger.debug(TAG, payload + "is not an json object");
                }

            }
        });
    }

    @JavascriptInterface
    public void nativeLoadImage(String data) {
        Logger.info(TAG, "nativeLoadImage");
        WelderexLogApi.INSTANCE.uLog("req method=nativeLoadImage() params: " + data);
        final String json_data = data;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject json = new JSONObject(json_data);
                    final String imgUrl = JsonUtil.getString(json, "url");
                    final String imgHash = JsonUtil.getString(json, "key");
                    final String imgId = JsonUtil.getString(json, "image_id");
                    // Only this build variant tries the prebuilt data file. When the file is
                    // missing or has no entry for the image, the code falls through to the
                    // downloader below.
                    boolean isInGradeApp = WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp();
                    if (isInGradeApp) {
                        String dbFileName = "hdlg_ryfyrm" + ProductConfig.getSuffix();
                        String dbFilePath = WelderexAppFileApi.Companion.getEducationalDevicesPreBuildInDataPath(dbFileName);
                        if (!TextUtils.isEmpty(dbFilePath)) {
                            // The entry name is the last path segment of the URL. For example
                            // "a/b/c.png" gives "c.png".
                            String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                            LuaLexicon itsDict = FloatingPositionHolder.Companion.getInstance().openLexicon(dbFileName, dbFilePath);

                            if (itsDict != null) {
                                byte[] imageData = itsDict.readFile(fileName);
                                if (imageData != null) {
                                    String path = LocalFileSearch.getInstance().saveLocalFileData(ProductConfig.getDictName(), fileName, imageData);
                                    if (!path.startsWith("file://")) {
                                        path = "file://" + path;
                                    }

                                    JSONObject dso = new JSONObject();
                                    dso.put("image_id", imgId);
                                    dso.put("url", imgUrl);
                                    dso.put("path", path);
                                    callJs("onImageLoadSuccess", dso);
                                    return;
                                }
                            }
                        }
                    }

                    // The downloader may answer on another thread, so each callback posts back to
                    // the UI thread before building its reply.
                    ImageDownloader.getInstance().loadImage(imgId, imgUrl, imgHash, new ImageDownloader.Callback() {
                        @Override
                        public void onFailed(final String image_id, final String url) {
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("image_id", image_id);
                                            json.put("url", url);
                                            callJs("onImageLoadFailed", json);
                                        } catch (Exception ex) {
                                            Logger.warn(TAG, ex);
                                        }

                                    }
                                });
                            }

                        }

                        @Override
                        public void onSuccess(final String image_id, final String url, final String url_disk) {
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String dest_url = url_disk;
                                            if (!dest_url.startsWith("file://")) {
                                                dest_url = "file://" + url_disk;
                                            }

                                            JSONObject json = new JSONObject();
                                            json.put("image_id", image_id);
                                            json.put("url", url);
                                            json.put("path", dest_url);
                                            callJs("onImageLoadSuccess", json);
                                        } catch (Exception ex) {
                                            Logger.warn(TAG, ex);
                                        }

                                    }
                                });
                            }

                        }
                    });
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                    Logger.debug(TAG, json_data + "is not an json object");
                }

            }
        });
    }

    /**
     * Writes the page's message to the debug log, in addition to the request log line.
     */
    @JavascriptInterface
    public void nativeLog(String searchKey) {
        WelderexLogApi.INSTANCE.uLog("req method=nativeLog() params: " + searchKey);
        String logData = searchKey;

        try {
            Logger.debug(TAG, logData);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
            Logger.debug(TAG, logData + "is not an json object");
        }

    }

    /**
     * Asks the host to show its authorization prompt. Type "sound" passes 2, and any other type
     * passes 10. A missing type throws inside the runnable, and that error is logged.
     */
    @JavascriptInterface
    public void noticeToActivate(String jsonData) {
        Logger.info(TAG, "用户鉴权");
        WelderexLogApi.INSTANCE.uLog("req method=noticeToActivate() params: " + jsonData);

        try {
            JSONObject data = new JSONObject(jsonData);
            final String type = JsonUtil.getString(data, "type");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (type.equals("sound")) {
                            activity.showAuthPrompt(2);
                        } else {
                            activity.showAuthPrompt(10);
                        }
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }

                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Runs directly on the bridge thread and dispatches by host type: LessonActivity and
     * QuestionActivity each open the lesson, and any other host ignores the call. The other
     * LessonNavigator methods below follow the same pattern.
     */
    @Override
    @JavascriptInterface
    public void openLesson(String lessonKey) {
        WelderexLogApi.INSTANCE.uLog("req method=openLesson() params: " + lessonKey);
        if (this.activity instanceof LessonActivity) {
            ((LessonActivity) this.activity).openLesson(lessonKey);
        } else if (this.activity instanceof QuestionActivity) {
            ((QuestionActivity) this.activity).openLesson(lessonKey);
        }

    }

    /**
     * Opens a word's detail within a lesson on the UI thread. An empty uwid is ignored, while an
     * empty lesson_key is still passed through.
     */
    @JavascriptInterface
    public void openLessonWithProgress(String jsonData) {
        WelderexLogApi.INSTANCE.uLog("req method=openLessonWithProgress() params: " + jsonData);
        final String payload = jsonData;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "openLessonWithProgress");

                try {
                    JSONObject json = new JSONObject(payload);
                    String uwid = JsonUtil.getString(json, "uwid");
                    String lessonKey = JsonUtil.getString(json, "lesson_key");
                    if (!StringUtils2.isEmpty(uwid)) {
                        activity.openLessonWordDetail2(uwid, lessonKey);
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                    Logger.debug(TAG, payload + "is not an json object");
                }

            }
        });
    }

    @Override
    @JavascriptInterface
    public void openLessonWordDetail(String uwid) {
        WelderexLogApi.INSTANCE.uLog("req method=openLessonWordDetail() params: " + uwid);
        if (this.activity instanceof LessonActivity) {
            ((LessonActivity) this.activity).openLessonWordDetail(uwid);
        } else if (this.activity instanceof QuestionActivity) {
            ((QuestionActivity) this.activity).openLessonWordDetail(uwid);
        }

    }

    /**
     * Only a LessonActivity host handles this; question hosts ignore it.
     */
    @Override
    @JavascriptInterface
    public void openLessonWordDetailInLesson(String uwid) {
        WelderexLogApi.INSTANCE.uLog("req method=openLessonWordDetailInLesson() params: " + uwid);
        if (this.activity instanceof LessonActivity) {
            ((LessonActivity) this.activity).openLessonWordDetailInLesson(uwid);
        }

    }

    @Override
    @JavascriptInterface
    public void openLessonWordDetailInLessonByParentKey(String parentKey) {
        WelderexLogApi.INSTANCE.uLog("req method=openLessonWordDetailInLessonByParentKey() params: " + parentKey);
        if (this.activity instanceof LessonActivity) {
            ((LessonActivity) this.activity).openLessonWordDetailInLessonByParentKey(parentKey);
        }

    }

    /**
     * Opens the study settings dialog with the page's raw JSON. The dialog also receives this
     * bridge, so it can send chosen settings back through the page-calling methods.
     */
    @JavascriptInterface
    public void openPrmSettingPanel(final String settingJson) {
        WelderexLogApi.INSTANCE.uLog("req method=openPrmSettingPanel() params: " + settingJson);
        Logger.debug(TAG, "openPrmSettingPanel");

        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StudySettingDialog myDialog = new StudySettingDialog(activity, settingJson, DictWebView.this);
                    myDialog.setCancelable(true);
                    myDialog.showDialog();
                }
            });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
            Logger.debug(TAG, settingJson + "is not an json object");
        }
    }

    /**
     * Plays audio for the page on the bridge thread. It first records the start and end callback
     * names, then either plays a URL directly or asks the player to load by key, scode, pinyin,
     * language, offset and aw. If no player is set, only the callback names change.
     */
    @JavascriptInterface
    public void playSound(String jsonData) {
        Logger.info(TAG, "playSound");
        String jsonStr = jsonData;
        WelderexLogApi.INSTANCE.uLog("req method=playSound() params: " + jsonData);

        try {
            JSONObject json = new JSONObject(jsonData);
            String url = JsonUtil.getString(json, "url");
            String scode = JsonUtil.getString(json, "scode");
            this.startCallback = JsonUtil.getString(json, START_CALLBACK_KEY);
            this.endCallback = JsonUtil.getString(json, END_CALLBACK_KEY);
            // Registering again before each play makes sure the start and stop events come back to
            // this bridge.
            if (this.audio != null) {
                this.audio.setWebAudioPlayListener(this);
                if (StringUtils2.isEmpty(url) && !StringUtils2.isEmpty(scode) && (scode.startsWith("https://") || scode.startsWith("http://"))) {
                    url = scode;
                }

                if (!StringUtils2.isEmpty(url)) {
                    this.audio.playSound(null, url);
                } else {
                    String soundType = JsonUtil.getString(json, "encode");
                    String key = JsonUtil.getString(json, "key");
                    String lang = JsonUtil.getString(json, "lang");
                    String offset = JsonUtil.getString(json, "v");
                    String pinyin = JsonUtil.getString(json, "pinyin");
                    String aw = JsonUtil.getString(json, "aw");

                    // Pages may send the phonetic text as pinyin or as symbol. pinyin wins when
                    // both are present.
                    if (StringUtils2.isEmpty(pinyin)) {
                        pinyin = JsonUtil.getString(json, "symbol");
                    }

                    // Encode "1" means the key arrives URL-encoded in UTF-8 and must be decoded
                    // before lookup.
                    if ("1".equals(soundType)) {
                        key = URLDecoder.decode(key, "UTF-8");
                    }

                    this.audio.load(key, scode, pinyin, lang, offset, aw).into();
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
            Logger.debug(TAG, jsonStr + "is not an json object");
        }

    }

    /**
     * Handles the page's pop-up dictionary. highLight asks which word lies at the tap position,
     * and query looks up the chosen text through the listener. Both do nothing useful when the
     * channel disables the pop-up dictionary, in which case highLight replies with empty texts.
     */
    @JavascriptInterface
    public void popupDict(String map) {
        WelderexLogApi.INSTANCE.uLog("req method=popupDict() params: " + map);
        Logger.debug(TAG, "popupDict: " + map);
        JSONObject json = JsonUtil.parseObject(map);
        String action = JsonUtil.getString(json, "action");
        if ("highLight".equals(action)) {
            if (!ChannelInfo.isPopupDictEnabled()) {
                callJs("popupDictCallback", JsonUtil.parseObject("{\"action\":\"highLight\",\"prevText\":\"\",\"nextText\":\"\"}"));
                return;
            }

            String prevText = JsonUtil.getString(json, "prevText");
            String nextText = JsonUtil.getString(json, "nextText");

            if (prevText == null) {
                prevText = "";
            }
            // The tap offset is the length of the text before the tap. When nothing follows, it
            // steps back by one to point at the last character. For example prevText "ab" with
            // nextText "cd" gives offset 2 in "abcd", and prevText "ab" with empty nextText gives
            // offset 1 in "ab".
            int offset = prevText.length();
            if (TextUtils.isEmpty(nextText)) {
                --offset;
                nextText = "";
            }

            String contentText = prevText + nextText;
            // When no word is found, the page still gets a highLight reply with empty texts, so it
            // can clear its highlight.
            JSONObject dso = LocalDictSearch.getInstance().splitWord(contentText, offset);
            if (dso == null) {
                dso = JsonUtil.parseObject("{\"action\":\"highLight\",\"prevText\":\"\",\"nextText\":\"\"}");
            }

            callJs("popupDictCallback", dso);
        } else if ("query".equals(action)) {
            // The query branch only replies through the listener, and only when a listener is set.
            if (!ChannelInfo.isPopupDictEnabled()) {
                return;
            }

            final String key = JsonUtil.getString(json, "query");
            if (this.listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQuery(key);
                    }
                });
            }
        }

    }

    /**
     * Builds a stroke animation request from the page on the UI thread and hands it to the
     * listener. The start callback is stored so the page hears when playback begins.
     */
    @JavascriptInterface
    public void popupPlayStroke(String jsonStr) {
        Logger.info(TAG, "popupPlayStroke");
        final String jsonData = jsonStr;
        WelderexLogApi.INSTANCE.uLog("req method=popupPlayStroke() params: " + jsonStr);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject json = new JSONObject(jsonData);
                    String tplName = JsonUtil.getString(json, "tplName");
                    WordStroke stroke = new WordStroke();
                    stroke.word = JsonUtil.getString(json, "word");
                    stroke.pinyins = JsonUtil.getString(json, "pinyins");
                    stroke.sorder = JsonUtil.getString(json, "sorder");
                    stroke.cvec = JsonUtil.getString(json, "cvec");
                    // When the page's stroke data fails its own check, the stored stroke for the
                    // same word replaces it, if one exists. Otherwise the incomplete data is kept.
                    if (!stroke.check()) {
                        WordStroke existedStk = DataBusiness.queryStrokeByKey(stroke.word);
                        if (existedStk != null) {
                            stroke = existedStk;
                        }
                    }

                    // The status comes from the host's authorization, so it is set even on a
                    // stroke read from storage.
                    stroke.status = DataBusiness.getStrokeStatus(stroke.getWord(), activity.isAuthorized());
                    HtmlDetailRunnable.setStrokeTplName(tplName);
                    startCallback = JsonUtil.getString(json, START_CALLBACK_KEY);
                    if (listener != null) {
                        listener.onPlayStroke(stroke);
                    }
                } catch (Exception ex) {

                    Logger.error(TAG, ex);
                    Logger.debug(TAG, jsonData + "is not an json object");

                }


            }
        });
    }

    /**
     * Passes the paper's answer to the hosting QuestionActivity; any other host ignores it. Only
     * JSON errors are caught here.
     */
    @JavascriptInterface
    public void receivePaper(String jsonData) {
        WelderexLogApi.INSTANCE.uLog("req method=receivePaper() params: " + jsonData);
        Logger.debug(TAG, "receivePaper: " + jsonData);

        try {
            JSONObject json = new JSONObject(jsonData);
            JsonUtil.getString(json, "paperID");
            String anwser = JsonUtil.getString(json, "paperAnswer");
            if (this.activity instanceof QuestionActivity) {
                ((QuestionActivity) this.activity).receivePaperAnswer(anwser);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Tells the page the activation state as "1" or "0". The work is posted to the WebView, and
     * callJs then posts again to the UI thread.
     */
    @JavascriptInterface
    public void refreshActivate(final boolean status) {
        Logger.debug(TAG, "refreshActivate ");
        WelderexLogApi.INSTANCE.uLog("req method=refreshActivate() params: " + status);
        this.webView.post(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject json = new JSONObject();
                    json.put("status", status ? "1" : "0");
                    callJs("refreshActivate", json);
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }

            }
        });
    }

    /**
     * Replies onRefreshFavorite with the uwid and "1" or "0", checked against the userId field. It
     * needs setUserId to have run.
     */
    @JavascriptInterface
    public void refreshFavorite(final String jsonStr) {
        Logger.debug(TAG, "refreshFavorite");
        WelderexLogApi.INSTANCE.uLog("req method=refreshFavorite() params: " + jsonStr);
        this.webView.post(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    String uwid = JsonUtil.getString(json, "uwid");
                    boolean isStudyWord = FileUtil.isFavorite(uwid, userId);
                    Map<String, String> params = new HashMap();
                    params.put("uwid", uwid);
                    params.put("isFavorite", isStudyWord ? "1" : "0");
                    sendEvent("onRefreshFavorite", params);
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }

            }
        });
    }

    /**
     * Tells the page the saved recording for a uwid. It looks only for the final MD5-of-uwid name
     * that destroy gives kept recordings, not the temporary name used during the session, and it
     * sends nothing when no such file exists.
     */
    @JavascriptInterface
    public void refreshRecordPath(final String jsonStr) {
        Logger.debug(TAG, "refreshRecordPath");
        WelderexLogApi.INSTANCE.uLog("req method=refreshRecordPath() params: " + jsonStr);
        this.webView.post(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    String uwid = JsonUtil.getString(json, "uwid");
                    String tempPath = FileManagerTool.getRecordMp3Path(WelderexAppStringApi.Companion.getMD5String(uwid));
                    if (FileManagerTool.fileExists(tempPath)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uwid", uwid);
                        jsonObject.put("filePath", "file://" + tempPath);
                        callJs("onRefreshRecordPath", jsonObject);
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }

            }
        });
    }

    /**
     * Saves study progress on a new thread. In exam mode with a question host, it stores the
     * question's state under the group key. Otherwise it marks the uwid as studied for the group
     * and every ancestor group.
     */
    @JavascriptInterface
    public void refreshStudyStatus(String jsonStr) {
        WelderexLogApi.INSTANCE.uLog("req method=refreshStudyStatus() params: " + jsonStr);
        final String jsonData = jsonStr;
        Logger.debug(TAG, "updateStudyStatus data = " + jsonData);
        (new Thread(new Runnable() {
            @Override
            public void run() {
                String result;

                try {
                    JSONObject json = new JSONObject(jsonData);
                    String groupKey = JsonUtil.getString(json, "id");
                    String uwid = JsonUtil.getString(json, "uwid");
                    String count = JsonUtil.getString(json, "state");
                    StudyEntity e;
                    if (activity instanceof QuestionActivity && AppConfig.isExamMode()) {
                        LessonCountDao.saveQuestionState(userId, groupKey, uwid, count);
                    } else if (!StringUtils2.isEmpty(uwid)) {
                        // mark the entity and each of its parents as studied
                        for (result = groupKey; !StringUtils2.isEmpty(result); result = e.getParentId()) {
                            LessonProgressDao.saveStudyStatus(userId, result, uwid);
                            e = LocalDictSearch.getInstance().searchStudyEntityById(result);
                            // The walk stops at the first id with no stored entity or at an empty
                            // parent id. For example id "L3" whose parent is "L1" with no parent
                            // saves "L3" and then "L1".
                            if (e == null) {
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                    Logger.debug(TAG, jsonData + "is not an json object");
                }
            }
        })).start();
    }

    /**
     * Answers synchronously with the image address for a paper. It takes that address from the
     * question or wrong-answer host and leaves empty fields out of the reply.
     */
    @JavascriptInterface
    public void requestImgUrl(final String dso) {
        WelderexLogApi.INSTANCE.uLog("req method=requestImgUrl() params: " + dso);
        Logger.debug(TAG, "requestImgUrl jsonData: " + dso);

        try {
            JSONObject json = new JSONObject(dso);
            String fileName = JsonUtil.getString(json, "name");
            String paperId = JsonUtil.getString(json, "paperID");
            String ktId = JsonUtil.getString(json, "ktID");
            String successCallback = JsonUtil.getString(json, SUCCESS_CALLBACK_KEY);
            String filePath = null;
            Map<String, String> params = new HashMap();
            if (this.activity instanceof QuestionActivity) {
                filePath = ((QuestionActivity) this.activity).getImagePath(fileName, paperId);
            } else if (this.activity instanceof WrongAnswerListActivity) {
                filePath = ((WrongAnswerListActivity) this.activity).getImageUrl(fileName, paperId);
            }

            if (!StringUtils2.isEmpty(fileName)) {
                params.put("name", fileName);
            }

            if (!StringUtils2.isEmpty(filePath)) {
                params.put("url", filePath);
            }

            if (!StringUtils2.isEmpty(ktId)) {
                params.put("ktID", ktId);
            }

            // An empty success callback makes sendEvent skip the reply.
            sendEvent(successCallback, params);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Builds one question's JSON on a new thread from the question or wrong-answer host. Any other
     * host leaves it null, and the callback is then called with no argument.
     */
    @JavascriptInterface
    public void requestKtData(String data) {
        WelderexLogApi.INSTANCE.uLog("req method=requestKtData() params: " + data);
        Logger.debug(TAG, "requestKtData data:" + data);
        final String requestData = data;
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonData = new JSONObject(requestData);
                    String ktId = JsonUtil.getString(jsonData, "ktID");
                    String successCallback = JsonUtil.getString(jsonData, SUCCESS_CALLBACK_KEY);
                    JSONObject dso = null;
                    if (activity instanceof QuestionActivity) {
                        dso = ((QuestionActivity) activity).getSingleQuestionJson(ktId, requestData);
                    } else if (activity instanceof WrongAnswerListActivity) {
                        dso = ((WrongAnswerListActivity) activity).getQuestionJson(ktId, requestData);
                    }

                    // Forwards to callJs; the third argument has no effect there.
                    sendJsResponse(successCallback, dso, true);
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }

            }
        })).start();
    }

    /**
     * Forwards the raw request to the listener on the UI thread. The host answers later through
     * sendSoundAuthReply. With no listener set, the page gets no reply.
     */
    @JavascriptInterface
    public void requestSoundAuth(final String json) {
        Logger.info(TAG, "requestSoundAuth" + json.toString());
        WelderexLogApi.INSTANCE.uLog("req method=requestSoundAuth() params: " + json);
        if (this.listener != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSoundAuthRequest(json);
                }
            });
        }
    }

    /**
     * Toggles the review mode of the host, which the runnable casts to WordReviewActivity.
     */
    @JavascriptInterface
    public void reviewFlip() {
        WelderexLogApi.INSTANCE.uLog("req method=reviewFlip() params: ");
        Logger.debug(TAG, "reviewFlip");

        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WordReviewActivity) activity).toggleReviewMode();
                }
            });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    @JavascriptInterface
    public void saveCurrKtIndex(final String ktData) {
        WelderexLogApi.INSTANCE.uLog("req method=saveCurrKtIndex() params: " + ktData);
        Logger.debug(TAG, "saveCurrKtIndex data:" + ktData);

        try {
            JSONObject json = new JSONObject(ktData);
            String paperId = JsonUtil.getString(json, "paperID");
            String index = JsonUtil.getString(json, "currKtIndex");
            if (StringUtils2.isEmpty(index)) {
                index = "0";
            }

            // Stores the current question index under the paper id plus "_index" for the userId
            // field. A missing index is saved as "0", so paperID "P7" with no index stores "0"
            // under "P7_index".
            LessonCountDao.setValue(this.userId, paperId + "_index", index);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Sends a search to the listener on the UI thread. An empty or missing jump asks for a jump,
     * and any jump value asks for none. For example {"text":"x"} calls onSearch("x", true).
     */
    @JavascriptInterface
    public void searchText(final String searchKey) {
        Logger.info(TAG, "searchText = " + searchKey);
        WelderexLogApi.INSTANCE.uLog("req method=searchText() params: " + searchKey);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject json = new JSONObject(searchKey);
                    String key = JsonUtil.getString(json, "text");
                    String jump = JsonUtil.getString(json, "jump");

                    if (listener != null) {
                        if (StringUtils2.isEmpty(jump)) {
                            listener.onSearch(key, true);
                        } else {
                            listener.onSearch(key, false);
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                    Logger.debug(TAG, searchKey + "is not an json object");
                }

            }
        });
    }

    /**
     * Saves a progress value for the logged-in uid. An empty key is ignored, and a null value is
     * passed through as is.
     */
    @JavascriptInterface
    public void setItem(final String key, final String value) {
        WelderexLogApi.INSTANCE.uLog("req method=setItem() params: " + key + "-" + value);
        Logger.debug(TAG, "setItem : key-value " + key + "-" + value);

        try {
            if (!StringUtils2.isEmpty(key)) {
                LessonProgressDao.setItem(WelderexAppAccountApi.Companion.getCurrentLoginUserUid(), key, value);
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Starts recording for a uwid only after the record-audio permission is checked with request
     * code 1002. The first lambda runs startRecording, and the second only reports onStopRecord
     * without a file path.
     */
    @JavascriptInterface
    public void startRecord(String json) {
        Logger.debug(TAG, "startRecorder");
        DictWebView target = this;
        WelderexLogApi.INSTANCE.uLog("req method=startRecord() params: " + json);

        try {
            JSONObject jd = new JSONObject(json);
            final String uwid = JsonUtil.getString(jd, "uwid");
            WelderexAppPermissionApi.Companion.doSomethingWithCheckPermissionInActivity(this.activity, "android.permission.RECORD_AUDIO", 1002,
                    () -> {
                        return target.startRecording(uwid);
                    }, () -> {
                        return target.stopRecording(uwid);
                    });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Stops the shared recorder and reports onStopRecord with the uwid. The file path sent is that
     * of the most recent recording, whatever its uwid. If no recording was ever started, nothing
     * is sent.
     */
    @JavascriptInterface
    public void stopRecord(String json) {
        Logger.debug(TAG, "stopRecord");
        WelderexLogApi.INSTANCE.uLog("req method=stopRecord() params: " + json);
        final String jsonData = json;

        try {
            JSONObject jd = new JSONObject(jsonData);
            String uwid = JsonUtil.getString(jd, "uwid");
            JsonUtil.getString(jd, "invaild");
            if (this.recorder == null) {
                return;
            }

            Map<String, String> params = new HashMap();
            params.put("uwid", uwid);
            if (!StringUtils2.isEmpty(this.currentRecordPath)) {
                params.put("filePath", "file://" + this.currentRecordPath);
            }

            this.recorder.stop();
            this.sendEvent("onStopRecord", params);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Schedules six redraws of the WebView at growing delays. For example a rate of 50 ms gives
     * redraws after 50, 100, 200, 300, 400 and 500 ms. The long multiplications keep large rates
     * from wrapping.
     */
    @JavascriptInterface
    public void trigger(long rateMs) {
        WelderexLogApi.INSTANCE.uLog("req method=trigger() params: " + rateMs);
        final long rate = rateMs;
        Logger.debug(TAG, "trigger");
        this.invalidateViewDelayed(rate);
        this.invalidateViewDelayed(2L * rate);
        this.invalidateViewDelayed(4L * rate);
        this.invalidateViewDelayed(6L * rate);
        this.invalidateViewDelayed(8L * rate);
        this.invalidateViewDelayed(10L * rate);
    }

    /**
     * Tears down the WebView, releases the recorder, clears the application's reference and keeps
     * this session's recordings. It does nothing when no WebView was bound, and any failure is
     * logged rather than thrown.
     */
    public void destroy() {
        try {
            if (this.webView != null) {
                // Loading null before detaching clears the page before the view is destroyed.
                this.webView.loadUrl((String) null);
                ViewGroup parent = (ViewGroup) this.webView.getParent();
                parent.removeView(this.webView);
                this.webView.destroy();
                if (this.recorder != null) {
                    this.recorder.release();
                }

                DigitizeApplication.getInstance().setWebView(null);
                if (this.recordFiles != null) {
                    // keep the recordings under their final names, then drop leftover temp files
                    for (String uwid : this.recordFiles.keySet()) {
                        String path = this.recordFiles.get(uwid);
                        if (!TextUtils.isEmpty(path)) {
                            File src = new File(path);
                            // Each recording moves to the MD5-of-uwid name, which
                            // refreshRecordPath looks for. This must happen before clearTempFiles
                            // runs, or the recordings would be deleted as temporary files.
                            File dest = new File(FileManagerTool.getRecordMp3Path(WelderexAppStringApi.Companion.getMD5String(uwid)));

                            try {
                                src.renameTo(dest);
                            } catch (Exception ex) {
                                WelderexLogApi.INSTANCE.exception(TAG, ex);
                            }
                        }
                    }

                    // Cleanup of the leftover temporary files runs on a background task, so
                    // destroy does not wait for the disk.
                    WelderexAppThreadApi.Companion.executeTask(() -> {
                        return clearTempFiles();
                    });
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Looks up the data for a uwid and passes it to the page function named by templateName. The
     * three fields are read in order, and a missing one stops reading, leaving the later ones
     * null.
     */
    @JavascriptInterface
    public void viewAddsInstruction(String jsonData) {
        WelderexLogApi.INSTANCE.uLog("req method=viewAddsInstruction() params: " + jsonData);
        String uwid = null;
        String templateName = null;

        try {
            JSONObject jd = new JSONObject(jsonData);
            jd.getString("showWay");
            uwid = jd.getString("uwid");
            templateName = jd.getString("templateName");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        BaseWord bean = LocalDictSearch.getInstance().searchSuolueyuByUwid(uwid);
        if (bean != null) {
            String data = bean.getInsideJsonData();

            try {
                JSONObject dso = new JSONObject(data);
                this.callJs(templateName, dso);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Collects the image names from the name array and opens the image dialog on the question or
     * wrong-answer host. A missing or empty array does nothing.
     */
    @JavascriptInterface
    public void viewBigImg(final String dso) {
        WelderexLogApi.INSTANCE.uLog("req method=viewBigImg() params: " + dso);
        Logger.debug(TAG, "viewBigImg jsonData: " + dso);

        try {
            JSONObject json = new JSONObject(dso);
            JSONArray images = JsonUtil.getJSONArray(json, "name");
            final String showName = JsonUtil.getString(json, "showName");
            final String paperId = JsonUtil.getString(json, "paperID");
            if (images != null && images.length() != 0) {
                String[] imagesName = new String[images.length()];

                for (int i = 0; i < images.length(); ++i) {
                    imagesName[i] = JsonUtil.getStringAt(images, i);
                }

                if (this.activity instanceof QuestionActivity) {
                    ((QuestionActivity) this.activity).showImageDialog(imagesName, showName, paperId);
                } else if (this.activity instanceof WrongAnswerListActivity) {
                    ((WrongAnswerListActivity) this.activity).showImageDialog(imagesName, showName, paperId);
                }

            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    @JavascriptInterface
    public void webJump(String json) {
        Logger.info(TAG, "webJump");
        WelderexLogApi.INSTANCE.uLog("req method=webJump() params: " + json);
        final String jsonData = json;

        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String url = JsonUtil.getString(jsonObject, "url");
                        if (!StringUtils2.isEmpty(url)) {
                            // web pages open in the system browser, outside the bridged WebView
                            Uri uri = Uri.parse(url);
                            String scheme = uri.getScheme();
                            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                activity.startActivity(intent);
                            } else if (url.startsWith("file:///android_asset/")) {
                                // Asset pages load into this same WebView, so they keep access to
                                // the bridge.
                                loadUrl(url);
                            }
                        }
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                        Logger.debug(TAG, jsonData + "is not an json object");
                    }
                }
            });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Reports the result of an add or remove requested through addScb as onScbSuccess with in_scb
     * "1" or "0". It then marks the application as syncing.
     */
    public void jsAddScb(final String uuid, final boolean scb) {
        Logger.debug(TAG, "jsAddScb");
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Map<String, String> params = new HashMap();
                    params.put("uwid", uuid);
                    params.put("in_scb", scb ? "1" : "0");
                    sendEvent("onScbSuccess", params);
                    DigitizeApplication.getInstance().setSyncing(true);
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }

            }
        });
    }

    /**
     * Sends action closeDict to popupDictCallback with empty texts, ending the capture started by
     * openLongPressMode.
     */
    public void jsCloseLongPressMode() {
        Logger.debug(TAG, "jsCloseLongPressMode");

        try {
            JSONObject json = new JSONObject();
            json.put("action", "stopCapture");
            callJs("popupDictCallback", JsonUtil.parseObject("{\"action\":\"closeDict\",\"prevText\":\"\",\"nextText\":\"\"}"));
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Reports a failed ajax search for a uwid to the page's failure callback, using onAjaxFailed
     * when none was stored. Unlike the success path, it leaves both stored callback names in
     * place.
     */
    public void jsLoadAjaxFailed(String uuid) {
        Logger.debug(TAG, "jsLoadAjaxFailed");
        String tip = null;
        if (StringUtils2.isEmpty(this.ajaxFailedCallback)) {
            this.ajaxFailedCallback = "onAjaxFailed";
        }

        try {
            JSONObject json = new JSONObject();
            json.put("uwid", uuid);
            if (!StringUtils2.isEmpty(tip)) {
                json.put("tip", tip);
            }

            this.callJs(this.ajaxFailedCallback, json);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Single-argument form of setItem. It reads key and value from a JSON object, where a missing
     * key gives an empty string, which the two-argument form then ignores.
     */
    @JavascriptInterface
    public void setItem(String jsonData) {
        WelderexLogApi.INSTANCE.uLog("req method=setItem() params: " + jsonData);
        Logger.debug(TAG, "setItem jsonData: " + jsonData);
        JSONObject data = JsonUtil.parseObject(jsonData);
        String key = data.optString("key");
        String value = data.optString("value");
        this.setItem(key, value);
    }

    /**
     * Hops to the UI thread and asks the WebView to redraw after the given delay.
     */
    private void invalidateViewDelayed(final long delayMs) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.postInvalidateDelayed(delayMs);
            }
        });
    }

    private void callJsWithoutParams(final String method) {
        this.callJs(method, null);
    }

    private void sendJsResponse(final String successCallback, final JSONObject dso, boolean addCallback) {
        this.callJs(successCallback, dso);
    }

    /**
     * Sets the user id used by favorite, study-status and question-index storage. It does not
     * affect getItem or setItem.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVisibility(final int visibility) {
        this.webView.setVisibility(visibility);
    }

    /**
     * The listener receives searches, queries, word-list changes, stroke plays and
     * sound-permission requests, each on the UI thread.
     */
    public void setListener(WebViewListener callback) {
        this.listener = callback;
    }

    /**
     * When the player refuses to play, the page's removeLoading() is called, so its loading
     * indicator does not stay visible.
     */
    @Override
    public void onWebPlayRejected() {
        this.callJsWithoutParams("removeLoading");
    }

    @JavascriptInterface
    public void onEndPlaySound(String jsdata) {
        Logger.info(TAG, "onEndPlaySound");
    }

    @JavascriptInterface
    public void onStartPlaySound(String jsdata) {
        Logger.info(TAG, "onStartPlaySound");
    }

    @JavascriptInterface
    public void openLoading() {
        WelderexLogApi.INSTANCE.uLog("req method=openLoading() params: ");
    }

    /**
     * Reflects the last state the page sent to answerCardState. It is false until the page reports
     * one.
     */
    public boolean isAnswerCardEnabled() {
        return this.answerCardEnabled;
    }

    /**
     * Host callbacks for bridge requests. This class calls onSearch, onQuery, onAddScb,
     * onPlayStroke and onSoundAuthRequest, each from the UI thread.
     */
    public interface WebViewListener {
        void onSoundAuthRequest(String json);

        void onQuery(String query);

        void onAddScb(String uwid);

        void onClose();

        void onAjaxSearch(String uwid, boolean status);

        void onRefresh();

        void onBack();

        void onFinish();

        void onSearch(String text, boolean jump);

        void onPlayStroke(WordStroke stroke);
    }

    /**
     * Single-method callback that delivers one string result.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
}
