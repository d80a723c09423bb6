/*
 * Shows the word review plan summary: either a panel prompting the user to sync or create a plan,
 * or a panel with five familiarity counts, a pie chart, the plan size and a review button whose
 * label and action follow the plan's state. Each resume and each finished sync send ACTION_READY
 * to the main-thread handler, which starts a LoadPlanThread that reads counts into the activity's
 * fields and then posts ACTION_FINISHED so refreshPlanViews redraws on the UI thread. The review
 * button keeps its state in its view tag, and ClickHandler reads that tag back to pick what
 * onReviewAction does. Before a review starts, the plan's lessons may be checked for download.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.DigitSync;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.view.PlanFamiliarView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.welderex.framework.api.WelderexAppEnvApi;

import welderex.hub.FamiliarResources;
import welderex.hub.ResourceUtil;
import com.github.mikephil.charting.data.PieData;
import welderex.hub.CikuDownloadManager;
import welderex.hub.StringUtils;
import kotlin.Unit;
import welderex.hub.FileUtil;
import welderex.hub.MemoCategoryUtil;
import welderex.hub.AppConfig;
import welderex.hub.OfflineLessonUtil;
import welderex.hub.AppSettings;
import com.github.mikephil.charting.formatter.PercentFormatter;
import welderex.hub.AppVersion;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 复习计划首页
 */
public class WordPlanBriefActivity extends NavbarActivity {
    private static final String TAG = "WordPlanBriefActivity";

    /**
     * Used both as handler message codes (READY and FINISHED) and as page selectors for
     * openPlanPage; ACTION_PLAN is only used as a page selector.
     */
    private static final int ACTION_PLAN = 0;
    private static final int ACTION_READY = 1;
    private static final int ACTION_FINISHED = 2;

    /**
     * Review button states picked by updatePlanViews, stored in the button's tag and dispatched by
     * onReviewAction; STATE_NONE has no case there, so tapping the button in that state does
     * nothing.
     */
    private static final int STATE_REVIEW = 0;      //继续复习
    private static final int STATE_NONE = 1;        //暂不复习
    private static final int STATE_OVER = 2;        //完成复习
    private static final int STATE_NEW = 3;         //做新计划
    private static final int STATE_RENEW = 4;       //重新做计划


    //计划已结束
    private boolean planFinished;
    /**
     * Shown only when both totalWords and wordCount are zero after a load; otherwise planView is
     * shown instead.
     */
    private View noPlanView = null;
    //同步
    private TextView noPlanText = null;

    //新建计划
    private Button createPlanButton = null;
    private View planView = null;
    private TextView vocabularyCountText = null;

    //同步时间
    private TextView syncTimeText = null;
    private TextView syncTipText = null;


    //五个熟悉度
    private PlanFamiliarView familiarView1;
    private PlanFamiliarView familiarView2;
    private PlanFamiliarView familiarView3;
    private PlanFamiliarView familiarView4;
    private PlanFamiliarView familiarView5;


    //计划单词
    private TextView planCountText = null;
    private TextView editPlanText;
    private Button reviewButton;
    private PieChart pieChart;


    /**
     * Null or empty makes updatePlanViews show the "not synced" tip instead of a time.
     */
    private String syncTime = null;

    /**
     * Stays null until the first load finishes; updatePlanViews reads indices 0 to 4, so a loaded
     * list must hold at least five entries.
     */
    private List<Integer> familiarCounts = null;    //各熟悉度级别范围的词语数量
    /**
     * Sum of familiarCounts, recomputed from zero on every load.
     */
    private int totalWords = 0;                     //各熟悉度词语总数
    private int unfinishedCount = 0;
    private int todayReviewCount = 0;               //今日计划
    private int wordCount = 0;                      //总计划

    private WordPlanBriefActivity.ClickHandler clickHandler = null;

