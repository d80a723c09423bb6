/*
 * Shows a lesson's units in a grid on the main screen and turns taps into either an activity
 * launch or a download. onCreate reads the lesson key from the arguments, falling back to "kc".
 * loadLessons resolves that key and its child units through LocalDictSearch, and it only does so
 * until a lesson is found. refresh is called on resume, after role checks, on download broadcasts
 * and on dictionary-loaded events; it recomputes every unit's counts and lock state, then creates
 * or notifies the adapter and updates the red dot. A tap runs a role check when one is due, then
 * either opens the unit through openLesson or shows a download dialog, whose handler message 100
 * queues the unit with the download manager.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.LessonCountDao;
import welderex.hub.LessonEntity;
import welderex.hub.LessonProgressDao;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;
import welderex.hub.ResourceUtils;
import welderex.hub.RootUnitAdapter;
import welderex.hub.ScrollEvent;
import welderex.hub.StringUtils2;
import welderex.hub.StudyListAdapter;
import welderex.hub.WordRecordDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own grid item listener, and it is also the HttpListener for the role-check
 * request with id 25.
 */
public class MainV5Fragment extends BaseMainFragment implements AdapterView.OnItemClickListener,HttpListener,DataRefreshListener{

    private static final String TAG = MainV5Fragment.class.getSimpleName();

    @BindView(R.id.mainRootView) View mainRootView;
    @BindView(R.id.topViewId) View topViewId;
    @BindView(R.id.publish_logo) ImageView publishLogoImageView;//版本logo
    @BindView(R.id.publish_name) ImageView publishNameImageView;//版本名称
    @BindView(R.id.flexibleBar) FlexibleBar flexibleBar;
    @BindView(R.id.gridView) GridView gridView;

    @BindView(R.id.homeLeftFontView) FontTextView homeLeftFontView;
    @BindView(R.id.leftPointImageView) ImageView leftPointImageView;
    @BindView(R.id.homeRightTextView) TextView homeRightTextView;

    /**
     * Stays null until loadLessons finds the lesson. Its units are looked up by grid position in
     * onItemClick and in the handler, so positions must match the units list.
     */
    private LessonEntity lessonInfo = null;
    /**
     * Created once in refresh and only notified afterwards.
     */
    private BaseAdapter adapter = null;

    private String lessonKey;
    private boolean searchEnabled = false;

    private DownloadReceiver downloadReceiver;
    /**
     * Holds values from the optional "click_type" string array, one per grid position, read in
     * openLesson. It stays null when the resource is absent.
     */
    private String[] clickTypes;
    /**
     * The only outstanding role-check request. It is cancelled before a new one is sent.
     */
    private HttpRequest roleCheckRequest = null;

    public static String QUESTION_NAME_KEY = "question_name";
    public static String QUESTION_SUB_NAME_KEY = "question_sub_name";
    public static String QUESTION_KEY_KEY = "question_key";
    public static String CLICK_TYPE_KEY = "click_type";
    public static String AUTO_UWID_KEY = "auto_uwid";
    public static String SHOW_PROMPT_KEY = "show_prompt";

