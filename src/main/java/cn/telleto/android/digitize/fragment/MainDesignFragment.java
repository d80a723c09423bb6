/*
 * Shows the lessons under one root key as a three-column grid and routes taps on them to lesson
 * screens or to package downloads. loadData looks up rootNode and its children in the local
 * dictionary. updateItemStates sets free, lock, study-count, child-count and offline flags on each
 * visible child, and reloadData binds a new adapter. Download broadcasts, the role-check end
 * broadcast, the role-check HTTP reply and DictLoadedEvent all lead back to reloadData. Until a
 * lookup finds rootNode, reloadData does nothing beyond loadData, which shows a loading message.
 */
package cn.telleto.android.digitize.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.activity.HelpOrAboutActivity;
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welderex.policy.api.WelderexUserPolicyApi;

import welderex.hub.ApiUrls;
import welderex.hub.AppConfig;
import welderex.hub.AppFlags;
import welderex.hub.AppSettings;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DataRefreshListener;
import welderex.hub.DateUtils;
import welderex.hub.DbHelper;
import welderex.hub.DialogHelper;
import welderex.hub.DictLoadedEvent;
import welderex.hub.DictType;
import welderex.hub.DownloadDialog;
import welderex.hub.FileUtil;
import welderex.hub.GridSpacingDecoration;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.LessonAdapter;
import welderex.hub.LessonCountDao;
import welderex.hub.LessonEntity;
import welderex.hub.LessonProgressDao;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own item-click, HTTP, refresh, click and app-bar-offset listener, so all of
 * these callbacks share the fields below.
 */