    /**
     * Created during activity construction on the main thread, so messages are handled there; it
     * bridges the worker thread and the views. Message codes other than READY and FINISHED are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_READY:
                    // A new thread per message, since a Thread object can be started only once.
                    new LoadPlanThread().start();
                    break;
                case ACTION_FINISHED:
                    refreshPlanViews();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_plan_brief);
        // Must exist before initViews, because the init methods register it as the listener on the
        // title bar and the plan views.
        clickHandler = new WordPlanBriefActivity.ClickHandler();
        initViews();
    }

    @Override
    protected void onPause() {
        // Hides the no-plan panel while paused; visibility is decided again by refreshPlanViews
        // after the reload that onResume queues.
        noPlanView.setVisibility(View.INVISIBLE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before ACTION_READY is sent, so the plan reads in LoadPlanThread come after this
        // call.
        FileUtil.initPlan(uid);
        // Rebuilt on each resume because its wording depends on loggedIn, which can change while
        // the activity is in the background.
        updateNoPlanText();
        handler.sendEmptyMessage(ACTION_READY);
        // Needs syncTimeText and syncTipText, which initViews has already looked up by the time
        // onResume runs.
        updateFreeAppViews();
    }

    private void initViews() {
        findViewById(R.id.word_ready_plan_layout).setBackgroundColor(getResources().getColor(R.color.default_background));
        findViewById(R.id.word_ready_plan_layout).setBackgroundColor(getResources().getColor(R.color.default_background));
        //标题栏
        initTitleBar();
        //无计划
        initNoPlanViews();
        //有计划
        initPlanViews();

        // Requests a plan sync only once per upgrade: for example a stored version code of 12
        // against a current one of 13 triggers it, while equal codes do not.
        syncPlanIfNeeded();

        syncTimeText = (TextView) findViewById(R.id.plan_sync_time);
        syncTipText = (TextView) findViewById(R.id.plan_sync_tip);

        // After a login, onPlanSynced reloads the user and requests a fresh plan sync.
        addUserLoginListener(this::onPlanSynced);
    }

    private void syncPlanIfNeeded() {
        if (AppSettings.getInstance().getVersionCode() < AppVersion.getCurrentVersionCode()) {
            requestSync(DigitSync.SyncType.SYNC_PLAN);
        }
    }

    /**
     * Refreshes the login state first, so loggedIn reflects the user just signed in; when no one
     * is logged in no sync is requested.
     */
    private Unit onPlanSynced(Boolean success) {
        loadLoginUser();
        if (!loggedIn) {
            return null;
        }

        requestSync(DigitSync.SyncType.SYNC_PLAN);

        return null;
    }

    private void initTitleBar() {
        setTitleRes(R.string.word_plan_title);
        setRightTextRes(R.string.memo_sync);
        setRightClickListener(clickHandler);
        setTitleBackClickListener(clickHandler);
    }

    /**
     * On the educational free build the sync button, the sync prompt and both sync time labels are
     * hidden, so the page offers no syncing there.
     */
    private void updateFreeAppViews() {
        if (WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
            setRightVisible(false);
            noPlanText.setVisibility(View.GONE);
            syncTimeText.setVisibility(View.GONE);
            syncTipText.setVisibility(View.GONE);
        }

    }

    private void initNoPlanViews() {
        noPlanView = findViewById(R.id.no_word_ready_plan_view);
        noPlanText = (TextView) findViewById(R.id.no_word_plan_text);
        createPlanButton = (Button) findViewById(R.id.create_new_plan);
        // The colour is found by its resource name through ResourceUtil rather than by a compiled
        // id.
        createPlanButton.setBackgroundColor(DigitizeApplication.getInstance().getResources().getColor(ResourceUtil.getColorIdByName("main_color")));

        noPlanText.setOnClickListener(clickHandler);
        createPlanButton.setOnClickListener(clickHandler);
    }

    private void initPlanViews() {
        planView = findViewById(R.id.word_plan_view);
        vocabularyCountText = (TextView) findViewById(R.id.home_vocabulary_count);

        familiarView1 = (PlanFamiliarView) findViewById(R.id.planFamiliarView1);
        familiarView2 = (PlanFamiliarView) findViewById(R.id.planFamiliarView2);
        familiarView3 = (PlanFamiliarView) findViewById(R.id.planFamiliarView3);
        familiarView4 = (PlanFamiliarView) findViewById(R.id.planFamiliarView4);
        familiarView5 = (PlanFamiliarView) findViewById(R.id.planFamiliarView5);

        planCountText = (TextView) findViewById(R.id.numberOfWordsInPlan);

        reviewButton = (Button) findViewById(R.id.start_word_plan_review);
        reviewButton.setBackgroundColor(DigitizeApplication.getInstance().getResources().getColor(ResourceUtil.getColorIdByName("main_color")));

        editPlanText = (TextView) findViewById(R.id.edit_plan);
        editPlanText.setText(StringUtils.toStyledText(getString(R.string.edit)));

        familiarView1.setOnClickListener(clickHandler);
        familiarView2.setOnClickListener(clickHandler);
        familiarView3.setOnClickListener(clickHandler);
        familiarView4.setOnClickListener(clickHandler);
        familiarView5.setOnClickListener(clickHandler);
        planCountText.setOnClickListener(clickHandler);
        reviewButton.setOnClickListener(clickHandler);
        editPlanText.setOnClickListener(clickHandler);

        initPieChart();
    }

