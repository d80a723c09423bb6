package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.html.ChunkTool;
import cn.telleto.android.digitize.html.HtmlLessonRunnable;
import cn.telleto.android.digitize.lesson.QuestionTool;
import cn.telleto.android.webview.DictWebView;

import welderex.hub.JsonUtil;
import welderex.hub.LessonIndex;
import welderex.hub.LessonNavigator;
import welderex.hub.LessonProgressDao;
import welderex.hub.Logger;
import welderex.hub.OfflineLessonUtil;
import welderex.hub.StringUtils2;
import welderex.hub.WordRecordDao;

import java.util.List;

import org.json.JSONObject;

/**
 * Reads one lesson as an HTML page built by the Lua templates (HtmlLessonRunnable). The page
 * calls back through DictWebView to open lessons and words.
 */
public class LessonActivity extends NavbarActivity implements LessonNavigator {
    private static final String TAG = "LessonActivity";
    public static final String EXTRA_LESSON_KEY = "extra_lesson_key";
    public static final String EXTRA_LESSON_NAME = "extra_lesson_name";
    public static final String EXTRA_LESSON_MODE = "extra_lesson_mode";

    public static final String MODE_PROGRESS = "mode_progress";
    private static final String LEARN_KEY_SUFFIX = "_learn_lesson_key";

    private WebView webView;
    private ProgressBar progressBar;
    private View emptyView;
    private DictWebView dictWebView;

    private String lessonKey;
    private String lessonName;
    private String lessonMode;
    /**
     * The lesson opened inside the page; the page itself stays on lessonKey.
     */
    private String learnLessonKey;

    /**
     * Created on the UI thread, so handleMessage runs there and may touch the views that the
     * lesson thread cannot.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
            // Any message other than success counts as a failure and shows the empty view.
            if (msg.what == HtmlLessonRunnable.MSG_LESSON_SUCCESS) {
                emptyView.setVisibility(View.GONE);
                dictWebView.loadHtml(ChunkTool.getBaseUrl(), String.valueOf(msg.obj));
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        // The home tile passes the lesson's index id (kc_kca01); the lesson readers take its
        // dictionary key (hdlg_ryfyrm-kc_kca01).
        lessonKey = LessonIndex.indexKeyFor(getIntent().getStringExtra(EXTRA_LESSON_KEY));
        lessonName = getIntent().getStringExtra(EXTRA_LESSON_NAME);
        lessonMode = getIntent().getStringExtra(EXTRA_LESSON_MODE);
        // In progress mode the page opens at the lesson learned last.
        if (MODE_PROGRESS.equals(lessonMode)) {
            // Progress is keyed by the page key plus the suffix. For example, hdlg_ryfyrm-kc_kca01
            // is stored under hdlg_ryfyrm-kc_kca01_learn_lesson_key.
            learnLessonKey = LessonProgressDao.getItem(uid, lessonKey + LEARN_KEY_SUFFIX);
        }
        initViews();
        loadLesson();
    }

    private void initViews() {
        setTitleText(lessonName);
        setTitleBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        emptyView = findViewById(R.id.ll_empty_content);
        webView.setWebChromeClient(new WebChromeClient());
        dictWebView = new DictWebView(this);
        dictWebView.bindWebView(webView);
    }

    /**
     * Builds the page off the UI thread; the handler shows it or the empty view.
     */
    private void loadLesson() {
        progressBar.setVisibility(View.VISIBLE);
        // Each call builds a fresh page on a new thread; learnLessonKey is read when the call is
        // made.
        new Thread(new HtmlLessonRunnable(uid, isAuthorized(), learnLessonKey, lessonKey,
                handler)).start();
    }

    /**
     * A lesson opens for a VIP, a free-study lesson or a queued free package; anything else asks
     * to buy.
     */
    private boolean canOpen(String key) {
        return isAuthorized() || QuestionTool.isFreeStudy(key) || OfflineLessonUtil.isQueuedId(key);
    }

    @Override
    public void openLesson(String lessonKey) {
        Logger.debug(TAG, "openLesson " + lessonKey);
        // A locked lesson neither moves the progress nor reloads the page.
        if (!canOpen(lessonKey)) {
            showAuthPrompt(10);
            return;
        }
        learnLessonKey = lessonKey;
        // this.lessonKey is the page key; the parameter is the lesson opened inside it. The stored
        // progress is what progress mode reopens.
        LessonProgressDao.setItem(uid, this.lessonKey + LEARN_KEY_SUFFIX, lessonKey);
        loadLesson();
    }

    @Override
    public void openLessonWordDetail(String jsonStr) {
        try {
            JSONObject json = JsonUtil.parse(jsonStr);
            String uwid = JsonUtil.getString(json, "uwid");
            if (!StringUtils2.isEmpty(uwid)) {
                openWordDetail(uwid, lessonKey);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void openLessonWordDetailInLesson(String jsonStr) {
        try {
            JSONObject json = JsonUtil.parse(jsonStr);
            String uwid = JsonUtil.getString(json, "uwid");
            String key = JsonUtil.getString(json, "lesson_key");
            if (StringUtils2.isEmpty(key)) {
                // With no key from the page, the lesson last opened inside it is used, else the
                // page's own lesson.
                key = StringUtils2.isEmpty(learnLessonKey) ? lessonKey : learnLessonKey;
            }
            if (!StringUtils2.isEmpty(uwid)) {
                openLessonWordDetail2(uwid, key);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Pages through every word under the given lesson, as the word index does for a category.
     */
    @Override
    public void openLessonWordDetailInLessonByParentKey(String parentKey) {
        List<String> items = LessonIndex.collectLeafValues(parentKey);
        if (!StringUtils2.isEmpty(items)) {
            // The list goes through the application object before the detail screen opens. Paging
            // starts at its first word.
            DigitizeApplication.getInstance().setUpdateNotes(items);
            openWordDetailList(0, LessonIndex.buildBreadcrumb(parentKey), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLoginUser();
        dictWebView.setAudioPlayer(audioPlayer);
        dictWebView.setUserId(uid);
        // Words learned in the word detail screen are marked on the page when it comes back.
        dictWebView.updateLessonWordsStatus(WordRecordDao.getLearnedUwids(uid,
                StringUtils2.isEmpty(learnLessonKey) ? lessonKey : learnLessonKey));
    }
}
