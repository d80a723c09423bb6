/*
 * Shows the lessons of one root key from the local dictionary as two grid pages, keeps each
 * lesson's access, counts and tags current, and on a tap opens a lesson screen, a purchase prompt
 * or a download dialog. onCreate fixes the key. onResume registers for EventBus and calls
 * refreshContent, which runs reloadData (loadData fetches the lesson tree once, then statuses are
 * recomputed) before it rebuilds both grid adapters and the red dot. When the download dialog
 * confirms, it sends message 100 to the handler, which queues the package through startDownload.
 * Download and role-check broadcasts reach DownloadReceiver, and role-check HTTP replies reach
 * OnHttpResponse; both usually end in refreshContent. rootEntity and the two group entities are
 * the state that all of these paths read.
 */
package cn.telleto.android.digitize.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.activity.LessonWordListActivity;
import cn.telleto.android.digitize.activity.MainActivity;
import cn.telleto.android.digitize.activity.QuestionActivity;
import cn.telleto.android.digitize.activity.SubLessonActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.downloadnew.OffLineLessonInstall;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.QuestionTool;
import cn.telleto.android.digitize.view.FlexibleBar;
import cn.telleto.android.digitize.view.FontTextView;

import com.welderex.policy.api.WelderexUserPolicyApi;
import com.welderex.viewpagerindicator.TabPageIndicator;

import welderex.hub.ApiUrls;
import welderex.hub.AppConfig;
import welderex.hub.AppFlags;
import welderex.hub.AppSettings;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DataRefreshListener;
import welderex.hub.DateUtils;
import welderex.hub.DialogHelper;
import welderex.hub.DictLoadedEvent;
import welderex.hub.DictType;
import welderex.hub.DownloadDialog;
import welderex.hub.FileUtil;
import welderex.hub.GridPagerAdapter;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.ImageUtil;
import welderex.hub.LessonCountDao;
import welderex.hub.LessonEntity;
import welderex.hub.Logger;
import welderex.hub.MessageRecordDao;
import welderex.hub.NetworkUtil;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;
import welderex.hub.StudyListAdapter;
import welderex.hub.WordRecordDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主要功能 1.左上角菜单下载功能 2.启动应用的下载功能 3.右上角触屏事件
 */