    /**
     * Percent values are on so each slice is sized by its share of the total; the empty no-data
     * text keeps the chart blank until drawPieChart supplies data.
     */
    private void initPieChart() {
        pieChart = (PieChart) findViewById(R.id.plan_pie_chart);
        pieChart.setHoleRadius(48f);
        pieChart.setTransparentCircleRadius(48f);
        pieChart.setExtraOffsets(0.f, 0.f, 0.f, 0.f);
        pieChart.setDrawCenterText(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(0f);
        pieChart.setRotationEnabled(true);
        pieChart.setUsePercentValues(true);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setNoDataText("");
    }

    /**
     * Builds grey text, a blue underlined middle phrase and grey trailing text, rendered by
     * Html.fromHtml; logging in only swaps the middle phrase for a different string.
     */
    private void updateNoPlanText() {
        String planText = "<font color='#999999'>" + getString(R.string.no_category_tip03) + "</font>" +
                "&nbsp;<font color='#60b1f0'><u>" + getString(R.string.no_category_tip04) + "</u></font>" +
                "&nbsp;<font color='#999999'>" + getString(R.string.no_word_plan7);
        if (loggedIn) {
            planText = "<font color='#999999'>" + getString(R.string.no_category_tip03) + "</font>" +
                    "&nbsp;<font color='#60b1f0'><u>" + getString(R.string.no_category_tip07) + "</u></font>" +
                    "&nbsp;<font color='#999999'>" + getString(R.string.no_word_plan7);

        }
        noPlanText.setText(Html.fromHtml(planText));
    }

    /**
     * Requires a finished load: familiarCounts must be non-null with five entries, because each
     * familiarity view reads its count by index.
     */
    private void updatePlanViews() {
        vocabularyCountText.setText(String.format(getString(R.string.home_vocabulary_familiarity), totalWords));
        familiarView1.bindWithFormat(1, familiarCounts.get(0));
        familiarView2.bindWithFormat(2, familiarCounts.get(1));
        familiarView3.bindWithFormat(3, familiarCounts.get(2));
        familiarView4.bindWithFormat(4, familiarCounts.get(3));
        familiarView5.bindWithFormat(5, familiarCounts.get(4));

        planCountText.setText(StringUtils.formatNumber(wordCount));
        // States are tried in this order: empty plan, finished plan, reviews due today, unfinished
        // words left, none. For example wordCount 50, planFinished false, todayReviewCount 0 and
        // unfinishedCount 3 yields STATE_OVER.
        if (wordCount == 0) {
            updateReviewButton(STATE_NEW);
        } else if (planFinished) {
            updateReviewButton(STATE_RENEW);
        } else if (todayReviewCount != 0) {
            updateReviewButton(STATE_REVIEW);
        } else if (unfinishedCount != 0) {
            updateReviewButton(STATE_OVER);
        } else {
            updateReviewButton(STATE_NONE);
        }

        if (StringUtils.isEmpty(syncTime)) {
            syncTimeText.setText(R.string.word_plan_sync_none_tip);
        } else {
            syncTimeText.setText(getString(R.string.synctime) + syncTime);
        }

        drawPieChart();
    }

    /**
     * Runs on the UI thread through ACTION_FINISHED. For example totalWords 0 with wordCount 10
     * still shows the plan panel, since only both being zero counts as having no plan.
     */
    private void refreshPlanViews() {
        if (totalWords == 0 && wordCount == 0) {
            noPlanView.setVisibility(View.VISIBLE);
            planView.setVisibility(View.GONE);
        } else {
            noPlanView.setVisibility(View.GONE);
            planView.setVisibility(View.VISIBLE);
            updatePlanViews();
        }
    }

    /**
     * With counts [10, 0, 5, 3, 2] it adds five entries with x indices 0 to 4, shown as 50%, 0%,
     * 25%, 15% and 10% slices. When totalWords is zero a single entry of value 1 with the default
     * colours draws a full ring instead of an empty chart.
     */
    private void drawPieChart() {
        if (StringUtils.isEmptyList(familiarCounts)) return;
        int mFamiliarity = familiarCounts.size();
        ArrayList<Entry> values = new ArrayList<Entry>(5);
        int[] colors;
        if (totalWords != 0) {
            colors = FamiliarResources.getFamiliarColors();
            for (int i = 0; i < mFamiliarity; i++) {
                values.add(new Entry(familiarCounts.get(i), i));
            }
        } else {
            colors = FamiliarResources.getDefaultFamiliarColors();
            values.add(new Entry(1, 0));
        }

        // The chart's PieData takes one x label per entry index, so an empty string is supplied
        // for each familiarity level to keep the slices unlabeled.
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < mFamiliarity; i++) {
            xValues.add("");
        }

        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setRotationEnabled(true);

        PieDataSet dataSet = new PieDataSet(values, "复习计划");

        dataSet.setSliceSpace(0f);
        dataSet.setColors(ColorTemplate.createColors(getResources(), colors)); //设置每个圆扇的颜色
        PieData data = new PieData(xValues, dataSet);

        pieChart.setDescription("");

        pieChart.getLegend().setEnabled(false);  // 设置没有图例
        data.setValueTextSize(10f);
        // Percent labels are formatted but drawn transparent, so only the coloured slices are
        // visible.
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueFormatter(new PercentFormatter());
        // Clears any previous highlight before new data is set.
        pieChart.highlightValues(null);

        pieChart.setData(data);

        // 产生展开动画
        pieChart.animateXY(1500, 1500);
    }