public class MainDesignFragment extends BaseMainFragment implements LessonAdapter.OnItemClickListener, HttpListener,
        DataRefreshListener, View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = MainDesignFragment.class.getSimpleName();
    /**
     * Extra keys for intents and arguments. QUESTION_KEY serves both as the fragment argument set
     * in newInstance and as the lesson id passed to the next screen.
     */
    public static String QUESTION_NAME = "question_name";
    public static String QUESTION_SUB_NAME = "question_sub_name";
    public static String QUESTION_KEY = "question_key";
    public static String CLICK_TYPE = "click_type";
    public static String AUTO_UWID = "auto_uwid";


    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolBarLayout;
    @BindView(R.id.main_recyclerview)
    RecyclerView mainRecyclerview;
    @BindView(R.id.fab)
    FloatingActionButton mainFab;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar_bg_image)
    ImageView toolbarBg;
    @BindView(R.id.main_copyright)
    ImageView mainCopyright;

    /**
     * Stays null until loadData finds the lesson under questionKey. Its children are the grid
     * items, and every position used by the click and handler paths indexes into that child list.
     */
    private LessonEntity rootNode = null;
    private boolean featureEnabled = false;
    private HttpRequest roleCheckTask = null;
    private LessonAdapter adapter = null;
    private CikuReceiver receiver;
    private String questionKey;
    /**
     * Read by position alongside rootNode's children, from the click_type string array resource.
     * It stays null when that resource is absent, and openLesson checks for that with
     * isEmptyArray.
     */
    private String[] clickTypes;
    private int[] locationInWindow = new int[2];

    /**
     * Passed to DownloadDialog.show together with the item position. A message with what 100
     * refreshes the badge and queues that item's download.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // message 100 carries the clicked item position in arg1
            if (msg.what == 100) {
                updateToolbarBadge();
                int index = msg.arg1;
                // The position came from a tap on rootNode's children, so rootNode is expected to
                // be loaded and to still hold that index.
                LessonEntity ro = rootNode.getChildren().get(index);
                startDownload(ro);
            }
        }
    };

    public void onEmptyCallback() {
    }

    /**
     * Sends a request only when the network is up and AppSettings reports a check is due. The
     * last-check time is stamped before sending, so it is recorded even if the request then fails.
     */
    private void checkRole() {
        AppSettings py = AppSettings.getInstance();
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        if (!py.isRoleCheckDue()) {
            return;
        }

        // Cancels any earlier request so at most one role check from this fragment is in flight.
        if (roleCheckTask != null) {
            roleCheckTask.cancel();
            roleCheckTask = null;
        }

        py.setLastTimeCheckRole(DateUtils.getCurrentTime());

        // Action code 25 is the value OnHttpError and OnHttpResponse filter on, and this fragment
        // receives the result.
        roleCheckTask = new HttpRequest(25, this);
        roleCheckTask.send("");
    }

    @Override
    public void OnHttpError(int action) {
        if (action == 25) {
            Logger.logInfo(TAG, "check role fail");
        }
    }

    @Override
    public void OnHttpResponse(int action, HttpResponse response) {
        if (action == 25) {
            Object result = response.data;

            // A reply whose string form is "2" opens the re-login dialog. Any other reply,
            // including a null body, rebuilds the grid and hides the blocking loading view.
            if (result != null && String.valueOf(result).equals("2")) {
                showReloginDialog();
            } else {
                reloadData();
                dismissBlackLoading();
            }
        }
    }

    /**
     * Every tap first calls checkRole, which returns early when no check is due, and then ignores
     * hidden or unnamed items.
     */
    @Override
    public void onItemClick(View view, int position) {
        checkRole();
        LessonEntity node = rootNode.getChildren().get(position);

        if (node.isHidden()) {
            return;
        }
        if (StringUtils2.isEmpty(node.getName())) {
            return;
        }

        // An accessible downloadable item opens only once it is downloaded; until then a download
        // is offered. An accessible item that is not downloadable opens at once, and an
        // inaccessible item shows the authorization prompt.
        if (node.isAccessible()) {
            if (node.isDownloadable()) {
                if (node.isDownloaded()) {
                    openLesson(node, position);
                } else {
                    // The queue key is the package file name for this id with "0" appended. A
                    // download is offered only when that key is neither the current task nor
                    // already queued; otherwise the user gets an in-progress toast.
                    String packageName = getCikuFileName(node.getId()) + "0";
                    if (!CikuDownloadManager.getInstance().isCurrentTask(packageName)
                            && !CikuDownloadManager.getInstance().containsTask(packageName)) {
                        view.getLocationInWindow(locationInWindow);
                        // The handler and position given here are what handler's what-100 path
                        // uses to find the item.
                        DownloadDialog.show(getActivity(), handler, position);
                    } else {
                        DialogHelper.getInstance().showToast(getActivity(), R.string.lesson_in_download_info, Toast.LENGTH_LONG);
                    }
                }
            } else {
                openLesson(node, position);
            }
        } else {
            ((BaseActivity) getActivity()).showAuthPrompt(11);
        }

    }

    /**
     * Fills an OffLineCiku record from the node: package file name from its id, word from its
     * name, size "0", and a download URL built with the user's uwid and session id. Its install
     * status is updated before the task is handed to the shared CikuDownloadManager queue.
     */
    private void startDownload(LessonEntity node) {
        if (null == node) {
            return;
        }

        CikuDownloadManager downloader = CikuDownloadManager.getInstance();

        OffLineCiku woc = new OffLineCiku();
        woc.id = node.getId();
        woc.package_name = getCikuFileName(woc.id);
        woc.word = node.getName();
        woc.size = "0";
        woc.dsdUrl = ApiUrls.getPackageDownloadUrl(woc.package_name, getUserUwid(), getSessionId(), true);

        OffLineLessonInstall.updateCikuStatus(woc);

        downloader.addTask(woc);

        Logger.logInfo(TAG, "当前下载任务数: " + downloader.getTaskCount());
    }

    /**
     * Picks the target screen from the lesson's child keys and the click type at the same
     * position. Without child keys, click type "5" opens LessonWordListActivity in single mode and
     * anything else opens QuestionActivity. With child keys, SubLessonActivity gets CLICK_TYPE
     * mapped as "1"→3, "2"→2, "3"→4, and anything else or no array→2. Types "99" and "6" start
     * their own screens and return.
     */
    private void openLesson(LessonEntity node, int position) {
        if (null == node) {
            return;
        }

        // The lesson must also exist in the lesson dictionary, or the tap does nothing. That
        // entry's child keys, not the grid node's, decide which branch runs.
        LessonEntity localNode = LocalDictSearch.getInstance().searchValByKeyAndType(node.getId(), DictType.getLessonDictType());
        if (localNode == null) return;

        Intent intent = new Intent();
        intent.putExtra(QUESTION_NAME, node.getName());

        if (!StringUtils2.isEmpty(node.getSubName())) {
            intent.putExtra(QUESTION_SUB_NAME, node.getSubName());
        }

        intent.putExtra(QUESTION_KEY, node.getId());

        if (StringUtils2.isEmptyList(localNode.getChildKeys())) {
            // clickTypes[position] needs the resource array to have at least as many entries as
            // the grid, or this throws ArrayIndexOutOfBoundsException.
            if (!StringUtils2.isEmptyArray(clickTypes) && clickTypes[position].equals("5")) {
                intent.setClass(getActivity(), LessonWordListActivity.class);
                intent.putExtra("lesson_word_list_id", node.getId());
                intent.putExtra("lesson_word_list_mode", "lesson_word_list_single");
                startActivity(intent);
                return;
            } else {
                intent.setClass(getActivity(), QuestionActivity.class);
            }
        } else {
            if (!StringUtils2.isEmptyArray(clickTypes)) {
                if (clickTypes[position].equals("1")) {
                    intent.putExtra(CLICK_TYPE, 3);
                } else if (clickTypes[position].equals("2")) {
                    intent.putExtra(CLICK_TYPE, 2);
                } else if (clickTypes[position].equals("3")) {
                    intent.putExtra(CLICK_TYPE, 4);
                } else if (clickTypes[position].equals("99")) {
                    intent.setClass(getActivity(), LessonWordListActivity.class);
                    // Opens the same fixed list id in tab mode whichever lesson was tapped.
                    intent.putExtra("lesson_word_list_id", "kc_kca11_kcb45");
                    intent.putExtra("lesson_word_list_mode", "lesson_word_list_tab");
                    startActivity(intent);
                    return;
                } else if (clickTypes[position].equals("6")) {
                    intent.setClass(getActivity(), QuestionActivity.class);
                    intent.putExtra("answer_html_type", 6);
                    intent.putExtra(QUESTION_KEY, node.getId());
                    intent.putExtra(MainV5Fragment.SHOW_PROMPT_KEY, false);
                    startActivity(intent);
                    return;
                } else {
                    Logger.logInfo(TAG, "[array]中clicktype 数据配置异常");
                    intent.putExtra(CLICK_TYPE, 2);
                }
            } else {
                intent.putExtra(CLICK_TYPE, 2);
            }

            intent.setClass(getActivity(), SubLessonActivity.class);
        }

        startActivity(intent);
    }

    /**
     * Stores the root lesson key in the arguments. onCreate falls back to "kc" when that key is
     * empty.
     */
    public static final MainDesignFragment newInstance(String key) {
        MainDesignFragment mainFragment = new MainDesignFragment();
        Bundle bundle = new Bundle();
        bundle.putString(QUESTION_KEY, key);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check keeps the registration to one. onDestroy unregisters the receiver and
        // resets the field.
        if (receiver == null) {
            registerReceiver2();
        }
    }

    /**
     * Registers the same receiver object under two filters so that both kinds of broadcast reach
     * onReceive.
     */
    private void registerReceiver2() {
        receiver = new CikuReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.checkRoleEndAction);
        intentFilter.addAction("cn.dict.android.pro.download_ciku");
        // With a data scheme on the filter, only intents carrying a matching "package" URI are
        // delivered; the role check end carries no data, so it has a second filter.
        intentFilter.addDataScheme("package");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter(MainActivity.checkRoleEndAction));
    }

    private class CikuReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A role-check end only rebuilds the grid. A download broadcast is dispatched on its
            // download_action_stat extra, and a missing extra (-1) falls through to the no-op
            // default.
            String action = intent.getAction();

            if (action.equals(MainActivity.checkRoleEndAction)) {
                MainDesignFragment.this.reloadData();
            } else if (action.equals("cn.dict.android.pro.download_ciku")) {
                int opt = intent.getIntExtra("download_action_stat", -1);

                switch (opt) {
                    // Status 2 carries progress. It is ignored while downloads are disabled;
                    // otherwise the package name and progress value are applied to the matching
                    // grid item.
                    case 2: {
                        if (!AppConfig.isDownloadEnabled()) {
                            break;
                        }

                        String packageName = intent.getStringExtra("download_action_package");
                        int progress = intent.getIntExtra("download_action_progress", 0);

                        MainDesignFragment.this.updateDownloadProgress(packageName, progress);

                        break;
                    }
                    // Status 1 and status 4 both show a toast and rebuild the grid so the item's
                    // downloaded state is recomputed. Status 11 asks the user to log in again.
                    case 1: {
                        DialogHelper.getInstance().showToastText(MainDesignFragment.this.getActivity(), "课程下载完成", Toast.LENGTH_LONG);
                        MainDesignFragment.this.reloadData();
                        break;
                    }
                    case 4: {
                        DialogHelper.getInstance().showToastText(MainDesignFragment.this.getActivity(), "网络异常，请重新下载", Toast.LENGTH_LONG);
                        MainDesignFragment.this.reloadData();
                        break;
                    }
                    case 11: {
                        showReloginDialog();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Progress of zero or less is dropped. The child is matched by comparing getCikuFileName(id)
     * with the broadcast's package name, and only the first match is updated. The whole grid is
     * then rebuilt, once for each progress broadcast.
     */
    private void updateDownloadProgress(String packageName, int progress) {
        if (progress <= 0) {
            return;
        }

        List<LessonEntity> subNodes = rootNode.getChildren();
        for (LessonEntity node : subNodes) {
            if (getCikuFileName(node.getId()).equals(packageName)) {
                node.setProgress(progress);
                break;
            }
        }

        reloadData();
    }

    /**
     * Only does its lookup while rootNode is null, so later reloadData calls skip it. A failed
     * lookup shows a loading message and leaves rootNode null, so a later DictLoadedEvent or
     * resume can try again.
     */
    @Override
    public void loadData() {
        if (rootNode != null) {
            return;
        }

        rootNode = LocalDictSearch.getInstance().searchValByKeyAndType(questionKey, DictType.getLessonDictType());
        if (null == rootNode) {
            showLoading(getActivity().getString(R.string.lesson_loading));
            return;
        }

        // In lab mode the children come from QuestionTool. Otherwise each child key is resolved in
        // the word dictionary.
        if (AppConfig.isLabEnabled()) {
            rootNode.setChildren(QuestionTool.getLabEntityDatas(rootNode, questionKey));
        } else {

            List<String> keys = rootNode.getChildKeys();
            if (!StringUtils2.isEmptyList(keys)) {
                List<LessonEntity> array = new ArrayList<>();
                for (String key : keys) {
                    // Adds questionKey and an underscore unless the key already has them: with
                    // questionKey "kc", "a1" becomes "kc_a1" while "kc_a1" stays as it is. Keys
                    // with no dictionary entry are dropped, so there may be fewer children than
                    // keys.
                    if (!key.startsWith(questionKey + "_")) {
                        key = questionKey + "_" + key;
                    }
                    LessonEntity entity = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.getWordDictType());
                    if (entity != null) {
                        entity.setSortKey(StringUtils2.toSortKey(entity.getName()));
                        array.add(entity);
                    }
                }
                // When the key list is empty, the children already on rootNode are left as they
                // are.
                rootNode.setChildren(array);
            }
        }

        // A non-positive id means the click_type array resource does not exist, and clickTypes
        // stays null.
        int arrayId = ResourceUtils.getArrayId("click_type");
        if (arrayId > 0) {
            clickTypes = getActivity().getResources().getStringArray(arrayId);
        }
    }

    @Override
    public void reloadData() {
        // updateItemStates calls loadData first, so this is also where the first load happens.
        updateItemStates();
        if (rootNode == null) {
            return;
        }

        if (isLoadingShowing()) {
            dismissLoading();
        }

        // Each call builds a new LessonAdapter and reattaches the click listener instead of
        // updating the old adapter in place.
        adapter = new LessonAdapter(rootNode);
        adapter.setOnItemClickListener(this);
        mainRecyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        updateToolbarBadge();
    }

    @Override
    public void updateItemStates() {
        loadData();

        if (rootNode == null) {
            return;
        }

        // Each visible child gets the following: free when the user is VIP or the lesson is free
        // to study; a study count from the cache or from the "_kcb01" key, depending on
        // isUseCache; a child count; the lock flag; and the offline flag.
        List<LessonEntity> subLesson = rootNode.getChildren();
        if (StringUtils2.isEmptyList(subLesson)) {
            return;
        }

        AppConfig.refreshConfig();

        int allHiddenCount = AppConfig.getHiddenCount();

        for (LessonEntity entity : subLesson) {
            if (entity.isHidden()) {
                continue;
            }

            entity.setFree(isVip() || QuestionTool.isFreeStudy(entity));
            if (AppConfig.isUseCache()) {
                entity.setStudyCount(LessonProgressDao.getStudyCount(getUserUwid(), entity.getId()));
            } else {
                entity.setStudyCount(LessonProgressDao.getStudyCountAlt(getUserUwid(), entity.getId() + "_kcb01"));
            }

            int klCount = 0;
            LessonEntity klNode = LocalDictSearch.getInstance().searchValByKeyAndType(
                    entity.getId() + "_kcb01", ".studystructure");
            // A visible lesson without an "<id>_kcb01" entry in ".studystructure" keeps a zero
            // structure count.
            if (klNode != null && !StringUtils2.isEmptyList(klNode.getStructureChildren())) {
                klCount = klNode.getStructureChildren().size();
            }
            if (klCount != 0) {
                entity.setChildCount(klCount);
            }

            int totalCount = 0;
            // The stored total is a string parsed here, so a non-numeric value throws
            // NumberFormatException. Example: structure size 5 with stored total 8 gives 8; a
            // total of 0 keeps 5; both zero leave the child count the entity already had.
            totalCount = Integer.parseInt(LessonCountDao.getCount(getUserUwid(), entity.getId() + "_total_childnum"));
            if (totalCount != 0) {
                entity.setChildCount(totalCount);
            }

            // An item is locked only when the config hidden count is zero and the lesson is not
            // free. Any hidden count above zero leaves every visible item unlocked.
            entity.setLocked(allHiddenCount == 0 && !QuestionTool.isFreeStudy(entity));

            // The offline flag is computed only for downloadable lessons; the others keep whatever
            // value they had.
            if (entity.isDownloadable()) {
                boolean hasOffline = QuestionTool.hasOfflineStudy(entity);
                entity.setHasOfflineStudy(hasOffline);
            }
        }
    }

    @Override
    public void initBaseView(View rootView) {
        // Binding has to come first because every line after it uses the bound view fields.
        ButterKnife.bind(this, rootView);

        ((MainActivity) getActivity()).setSupportActionBar(toolBar);

        featureEnabled = AppConfig.isFeatureEnabled();

        mainRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mainRecyclerview.addItemDecoration(new GridSpacingDecoration(getActivity()));

        toolBarLayout.setTitle(getString(com.mobile.auth.R.string.app_name));
        appBar.setBackgroundDrawable(DigitizeApplication.getInstance().getResources()
                .getDrawable(ResourceUtils.getDrawableId("main_top_background")));

        Drawable drawable = DigitizeApplication.getInstance().getResources()
                .getDrawable(ResourceUtils.getDrawableId("main_top_background"));
        toolbarBg.setImageDrawable(drawable);

        Drawable mainCopyright2 = DigitizeApplication.getInstance().getResources()
                .getDrawable(ResourceUtils.getDrawableId("main_up_copyright"));
        mainCopyright.setImageDrawable(mainCopyright2);

        toolBar.setNavigationIcon(R.drawable.menu_button_hamburger);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainListener != null) {
                    mainListener.onIndexClicked();
                }
            }
        });

        toolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.action_detail) {
                    mainListener.onVoiceClicked();
                }
                return true;
            }
        });

        mainFab.setOnClickListener(this);

        // setup user background image
        int mainBgResId = ResourceUtils.getResId(getActivity(), "main_background");

        // A zero id counts as no such resource, so the layout's default background is kept.
        if (mainBgResId != 0) {
            mainRecyclerview.setBackgroundResource(mainBgResId);
        }

        // setup user background image
        int bgResId = ResourceUtils.getResId(getActivity(), "main_top_background");

        if (bgResId != 0) {
            toolBarLayout.setBackgroundResource(bgResId);
        }

        // These scrim settings are the starting state; onOffsetChanged later replaces or removes
        // the scrim.
        toolBarLayout.setContentScrim(DigitizeApplication.getInstance().getResources()
                .getDrawable(ResourceUtils.getDrawableId("main_drawable")));
        toolBarLayout.setContentScrimColor(DigitizeApplication.getInstance().getResources()
                .getColor(ResourceUtils.getColorId("main_color")));
        toolBarLayout.setStatusBarScrimColor(DigitizeApplication.getInstance().getResources()
                .getColor(ResourceUtils.getColorId("sliding_item_icon_color")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // open copyright
                if (mainListener != null) {
                    Intent intent = new Intent(getActivity(), HelpOrAboutActivity.class);
                    intent.putExtra("extra_help_type", "txt/copyright.html");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_v99, container, false);

        initBaseView(rootView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // getArguments is expected to be set, as newInstance does.
        questionKey = getArguments().getString(QUESTION_KEY);
        if (StringUtils2.isEmpty(questionKey)) {
            questionKey = "kc";
        }

        setHasOptionsMenu(true);
        // The EventBus registration is what delivers DictLoadedEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        super.onCreate(saveInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the grid, so item states that changed while another screen was
        // showing become visible.
        reloadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onEvent(Boolean ret) {
    }

    @Subscribe
    public void onEventMainThread(DictLoadedEvent ev) {
        // Posts to the UI thread, because a plain @Subscribe runs on the thread that posted the
        // event. The UI work hides the loading message from loadData and loads the data again.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                reloadData();
            }
        });
    }

    private void updateToolbarBadge() {
        // Counts eight separate conditions, among them pending records, queued downloads, new
        // feedback and enabled flags. Any non-zero count switches to the dotted navigation icon.
        // Nothing here restores the plain icon, which only initBaseView sets.
        int notifyCount = 0;
        if (AppSettings.getInstance().isNewVersion()) {
            ++notifyCount;
        }
        if (AppSettings.getInstance().isNoticeMessage()) {
            ++notifyCount;
        }
        long cacheSize = FileUtil.getCacheSize(getUserUwid());
        if (cacheSize > 0) {
            ++notifyCount;
        }
        long dataSize = FileUtil.getCacheSizeForKey(getUserUwid(), StringUtils2.getCurrentDate());
        if (dataSize > 0) {
            ++notifyCount;
        }
        int uwCount = DbHelper.getPendingCount();
        if (uwCount > 0) {
            ++notifyCount;
        }
        int cnCount = CikuDownloadManager.getInstance().getTaskCount();
        if (cnCount > 0) {
            ++notifyCount;
        }
        int fbCount = WelderexUserPolicyApi.Companion.getNewFeedbackCount();
        if (fbCount > 0) {
            ++notifyCount;
        }
        boolean hasFlags = AppFlags.current.isEnabled();
        if (hasFlags) {
            ++notifyCount;
        }
        if (notifyCount != 0) {
            toolBar.setNavigationIcon(R.drawable.menu_button_hamburger_point);
        }

        // The sliding menu is refreshed only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateSlidingMenuFragment2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps the lesson id in a fixed prefix and a ".tgz" suffix. startDownload, onItemClick and
     * updateDownloadProgress all depend on this exact form.
     */
    private String getCikuFileName(String package_name) {
        return "hdlg_ryfyrm-" + package_name + ".tgz";
    }

    @Override
    String getFragmentName() {
        return MainDesignFragment.class.getSimpleName();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        Logger.logDebug("AppBarOffset", offset + "");
        // The offset is 0 when the bar is fully expanded and turns negative as it collapses. The
        // scrim color is set only past both the toolbar height and 200 pixels; otherwise the scrim
        // is removed. Example: with a toolbar height of 150, an offset of -180 removes the scrim
        // and -220 sets the main color.
        if (offset != 0 && Math.abs(offset) > toolBar.getHeight()) {
            if (Math.abs(offset) >= 200) {
                toolBarLayout.setContentScrimColor(DigitizeApplication.getInstance().getResources()
                        .getColor(ResourceUtils.getColorId("main_color")));
                Logger.logDebug("AppBarOffset", "Set Scrim");
            } else {
                toolBarLayout.setContentScrim(null);
                Logger.logDebug("AppBarOffset", "Delete Scrim");
            }
        } else {
            toolBarLayout.setContentScrim(null);
            Logger.logDebug("AppBarOffset", "Delete Scrim");
        }
    }
}