public class MainV7Fragment extends BaseMainFragment implements
        AdapterView.OnItemClickListener, HttpListener, DataRefreshListener {

    private static final String LOG_TAG = MainV7Fragment.class.getSimpleName();

    /**
     * Intent extra keys read by the lesson screens this fragment starts; EXTRA_QUESTION_KEY is
     * also the argument key that newInstance writes and onCreate reads.
     */
    public static String EXTRA_QUESTION_NAME = "question_name";
    public static String EXTRA_QUESTION_SUB_NAME = "question_sub_name";
    public static String EXTRA_QUESTION_KEY = "question_key";

    /**
     * EXTRA_CLICK_TYPE carries the mode number that openLesson derives from the configured click
     * type, not the configured string itself.
     */
    public static String EXTRA_CLICK_TYPE = "click_type";
    public static String EXTRA_AUTO_UWID = "auto_uwid";

    /**
     * Key of the root lesson searched in the local dictionary; an empty or missing argument
     * becomes "kc" in onCreate.
     */
    private String lessonKey;
    @BindView(R.id.mainRootView)
    View mainRootView;
    @BindView(R.id.topViewId)
    View topViewId;
    @BindView(R.id.publish_logo)
    ImageView publishLogoImageView;
    @BindView(R.id.publish_name)
    ImageView publishNameImageView;
    @BindView(R.id.flexibleBar)
    FlexibleBar flexibleBar;
    @BindView(R.id.homeLeftFontView)
    FontTextView homeLeftFontView;
    @BindView(R.id.leftPointImageView)
    ImageView leftPointImageView;
    @BindView(R.id.homeRightTextView)
    TextView homeRightTextView;
    @BindView(R.id.main_v7_indicator)
    TabPageIndicator mainIndecator;
    @BindView(R.id.main_v7_pager)
    ViewPager mainPager;
    /**
     * Strings from the "click_type" array resource, read in loadData only when that resource
     * exists; null otherwise, which openLesson treats as no configuration.
     */
    private String[] clickTypes;
    /**
     * Null until the dictionary returns the root lesson; once it is set, loadData returns at once
     * on every later call.
     */
    private LessonEntity rootEntity = null;
    /**
     * Holders for the two grid pages: the first page gets every lesson except the last three, and
     * the second page gets the last three.
     */
    private LessonEntity firstGroupEntity = null;
    private LessonEntity secondGroupEntity = null;
    /**
     * Rebuilt on every refreshContent from the current group entities.
     */
    private BaseAdapter firstAdapter = null;
    private BaseAdapter secondAdapter = null;
    /**
     * Non-null only while registered: onActivityCreated registers it only when it is null, and
     * onDestroy unregisters it and clears it.
     */
    private DownloadReceiver downloadReceiver;
    /**
     * Fixed in initBaseView; it picks the top-right button's action in onClick and its label in
     * refreshContent.
     */
    private boolean searchMode = false;
    /**
     * Pending role-check request with id 25; starting a new check cancels the old one first.
     */
    private HttpRequest roleRequest = null;
    /**
     * Receives the tapped cell's window coordinates in onItemClick before the download dialog
     * opens.
     */
    private int[] location = new int[2];
    /**
     * Message 100 comes back from the download dialog with arg1 as the tapped lesson's index in
     * rootEntity's children, not its position in the grid group the tap came from.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 100 is acted on, and any other code is ignored; the red dot is
            // recomputed before the new task is queued.
            if (msg.what == 100) {
                updateLeftPoint();
                LessonEntity entity = rootEntity.getChildren().get(msg.arg1);
                startDownload(entity);
            }
        }
    };
    private GridPagerAdapter pagerAdapter;

    // 向服务器获取本地用户信息
    private void requestRoleCheck() {
        AppSettings appPreferences = AppSettings.getInstance();

        // Returns without any request when offline or when AppSettings reports that no check is
        // due.
        if (!NetworkUtil.isConnected()) {
            return;
        }

        if (!appPreferences.isRoleCheckDue()) {
            return;
        }

        if (roleRequest != null) {
            roleRequest.cancel();
            roleRequest = null;
        }

        // The check time is saved before sending, so it is kept even if the request then fails.
        appPreferences.setLastTimeCheckRole(DateUtils.getCurrentTime());
        // 25: 角色检查请求
        roleRequest = new HttpRequest(25, this);
        // This fragment is the listener, so the reply arrives in OnHttpResponse or OnHttpError
        // with what == 25.
        roleRequest.send("");
    }

    /**
     * 向dataserver服务器发送下载请求
     */
    private void startDownload(LessonEntity entiy) {
        // A null entity queues nothing.
        if (entiy != null) {
            CikuDownloadManager dm = CikuDownloadManager.getInstance();
            OffLineCiku ciku = new OffLineCiku();
            ciku.id = entiy.getId();
            // Example: id "abc" gives "hdlg_ryfyrm-abc.tgz", the same name that updateProgress
            // matches against broadcast package names.
            ciku.package_name = buildPackageName(ciku.id);
            ciku.word = entiy.getName();
            ciku.size = "0";
            ciku.dsdUrl = ApiUrls.getPackageDownloadUrl(ciku.package_name,
                    getUserUwid(), getSessionId(), true);
            // The lesson's download status is recorded before the task joins the queue, and the
            // queue size is logged afterwards.
            OffLineLessonInstall.updateCikuStatus(ciku);

            dm.addTask(ciku);
            Logger.debug(LOG_TAG,
                    "当前下载任务数: " + dm.getTaskCount());
        }
    }

    /**
     * One naming rule shared by startDownload, updateProgress and onItemClick; changing it changes
     * queueing, progress matching and duplicate checks together.
     */
    private String buildPackageName(String entiyid) {
        return "hdlg_ryfyrm" + "-" + entiyid + ".tgz";
    }

    /**
     * Nothing opens unless both the entity and its dictionary copy, looked up by id, exist. The
     * dictionary copy decides the route: without sub-lessons it goes to QuestionActivity, or to a
     * single-lesson word list for type "5"; with sub-lessons it goes to SubLessonActivity with a
     * mode, or to the special "99" and "6" screens.
     */
    private void openLesson(LessonEntity entity, int position) {
        if (entity == null)
            return;
        LessonEntity dbEntity = LocalDictSearch.getInstance()
                .searchValByKeyAndType(entity.getId(),
                        DictType.getLessonType());
        if (dbEntity == null)
            return;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_QUESTION_NAME, entity.getName());

        if (!StringUtils2.isEmpty(entity.getSubName())) {
            intent.putExtra(EXTRA_QUESTION_SUB_NAME, entity.getSubName());
        }

        intent.putExtra(EXTRA_QUESTION_KEY, entity.getId());

        if (StringUtils2.isEmptyList(dbEntity.getSubLessons())) {
            if (!StringUtils2.isEmptyArray(clickTypes)) {
                // clickTypes is indexed by the position passed in, which onItemClick gives as the
                // position within the tapped page.
                if (clickTypes[position].equals("5")) {
                    intent.setClass(getActivity(), LessonWordListActivity.class);
                    intent.putExtra("lesson_word_list_id",
                            entity.getId());
                    intent.putExtra("lesson_word_list_mode",
                            "lesson_word_list_single");
                    startActivity(intent);
                    return;
                }
            }

            intent.setClass(getActivity(), QuestionActivity.class);

        } else {
            // Configured type to EXTRA_CLICK_TYPE: "1" gives 3, "2" gives 2 and "3" gives 4; "99"
            // and "6" return early to their own screens, and any other value, or no array at all,
            // falls back to 2.
            if (!StringUtils2.isEmptyArray(clickTypes)) {
                if (clickTypes[position].equals("1"))
                    intent.putExtra(EXTRA_CLICK_TYPE, 3);
                else if (clickTypes[position].equals("2")) {
                    intent.putExtra(EXTRA_CLICK_TYPE, 2);
                } else if (clickTypes[position].equals("3"))
                    intent.putExtra(EXTRA_CLICK_TYPE, 4);
                else if (clickTypes[position].equals("99")) {
                    intent.setClass(getActivity(), LessonWordListActivity.class);
                    // Type "99" opens the word list in tab mode with a fixed list id rather than
                    // the tapped lesson's id.
                    intent.putExtra("lesson_word_list_id",
                            "kc_kca11_kcb45");
                    intent.putExtra("lesson_word_list_mode",
                            "lesson_word_list_tab");
                    startActivity(intent);
                    return;
                } else if (clickTypes[position].equals("6")) {
                    // Type "6" opens QuestionActivity with answer_html_type 6 even though this
                    // lesson has sub-lessons.
                    intent.setClass(getActivity(), QuestionActivity.class);
                    intent.putExtra("answer_html_type", 6);
                    intent.putExtra(EXTRA_QUESTION_KEY, entity.getId());
                    startActivity(intent);
                    return;
                } else {
                    Logger.debug(LOG_TAG,
                            "[array]中clicktype 数据配置异常");
                    intent.putExtra(EXTRA_CLICK_TYPE, 2);
                }
            } else {
                intent.putExtra(EXTRA_CLICK_TYPE, 2);
            }
            intent.setClass(getActivity(), SubLessonActivity.class);
        }
        startActivity(intent);
    }

    public static final MainV7Fragment newInstance(String id) {
        // The id is stored as a fragment argument and read back in onCreate, so it survives
        // fragment re-creation.
        MainV7Fragment fragment = new MainV7Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_QUESTION_KEY, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPageReset() {

    }

    @Override
    String getFragmentName() {
        return MainV7Fragment.class.getSimpleName();
    }

    /**
     * The filter adds the "package" data scheme, so only intents carrying a data URI with that
     * scheme match; the role check end action, which carries no data, has a second filter.
     */
    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainActivity.checkRoleEndAction);
        filter.addAction("cn.dict.android.pro.download_ciku");
        filter.addDataScheme("package");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, filter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver,
                new IntentFilter(MainActivity.checkRoleEndAction));
    }

    /**
     * 更新下载进度
     */
    private void updateProgress(String packageName, int progress) {
        // Zero or negative progress is dropped without a refresh. Otherwise the first root child
        // whose built package name matches gets the value, and the content is refreshed even when
        // no child matched.
        if (progress <= 0) {
            return;
        }

        for (LessonEntity entityChild : rootEntity.getChildren()) {
            if (buildPackageName(entityChild.getId()).equals(packageName)) {
                entityChild.setProgress(progress);
                break;
            }
        }

        refreshContent();
    }

    private void updateLeftPoint() {
        // The red dot shows when any source reports something new: notice or new-version flags,
        // unread or current-date update counts for this user, new messages, queued downloads, new
        // feedback or app flags. The checks short-circuit in that order.
        boolean show = false;
        if (AppSettings.getInstance().isNoticeMessage() ||
                AppSettings.getInstance().isNewVersion() ||
                FileUtil.getUnreadCount(getUserUwid()) > 0 ||
                FileUtil.getUpdateCount(getUserUwid(), StringUtils2.getCurrentDate()) > 0 ||
                MessageRecordDao.getNewCount() > 0 ||
                CikuDownloadManager.getInstance().getTaskCount() > 0 ||
                WelderexUserPolicyApi.Companion.getNewFeedbackCount() > 0
                || AppFlags.INSTANCE.hasNew()) {
            show = true;
        }
        if (show) {
            leftPointImageView.setVisibility(View.VISIBLE);
        } else {
            leftPointImageView.setVisibility(View.GONE);
        }
        // The sliding menu is asked to update only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateSlidingMenuFragment2();
        }
    }

    @Override
    public void refreshContent() {
        // reloadData leaves rootEntity null while the dictionary has no root lesson; the grid is
        // then left as it is, and the DictLoadedEvent handler calls this again later.
        reloadData();
        if (rootEntity == null) {
            return;
        }
        // New adapters are built each time, so status changes from reloadData appear without
        // updating the old adapters.
        firstAdapter = new StudyListAdapter(firstGroupEntity);
        secondAdapter = new StudyListAdapter(secondGroupEntity);
        List<BaseAdapter> adpaters = new ArrayList<>();
        adpaters.add(firstAdapter);
        adpaters.add(secondAdapter);
        pagerAdapter.setAdapters(adpaters);
        pagerAdapter.setOnItemClickListener(this);
        pagerAdapter.notifyDataSetChanged();

        // In search mode the right label becomes the "main_search" string at size 20, in the
        // application's icon typeface when one is available.
        if (searchMode) {
            Typeface typeface = DigitizeApplication.getInstance()
                    .getIconTypeface();
            if (typeface != null) {
                homeRightTextView.setTypeface(typeface);
            }
            homeRightTextView.setTextSize(20);
            homeRightTextView.setText(ResourceUtils.getString("main_search"));
        } else {
            homeRightTextView.setText(R.string.home_feature_text);
        }
        updateLeftPoint();
    }

    /**
     * Receives local broadcasts: the role-check end action refreshes the page, and download
     * broadcasts are dispatched on download_action_stat.
     */
    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            if (action.equals(MainActivity.checkRoleEndAction)) {
                refreshContent();// 刷新左上角红点信息
            }
            else if (action.equals("cn.dict.android.pro.download_ciku")) {
                // A missing stat extra reads -1, which falls to default and is ignored.
                int stat = data.getIntExtra("download_action_stat", -1);

                switch (stat) {
                    case 1: // 下载完成
                        DialogHelper.getInstance().showToastText(getActivity(), "课程下载完成", 1);
                        refreshContent();
                        break;
                    case 2: // 下载进度
                        // Progress broadcasts are dropped unless AppConfig enables progress
                        // display; a missing progress extra reads 0, which updateProgress ignores.
                        if (AppConfig.isShowProgress()) {
                            String pName = data
                                    .getStringExtra("download_action_package");
                            int progress = data.getIntExtra(
                                    "download_action_progress", 0);
                            updateProgress(pName, progress);
                        }
                        break;
                    case 4: // 下载失败
                        DialogHelper.getInstance().showToastText(getActivity(),
                                "网络异常，请重新下载", 1);
                        refreshContent();
                        break;
                    case 11: // 登陆过期
                        showReloginDialog();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // While the loading view is shown, any key only dismisses it and is consumed; otherwise
        // the base class handles the key.
        if (isLoadingShowing()) {
            dismissLoading();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void OnHttpError(int what) {
        // Only role-check failures are logged, and no retry is made.
        if (what == 25) {
            Logger.debug(LOG_TAG, "check role fail");
        }
    }

    @Override
    public void OnHttpResponse(int what, HttpResponse response) {
        if (what == 25) {
            Object value = response.data;
            // Reply data that prints as "2" asks the user to log in again; any other reply, null
            // data included, refreshes the page and hides the black loading view.
            if (value != null && String.valueOf(value).equals("2")) {
                showReloginDialog();
            } else {
                refreshContent();
                dismissBlackLoading();
            }
        }
    }

    /**
     * 更新课时状态
     */
    public void updateEntityStatus(LessonEntity entity) {
        // Recomputes access, counts, tag and offline state for each direct child that is not
        // status-fixed; fixed children and empty child lists are left unchanged.
        List<LessonEntity> list = entity.getChildren();
        if (!StringUtils2.isEmptyList(list)) {
            boolean isPkg = AppConfig.isPermissionCourse();
            int tagMode = AppConfig.getTagMode();
            for (LessonEntity entityChild : list) {
                if (!entityChild.isStatusFixed()) {
                    // Access comes out as isVip() || free study: flag is true only for non-VIP
                    // users, so only non-VIP users on lessons that are not free are locked out.
                    boolean flag = !isVip();
                    boolean freeBook = QuestionTool
                            .isFreeStudy(entityChild);
                    entityChild.setAccessible(!flag || freeBook);

                    // Word courses count words: the total comes from QuestionTool, and the learned
                    // count is the number of stored word ids for this user, or 0 when there are
                    // none.
                    if (AppConfig.getCourseType().equals("words")) {
                        int count = QuestionTool
                                .getChildrennumForWordsType(entityChild
                                        .getId());
                        entityChild.setTotalCount(count);
                        List<String> wordIdList = WordRecordDao
                                .getWordIds(getUserUwid(),
                                        entityChild.getId());
                        if (StringUtils2.isEmptyList(wordIdList)) {
                            entityChild.setLearnedCount(0);
                        } else {
                            entityChild.setLearnedCount(wordIdList.size());
                        }
                    } else {
                        // Other courses take the learned count from the permission-course counter,
                        // from the unit counter in unit mode, or from the studied counter
                        // otherwise.
                        int count = 0;
                        if (isPkg) { // 权限课程
                            count = LessonCountDao.getLearnedCount(getUserUwid(),
                                    entityChild.getId());
                        } else {
                            if (AppConfig.isUnitMode()) {
                                count = ImageUtil
                                        .getStudiedUnitCount(getUserUwid(),
                                                entityChild.getId());
                            } else {
                                count = ImageUtil.getStudiedCount(getUserUwid(), entityChild.getId());
                            }
                        }

                        entityChild.setLearnedCount(count);
                        // The total is read from the stored "<id>_total_childnum" value, for
                        // example "k1_total_childnum" for id "k1", and must parse as an integer; a
                        // 0 keeps the entity's earlier total.
                        int childCount = Integer
                                .parseInt(LessonCountDao.getValue(
                                        getUserUwid(), entityChild.getId()
                                                + "_total_childnum"));
                        if (childCount != 0) {
                            entityChild.setTotalCount(childCount);
                        }
                    }

                    // flag is reused here: the tag shows only in tag mode 0, and only for lessons
                    // that are not free.
                    flag = tagMode == 0;
                    freeBook = QuestionTool.isFreeStudy(entityChild);
                    entityChild.setShowTag(flag && !freeBook);
                    // Offline-study state is computed only for lessons that need a download.
                    if (entityChild.isNeedDownload()) {
                        boolean isOffLine = QuestionTool
                                .hasOfflineStudy(entityChild);
                        entityChild.setHasOfflineStudy(isOffLine);
                    }
                }
            }
        }
    }

    @Override
    public void initBaseView(View view) {
        // Binding must come first, because every annotated view field stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this, view);

        searchMode = AppConfig.isSearchMode();

        // A drawable id of 0 means the named resource is absent, so the layout's own background
        // stays.
        final int mainBackground = ResourceUtils.getDrawableId(getActivity(),
                "main_background");
        if (mainBackground != 0) {
            mainRootView.setBackgroundResource(mainBackground);
        }

        final int topBackground = ResourceUtils.getDrawableId(getActivity(),
                "main_top_background");
        if (topBackground != 0) {
            topViewId.setBackgroundResource(topBackground);
        }

        pagerAdapter = new GridPagerAdapter(getActivity());
        mainPager.setAdapter(pagerAdapter);
        mainIndecator.setViewPager(mainPager);
        mainIndecator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Casts the host to MainActivity without a check; any page after the first is
                // passed to setSlidingMenuIgnore, and page 0 closes the sliding menu.
                MainActivity activity = (MainActivity) getActivity();
                if (arg0 > 0) {
                    activity.setSlidingMenuIgnore(mainPager);
                } else {
                    activity.closeSlidingMenu();
                }
            }
        });
        homeLeftFontView.setVisibility(View.VISIBLE);
        homeRightTextView.setVisibility(View.VISIBLE);
        bindFlexibleBar(flexibleBar, publishLogoImageView, publishNameImageView);
    }

    @Override
    public void loadData() {
        // The body runs only until a root lesson is found, so the page split and clickTypes are
        // fixed by the first successful load. While the root is missing, each call replaces both
        // groups with empty holders and shows the loading view.
        if (rootEntity != null) {
            return;
        }
        firstGroupEntity = new LessonEntity();
        secondGroupEntity = new LessonEntity();
        rootEntity = LocalDictSearch.getInstance()
                .searchValByKeyAndType(lessonKey,
                        DictType.getLessonType());
        if (rootEntity == null) {
            showLoading(getActivity().getString(R.string.lesson_reloading));
        } else {
            List<LessonEntity> originalList = QuestionTool
                    .getLabEntityDatas(rootEntity,
                            lessonKey);

            List<LessonEntity> firstList = new ArrayList<LessonEntity>();
            List<LessonEntity> secondList = new ArrayList<LessonEntity>();
            for (int i = 0; i < originalList.size(); i++) {
                // The last three lessons go to the second page and the rest to the first. Example:
                // 10 lessons put indices 0–6 on page one and 7–9 on page two; with three or fewer
                // lessons, page one is empty.
                if (i < originalList.size() - 3) {
                    firstList.add(originalList.get(i));
                } else {
                    secondList.add(originalList.get(i));
                }
            }

            rootEntity.setChildren(originalList);
            firstGroupEntity.setChildren(firstList);
            secondGroupEntity.setChildren(secondList);

            int clickId = ResourceUtils.getArrayId("click_type");
            if (clickId > 0) {
                clickTypes = getActivity().getResources().getStringArray(
                        clickId);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check prevents a second registration if this runs again before onDestroy.
        if (downloadReceiver == null) {
            registerDownloadReceiver();
        }
    }

    @OnClick({R.id.homeLeftView, R.id.homeRightView})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.homeLeftView:// 左上角菜单
            // Neither button does anything without a mainListener; in search mode the right button
            // asks for a search with an empty query, otherwise it reports a voice click.
            if (mainListener != null) {
                mainListener.onIndexClicked();
            }
            break;
        case R.id.homeRightView:// 右上角
            if (mainListener != null) {
                if (searchMode) {
                    mainListener.onSearchRequested("");
                } else {
                    mainListener.onVoiceClicked();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The key is read before super.onCreate, so it is already set when the base class's create
        // logic runs.
        lessonKey = getArguments().getString(EXTRA_QUESTION_KEY);
        if (StringUtils2.isEmpty(lessonKey)) {
            lessonKey = "kc";
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab, container, false);
        // initBaseView binds the views, so the view fields can be used only after this call.
        initBaseView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, so download broadcasts still reach the fragment while it is
        // paused or stopped.
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, final View arg1, final int arg2,
            long arg3) {
        // The AdapterView's tag, which must be non-null, picks the page: "0" is the first page and
        // anything else the second; arg2 is the position within that page.
        String tag = arg0.getTag().toString();

        LessonEntity entity = null;
        // A role check is tried on every tap, limited by requestRoleCheck's network and due-time
        // guards.
        requestRoleCheck();
        if (tag.equals("0")) { // 学练有效期内
            entity = firstGroupEntity.getChildren().get(arg2);
        } else {
            entity = secondGroupEntity.getChildren().get(arg2);
        }

        // Cells with an empty name do nothing.
        if (StringUtils2.isEmpty(entity.getName())) {
            return;
        }

        if (entity.isAccessible()) { // 进入书籍内
            if (entity.isNeedDownload()) { // 需要下载
                if (entity.isDownloaded()) { // 已下载
                    openLesson(entity, arg2);
                } else { // 开始下载
                    String pName = buildPackageName(entity.getId());
                    // The queue is checked for the package name with "0" appended, for example
                    // "hdlg_ryfyrm-abc.tgz0".
                    pName = pName + 0;
                    if (CikuDownloadManager.getInstance().isCurrentTask(pName) ||
                            CikuDownloadManager.getInstance().containsTask(pName)) {
                        DialogHelper.getInstance().showToast(getActivity(), R.string.lesson_in_download_info, 1);
                    } else {
                        arg1.getLocationInWindow(location);
                        // Turns the page position into an index into rootEntity's children for the
                        // handler. Example: with 7 lessons on page one, position 1 on page two
                        // gives 8.
                        int rootIndex = tag.equals("0") ? arg2
                                : firstGroupEntity.getChildren().size() + arg2;
                        DownloadDialog.show(
                                getActivity(), handler, rootIndex);
                    }
                }
            } else {
                openLesson(entity, arg2);
            }
        }
        else {
            // 引导用户去购买课程
            ((BaseActivity) getActivity()).showAuthPrompt(11);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so dictionary-loaded events arrive only while
        // the fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(Boolean b) {
        // A Boolean event turns the flexible bar's touch interception on or off.
        flexibleBar.setInterceptEnabled(b);
    }

    @Subscribe
    public void onEventMainThread(DictLoadedEvent dictLoadedEvent) {
        // Moves to the UI thread whatever thread delivered the event, then hides the loading view
        // and refreshes, which lets loadData look for the root lesson again.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                refreshContent();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(LOG_TAG, "onResume");
        EventBus.getDefault().register(this);
        // Refreshes on every resume, so counts include study done in the screens opened from here.
        refreshContent();
    }

    @Override
    public void reloadData() {
        // Statuses are recomputed on every call, even when loadData returned early because the
        // root was already loaded.
        loadData();
        if (firstGroupEntity == null || secondGroupEntity == null) {
            return;
        }
        if (isLoadingShowing()) {
            dismissLoading();
        }
        updateEntityStatus(firstGroupEntity);
        updateEntityStatus(secondGroupEntity);
    }

}