    /**
     * Only the four handled states navigate; the button's tag decides which one runs.
     */
    private void onReviewAction(int state) {
        switch (state) {
            case STATE_REVIEW:
                // When the lesson check is on, the review opens only if every plan lesson is
                // already downloaded; otherwise checkLessonsDownloaded has already shown a prompt,
                // dialog or toast.
                if (AppConfig.isLessonCheckEnabled()) {
                    boolean allDownloaded = checkLessonsDownloaded();
                    if (!allDownloaded) return;
                }
                Intent intent1 = new Intent();
                intent1.setClass(this, WordReviewActivity.class);
                startActivity(intent1);
                break;
            case STATE_NEW:
                openCreatePlan(false);
                break;
            case STATE_RENEW:
                openCreatePlan(true);
                break;
            case STATE_OVER:
                Intent intent2 = new Intent();
                // Tells WordReviewShareActivity that it is opened for a completed review.
                intent2.putExtra("extra_review_over", true);
                intent2.setClass(this, WordReviewShareActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * The tag is what ClickHandler casts back to an int, so it must be set before the button can
     * be tapped. The drawable background replaces the main colour set in initPlanViews.
     */
    private void updateReviewButton(int state) {
        reviewButton.setTag(state);
        switch (state) {
            case STATE_REVIEW:
                reviewButton.setText(String.format(getString(R.string.home_review_plan_tip), todayReviewCount));
                reviewButton.setBackgroundResource(R.drawable.plan_start_bg);
                break;
            case STATE_NONE:
                reviewButton.setText(R.string.word_plan_review_none);
                reviewButton.setBackgroundResource(R.drawable.plan_stop_bg);
                break;
            case STATE_OVER:
                reviewButton.setText(R.string.home_review_plan_over);
                reviewButton.setBackgroundResource(R.drawable.plan_finish_bg);
                break;
            case STATE_NEW:
                reviewButton.setText(R.string.home_review_new_plan);
                reviewButton.setBackgroundResource(R.drawable.main_drawable);
                break;
            case STATE_RENEW:
                reviewButton.setText(R.string.home_review_renew_plan);
                reviewButton.setBackgroundResource(R.drawable.main_drawable);
                break;

        }

    }

    /**
     * familiar is 1-based, so level 3 reads index 2. Nothing opens when no counts are loaded or
     * the chosen level has no words.
     */
    private void openFamiliarList(final int familiar) {
        if (familiarCounts == null || familiarCounts.size() <= 0) return;

        int familiarCount = familiarCounts.get(familiar - 1);
        if (familiarCount == 0) return;

        Intent intent = new Intent();
        intent.setClass(this, WordProgressFamiliarActivity.class);
        intent.putExtra("familiar", familiar);
        startActivity(intent);
    }

    /**
     * With alert true, used when renewing a finished plan, a dialog asks first: "yes" clears the
     * current category's plan and then opens the plan editor, "no" opens it without clearing, and
     * both dismiss the dialog.
     */
    private void openCreatePlan(boolean alert) {
        final Intent intent = new Intent();
        intent.setClass(this, WordPlanActivity.class);

        if (alert) {
            final Dialog dialog = new Dialog(this, R.style.MyDialog);
            View viewEnd = View.inflate(this, R.layout.dialog_text, null);

            TextView endTipText = (TextView) viewEnd.findViewById(R.id.dialog_content_text);
            endTipText.setText(R.string.word_plan_create_new_tip);

            Button okBtn = (Button) viewEnd.findViewById(R.id.sureBtn);
            okBtn.setText(R.string.yes);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MemoCategory memoCategory = MemoCategoryUtil.getCategory(uid);
                    if (memoCategory != null) {
                        FileUtil.clearPlan(memoCategory.getTableName(), uid);
                    }
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            Button cancelBtn = (Button) viewEnd.findViewById(R.id.cancelBtn);
            cancelBtn.setText(R.string.no);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            dialog.show();
            dialog.setContentView(viewEnd);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Both READY and FINISHED open WordReadyPlanActivity; PLAN opens the plan editor.
     */
    private void openPlanPage(int action) {
        switch (action) {
            case ACTION_PLAN:
                Intent intent = new Intent();
                intent.setClass(this, WordPlanActivity.class);
                startActivity(intent);
                break;
            case ACTION_READY:
                Intent intent1 = new Intent();
                intent1.setClass(this, WordReadyPlanActivity.class);
                startActivity(intent1);
                break;
            case ACTION_FINISHED:
                Intent intent2 = new Intent();
                intent2.setClass(this, WordReadyPlanActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Dispatches by view id; the title bar's right button and the no-plan prompt both request a
     * plan sync.
     */
    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_text_btn:
                case R.id.no_word_plan_text:
                    requestSync(DigitSync.SyncType.SYNC_PLAN);
                    break;
                case R.id.title_view:
                    finish();
                    break;
                case R.id.numberOfWordsInPlan:
                    openPlanPage(ACTION_READY);
                    break;
                case R.id.edit_plan:
                    openPlanPage(ACTION_PLAN);
                    break;
                case R.id.planFamiliarView1:
                    openFamiliarList(1);
                    break;
                case R.id.planFamiliarView2:
                    openFamiliarList(2);
                    break;
                case R.id.planFamiliarView3:
                    openFamiliarList(3);
                    break;
                case R.id.planFamiliarView4:
                    openFamiliarList(4);
                    break;
                case R.id.planFamiliarView5:
                    openFamiliarList(5);
                    break;
                case R.id.create_new_plan:
                    final Intent intent1 = new Intent();
                    intent1.setClass(WordPlanBriefActivity.this, WordPlanActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.start_word_plan_review:
                    // The Integer stored by updateReviewButton is unboxed here; the button is only
                    // visible after updatePlanViews has set it.
                    int action = (int) v.getTag();
                    onReviewAction(action);
                    break;
            }
        }
    }

    /**
     * Reads the plan figures off the UI thread into the activity's fields, then posts
     * ACTION_FINISHED so the views read them on the UI thread. Today's review count is looked up
     * by the current date string.
     */
    class LoadPlanThread extends Thread {
        @Override
        public void run() {

            unfinishedCount = MemoCategoryUtil.getUnfinishedCount(uid);
            todayReviewCount = FileUtil.getTodayReviewCount(uid, StringUtils.getCurrentDate());
            wordCount = FileUtil.getPlanWordCount(uid);
            familiarCounts = FileUtil.getFamiliarCounts(uid);
            planFinished = FileUtil.isPlanFinished(uid);

            // Reset before summing so a reload does not add onto the previous total.
            totalWords = 0;
            for (Integer count : familiarCounts) {
                totalWords += count;
            }
            syncTime = FileUtil.getSyncTime(uid);

            handler.sendEmptyMessage(ACTION_FINISHED);
        }
    }

    /**
     * Walks every item of the current category's table, maps its word id to a lesson id and
     * collects lessons that are neither downloaded nor queued in the download manager. Returns
     * true only when nothing is missing and nothing is still downloading, and false when there is
     * no category.
     */
    private boolean checkLessonsDownloaded() {
        boolean hasUnloaded = false;

        MemoCategory memoCategory = MemoCategoryUtil.getCategory(uid);
        ArrayList<String> idList = new ArrayList<>();
        if (memoCategory != null) {
            List<MemoItem> memoItems = FileUtil.getMemoItems(memoCategory.getTableName());
            for (MemoItem memoItem : memoItems) {
                String lessonId = LocalDictSearch.getInstance().searchByUwidForDownloadLessonId(memoItem.getWid());

                // A level of -1 keeps the lesson id as it is. Otherwise, if splitting on "_" gives
                // more than level plus two parts and full ids are off, the last "_" segment is
                // dropped: level 1 with "a_b_c_d" gives four parts, more than three, so it becomes
                // "a_b_c".
                int trunkLevel = AppConfig.getMaxLevel(); //trunkLevel 为-1 为保留原id
                if (StringUtils.isEmpty(lessonId)) {
                    // An empty lesson id is passed on as null to the queue and download checks
                    // below.
                    lessonId = null;
                } else if (trunkLevel != -1) {
                    String[] lessonArr = lessonId.split("_");
                    boolean has = lessonArr.length > trunkLevel + 2
                            && !AppConfig.useFullLessonId();
                    if (has) {
                        int end = lessonId.lastIndexOf("_");
                        lessonId = lessonId.substring(0, end);
                    }
                }

                // An unauthorized user is stopped at the first item whose lesson is not queued:
                // the auth prompt is shown and the whole check returns false.
                if (!isAuthorized() && !OfflineLessonUtil.isQueuedId(lessonId)) {
                    showAuthPrompt(10);
                    return false;
                }

                boolean alreadyDownloaded = OfflineLessonUtil.hasFileList(lessonId);
                if (!alreadyDownloaded) {
                    String archiveName = getLessonArchiveName(lessonId);
                    // Download tasks are keyed by the archive name with the digit 0 appended.
                    // Missing lessons with no such task are collected for the dialog; ones already
                    // downloading set hasUnloaded and show a toast for each such item.
                    if (!CikuDownloadManager.getInstance().isCurrentTask(archiveName + 0)
                            && !CikuDownloadManager.getInstance().containsTask(archiveName + 0)) {
                        idList.add(lessonId);
                    } else {
                        hasUnloaded = true;
                        Toast.makeText(this, R.string.lesson_in_download_info, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            return false;
        }
        // Three outcomes: nothing missing and nothing downloading returns true; any missing lesson
        // shows the download dialog and returns false; only lessons still downloading returns
        // false after the toasts above.
        if (idList.isEmpty() && !hasUnloaded) {
            return true;
        }
        if (!idList.isEmpty()) {
            showDownloadDialog(StringUtils.toIdList(idList));
            return false;
        }

        return false;
    }


    /**
     * Confirming dismisses the dialog and opens LessonDownLoadActivity with the ids under
     * "extra_id_list"; cancelling only dismisses. The message text is looked up by resource name.
     */
    private void showDownloadDialog(final ArrayList<String> ids) {
        final Dialog dialog = new Dialog(WordPlanBriefActivity.this, R.style.MyDialog);
        View viewEnd = View.inflate(this, R.layout.dialog_text, null);

        TextView endTipText = (TextView) viewEnd.findViewById(R.id.dialog_content_text);
        endTipText.setText(ResourceUtil.getStringByName(this, "download_lesson_from_scb"));

        Button okBtn = (Button) viewEnd.findViewById(R.id.sureBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final Intent downloadIntent = new Intent(WordPlanBriefActivity.this, LessonDownLoadActivity.class);
                downloadIntent.putExtra("extra_id_list", ids);
                startActivity(downloadIntent);
            }
        });

        TextView cancelBtn = (TextView) viewEnd.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setContentView(viewEnd);
    }

    /**
     * @param lessonId
     * @return 课程压缩包文件名
     */
    private String getLessonArchiveName(String lessonId) {
        // The name is the fixed prefix, the lesson id and ".tgz"; checkLessonsDownloaded appends
        // the digit 0 to it to form the download task key.
        return "hdlg_ryfyrm-" + lessonId + ".tgz";
    }

    /**
     * Reloads the plan figures through the same handler path as onResume, so the page shows the
     * newly synced plan.
     */
    @Override
    public void onSyncComplete() {
        handler.sendEmptyMessage(ACTION_READY);
    }
}