    /**
     * Filled with the tapped cell's window coordinates just before the download dialog opens.
     */
    private int [] itemLocation = new int [2];
    /**
     * Receives the download dialog's result. For what 100, arg1 is the grid position that picks
     * the unit to download. The handler has no explicit Looper, so it uses the looper of the
     * thread that builds the fragment.
     */
    private Handler lessonHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            if(message.what == 100) {
                updateRedDot();
                LessonEntity lessonUnit = lessonInfo.getUnits().get(message.arg1);
                startDownload(lessonUnit);
            }
        }
    };


    /**
     * The key is stored under QUESTION_KEY_KEY. An empty or missing key becomes "kc" in onCreate.
     */
    public static final MainV5Fragment newInstance(String key) {
        MainV5Fragment f = new MainV5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(QUESTION_KEY_KEY, key);
        f.setArguments(bundle);

        return f;
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts from inside the app arrive. It is
     * called from onActivityCreated while downloadReceiver is null and is undone in onDestroy.
     */
    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainActivity.checkRoleEndAction);
        filter.addAction("cn.dict.android.pro.download_ciku");
        // The download broadcasts carry a "package" URI; the role check end carries no data, so
        // it is matched by a second filter without a scheme.
        filter.addDataScheme("package");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, filter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver,
                new IntentFilter(MainActivity.checkRoleEndAction));
    }

    /**
     * For example, id "abc" gives "hdlg_ryfyrm-abc.tgz". The same name is used to queue a download
     * and to match progress broadcasts back to a unit.
     */
    private String buildPackageName(String cikuName) {
        return "hdlg_ryfyrm-" + cikuName + ".tgz";
    }

    /**
     * Does nothing when offline or when no check is due. The check time is saved before sending,
     * so a failed request still waits for the next due time. The answer arrives in OnHttpResponse
     * or OnHttpError under id 25.
     */
    private void requestRoleCheck() {
        AppSettings py = AppSettings.getInstance();
        if(!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        if(!py.isRoleCheckDue()) {
            return;
        }
        if(roleCheckRequest != null) {
            roleCheckRequest.cancel();
            roleCheckRequest = null;
        }

        py.setLastTimeCheckRole(DateUtils.now());
        roleCheckRequest = new HttpRequest(25, this);
        roleCheckRequest.send("");
    }

    /**
     * While the loading view is showing, a key press only dismisses it and is consumed.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if(isLoadingShowing()) {
            dismissLoading();
            return true;
        } else {
            return super.handleKeyDown(keyCode, event);
        }
    }

    @Override
    public void OnHttpError(int requestId) {
        switch(requestId) {
            case 25:
                Logger.log(TAG, "check role fail");
                break;
        }
    }

    @Override
    public void OnHttpResponse(int requestId, HttpResponse rsp) {
        switch(requestId) {
            case 25:
                // Data equal to "2" shows the relogin dialog. Any other value, null included,
                // refreshes the grid and hides the black loading view.
                Object obj = (Object) rsp.data;
                //收到状态码后，询问并弹窗确认
                if(obj != null && String.valueOf(obj).equals("2")) {
                    showReloginDialog();
                } else {
                    refresh();
                    dismissBlackLoading();
                }
                break;
        }
    }

    @Override
    public void initBaseView(View v) {
        ButterKnife.bind(this, v);

        searchEnabled = AppConfig.isSearchEnabled();

        // The background drawables are looked up by name. An identifier of 0 means none exists,
        // and the layout's default is kept.
        int drawableId = ResourceUtils.getIdentifier(getActivity(), "main_background");
        if(drawableId != 0) {
            mainRootView.setBackgroundResource(drawableId);
        }

        drawableId = ResourceUtils.getIdentifier(getActivity(), "main_top_background");
        if(drawableId != 0) {
            topViewId.setBackgroundResource(drawableId);
        }

        gridView.setOnItemClickListener(this);
        // Each scroll callback posts a ScrollEvent on the default EventBus, so subscribers can
        // follow the grid's position.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                EventBus.getDefault().post(ScrollEvent.from(view));
            }
        });
        homeLeftFontView.setVisibility(View.VISIBLE);
        homeRightTextView.setVisibility(View.VISIBLE);

        bindFlexibleBar(flexibleBar, publishLogoImageView, publishNameImageView);
    }

    @Override
    public void loadLessons() {
        // Once lessonInfo is set, later calls return here. This keeps the unit list, and any
        // counts written into it, from being rebuilt.
        if(lessonInfo != null) {
            return;
        }

        lessonInfo = LocalDictSearch.getInstance().searchValByKeyAndType(lessonKey, DictType.getLessonDictType());

        // The lesson dictionary may not be loaded yet. lessonInfo stays null so that the next
        // refresh retries, which a DictLoadedEvent triggers.
        if(lessonInfo == null) {
            showLoading(getActivity().getString(R.string.lesson_reloading));
            return;
        }

        if(AppConfig.isLabEnabled()) {
            lessonInfo.setUnits(QuestionTool.getLabEntityDatas(lessonInfo, lessonKey));
        } else {
            // Child units are read from the word dictionary. A child missing there is skipped, so
            // there can be fewer units than child ids.
            List<String> childNames = lessonInfo.getChildIds();
            if(!StringUtils2.isEmpty(childNames)) {
                List<LessonEntity> units = new ArrayList<LessonEntity>();
                for(String childKey : childNames) {
                    // Child ids without the lesson prefix get it added. With key "kc", child "a1"
                    // becomes "kc_a1", while "kc_a1" is kept as is.
                    if(!childKey.startsWith(lessonKey + "_")) {
                        childKey = lessonKey + "_" + childKey;
                    }
                    LessonEntity unitEntity = LocalDictSearch.getInstance().searchValByKeyAndType(childKey, DictType.getWordDictType());
                    if(unitEntity != null) {
                        unitEntity.setFirstLetter(StringUtils2.getFirstLetter(unitEntity.getName()));
                        units.add(unitEntity);
                    }
                }
                lessonInfo.setUnits(units);
            }
        }

        // An id of 0 or less leaves clickTypes unchanged, which is null on the first load.
        int arrayIndex = ResourceUtils.getArrayId("click_type");
        if(arrayIndex > 0) {
            clickTypes = getActivity().getResources().getStringArray(arrayIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check prevents a second registration when the activity is created again while
        // this fragment survives.
        if (downloadReceiver == null) {
            registerDownloadReceiver();
        }
    }

    /**
     * The left view opens the index. The right view opens search with an empty query when search
     * is enabled, and otherwise starts voice input. Nothing happens without a mainListener.
     */
    @OnClick({R.id.homeLeftView, R.id.homeRightView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.homeLeftView: {
                if (mainListener != null) {
                    mainListener.onIndexClicked();
                }
            }
            break;
            case R.id.homeRightView: {
                if (mainListener != null) {
                    if (searchEnabled) {
                        mainListener.onSearchRequested("");
                    } else {
                        mainListener.onVoiceClicked();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lesson key and the EventBus registration are set up before super.onCreate runs.
        lessonKey = getArguments().getString(QUESTION_KEY_KEY);
        if(StringUtils2.isEmpty(lessonKey)) {
            lessonKey = "kc";
        }
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_v2, container, false);
        initBaseView(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // downloadReceiver is cleared so that a later onActivityCreated can register again.
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * The unit is looked up again as a lesson. If that lookup fails, the tap is ignored without
     * feedback.
     */
    private void openLesson(LessonEntity item, int position) {
        if(item == null) {
            return;
        }
        LessonEntity e = LocalDictSearch.getInstance().searchValByKeyAndType(item.getId(), DictType.getLessonDictType());
        if(e == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(QUESTION_NAME_KEY, item.getName());
        String subName = item.getSubName();
        if(!StringUtils2.isEmpty(subName)) {
            intent.putExtra(QUESTION_SUB_NAME_KEY, item.getSubName());
        }
        intent.putExtra(QUESTION_KEY_KEY, item.getId());
        // A unit with no children of its own opens QuestionActivity, unless its click type is "5",
        // which opens a single word list for that unit instead.
        if(StringUtils2.isEmpty(e.getChildIds())) {
            if(!StringUtils2.isEmpty(clickTypes) && clickTypes[position].equals("5")) {
                intent.setClass(getActivity(), LessonWordListActivity.class);
                intent.putExtra("lesson_word_list_id", item.getId());
                intent.putExtra("lesson_word_list_mode", "lesson_word_list_single");
                startActivity(intent);
                return;
            } else {
                intent.setClass(getActivity(), QuestionActivity.class);
            }
        } else {
            // A unit with children opens SubLessonActivity, and CLICK_TYPE_KEY is mapped from the
            // click type: "1" gives 3, "2" gives 2 and "3" gives 4, while any other value or a
            // missing array gives 2. Type "99" opens a fixed tabbed word list, and type "6" opens
            // QuestionActivity with answer_html_type 6.
            if(!StringUtils2.isEmpty(clickTypes)) {
                if(clickTypes[position].equals("1")) {
                    intent.putExtra(CLICK_TYPE_KEY, 3);
                } else if(clickTypes[position].equals("2")) {
                    intent.putExtra(CLICK_TYPE_KEY, 2);
                } else if(clickTypes[position].equals("3")) {
                    intent.putExtra(CLICK_TYPE_KEY, 4);
                } else if(clickTypes[position].equals("99")) {
                    intent.setClass(getActivity(), LessonWordListActivity.class);
                    intent.putExtra("lesson_word_list_id", "kc_kca11_kcb45");
                    intent.putExtra("lesson_word_list_mode", "lesson_word_list_tab");
                    startActivity(intent);
                    return;
                } else if(clickTypes[position].equals("6")) {
                    intent.setClass(getActivity(), QuestionActivity.class);
                    intent.putExtra("answer_html_type", 6);
                    intent.putExtra(QUESTION_KEY_KEY, item.getId());
                    startActivity(intent);
                    return;
                } else {
                    Logger.log(TAG, "[array]中clicktype 数据配置异常");
                    intent.putExtra(CLICK_TYPE_KEY, 2);
                }
            } else {
                intent.putExtra(CLICK_TYPE_KEY, 2);
            }
            intent.setClass(getActivity(), SubLessonActivity.class);
        }

        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The role check is requested first, even for taps that are ignored below.
        requestRoleCheck();

        LessonEntity item = lessonInfo.getUnits().get(position);
        if(item.isHidden()) {
            return;
        }

        if(StringUtils2.isEmpty(item.getName())) {
            return;
        }

        // An unavailable unit shows auth prompt 11 instead of opening.
        if(!item.isAvailable()) {
            ((BaseActivity)getActivity()).showAuthPrompt(11);
            return;
        }

        if(item.isDownloadable()) {
            if(item.isDownloaded()) {
                openLesson(item, position);
            } else {
                // The queue is checked under the package name with "0" appended. For id "abc",
                // that is "hdlg_ryfyrm-abc.tgz0".
                String packageName = buildPackageName(item.getId()) + "0";
                if (CikuDownloadManager.getInstance().isCurrentTask(packageName)
                        || CikuDownloadManager.getInstance().containsTask(packageName)) {
                    DialogHelper.getInstance().showToast(getActivity(), R.string.lesson_in_download_info, Toast.LENGTH_LONG);
                    return;
                }
                view.getLocationInWindow(itemLocation);
                // The dialog reports back through lessonHandler with this position.
                DownloadDialog.show(getActivity(), lessonHandler, position);
            }
        } else {
            openLesson(item, position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh runs on every resume, so counts and the red dot follow what changed in other
        // screens.
        refresh();
    }

    /**
     * A null lesson is ignored. The size starts at "0", and the URL is built from the package
     * name, the user's uwid and the session id. The status is recorded before the task is queued.
     */
    private void startDownload(LessonEntity lesson) {
        if(lesson != null) {
            CikuDownloadManager downloadManager = CikuDownloadManager.getInstance();
            OffLineCiku ciku = new OffLineCiku();
            ciku.id = lesson.getId();
            ciku.package_name = buildPackageName(ciku.id);
            ciku.word = lesson.getName();
            ciku.size = "0";   //default value
            ciku.dsdUrl = ApiUrls.getPackageDownloadUrl(ciku.package_name, getUserUwid(), getSessionId(), true);
            OffLineLessonInstall.updateCikuStatus(ciku);
            downloadManager.addTask(ciku);
            Logger.log(TAG, "当前下载任务数: " + downloadManager.getTaskCount());
        }
    }

    @Override
    public void refreshLessonStatus() {
        // loadLessons may still leave lessonInfo null. In that case the loading view stays up and
        // nothing is updated.
        loadLessons();
        if (lessonInfo == null) {
            return;
        }
        if (isLoadingShowing()) {
            dismissLoading();
        }

        List<LessonEntity> items = lessonInfo.getUnits();
        if (!StringUtils2.isEmpty(items)) {
            final boolean DOWNLOAD_ONLY = AppConfig.isDownloadOnly();

            // get role
            int role = AppConfig.getRoleStatus();
            for (LessonEntity item : items) {
                if(item.isHidden()) {
                    continue;
                }
                // A unit counts as free study when the user is a VIP or when QuestionTool marks
                // the unit free.
                item.setFreeStudy(isVip() || QuestionTool.isFreeStudy(item));

                if(AppConfig.getLessonType().equals("words")) {
                    item.setChildCount(QuestionTool.getChildrennumForWordsType(item.getId()));
                    String SP_tag = item.getId();

                    // For "words" lessons, the completed count is the number of word records saved
                    // for this user under the unit id, or 0 when there are none.
                    List<String> list = WordRecordDao.getWordRecords(getUserUwid(), SP_tag);
                    if(StringUtils2.isEmpty(list)) {
                        item.setCompletedCount(0);
                    } else {
                        item.setCompletedCount(list.size());
                    }
                } else {
                    // Other lesson types take their completed count from LessonCountDao in
                    // download-only mode. Otherwise it comes from LessonProgressDao, using the alt
                    // variant when useAltImage is set.
                    if (DOWNLOAD_ONLY) {
                        item.setCompletedCount(LessonCountDao.countChildren(getUserUwid(), item.getId()));
                    } else {
                        if (AppConfig.useAltImage()) {
                            item.setCompletedCount(LessonProgressDao.countProgressAlt(getUserUwid(), item.getId()));
                        } else {
                            item.setCompletedCount(LessonProgressDao.countProgress(getUserUwid(), item.getId()));
                        }
                    }
                    // The child count comes from the stored value "<id>_total_childnum". A stored
                    // 0 leaves the earlier child count in place.
                    int childnum = Integer.parseInt(LessonCountDao.getValue(getUserUwid(), item.getId() + "_total_childnum"));
                    if(childnum != 0) {
                        item.setChildCount(childnum);
                    }
                }
                // A unit is locked only when the role is 0 and QuestionTool does not mark it free.
                // The VIP status set above plays no part here.
                item.setLocked(role == 0 && !QuestionTool.isFreeStudy(item));
                if (item.isDownloadable()) {
                    item.setOfflineStudy(QuestionTool.hasOfflineStudy(item));
                }
            }
        }
    }


    private void updateDownloadProgress(String packagename, int progress) {
        // Progress of 0 or less changes nothing and triggers no refresh.
        if (progress <= 0) {
            return;
        }

        List<LessonEntity> units = lessonInfo.getUnits();
        for (LessonEntity e : units) {
            // Only the first unit whose package name matches gets the progress. For example, a
            // broadcast for "hdlg_ryfyrm-abc.tgz" updates unit "abc".
            if (buildPackageName(e.getId()).equals(packagename)) {
                e.setProgress(progress);
                break;
            }
        }

        refresh();
    }

    /**
     * A role-check end triggers refresh. Download broadcasts are handled by download_action_stat:
     * 2 carries progress and is applied only when downloads are enabled, 1 and 4 show a toast and
     * refresh, and 11 shows the relogin dialog. Any other value is ignored.
     */
    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();

            if (action.equals(MainActivity.checkRoleEndAction)) {
                refresh();
            } else if (action.equals("cn.dict.android.pro.download_ciku")) {
                int downloadAction = intent.getIntExtra("download_action_stat", -1);
                switch (downloadAction) {
                    case 2:
                        if (AppConfig.isDownloadEnabled()) {
                            String packagename = intent.getStringExtra("download_action_package");
                            int progress = intent.getIntExtra("download_action_progress", 0);
                            updateDownloadProgress(packagename, progress);
                        }
                        break;
                    case 1:
                        DialogHelper.getInstance().showToastText(getActivity(), "课程下载完成", Toast.LENGTH_LONG);
                        refresh();
                        break;
                    case 4:
                        DialogHelper.getInstance().showToastText(getActivity(), "网络异常，请重新下载", Toast.LENGTH_LONG);
                        refresh();
                        break;
                    case 11:
                        showReloginDialog();
                        break;
                }
            }
        }
    }

    //左侧红点更新
    private void updateRedDot(){
        // The dot shows when any of these are true: pending files exist, today's pending files
        // exist (checked only when home is ready), downloads are queued, feedback is new, or the
        // flag is enabled. The sliding menu in MainActivity is then told to update.
        String uwid = getUserUwid();
        boolean result = FileUtil.countPending(uwid) > 0
                || (AppConfig.isHomeReady() && FileUtil.countPending(uwid, StringUtils2.getCurrentDate()) > 0)
                || CikuDownloadManager.getInstance().getTaskCount() > 0
                || WelderexUserPolicyApi.Companion.getNewFeedbackCount() > 0
                || AppFlags.flags.isEnabled();

        if(result) {
            leftPointImageView.setVisibility(View.VISIBLE);
        } else {
            leftPointImageView.setVisibility(View.GONE);
        }

        if(getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).updateSlidingMenuFragment2();
        }
    }
    @Override
    public void refresh() {
        // This also retries loadLessons, and the method returns early while no lesson is
        // available.
        refreshLessonStatus();
        if(lessonInfo == null) {
            return;
        }
        if(adapter == null) {
            // The adapter type is chosen once: list mode gets RootUnitAdapter with 1 column, and
            // any other mode gets StudyListAdapter with 3 columns.
            if(AppConfig.isListMode()) {
                adapter = new RootUnitAdapter(lessonInfo);
                gridView.setNumColumns(1);
            } else {
                adapter = new StudyListAdapter(lessonInfo);
                gridView.setNumColumns(3);
            }
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            // If the grid no longer holds this adapter, it is attached again after the notify.
            if (gridView.getAdapter() != adapter) {
                gridView.setAdapter(adapter);
            }
        }

        // When search is enabled, the right label uses the icon typeface at size 20 and the
        // "main_search" string.
        if (searchEnabled) {
            Typeface typeface = DigitizeApplication.getInstance().getIconTypeface();
            if (typeface != null) {
                homeRightTextView.setTypeface(typeface);
            }
            homeRightTextView.setTextSize(20);
            homeRightTextView.setText(ResourceUtils.getStringByName("main_search"));
        } else {
            homeRightTextView.setText(R.string.home_feature_text);
        }

        updateRedDot();
    }

    @Override
    public void onDataReady() {
    }

    @Override
    public void onEvent(Boolean isUp) {
        // An upward event turns on interception in the flexible bar.
        flexibleBar.setInterceptEnabled(isUp);
    }

    @Subscribe
    public void onEventMainThread(DictLoadedEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                refresh();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    String getFragmentName() {
        return MainV5Fragment.class.getSimpleName();
    }
}
