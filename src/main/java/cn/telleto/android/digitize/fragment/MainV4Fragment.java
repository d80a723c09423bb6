/*
 * Home screen fragment that shows the top-level lesson categories in a grid under a collapsing
 * header, and opens a question screen when an unlocked category is tapped. Content comes from the
 * local dictionary: loadRootEntity fetches the root entry once and resolves its children,
 * refreshQuestionState stamps each child with a lesson count and an unlocked flag, and
 * refreshContent hands the result to the grid adapter and updates the header buttons and badge
 * dot. Refreshes are driven by onResume, a dictionary-loaded EventBus event, local broadcasts
 * about role checks and downloads, and HTTP callbacks. Download tasks are built only from the
 * offline entries passed in the fragment's arguments.
 */
package cn.telleto.android.digitize.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.activity.MainActivity;
import cn.telleto.android.digitize.activity.QuestionActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.downloadnew.OffLineLessonInstall;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.LessonGroup;
import cn.telleto.android.digitize.lesson.QuestionTool;
import cn.telleto.android.digitize.view.FlexibleBar;
import cn.telleto.android.digitize.view.FontTextView;

import com.welderex.policy.api.WelderexUserPolicyApi;

import welderex.hub.AppConfig;
import welderex.hub.ApiUrls;
import welderex.hub.AppFlags;
import welderex.hub.AppSettings;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DateUtils;
import welderex.hub.DbHelper;
import welderex.hub.DialogHelper;
import welderex.hub.DictLoadedEvent;
import welderex.hub.DictType;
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
import welderex.hub.ScrollEvent;
import welderex.hub.StringUtils2;
import welderex.hub.StudyListAdapter;
import welderex.hub.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainV4Fragment extends BaseMainFragment
        implements AdapterView.OnItemClickListener, HttpListener {
    private static final String TAG = MainV4Fragment.class.getSimpleName();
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
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.homeLeftFontView)
    FontTextView homeLeftFontView;
    @BindView(R.id.leftPointImageView)
    ImageView leftPointImageView;
    @BindView(R.id.homeRightTextView)
    TextView homeRightTextView;
    /**
     * Keys under which onItemClick passes the tapped entry's name, optional sub name and id to
     * QuestionActivity.
     */
    private static String EXTRA_QUESTION_NAME = "question_name";
    private static String EXTRA_QUESTION_SUB_NAME = "question_sub_name";
    private static String EXTRA_QUESTION_KEY = "question_key";
    /**
     * Cleared at the start of both HTTP callbacks.
     */
    private HttpRequest pendingRequest;
    private DownloadStatusReceiver statusReceiver;
    private boolean refreshing = false;
    /**
     * Filled on a background thread by refreshContent while it is null or empty.
     */
    private List<LessonGroup> lessonGroups = null;
    /**
     * Cached root entry; once non-null, loadRootEntity returns early, so the category list is
     * resolved at most once per fragment instance.
     */
    private LessonEntity rootEntity = null;
    /**
     * Created on the first refresh that finds a root entry, then reused and only notified of
     * changes.
     */
    private StudyListAdapter adapter = null;
    //右上角按钮是否为搜索入口
    private boolean isSearchMode = false;
    /**
     * 点读机单个首页条目点击时，点读触发检测角色是否变更
     **/
    private HttpRequest roleRequest = null;
    /**
     * Read from the arguments in onCreateView; when the caller supplied no list it stays null and
     * addDownloadTask enqueues nothing.
     */
    private List<OffLineCiku> studyCikus;

    /**
     * Sends at most one role-check request per check interval, and only while the network is
     * available; the answer arrives in OnHttpResponse or OnHttpError under id 25.
     */
    private void requestRoleCheck() {
        // 未到检测时间就不请求接口
        final AppSettings prefs = AppSettings.getInstance();
        if (!NetworkUtil.isNetworkAvailable()) return;
        if (!prefs.isRoleCheckDue())
            return;
        // Cancels any earlier request still running, so only one is in flight.
        if (roleRequest != null) {
            roleRequest.cancel();
            roleRequest = null;
        }
        // The time is stored before sending, so further taps inside the interval send nothing
        // more, whether or not this request succeeds.
        prefs.setLastTimeCheckRole(DateUtils.getCurrentTime());
        roleRequest = new HttpRequest(25, this);
        roleRequest.execute("");
    }

    /**
     * Finds the offline entry whose id matches the lesson and queues it for download; a null
     * lesson or no match does nothing.
     */
    private void addDownloadTask(LessonEntity content) {
        if (content != null) {
            CikuDownloadManager manager = CikuDownloadManager.getInstance();
            OffLineCiku item = null;
            if(!StringUtils2.isEmpty(studyCikus)){
                for(int i = 0; i<studyCikus.size(); ++i){
                    // The first entry with an equal id wins; later duplicates are ignored.
                    if(studyCikus.get(i).id.equals(content.getId())){
                        item = studyCikus.get(i);
                        break;
                    }
                }
            }
            if(item!=null ){
                // The download URL is built at enqueue time from the current user id and session,
                // overwriting any URL the entry already held.
                item.dsdUrl = ApiUrls.getPackageDownloadUrl(item.package_name,
                        this.getUserUwid(), this.getSessionId(), true);
                manager.addTask(item);
                Logger.info(TAG, "getDownLoadTaskCount" + manager.getTaskCount());
            }
        }
    }

    /**
     * Wires the collapsing header, which lays out the logo and name images by hand on every size
     * change, plus the grid's scroll and item-click listeners.
     */
    private void setupListeners() {
        flexibleBar.setListener(new FlexibleBar.BarListener() {

            private Rect innerRect = new Rect();
            private Rect outerRect = new Rect();

            @Override
            public void onRectChanged(Rect mainRect, float offsetThreshold) {
                // The name image sits above the bar's bottom edge and rises and grows as the
                // offset goes up. With a collapsed height of 100 and offset 0, the bottom is
                // mainRect.bottom - 10 and the top 60 above it; at offset 1 the bottom is
                // mainRect.bottom - 50 and the top 80 above that.
                int height = flexibleBar.getCollapsedHeight();
                innerRect.left = mainRect.left;
                innerRect.bottom = (int) (mainRect.bottom - 0.1f * height + height * offsetThreshold * -0.4f);
                innerRect.right = mainRect.right;
                innerRect.top = innerRect.bottom - (int) (height * (0.6f + 0.2f * offsetThreshold));

                // The logo fills from a quarter of the bar's height down to 10 pixels above the
                // name image.
                outerRect.left = mainRect.left;
                outerRect.top = Math.round((float) mainRect.bottom / 4);
                outerRect.right = mainRect.right;
                outerRect.bottom = innerRect.top - 10;

                // The logo stays invisible until the offset reaches 0.2, then fades in linearly:
                // offset 0.6 gives alpha (0.6 - 0.2) / 0.8 = 0.5, and offset 1 gives full opacity.
                if (offsetThreshold >= 0.2f) {
                    ViewUtil.setAlpha(publishLogoImageView, (offsetThreshold - 0.2f) / 0.8f);
                } else {
                    ViewUtil.setAlpha(publishLogoImageView, 0f);
                }
                publishLogoImageView.layout(outerRect.left, outerRect.top, outerRect.right, outerRect.bottom);
                publishNameImageView.layout(innerRect.left, innerRect.top, innerRect.right, innerRect.bottom);
            }

            @Override
            public void onSlide(float progress) {

            }

            @Override
            public void onStateChanged(FlexibleBar.BarState state) {

            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll callback posts an event built from the grid, so subscribers can
                // follow its scroll position.
                EventBus.getDefault().post(ScrollEvent.from(view));
            }
        });
        gridView.setOnItemClickListener(this);
    }

    /**
     * Handles message 100, whose arg1 is an index into the root entry's children: it queues that
     * child for download and refreshes the badge dot. It reads rootEntity directly, so it relies
     * on the root having been loaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                final LessonEntity item = rootEntity.getChildren().get(msg.arg1);
                addDownloadTask(item);
                updateBadges();
            }
        }
    };

    /**
     * Binding must happen first, because every later step touches the bound views.
     */
    private void initViews(View rootView) {
        ButterKnife.bind(this, rootView);
        isSearchMode = AppConfig.isSearchEnabled();
        // Backgrounds are looked up by name at runtime; an id of 0 means the resource is absent
        // and the layout's own background is kept.
        int resId = ResourceUtils.getResourceId(getActivity(), "main_background");
        if (resId != 0)
            mainRootView.setBackgroundResource(resId);
        int resId2 = ResourceUtils.getResourceId(getActivity(), "main_top_background");
        if (resId2 != 0)
            topViewId.setBackgroundResource(resId2);
        setupListeners();
    }

    /**
     * Sets an empty Bundle so getArguments() in onCreateView is never null; callers that want
     * download tasks must add the study list under "extra_study_ciku".
     */
    public static final MainV4Fragment newInstance() {
        MainV4Fragment fragment = new MainV4Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The filter also requires the "package" data scheme. A broadcast is delivered only if its
     * intent carries data in that scheme; the role check end, which carries none, has a second filter.
     */
    private void registerStatusReceiver() {
        // Unregisters an earlier receiver so calling this again does not leave a duplicate
        // registration.
        if (statusReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);
        }
        statusReceiver = new DownloadStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.checkRoleEndAction);
        intentFilter.addAction("cn.dict.android.pro.download_ciku");
        intentFilter.addDataScheme("package");
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(statusReceiver, intentFilter);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(statusReceiver, new IntentFilter(MainActivity.checkRoleEndAction));
    }

    /**
     * Reacts to role-check completion by refreshing, and to download broadcasts according to the
     * status code in the "download_action_stat" extra.
     */
    private class DownloadStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(MainActivity.checkRoleEndAction)) {
                refreshContent();
            } else if (action.equals("cn.dict.android.pro.download_ciku")) {
                // A missing extra yields -1, which falls to the default branch and is ignored.
                int stat = intent.getIntExtra("download_action_stat", -1);
                switch (stat) {
                    // Statuses 4 and 1 both show a long toast and then refresh; status 11 asks the
                    // user to log in again.
                    case 4:
                        DialogHelper.getInstance().showToastText(getActivity(), "网络异常，请重新下载", Toast.LENGTH_LONG);
                        refreshContent();
                        break;
                    case 1:
                        DialogHelper.getInstance().showToastText(getActivity(), "课程下载完成", Toast.LENGTH_LONG);
                        refreshContent();
                        break;
                    case 11:
                        showReloginDialog();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Sums the stored progress counts of the given keys for the current user; for example, keys
     * with counts 2 and 3 give 5. A null list gives 0.
     */
    private int countItems(List<String> children) {
        int count = 0;
        if (children != null) {
            for (String key : children) {
                count += LessonProgressDao.getProgressCount(getUserUwid(), key);
            }
        }
        return count;
    }


    /**
     * Shows the dot beside the left header button when any source has something pending: a new
     * version, a notice, cached data, pending database rows, queued downloads, new feedback or the
     * app flag.
     */
    private void updateBadges() {
        boolean show = AppSettings.getInstance().isNewVersion()
                || AppSettings.getInstance().isNoticeMessage()
                || FileUtil.getCacheSize(getUserUwid()) > 0
                || FileUtil.getCacheSizeFor(getUserUwid(), StringUtils2.getCurrentDate()) > 0
                || DbHelper.getPendingCount() > 0
                || CikuDownloadManager.getInstance().getTaskCount() > 0
                || WelderexUserPolicyApi.Companion.getNewFeedbackCount() > 0
                || AppFlags.flags.isEnabled();
        // After setting the dot, the host is cast to MainActivity to refresh its sliding menu, so
        // this fragment has to be hosted by a MainActivity.
        if (show) {
            leftPointImageView.setVisibility(View.VISIBLE);
        } else {
            leftPointImageView.setVisibility(View.GONE);
        }
        ((MainActivity) getActivity()).updateSlidingMenuFragment2();
    }

    /**
     * For each child of the root, stores the user's lesson count and decides whether it is
     * unlocked; does nothing until the root is loaded.
     */
    private void refreshQuestionState() {
        if (rootEntity != null) {
            // Having a root means the dictionary is ready, so any loading dialog from
            // loadRootEntity is closed here.
            if (isLoadingShowing()) dismissLoading();
            Logger.info(TAG, "rootEntity!=null");
            if (!StringUtils2.isEmpty(rootEntity.getChildren())) {
                List<LessonEntity> children = new ArrayList<>();
                for (LessonEntity content : rootEntity.getChildren()) {
                    content.setLessonCount(
                            LessonCountDao.getLessonCount(getUserUwid(), content.getId()));
                    // A child is unlocked for VIP users, or for anyone when QuestionTool marks it
                    // as free study.
                    content.setUnlocked(isVip()
                            || QuestionTool.isFreeStudy(content));
                }
            }
        }
    }

    /**
     * Order matters: the root must be loaded before the children's state is set, and the adapter
     * sees the updated children. If the root is still missing, loadRootEntity has shown a loading
     * dialog, and the refresh finishes later when DictLoadedEvent arrives.
     */
    private void refreshContent() {
        loadRootEntity();
        refreshQuestionState();
        if (rootEntity == null)
            return;
        if (adapter == null) {
            adapter = new StudyListAdapter(rootEntity);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            // Restores the adapter if the grid has lost it, so the grid keeps showing the same
            // adapter instance.
            if (gridView.getAdapter() != adapter) {
                gridView.setAdapter(adapter);
            }
        }
        homeLeftFontView.setVisibility(View.VISIBLE);
        homeRightTextView.setVisibility(View.VISIBLE);
        // In search mode the right button shows the search glyph from the icon typeface at size
        // 20; otherwise it shows the feature label.
        if (isSearchMode) {
            final Typeface font = DigitizeApplication.getInstance().getIconTypeface();
            if (font != null) {
                homeRightTextView.setTypeface(font);
            }
            homeRightTextView.setTextSize(20);
            homeRightTextView.setText(ResourceUtils.getString("main_search"));
        } else {
            homeRightTextView.setText(R.string.home_feature_text);
        }
        updateBadges();

        // Lesson groups are read off the UI thread; while the list is still empty, each refresh
        // starts another loading thread.
        if (StringUtils2.isEmpty(lessonGroups)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    lessonGroups = OffLineLessonInstall.loadLessonGroups();
                    handler.sendEmptyMessage(291);
                }
            }).start();

        }
    }

    /**
     * Back or other keys first close a showing loading dialog and are consumed; otherwise the base
     * fragment handles them.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (isLoadingShowing()) {
            dismissLoading();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * A failed role check is only logged; a failure for request 32772 still closes the loading
     * overlay and refreshes.
     */
    @Override
    public void OnHttpError(int id) {
        pendingRequest = null;
        if (id == 25) {
            Logger.info(TAG, "check role fail");
        } else if (id == 32772) {
            dismissBlackLoading();
            refreshContent();
        }
    }

    /**
     * Id 25 carries the role-check answer; id 32772 carries the lesson list in params[0] and an id
     * list in data.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void OnHttpResponse(int id, HttpResponse response) {
        pendingRequest = null;
        if (id == 25) {
            // The answer is compared through its string form, so any data whose text is "2"
            // triggers the re-login dialog; any other answer refreshes the screen.
            if (response.data != null && String.valueOf(response.data).equals("2")) {
                showReloginDialog();
            } else {
                dismissBlackLoading();
                refreshContent();
            }
        } else if (id == 32772) {
            // Each lesson is queued for download only when the returned id list is null or empty;
            // the screen is refreshed afterwards either way.
            List<LessonEntity> lessons = (List<LessonEntity>) response.params[0];
            List ids = (List) response.data;
            for (int i = 0; i < lessons.size(); ++i) {
                if (StringUtils2.isEmpty(ids)) {
                    addDownloadTask(lessons.get(i));
                }
            }
            dismissBlackLoading();
            refreshContent();
        }
    }

    /**
     * Looks up the root entry under key "kc" in the current dictionary type and resolves each
     * child id in the category type.
     */
    public void loadRootEntity() {
        if (rootEntity != null) return;
        rootEntity = LocalDictSearch.getInstance().searchValByKeyAndType(
                "kc", DictType.getCurrentType());

        // The dictionary is not ready yet: a loading dialog is shown and rootEntity stays null, so
        // the next call tries again.
        if (rootEntity == null) {
            Logger.info(TAG, "rootEntity==null init");
            String progressText = getActivity().getString(R.string.lesson_reloading);
            showLoading(progressText);
            return;
        }
        List<LessonEntity> children = null;
        List<String> ids = rootEntity.getChildIds();
        Logger.info(TAG, ids.toString());
        if (!StringUtils2.isEmpty(ids)) {
            for (String id : ids) {
                LessonEntity content = LocalDictSearch.getInstance().searchValByKeyAndType(
                        id, DictType.getCategoryType());
                // Ids with no matching entry are skipped, so the children can be fewer than the
                // ids.
                if (content != null) {
                    if (StringUtils2.isEmpty(children)) {
                        children = new ArrayList<LessonEntity>();
                    }
                    children.add(content);
                }
            }
        }
        // Children stay null when no id resolves, which refreshQuestionState treats as nothing to
        // update.
        rootEntity.setChildren(children);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered here and removed in onDestroy, so broadcasts reach this
        // fragment across pause and resume.
        registerStatusReceiver();
    }

    /**
     * The left button opens the index; the right one starts a search with an empty query in search
     * mode and voice input otherwise. Both need a listener to be set.
     */
    @OnClick({R.id.homeLeftView, R.id.homeRightView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeLeftView: {
                if (mainListener != null)
                    mainListener.onIndexClicked();
                break;
            }
            case R.id.homeRightView: {
                if (mainListener != null)
                    if (isSearchMode) {
                        mainListener.onSearchRequested("");
                    } else {
                        mainListener.onVoiceClicked();
                    }
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_main_v2, container, false);
        initViews(contentView);
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The list must be stored as a Serializable under "extra_study_ciku"; it stays null when
        // that key is absent.
        studyCikus = (List<OffLineCiku>) getArguments().getSerializable("extra_study_ciku");
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
        // Mirrors the registrations made in onActivityCreated and onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap first triggers the rate-limited role check, then opens the category only if it is
        // unlocked; locked ones show the auth prompt with code 11 instead.
        requestRoleCheck();
        LessonEntity entry = rootEntity.getChildren().get(position);
        if (!entry.isUnlocked()) {
            ((BaseActivity) getActivity()).showAuthPrompt(11);
            return;
        }
        Intent intent = new Intent();

        intent.setClass(getActivity(), QuestionActivity.class);
        intent.putExtra(EXTRA_QUESTION_NAME, entry.getName());
        // The sub name is added only when it has visible text, so QuestionActivity may receive no
        // sub name.
        if (!StringUtils2.isBlank(entry.getSubName())) {
            intent.putExtra(EXTRA_QUESTION_SUB_NAME, entry.getSubName());
        }
        intent.putExtra(EXTRA_QUESTION_KEY, entry.getId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        // Every return to the screen refreshes counts, unlock flags and badges.
        refreshContent();
    }

    private void refreshData() {
        refreshQuestionState();
    }

    /**
     * The boolean event turns the header's touch interception on or off.
     */
    @Override
    public void onEvent(Boolean event) {
        flexibleBar.setInterceptEnabled(event);
    }

    @Subscribe
    public void onEventMainThread(DictLoadedEvent event) {
        // Posted to the UI thread because it touches views; once the dictionary is loaded, this
        // refresh can find the root entry and close the loading dialog.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                refreshContent();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    String getFragmentName() {
        return MainV4Fragment.class.getSimpleName();
    }
}
