/*
 * Hosts a question or paper page in a WebView. Arguments, reloadWithParams or setPosition set the
 * key, paper id, html type, position and depth. loadHtml picks a data source by app type, mode and
 * html type, builds question JSON on a worker thread, and hands it to HtmlQuestionRunnable, whose
 * result reaches messageHandler and is shown through DictWebView. The pronunciation-training path
 * loads its HTML directly instead. The page calls back here for sound authorisation, images,
 * single-question JSON and paper submission, which grades off the main thread and broadcasts
 * errors.
 */
package cn.telleto.android.digitize.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.activity.QuestionActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.audio.DigitAudio;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.WordStroke;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.html.HtmlQuestionRunnable;
import cn.telleto.android.digitize.lesson.QuestionTool;
import cn.telleto.android.digitize.view.ImageShowDialog;
import cn.telleto.android.webview.DictWebView;

import welderex.hub.ResourceUtils;
import welderex.hub.BaseWordFactory;
import welderex.hub.StringUtils2;
import welderex.hub.WordRecordDao;
import welderex.hub.AppConfig;
import welderex.hub.LessonCountDao;
import welderex.hub.FileManagerTool;
import welderex.hub.DictType;
import welderex.hub.AppSettings;
import welderex.hub.LessonEntity;
import welderex.hub.JsonUtil;
import welderex.hub.Logger;
import welderex.hub.QuestionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFragment extends BaseFragment implements QuestionListener, DictWebView.WebViewListener {

    public static final String TAG = QuestionFragment.class.getSimpleName();
    private String key;
    private String paperId;
    private int depth;
    /**
     * Current question index; it is reset to 0 and stored per key after a submission that yields
     * errors.
     */
    private int position = 0;
    /**
     * Selects the layout and data path in loadHtml. That method may overwrite it with 3 or 4,
     * which also changes the later onPause and onResume behaviour.
     */
    private int htmlType = 0;
    private String answerParam;
    private boolean showPrompt = true;
    /**
     * Filled only on some loadHtml paths; getQuestionJson and onPaperSubmit read it.
     */
    private List<LessonEntity> questionList;
    /**
     * Written by loadHtml's worker thread and then handed to the renderer.
     */
    private JSONObject questionJson;
    private DictWebView dictWebView;
    protected DigitAudio audio3;
    private ImageShowDialog imageDialog;

    private WebView webView;

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.progressBar)
    ProgressBar mProgress;
    @BindView(R.id.tv_test_content)
    TextView tv_test_content;


    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that creates the
     * fragment, normally the main thread; worker threads post here to touch views. Message 0
     * carries rendered HTML, 1 only hides loading, and 2 runs the test-mode check.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String result = String.valueOf(msg.obj);
                    // A non-empty result may raise the first-paper prompt before the page is
                    // shown.
                    if (!StringUtils2.isEmpty(result)) {
                        showPromptDialog();
                    }
                    dismissLoading();
                    // dictWebView is null after onDestroyView, so a late result is dropped.
                    if (dictWebView != null) dictWebView.showWord(result);


                    break;
                case 1:
                    dismissLoading();
                    break;
                case 2:
                    showBlackLoading("数据测试中");

                    // 列出查不到的题目uwid
                    for (LessonEntity lessonEntity : questionList) {
                        // Each uwid that BaseWordFactory cannot find is appended to the visible
                        // text view with a trailing comma, e.g. missing a1 and b2 give "a1,b2,".
                        if (BaseWordFactory.find(lessonEntity.getUwid()) == null) {
                            tv_test_content.setVisibility(View.VISIBLE);
                            tv_test_content.append(lessonEntity.getUwid() + ",");
                        }
                    }

                    dismissBlackLoading();
                    break;
            }
        }

    };


    /**
     * No prompt flag is stored, so onCreate reads SHOW_PROMPT_KEY as false, because
     * Bundle.getBoolean defaults to false for an absent key.
     */
    public static QuestionFragment newInstance(String questionName, String questionKey, int htmlType, int position, int depth, String answerParam) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MainV5Fragment.QUESTION_KEY_KEY, questionKey);
        bundle.putString(MainV5Fragment.QUESTION_NAME_KEY, questionName);
        bundle.putInt("answer_html_type", htmlType);
        bundle.putInt("answer_postion", position);
        bundle.putInt(MainV5Fragment.CLICK_TYPE_KEY, depth);
        bundle.putString(MainV5Fragment.AUTO_UWID_KEY, answerParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static QuestionFragment newInstanceWithFlag(String questionName, String questionKey, int htmlType, int position, int depth, String answerParam, Boolean showPrompt) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MainV5Fragment.QUESTION_KEY_KEY, questionKey);
        bundle.putString(MainV5Fragment.QUESTION_NAME_KEY, questionName);
        bundle.putInt("answer_html_type", htmlType);
        bundle.putInt("answer_postion", position);
        bundle.putInt(MainV5Fragment.CLICK_TYPE_KEY, depth);
        bundle.putBoolean(MainV5Fragment.SHOW_PROMPT_KEY, showPrompt);
        bundle.putString(MainV5Fragment.AUTO_UWID_KEY, answerParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPaperSubmit(final String result) {

        showBlackLoading("正在交卷");
        // Grading runs off the main thread; only a non-empty error list is broadcast and resets
        // the answer state.
        new Thread(() -> {
            ArrayList<String> errorList = QuestionTool.handlerPaper(result, questionList, key, paperId, getUserUwid());
            if (!StringUtils2.isEmptyList(errorList)) {
                sendAnswerFinishBroadcast(errorList);
                resetAnswerState();
            }
            dismissBlackLoading();
        }).start();
    }

    /**
     * Stores the commit marker and index 0 as strings under keys built from the paper key, e.g.
     * key "kc_kca21" writes "kc_kca21_commit_state" = "1" and "kc_kca21_index" = "0".
     */
    private void resetAnswerState() {
        position = 0;
        LessonCountDao.saveValue(getUserUwid(), key + "_commit_state", "1");
        LessonCountDao.saveValue(getUserUwid(), key + "_index", position + "");

    }

    private void sendAnswerFinishBroadcast(ArrayList<String> errorList) {
        Intent intent = new Intent();
        intent.setAction("cn.dict.android.answer_finish");
        intent.putStringArrayListExtra("answer_status", errorList);
        // Sent through the application context; the extra carries the error list from grading.
        DigitizeApplication.getInstance().sendBroadcast(intent);
    }

    private void loadHtml() {
        Logger.debug(TAG, "开始请求组装HTML数据" + position);

        // Every htmlType except 5 takes the threaded JSON path, and key "kc" takes it even for 5;
        // only htmlType 5 with another key reaches the pronunciation branch.
        if (key.equals("kc") || htmlType != 5) {
            new Thread(() -> {
                // Sent to the page only on the htmlType 6 path.
                String isNoQuestion = "1";
                // Reached with htmlType 5 only when the key is "kc"; the JSON just selects
                // template 1.
                if (htmlType == 5) {
                    questionJson = new JSONObject();
                    try {
                        questionJson.put("html_template", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (AppConfig.getAppType().equals("7")) {
                    // App type 7 merges the content entry with the structure entry's uwids and
                    // renders as type 3.
                    LessonEntity questionItem = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.content());
                    questionItem.setUwids(LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.structure()).getUwids());
                    questionJson = QuestionTool.getSubListJsonDataForUwids(getUserUwid(), key, questionItem);
                    htmlType = 3;
                } else if (AppConfig.getAppType().equals("6")) {
                    LessonEntity questionItem = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.structure());
                    questionJson = QuestionTool.getUwidListJsonData(paperId, questionItem, depth);


                } else if (AppConfig.isLessonMode()) {

                    if (htmlType == 0) {
                        // For "kc" the last child key's set is loaded, and every child's uwids are
                        // added under OtherUwids as an array of arrays, e.g. children [a, b] give
                        // [[uwids of a], [uwids of b]]. An empty child list returns without
                        // rendering.
                        if (key.equals("kc")) {
                            List<String> xml_key = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.structure()).getChildKeys();
                            if (StringUtils2.isEmptyList(xml_key)) return;
                            LessonEntity questionItem = LocalDictSearch.getInstance().searchValByKeyAndType(xml_key.get(xml_key.size()-1), DictType.structure());
                            questionJson = QuestionTool.getSubUwidListJsonData(getUserUwid(), paperId, questionItem, 1, 0);
                            try {
                                JSONArray otherJsonArray = new JSONArray();
                                for (String str : xml_key) {
                                    LessonEntity otherQuestionItem = LocalDictSearch.getInstance().searchValByKeyAndType(str, DictType.structure());
                                    JSONArray uwidArray = new JSONArray(otherQuestionItem.getUwids());
                                    otherJsonArray.put(uwidArray);

                                }
                                questionJson.put("OtherUwids", otherJsonArray);
                                questionJson.put("auth", getSessionId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {

                            LessonEntity questionItem = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.structure());
                            questionJson = QuestionTool.getSubUwidListJsonData(getUserUwid(), paperId, questionItem, 1, 0);
                            try {
                                questionJson.put("index", position);
                                questionJson.put("auth", getSessionId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // htmlType stays 4 for later reloads and lifecycle checks.
                            htmlType = 4;
                        }
                    } else if (htmlType == 3) {
                        // A positive stored click_type loads by structure: multi-level JSON when
                        // the entry has child keys, else by depth and position. Otherwise the flat
                        // sub-uwid list is kept in questionList for later lookups.
                        if (ResourceUtils.getInt("click_type") > 0) {
                            LessonEntity questionItem = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.structure());
                            if (!StringUtils2.isEmptyList(questionItem.getChildKeys())) {
                                questionJson = QuestionTool.getSubUwidListMuiltJsonData(getUserUwid(), paperId, questionItem, position);
                            } else {
                                questionJson = QuestionTool.getSubUwidListJsonData(getUserUwid(), paperId, questionItem, depth, position);
                            }
                        } else {
                            questionList = LocalDictSearch.getInstance().getSubUwidFromStructrues(key, DictType.structure());
                            questionJson = QuestionTool.getSubListJsonData(getUserUwid(), key, questionList);
                        }
                    } else if (htmlType == 6) {
                        // Only "_kca" keys are handled. The key field itself gains "_kcb01" once,
                        // and isNoQuestion becomes "0" for all such keys except "kc_kca21", e.g.
                        // "kc_kca03" becomes "kc_kca03_kcb01" with "0".
                        if (key.contains("_kca")) {
                            if (!key.equals("kc_kca21")) {
                                isNoQuestion = "0";
                            }
                            if (!(key.contains("kcb01"))) {
                                key = key + "_kcb01";
                            }

                            LessonEntity questionItem = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.structure());
                            questionJson = QuestionTool.getSubUwidListJsonData(getUserUwid(), paperId, questionItem, depth, 0);
                            try {
                                if (questionJson != null) {
                                    questionJson.put("isNoQuestion", isNoQuestion);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (htmlType == 7) {
                        // Rebuilt from its first two parts plus "kcb02", e.g. "kc_kca03_kcb01"
                        // becomes "kc_kca03_kcb02"; a key without "_" is kept as is.
                        String[] temp = key.split("_");
                        if (temp.length > 1) {
                            key = temp[0] + "_" + temp[1] + "_" + "kcb02";
                        }
                        LessonEntity questionItem = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.structure());
                        questionJson = QuestionTool.getSubUwidListJsonDataIncludeSubLevel(getUserUwid(), paperId, questionItem, depth);
                        try {
                            questionJson.put("index", position);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                } else {
                    // Outside lesson mode the full question list for key and paper is loaded; test
                    // mode only checks it on the handler thread via message 2 and builds no JSON
                    // here.
                    questionList = LocalDictSearch.getInstance().getAllUwidFromStructrues(key, paperId);
                    // 测试模式下只检查题目数据
                    if (AppConfig.isTestMode()) {
                        messageHandler.sendEmptyMessage(2);
                    } else {
                        questionJson = QuestionTool.getQuestionJsonData(getUserUwid(), position, key, questionList);
                    }
                }

                if (questionJson != null) {

                    int type = htmlType;
                    // On platform 4 the second question (position 1) renders with layout 8;
                    // htmlType itself is unchanged.
                    if (AppConfig.getPlatform() == 4 && position == 1) {
                        type = 8;
                    }
                    // Rendering runs on yet another thread and reports back through
                    // messageHandler.
                    new Thread(new HtmlQuestionRunnable(isVip(), questionJson, type, answerParam, messageHandler)).start();

                }

            }).start();
        } else {
            //发音训练
            String html = LocalDictSearch.getInstance().searchPronTrainByKey(key);
            // This branch runs on the calling thread; the activity's player is fetched only if
            // none is kept yet.
            if (audio3 != null) {
                dictWebView.setAudioPlayer(audio3);
            } else {
                audio3 = ((BaseActivity) getActivity()).getAudioPlayer();
                dictWebView.setAudioPlayer(audio3);
            }
            String imgFileName;
            if (!StringUtils2.isEmpty(html)) {
                // "@base_url" placeholders point to the bundled pron_trained asset folder; an
                // empty or null html passes through unchanged.
                imgFileName = html.replace("@base_url", "file:///android_asset/pron_trained");
            } else {
                imgFileName = html;
            }
            dictWebView.showWord(imgFileName);

            dismissLoading();
        }

    }


    /**
     * Shown only when the flag allows it, AppSettings reports the first paper, and drawable
     * "prompt_01" exists (id 0 means not found). An open image dialog is closed first so only one
     * is visible.
     */
    private void showPromptDialog() {
        if (!showPrompt) return;
        if (!AppSettings.getInstance().isFirstDoPaper()) return;
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismissDialog();
            imageDialog = null;
        }
        int resPromptId = ResourceUtils.getDrawableId(getActivity(), "prompt_01");
        if (resPromptId == 0) return;
        int[] promptRes = new int[]{resPromptId};
        imageDialog = new ImageShowDialog(getActivity(), promptRes);
        imageDialog.showDialog();
    }


    private void initWebView(View layout) {
        // Binding must come first so llRoot and mProgress exist; the WebView is then built on the
        // application context and added in code.
        ButterKnife.bind(this, layout);

        webView = new WebView(getActivity().getApplicationContext());
        ViewGroup.LayoutParams layoutParmas = new ViewGroup.LayoutParams(-1, -1);
        webView.setLayoutParams(layoutParmas);
        llRoot.addView(webView);
        mProgress.setVisibility(View.GONE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //支持庞大数据库的JavaScript代码。
        webView.setWebChromeClient(new WebChromeClient() {
            //超过限制的配额及其当前使用的补充存储配额。
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size, e.g. an estimate of 5,000,000 gives a quota of
                // 10,000,000.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }
        });

        // The software layer is used only on certain device models, and only when app config
        // reports hardware acceleration off.
        if (!AppConfig.isHardwareAccelerated() && Build.MODEL.contains("ZTE")) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 800 ms after each page load, the page's autoPlayAudio function is called; any
                // exception is ignored.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            webView.loadUrl("javascript:autoPlayAudio();");
                        } catch (Exception ex) {

                        }

                    }
                }, 800);
            }

        });
        // The wrapper needs a QuestionActivity host; it is bound to the WebView and reports to
        // this fragment.
        dictWebView = new DictWebView((QuestionActivity) getActivity());
        dictWebView.bindWebView(webView);
        dictWebView.setListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All load state comes from the arguments here; reloadWithParams later overwrites the same
        // fields.
        key = getArguments().getString(MainV5Fragment.QUESTION_KEY_KEY);
        paperId = getArguments().getString(MainV5Fragment.QUESTION_NAME_KEY);
        htmlType = getArguments().getInt("answer_html_type");
        position = getArguments().getInt("answer_postion");
        depth = getArguments().getInt(MainV5Fragment.CLICK_TYPE_KEY);
        answerParam = getArguments().getString(MainV5Fragment.AUTO_UWID_KEY);
        showPrompt = getArguments().getBoolean(MainV5Fragment.SHOW_PROMPT_KEY);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_webview_question, null);
        initWebView(layout);
        // loadHtml uses dictWebView, so initWebView must run first.
        loadHtml();
        return layout;
    }


    @Override
    public void onDestroyView() {
        dictWebView.destroy();
        // Nulling it makes late handler messages and isWebViewReady treat the page as gone.
        dictWebView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // For htmlType 6 the WebView is left unpaused.
        if (htmlType != 6) {
            webView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The player is fetched again on each resume and handed to the wrapper with the user id;
        // for htmlType 0, an authorised activity also refreshes activation in the page.
        audio3 = ((BaseActivity) getActivity()).getAudioPlayer();
        dictWebView.setUserId(getUserUwid());
        dictWebView.setAudioPlayer(audio3);
        if (htmlType == 0 && ((BaseActivity) getActivity()).isAuthorized()) {//激活
            dictWebView.refreshActivate(true);
        }


    }

    /**
     * Replaces all load parameters and reloads in the existing WebView without recreating the
     * fragment; showPrompt is unboxed, so it must not be null.
     */
    public void reloadWithParams(String questionName, String questionKey,
                                 int htmlType, int position, int depth,
                                 String autoUwid, Boolean showPrompt) {

        this.paperId = questionName;
        this.key = questionKey;
        this.htmlType = htmlType;
        this.position = position;
        this.depth = depth;
        this.answerParam = autoUwid;
        this.showPrompt = showPrompt;
        loadHtml();
    }


    /**
     * The page's dictionary navigation callbacks down to onRefresh have no effect here.
     */
    @Override
    public void onAjaxSearch(String word, boolean isUnknow) {
    }

    @Override
    public void onSearch(String word, boolean ajax) {
    }

    @Override
    public void onQuery(String key) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onPlayStroke(WordStroke wordStroke) {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Back is consumed only when it closes the loading indicator or stops playing audio; otherwise
     * false lets the host handle it. Other keys go to the base class.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean result = false;
            if (isLoadingShowing()) {
                result = true;
                dismissLoading();
            }
            if (audio3 != null && audio3.isAudioing()) {
                result = true;
                audio3.release();
            }
            return result;
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Needs JSON with uwid and callbackType. VIP users get auth 1; others get today's play count
     * for that uwid (date as yy-MM-dd), and a count below 1 shows the auth prompt. The first use
     * stores the date; a later day deletes the stored date's records.
     */
    @Override
    public void onSoundAuthRequest(String sound) {
        if (StringUtils2.isEmpty(sound))
            return;
        JSONObject soundObject = JsonUtil.parse(sound);
        String uwid = JsonUtil.getString(soundObject, "uwid");
        String callbackType = JsonUtil.getString(soundObject, "callbackType");
        if (StringUtils2.isEmpty(uwid) || StringUtils2.isEmpty(callbackType)) return;
        try {
            if (isVip()) {
                soundObject.put("auth", 1);
                dictWebView.sendSoundAuthReply(soundObject);
            } else {
                String today = new SimpleDateFormat("yy-MM-dd").format(new Date());
                int count = WordRecordDao.getPlayCount(uwid, today);
                soundObject.put("auth", count);
                dictWebView.sendSoundAuthReply(soundObject);
                if (count < 1) {
                    ((QuestionActivity) getActivity()).showAuthPrompt(2);
                }

                String lastDate = AppSettings.getInstance().getLastDatePlaySound();
                if (StringUtils2.isEmpty(lastDate)) {
                    AppSettings.getInstance().setLastDatePlaySound(today);
                } else if (!lastDate.equals(today)) {
                    WordRecordDao.deleteSoundRecords(lastDate);
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Opens the activity's memo dialog with the page's payload; the host must be a
     * QuestionActivity.
     */
    @Override
    public void onAddScb(String scb) {
        ((QuestionActivity) getActivity()).showMemoDialog(scb);
    }

    /**
     * Looks up uwid in questionList (null if absent or the list is empty) and builds JSON with the
     * field key; the key parameter is not used.
     */
    @Override
    public JSONObject getQuestionJson(String uwid, String key) {
        LessonEntity questionItem = null;
        for (LessonEntity item : questionList != null ? questionList : new ArrayList<LessonEntity>()) {
            if (item.getUwid().equals(uwid)) {
                questionItem = item;
                break;
            }
        }
        return QuestionTool.getSingleQuestionJsonData(getUserUwid(), questionItem, this.key);
    }

    /**
     * Rewrites the caller's array in place into full png paths and opens at the last index
     * matching currentImageName, or 0 if none matches. E.g. names [a, b], current b, folder f give
     * [dir/f/a.png, dir/f/b.png] at index 1.
     */
    @Override
    public void showImageDialog(String[] imageNameList, String currentImageName,
                                String pictureFolderName) {
        String dir = FileManagerTool.getPictureDir();
        int currentItem = 0;
        for (int i = 0; i < imageNameList.length; i++) {
            if (imageNameList[i].equals(currentImageName)) {
                currentItem = i;
            }
            imageNameList[i] = dir + File.separator + pictureFolderName + File.separator + imageNameList[i] + ".png";
        }
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismissDialog();
            imageDialog = null;
        }
        imageDialog = new ImageShowDialog(getActivity(), imageNameList, currentItem);
        imageDialog.showDialog();
    }

    public void dismissImageDialog() {
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismissDialog();
            imageDialog = null;
        }
    }

    @Override
    public String getImageUrl(String imageName, String pictureFolderName) {
        String dir = FileManagerTool.getPictureDir();
        return "file://" + dir + File.separator + pictureFolderName + File.separator + imageName + ".png";
    }

    /**
     * Changes the index and reloads at once.
     */
    public void setPosition(int position) {
        this.position = position;
        loadHtml();
    }

    /**
     * False until the wrapper exists and reports its answer card enabled.
     */
    public boolean isWebViewReady() {
        if (dictWebView == null) {
            return false;
        }
        return dictWebView.isAnswerCardEnabled();
    }

    /**
     * These page actions forward to the wrapper and need it to exist, i.e. not after
     * onDestroyView.
     */
    public void checkAnswerCard2() {
        dictWebView.checkAnswerCard();
    }

    public void handInPaper2() {
        dictWebView.handInPaper();
    }

    public void updateWebViewState(String state, boolean enabled) {
        dictWebView.jsAddScb(state, enabled);
    }

    /**
     * Stubs: the handlers do nothing and the queries return null.
     */
    public void handleWords(String words) {
    }

    public String queryDefinition(String definition, String placeId) {
        return null;
    }

    public JSONObject queryWordJson(String uwid, String placeId) {
        return null;
    }

    public void handleSpells(String[] spells, String type, String tag) {
    }

    public boolean isImageDialogShowing() {
        return imageDialog != null && imageDialog.isShowing();
    }

    /**
     * 重新绑定WebView并恢复其运行
     */
    public void resumeWebView() {
        // Does nothing after onDestroyView, since dictWebView is then null.
        if (webView != null && dictWebView != null) {
            dictWebView.bindWebView(webView);
            webView.onResume();
        }
    }

    /**
     * Returns the fully qualified name, unlike the simple name used for TAG.
     */
    @Override
    String getFragmentName() {
        return QuestionFragment.class.getName();
    }

}
