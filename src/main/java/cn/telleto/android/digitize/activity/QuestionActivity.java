/*
 * Runs one question set: it reads the set's key and display options from the launching intent and
 * makes sure the question data is installed locally, starting an HTTP install when it is not. Once
 * data is available, resumeAnswering shows either the answering fragment or the result fragment,
 * depending on the stored commit state. Every screen change goes through switchFragment, which
 * tracks currentFragment and hides or shows fragments rather than replacing them. A local
 * broadcast receiver moves between result, correction and redo screens; it is registered in
 * initViews and unregistered in onDestroy. Calls from the web page, such as word lookups, paper
 * submission and image viewing, are forwarded to questionFragment, so they need that fragment to
 * exist first.
 */
package cn.telleto.android.digitize.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.downloadnew.OffLineLessonInstall;
import cn.telleto.android.digitize.fragment.BaseFragment;
import cn.telleto.android.digitize.fragment.BaseWebFragment;
import cn.telleto.android.digitize.fragment.MainV5Fragment;
import cn.telleto.android.digitize.fragment.QuestionFragment;
import cn.telleto.android.digitize.fragment.QuestionResultFragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.QuestionTool;

import com.welderex.log.api.WelderexLogApi;

import welderex.hub.HttpListener;
import welderex.hub.LessonNavigator;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;
import welderex.hub.HttpRequest;
import welderex.hub.AppConfig;
import welderex.hub.LessonCountDao;
import welderex.hub.DictType;
import welderex.hub.HttpResponse;
import welderex.hub.AppSettings;
import welderex.hub.LessonEntity;
import welderex.hub.WordActionListener;
import welderex.hub.JsonUtil;
import welderex.hub.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionActivity extends BaseWebWordActivity implements LessonNavigator, View.OnClickListener,
        WordActionListener, HttpListener,
        BaseWebFragment.OnWebWordListener {

    /**
     * Stays null until the first switchFragment call, which uses that null to choose a plain add
     * over hide-and-show.
     */
    private BaseFragment currentFragment; // 当前展示的 Fragment, 辅助 Fragment 的切换
    private QuestionFragment questionFragment;//题目fragment
    private QuestionFragment lessonPracticeFragment;//练一练fragment
    private QuestionResultFragment questionResultFragment;//结果fragment
    /**
     * Set only while an install request is pending and cleared in both HTTP callbacks and on
     * back-press cancel, so a non-null value marks a request that can still be cancelled.
     */
    private HttpRequest httpTask;//请求网络

    private String questionKey;//当前题目key  用于获取本地题目数据
    private String titleText;//标题
    private String subtitleText;//副标题
    private int questionType;//主界面传入的点击类型
    private String extraKey;// 传入的 uwid
    /**
     * onCreate overwrites this with Bundle.getBoolean, which returns false when the extra is
     * absent, so the initial true does not survive.
     */
    private Boolean useDefaultQuestion = true;//是否使用默认的题目界面

    private static final String TAG = QuestionActivity.class.getSimpleName();
    private AnswerBroadcastReceiver answerReceiver = null; // 接收答答题题目、错题的广播 Receiver

    public final static String EXTRA_QUESTION_RESULT = "extra_question_result";//答题结果

    public final static String ACTION_ANSWER_FINISH = "cn.dict.android.answer_finish"; // 答题全部完毕
    public final static String ACTION_WRONG_ANSWER = "cn.dict.android.wrong_answer"; // 答错一道题
    public final static String ACTION_RESET_ANSWER = "cn.dict.android.reset_answer"; // 重置所有答案

    public final static String EXTRA_ANSWER_STATUS = "answer_status"; // 标记答题结果
    public final static String EXTRA_ANSWER_POSITION = "answer_postion"; // 标记用户答错的题目

    public final static String EXTRA_ANSWER_HTML_TYPE = "answer_html_type"; // 标记题目类型，不同 type 页面的展示样式不同

    /**
     * Shared by the show methods and the receiver: showQuestion may rewrite it, and
     * showQuestionResult passes its current value to the result fragment.
     */
    private int answerHtmlType = 0; // 题目展示的形式 0:新增题、 1:错题
    /**
     * Zero means no position was passed in; resumeAnswering then replaces it with the saved index.
     */
    private int answerPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_word_detail);
        ButterKnife.bind(this);

        // The launching intent must carry extras; each key that is missing reads as null, 0 or
        // false.
        questionKey = this.getIntent().getExtras().getString(MainV5Fragment.QUESTION_KEY_KEY);
        titleText = this.getIntent().getExtras().getString(MainV5Fragment.QUESTION_NAME_KEY);
        subtitleText = this.getIntent().getExtras().getString(MainV5Fragment.QUESTION_SUB_NAME_KEY);
        questionType = this.getIntent().getExtras().getInt(MainV5Fragment.CLICK_TYPE_KEY);
        extraKey = this.getIntent().getExtras().getString(MainV5Fragment.AUTO_UWID_KEY);
        answerPosition = this.getIntent().getExtras().getInt(EXTRA_ANSWER_POSITION);
        useDefaultQuestion = this.getIntent().getExtras().getBoolean(MainV5Fragment.SHOW_PROMPT_KEY);

        // Without a key nothing can be looked up, so the activity closes before initViews
        // registers the receiver; onDestroy's null check covers this path.
        if (StringUtils2.isEmpty(questionKey)) {
            finish();
            return;
        }

        // initViews must run first, because ensureLessonInstalled can show a fragment
        // synchronously and the title, buttons and receiver should already be set.
        initViews();
        ensureLessonInstalled();
    }

    /**
     * 安装
     */
    private void ensureLessonInstalled() {
        // Keys without an underscore have no parent and are answered from whatever is stored; the
        // other branches either resume immediately or start a request whose response resumes
        // later.
        if (!questionKey.contains("_")) {
            // 没有子 key，直接作答
            resumeAnswering();
        } else {
            // The parent is everything before the last underscore, so "a_b_c" gives "a_b".
            String parentKey = questionKey.substring(0, questionKey.lastIndexOf("_"));

            if (QuestionTool.hasInstall(questionKey)) {
                // 已安装的题, 解析本地题目并进行继续作答
                resumeAnswering();
            } else {
                // In package mode 4, installation is keyed by the parent, and an installed parent
                // is enough to answer the child.
                if (AppConfig.getPackageMode() == 4) {
                    // 按上级 key 安装
                    if (QuestionTool.hasInstall(parentKey)){
                        // 已安装的题, 解析本地题目并进行继续作答
                        resumeAnswering();
                    } else {
                        Logger.info(TAG, "正在安装免费包");
                        showLoadingDialog(getString(R.string.question_loading));
                        // The result arrives in OnHttpResponse, which calls resumeAnswering; the
                        // loading dialog shown here is dismissed in OnHttpResponse or OnHttpError.
                        httpTask = new HttpRequest(32773, new Object[] { parentKey,titleText }, this);
                        httpTask.start();
                    }
                } else {
                    // 有离线题数据时安装题目
                    String packageCode = OffLineLessonInstall.findOfflineLessonAsset(questionKey);
                    if (StringUtils2.isEmpty(packageCode)) {
                        resumeAnswering();
                    } else {
                        // For "kc", every child lesson of the course entry is checked and the
                        // missing ones are installed in one request.
                        if (questionKey.equals("kc")) {
                            // 整个科次下载
                            LessonEntity e = LocalDictSearch.getInstance().searchValByKeyAndType(questionKey,
                                    DictType.getCourseType());
                            if (e == null) {
                                return;
                            }

                            List<String> lessonInstall = e.getChildKeys();

                            List<LessonEntity> list = new ArrayList<>();

                            if (!StringUtils2.isEmptyList(lessonInstall)) {
                                for (String key : lessonInstall) {
                                    // Only children that are not installed and that resolve to a
                                    // lesson entry are queued; unresolved keys are skipped
                                    // silently.
                                    if (!QuestionTool.hasInstall(key)) {
                                        // 未安装的课, 加入待安装列表
                                        LessonEntity lessonEntity = LocalDictSearch.getInstance()
                                                .searchValByKeyAndType(key,
                                                DictType.getLessonType());
                                        if (lessonEntity != null) {
                                            if (StringUtils2.isEmptyList(list)) {
                                                list = new ArrayList<>();
                                            }
                                            list.add(lessonEntity);
                                        }
                                    }
                                }
                            }

                            // An empty list means every child is already present, so no request is
                            // needed.
                            if (!list.isEmpty()) {
                                Logger.info(TAG, "正在安装免费包");
                                showLoadingDialog(getString(R.string.question_loading));
                                // This request carries the list of lesson entities instead of a
                                // key and title; its response is handled the same way.
                                httpTask = new HttpRequest(32772, new Object[] { list }, this);
                                httpTask.start();
                            } else {
                                resumeAnswering();
                            }
                        }else{
                            Logger.info(TAG, "正在安装免费包");
                            showLoadingDialog(getString(R.string.question_loading));
                            httpTask = new HttpRequest(32773, new Object[] { questionKey,titleText }, this);
                            httpTask.start();
                        }
                    }
                }
            }

        }
    }

    /**
     * 课程学习题界面
     */
    private void showStudyQuestion(int answerPosition, String key, boolean addToBackStack) {
        // The fragment is rebuilt on every call so the new key and position take effect.
        this.questionFragment = null;

        // Writing 0 to the shared field also affects a later result screen, which reads
        // answerHtmlType.
        answerHtmlType = 0;

        // .studydescription
        LessonEntity le = LocalDictSearch.getInstance().searchValByKeyAndType(key,
                ".studydescription");
        setTitleText(le.getName());

        if (this.questionFragment == null) {
            this.questionFragment = QuestionFragment.newInstance(le.getName(), key, answerHtmlType, answerPosition, questionType, extraKey);
        }

        switchFragment(currentFragment, questionFragment, addToBackStack);
    }

    private void showLessonPractice(int answerPosition, String key, boolean addToBackStack) {
        this.lessonPracticeFragment = null;

        // Practice uses type 7 and is built with the flag set to true, unlike the default
        // answering screen.
        answerHtmlType = 7;
        if (this.lessonPracticeFragment == null) {
            this.lessonPracticeFragment = QuestionFragment.newInstanceWithFlag(getString(R.string.lesson_practice), key, answerHtmlType, answerPosition, questionType, extraKey, true);
        }

        switchFragment(currentFragment, lessonPracticeFragment, addToBackStack);
    }

    /**
     * 答题界面
     */
    private void showQuestion(int answerPosition, boolean addToBackStack) {
        this.questionFragment = null;

        // A 0 is switched to 3 when the configuration asks for the alternate style; any other
        // value, such as 1 set for correction, is kept.
        if (answerHtmlType == 0) {
            if (AppConfig.useAlternateHtmlType()) {
                answerHtmlType = 3;
            } else {
                answerHtmlType = 0;
            }
        }
        // A type given in the launching intent overrides both the default and any value set by the
        // receiver.
        if(this.getIntent().getExtras().containsKey(EXTRA_ANSWER_HTML_TYPE)){
            answerHtmlType = this.getIntent().getExtras().getInt(EXTRA_ANSWER_HTML_TYPE);
        }

        // The flag read from the launching intent picks the factory; false builds the screen with
        // the flag set to false.
        if (useDefaultQuestion) {
            this.questionFragment = QuestionFragment.newInstance(titleText, questionKey, answerHtmlType, answerPosition, questionType, extraKey);
        } else {
            this.questionFragment = QuestionFragment.newInstanceWithFlag(titleText, questionKey, answerHtmlType, answerPosition, questionType, extraKey, false);
        }

        switchFragment(currentFragment, questionFragment, addToBackStack);
    }

    private void showQuestionResult(ArrayList<String> answerStatus, boolean addToBackStack) {
        this.questionResultFragment = null;

        if (this.questionResultFragment == null) {
            // The fragment gets the answer status list together with the current answerHtmlType,
            // so the result page matches the style the questions were answered in.
            this.questionResultFragment = QuestionResultFragment.newInstance(questionKey, answerStatus, answerHtmlType);
        }

        this.switchFragment(currentFragment, questionResultFragment, addToBackStack);
    }

    private void showQuestionAt(int answerPosition, String questionKey, boolean addToBackStack) {
        // This local variable shadows the field, so type 5 applies only to this fragment and
        // answerHtmlType keeps its value.
        int answerHtmlType = 5;
        // The new fragment is not stored in questionFragment, so forwarded web calls still reach
        // the earlier questionFragment.
        QuestionFragment fragment = QuestionFragment.newInstance("", questionKey, answerHtmlType, answerPosition, questionType, extraKey);
        switchFragment(currentFragment, fragment, addToBackStack);
    }

    private void initViews() {
        // When a subtitle exists, the title becomes two lines, for example "Unit 1\nPart A", in a
        // smaller text size so both lines fit.
        if(!StringUtils2.isEmpty(subtitleText)){
            titleTextView.setTextSize(16);
            setTitleText(titleText + "\n" + subtitleText);
        }else{
            setTitleText(titleText);
        }

        // 左侧按钮使用图标字体
        Typeface fontFace = DigitizeApplication.getInstance().getIconTypeface();
        // The icon font is applied only when the application supplies one; otherwise the left
        // button keeps its default face and size.
        if (fontFace != null) {
            leftTextButton.setTypeface(fontFace);
            leftTextButton.setTextSize(28);
        }
        // 顶部左右按钮的文本
        if (!AppConfig.showPaperButtons()) {
            // Empty labels hide the header actions in text form, although the buttons stay
            // clickable.
            setLeftText("");
            setRightText("");
        } else {
            setLeftText(ResourceUtils.getStringByName("question_list"));
            setRightText(getString(R.string.handler_paper));
        }
        // The receiver listens for the finish, wrong-answer and reset actions; onDestroy
        // unregisters it.
        answerReceiver = new AnswerBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ANSWER_FINISH);
        filter.addAction(ACTION_WRONG_ANSWER);
        filter.addAction(ACTION_RESET_ANSWER);
        LocalBroadcastManager.getInstance(this).registerReceiver(answerReceiver, filter);

    }

    /**
     * 获取题目信息
     * 进行UI展现
     * 需要在加载之后使用 确保加载了数据
     */
    private void resumeAnswering() {
        // Progress is stored under suffixed keys: for key "a_1", "a_1_commit_state" holds "0"
        // while the set is unfinished, and "a_1_index" holds the last position.
        if (LessonCountDao.getString(this, questionKey + "_commit_state").equals("0")) {
            // 未完成，继续答题
            if (answerPosition == 0) {
                int index = Integer.parseInt(LessonCountDao.getString(this, questionKey + "_index"));
                answerPosition = index;
            }

            // The first screen is not put on the back stack, and the header buttons are shown for
            // the answer card and for handing in.
            showQuestion(answerPosition, false);
            leftTextButton.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.VISIBLE);
        } else {
            // 已提交，展示结果
            final ArrayList<String> results = LessonCountDao.getStringList(this, questionKey);
            showQuestionResult(results, true);
            leftTextButton.setVisibility(View.GONE);
            rightTextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Callers always pass currentFragment as from. The first call only adds the fragment; later
     * calls hide the current one and then add or show the target, optionally on the back stack.
     * commitAllowingStateLoss lets this run from broadcasts and HTTP callbacks after the state has
     * been saved.
     */
    private void switchFragment(BaseFragment from, BaseFragment to, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            currentFragment = to;
            transaction.add(R.id.fragment_container, to);
        } else {
            // Switching to the fragment already in front returns without committing anything.
            if (from.equals(to) || currentFragment.equals(to)) {
                return;
            }
            // 记录当前的前台 Fragment
            currentFragment = to;
            // A fragment that is already attached is shown again instead of being added a second
            // time.
            if (!to.isAdded()) {
                // 先隐藏当前的 Fragment, 并添加新的 Fragment
                transaction.hide(from).add(R.id.fragment_container, to);
                // 并记录到退栈
                if (addToBackStack) {
                    transaction.addToBackStack(null);
                }
            } else {
                transaction.hide(from).show(to);
                // 并记录到退栈
                if (addToBackStack) {
                    transaction.addToBackStack(null);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void setWordMemoState(String url, boolean isRefreshed) {
        super.setWordMemoState(url, isRefreshed);
        // Memo state is passed to the web view only when a question page is in front.
        if (currentFragment instanceof QuestionFragment) {
            ((QuestionFragment) currentFragment).updateWebViewState(url, isRefreshed);
        }
    }

    /**
     * 接收答题结束、订正、重做的广播
     */
    private class AnswerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 答题结束的时候
            if (intent.getAction().equals(ACTION_ANSWER_FINISH)) {
                ArrayList<String> answerStatusArray = intent.getStringArrayListExtra(EXTRA_ANSWER_STATUS);
                answerHtmlType = intent.getIntExtra(EXTRA_ANSWER_HTML_TYPE, 0);

                // Clearing the field makes showQuestionResult build a fresh result fragment.
                questionResultFragment = null;

                showQuestionResult(answerStatusArray, false);
                leftTextButton.setVisibility(View.GONE);
                rightTextButton.setVisibility(View.GONE);
            } else if (intent.getAction().equals(ACTION_WRONG_ANSWER)) { // 点击了订正按钮
                int answerPosition = intent.getIntExtra(EXTRA_ANSWER_POSITION, 0);
                // Correction uses type 1 and goes on the back stack, so Back returns to the result
                // screen.
                answerHtmlType = 1;

                // 加入退栈
                showQuestion(answerPosition, true);

            } else if (intent.getAction().equals(ACTION_RESET_ANSWER)) { // 点击了重做按钮
                int answerPosition = intent.getIntExtra(EXTRA_ANSWER_POSITION, 0);
                // Redo starts from type 0, which showQuestion may turn into 3, and stays off the
                // back stack.
                answerHtmlType = 0;

                // 重新创建对象
                questionFragment = null;
                showQuestion(answerPosition, false);
                leftTextButton.setVisibility(View.VISIBLE);
                rightTextButton.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void OnHttpError(int requestCode) {
        // On failure nothing is shown: the dialog closes and no retry is made.
        httpTask = null;
        dismissLoadingDialog();
    }

    @Override
    public void OnHttpResponse(int requestCode, HttpResponse response) {
        httpTask = null;
        // Both install request codes lead to resumeAnswering, which now finds the installed data;
        // the dialog is dismissed after the new fragment is requested.
        if (requestCode == 32773) {
            resumeAnswering();
        } else if (requestCode == 32772) {
            resumeAnswering();
        }
        dismissLoadingDialog();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 忽略第二个手指按下的事件
        if (ev.getAction() == 0x105) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }


    public void jumpToConversation() {
        Logger.debug(TAG, "jump2Conversation()");
        // The conversation opens at position 1 with the current type and goes on the back stack;
        // questionFragment is left unchanged.
        QuestionFragment fragment = QuestionFragment.newInstance(titleText, questionKey,
                answerHtmlType, 1, questionType, extraKey);
        switchFragment(currentFragment, fragment, true);
    }

    public void showLessonByUwid(String uwid) {
        if (!StringUtils2.isEmpty(uwid)) {
            // The uwid is mapped to its lesson path, and then its index in that lesson's uwid list
            // becomes the start position.
            String path = LocalDictSearch.getInstance().searchByUwidForDownloadLessonId(uwid);
            if (!StringUtils2.isEmpty(path)) {
                LessonEntity le = LocalDictSearch.getInstance().searchValByKeyAndType(path,
                        ".studystructure");
                if (StringUtils2.isEmptyList(le.getUwidList())) {
                    return;
                }
                // The loop counts entries until the match: for the list [x, y, z] and uwid y, the
                // position is 1.
                int position = 0;
                List<String> keyList = le.getUwidList();
                for (String k : keyList) {
                    if (k.equals(uwid)) {
                        break;
                    }
                    position++;
                }
                showStudyQuestion(position, path, true);
            }
        }
    }

    public void showKcb02Practice() {
        // The practice key appends "_kcb02", so key "a" uses "a_kcb02" and reads its saved index
        // from "a_kcb02_index".
        String lessonKey = questionKey + "_" + "kcb02";
        int position = Integer.parseInt(LessonCountDao.getString(this, lessonKey + "_index"));
        showLessonPractice(position, lessonKey, true);
    }

    @Override
    @OnClick({R.id.title_view, R.id.right_text_btn, R.id.left_text_btn})
    public void onClick(View v) {
        // Tapping the title restores the question screen and the plain title and then performs
        // Back; the right and left buttons act on questionFragment directly, so it must already
        // exist.
        switch (v.getId()) {
            case R.id.title_view:
                if (questionFragment != null) {
                    switchFragment(currentFragment, questionFragment, false);
                    questionFragment.resumeWebView();
                }
                setTitleText(titleText);

                super.onBackPressed();
                break;
            case R.id.right_text_btn:
                questionFragment.handInPaper2();
                break;
            case R.id.left_text_btn:
                questionFragment.checkAnswerCard2();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled in this order: cancel a pending install, open the answer card when the
        // web view is ready, close an open image, and otherwise restore the title and let the
        // default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 注销正在等待的异步任务
            if (isLoadingDialogShowing()) {
                if (httpTask != null) {
                    httpTask.cancel();
                    httpTask = null;
                    dismissLoadingDialog();
                }
                return true;
            } else if (questionFragment != null && questionFragment.isWebViewReady()) {
                questionFragment.checkAnswerCard2();
                return true;
            } else if (questionFragment != null && questionFragment.isImageDialogShowing()) {
                // 关闭图片
                AppSettings prefs = AppSettings.getInstance();
                // The first image that is closed clears the first-paper flag, so later closes
                // leave it alone.
                if (prefs.isFirstDoPaper()) {
                    prefs.setIsFirstDoPaper(false);
                }
                questionFragment.dismissImageDialog();
                return true;
            } else {
                // Only app id "99" switches back to the question fragment before the default back
                // handling.
                if (questionFragment != null
                        && AppConfig.getAppId().equals("99")) {
                    switchFragment(currentFragment, questionFragment, false);
                    questionFragment.resumeWebView();
                }
                setTitleText(titleText);
            }
        }

        // Non-back keys and the last back branch reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // 取消广播注册
        if (answerReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(answerReceiver);
            answerReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WelderexLogApi.INSTANCE.error(TAG, "onRequestPermissionsResult() currentFragment=" + currentFragment);

        if (currentFragment != null) {
            if (currentFragment instanceof QuestionFragment) {
                ((QuestionFragment) currentFragment).resumeWebView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the activity resumes, a question page in front gets its web view resumed.
        if (currentFragment != null) {
            if (currentFragment instanceof QuestionFragment) {
                ((QuestionFragment) currentFragment).resumeWebView();
            }
        }
    }
    
    @Override
    public void openLesson(String jsonStr) {
        Logger.debug(TAG, "openLesson");
        try {
            JSONObject jObj = JsonUtil.parse(jsonStr);
            String lessonKey = JsonUtil.getString(jObj, "lesson_key");
            JsonUtil.getString(jObj, "lesson_name");
            // A lock status of "0" opens the lesson's word detail with the lesson key as both
            // arguments; any other value, including a missing one, opens the kcb02 practice.
            if("0".equals(JsonUtil.getString(jObj, "lock_status"))){
                openWordDetail(lessonKey, lessonKey);
            }else{
                this.showKcb02Practice();
            }

        } catch (Exception e) {
            // Input that cannot be parsed is logged and otherwise ignored.
            Logger.error(TAG, e);
            Logger.info(TAG,jsonStr+"is not an json object");
        }
    }

    @Override
    public void openLessonWordDetail(String jsonStr) {
        Logger.debug(TAG, "openLessonWordDetail");
        try {
            JSONObject jObj = JsonUtil.parse(jsonStr);
            String lessonKey = JsonUtil.getString(jObj, "uwid");
            // An empty uwid is ignored; otherwise the word detail opens in the context of this
            // activity's question key.
            if(!StringUtils2.isEmpty(lessonKey)){
                openWordDetail(lessonKey, this.questionKey);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            Logger.info(TAG,jsonStr+"is not an json object");
        }
    }

    @Override
    public void handleWords(String words) {
        // This forwarding method, and the ones like it below, need questionFragment to have been
        // created.
        questionFragment.handleWords(words);
    }

    public void showPractice(String key) {
        int index = 0;
        // A practice set always opens at its first question.
        showQuestionAt(index, key, true);
    }

    @Override
    public String queryDefinition(String definition, String placeId) {
        return questionFragment.queryDefinition(definition,placeId);
    }

    @Override
    public JSONObject queryWordJson(String uwid, String placeId) {
        return questionFragment.queryWordJson(uwid,placeId);
    }

    @Override
    public void handleSpells(String[] spells, String type, String tag) {
        questionFragment.handleSpells(spells,type,tag);
    }

    @Override public void onWordSearch(String word) { }
    @Override public String getCurrentWord() { return null; }
    @Override public void onFullscreenChanged(boolean isFullscreen) { }
    @Override public void onWordLongPress(String word) { }
    /**
     * The memo dialog is shown, and returning false lets the web view go on handling the URL.
     */
    @Override public boolean onWordIntercept(String url) {
        showMemoDialog(url);
        return false;
    }
    /**
     * The page progress value updates the page index shown by the parent class.
     */
    @Override public void onPageChanged(int progress) { updatePageIndex(progress);}
    @Override public void onProgressChanged(int progress) { }
    @Override public void onTranslateRequested(String definition, String placeId) { }

    @Override public void openLessonWordDetailInLessonByParentKey(String parentLessonKey) { }
    @Override public void openLessonWordDetailInLesson(String jsonStr) { }

    public void receivePaperAnswer(String answer) {
        questionFragment.onPaperSubmit(answer);
    }

    public String getImagePath(String name, String paperId) {
        return questionFragment.getImageUrl(name, paperId);
    }

    public JSONObject getSingleQuestionJson(String ktId, String data) {
        return questionFragment.getQuestionJson(ktId, data);
    }

    public void showImageDialog(String[] names, String showName, String paperId) {
        questionFragment.showImageDialog(names, showName, paperId);
    }
}
