/*
 * Shows the units of one course in a grid, reading the course structure from the local dictionary
 * search and study progress from several stores. onCreate takes the course id and click mode from
 * the arguments. Every updateAdapter call, for example on resume, reloads data through
 * updateLessonStatus and loadData and then sets a new adapter. A click first asks for a role
 * check, then shows an auth prompt, expands or collapses a unit inline, offers the offline package
 * download, or opens the lesson. Broadcast results arrive through a receiver registered in
 * onActivityCreated and removed in onDestroy, and the download dialog answers through the handler.
 */
package cn.telleto.android.digitize.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.activity.LessonWordListActivity;
import cn.telleto.android.digitize.activity.MainActivity;
import cn.telleto.android.digitize.activity.QuestionActivity;
import cn.telleto.android.digitize.activity.SubLessonActivity;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.downloadnew.OffLineLessonInstall;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.QuestionTool;

import com.welderex.log.api.WelderexLogApi;

import welderex.hub.ApiUrls;
import welderex.hub.AppConfig;
import welderex.hub.AppSettings;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DataRefreshListener;
import welderex.hub.DateUtils;
import welderex.hub.DialogHelper;
import welderex.hub.DictType;
import welderex.hub.DownloadDialog;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.LessonCountDao;
import welderex.hub.LessonEntity;
import welderex.hub.LessonProgressDao;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;
import welderex.hub.ResourceUtils;
import welderex.hub.RootUnitV2Adapter;
import welderex.hub.ScrollEvent;
import welderex.hub.StringUtils2;
import welderex.hub.StudyListAdapter;
import welderex.hub.UnitListAdapter;
import welderex.hub.WordRecordDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:单元list页面。
 */
public class SubV5Fragment extends BaseMainFragment implements AdapterView.OnItemClickListener , HttpListener, DataRefreshListener {
  private static final String TAG = SubV5Fragment.class.getSimpleName();

  @BindView(R.id.gridView) GridView gridView;
  @BindView(R.id.mainRootView) View mainRootView;

  private String studyId;//当前课程的id
  /**
   * Click mode from the arguments: 3 gives a one-column unit list and other values a three-column
   * grid, while 4 makes openLesson go to the word list; the mode is also passed on to every screen
   * openLesson starts.
   */
  private int mode;

  /**
   * Reloaded by loadData on every updateAdapter call, which sets a new children list. Expand and
   * collapse edit that list in place, so inserted child rows last only until the next reload.
   */
  private LessonEntity rootLesson = null;
  private BaseAdapter adapter = null;
  private HttpRequest httpRequest = null;

  private DownloadReceiver downloadReceiver;
  private int[] location = new int[2];

  /**
   * Message 100 comes back from the download dialog with the clicked row in arg1. That position is
   * read against rootLesson's children as they are when the message arrives, and the entry found
   * there is queued for download.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      if (msg.what == 100) {
        LessonEntity lesson = (LessonEntity) rootLesson.getChildren().get(msg.arg1);
        startDownload(lesson);
      }
    }
  };


  /**
   * Keeps at most one role check in flight. It returns when offline or when the check is not due,
   * and cancels any request still running. The current time is stored before sending, so a request
   * that later fails still resets the due time. Action id 25 is the one OnHttpResponse and
   * OnHttpError react to.
   */
  private void requestRoleCheck() {
    AppSettings preferences = AppSettings.getInstance();
    if (!NetworkUtil.isConnected()) {
      return;
    }
    if (!preferences.isRoleCheckDue()) {
      return;
    }
    if (httpRequest != null) {
      httpRequest.cancel();
      httpRequest = null;
    }
    preferences.setLastTimeCheckRole(DateUtils.getCurrentTime());
    httpRequest = new HttpRequest(25, this);
    httpRequest.start("");
  }

  /**
   * The new entry's id is the lesson key, and its package name is the wrapped key from
   * buildPackageName, which progress broadcasts are matched against. Its status is updated before
   * the task is queued.
   */
  private void startDownload(LessonEntity lesson) {
    if (lesson == null) {
      return;
    }
    CikuDownloadManager manager = CikuDownloadManager.getInstance();
    OffLineCiku ciku = new OffLineCiku();

    ciku.id = lesson.getKey();
    ciku.package_name = buildPackageName(ciku.id);
    ciku.word = lesson.getName();
    ciku.size = "0";
//文件地址
    ciku.dsdUrl = ApiUrls.getPackageDownloadUrl(ciku.package_name, getUserUwid(), getSessionId(), true);

    OffLineLessonInstall.updateCikuStatus(ciku);
    manager.addTask(ciku);
    Logger.debug(TAG, "当前下载任务数: " + manager.getTaskCount());
  }

  /**
   * Nothing opens unless the key is found again as a lesson. The checks run in order: an entry
   * with no child keys goes to the question screen even in mode 4; mode 4 then goes to the word
   * list in tab mode; next the config flag picks the question screen; anything else opens the
   * sub-lesson screen.
   */
  private void openLesson(LessonEntity lesson) {
    if (lesson == null) {
      return;
    }
    LessonEntity studyEntity = LocalDictSearch.getInstance().searchValByKeyAndType(lesson.getKey(), DictType.getLessonType());
    if (studyEntity == null) {
      return;
    }

    Intent intent = new Intent();
    intent.putExtra(MainV5Fragment.QUESTION_NAME_KEY, lesson.getName());
    if (!StringUtils2.isEmpty(lesson.getSubName())) {
      intent.putExtra(MainV5Fragment.QUESTION_SUB_NAME_KEY, lesson.getSubName());
    }
    intent.putExtra(MainV5Fragment.QUESTION_KEY_KEY, lesson.getKey());
    intent.putExtra(MainV5Fragment.CLICK_TYPE_KEY, mode);

    if (StringUtils2.isEmptyList(studyEntity.getChildKeys())) {
      intent.setClass(getActivity(), QuestionActivity.class);
    } else if (mode == 4) {
      intent.setClass(getActivity(), LessonWordListActivity.class);
      intent.putExtra("lesson_word_list_id", lesson.getKey());
      intent.putExtra("lesson_word_list_mode", "lesson_word_list_tab");
    } else if (AppConfig.openQuestionDirectly()) {
      intent.setClass(getActivity(), QuestionActivity.class);
    } else {
      intent.setClass(getActivity(), SubLessonActivity.class);
    }
    startActivity(intent);
  }

  public static final SubV5Fragment newInstance(String id, int mode) {
    SubV5Fragment fragment = new SubV5Fragment();
    Bundle args = new Bundle();
    args.putString(MainV5Fragment.QUESTION_KEY_KEY, id);
    args.putInt(MainV5Fragment.CLICK_TYPE_KEY, mode);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * An IntentFilter with a data scheme matches only intents whose data uses that scheme. The
   * second registration, with the role-check action alone, lets role-check broadcasts without data
   * reach the receiver.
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

  private void updateDownloadProgress(String packageName, int progress) {
    // Progress values below 1 are ignored; otherwise only the first child whose package name
    // matches gets the value before the list is rebuilt.
    if (progress < 0 + 1) {
      return;
    }
    for (LessonEntity lesson : rootLesson.getChildren()) {
      if (buildPackageName(lesson.getKey()).equals(packageName)) {
        lesson.setDownloadProgress(progress);
        break;
      }
    }
    updateAdapter();
  }

  /**
   * Reloads data and status, then builds a new adapter on every call instead of notifying the old
   * one. Mode 3 gives one column, using UnitListAdapter with the user id as selection for lesson
   * style 4 and RootUnitV2Adapter otherwise; any other mode gives three columns of
   * StudyListAdapter.
   */
  @Override public void updateAdapter() {
    updateLessonStatus();

    if (mode == 3) {
      if (AppConfig.getLessonStyle() == 4) {
        adapter = new UnitListAdapter(rootLesson);
        UnitListAdapter unitListAdapter = (UnitListAdapter) adapter;
        unitListAdapter.setSelectedId(getUserUwid());
      } else {
        adapter = new RootUnitV2Adapter(rootLesson);
      }

      gridView.setNumColumns(1);
    } else {
      adapter = new StudyListAdapter(rootLesson);
      gridView.setNumColumns(3);
    }
    try {
      gridView.setAdapter(adapter);
    } catch (Exception e) {
      WelderexLogApi.INSTANCE.exception(TAG, e);
    }
  }

  @Override public void OnHttpError(int actionId) {
    if (actionId == 25) {
      Logger.debug(TAG, "check role fail");
    }
  }

  @Override public void OnHttpResponse(int actionId, HttpResponse resp) {
    if (actionId == 25) {
      Object object = resp.data;
      // Response data "2" asks the user to log in again; any other value, null included, rebuilds
      // the list and hides the loading view.
      if (object != null && String.valueOf(resp.data).equals("2")) {
        showReloginDialog();
      } else {
        updateAdapter();
        dismissBlackLoading();
      }
    }
  }

  //课程层级数据填充到每一个子项中
  public LessonEntity fillChildLessons(LessonEntity parentQuiz, String id) {
    // Looks the id up as a lesson and returns the parent unchanged when nothing is found.
    // Otherwise it copies the child keys and resolves each key as a unit, skipping keys with no
    // match. Each child found is marked authorized for VIP users or free lessons. Example: keys k1
    // and k2 with only k1 found give children [k1]; if none is found, the children are set to
    // null.
    LessonEntity search = LocalDictSearch.getInstance().searchValByKeyAndType(id, DictType.getLessonType());
    if (search == null) {
      return parentQuiz;
    }
    parentQuiz.setChildKeys(search.getChildKeys());
    if (parentQuiz.getChildKeys() != null && parentQuiz.getChildKeys().size() > 0) {
      List<LessonEntity> childQuizes = null;
      for (String key : search.getChildKeys()) {
        LessonEntity childQuiz = LocalDictSearch.getInstance().searchValByKeyAndType(id, DictType.getUnitType());
        childQuiz = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.getUnitType());
        if (childQuiz == null) {
          continue;
        }
        if (StringUtils2.isEmptyList(childQuizes)) {
          childQuizes = new ArrayList<>();
        }
        childQuiz.setAuthorized(isVip() || QuestionTool.isFreeStudy(childQuiz));
        childQuizes.add(childQuiz);
      }
      parentQuiz.setChildren(childQuizes);
    }
    return parentQuiz;
  }


  @Override public void initBaseView(View view) {
    ButterKnife.bind(this, view);
    int background = ResourceUtils.getResourceId(getActivity(), "main_background");
    if (background != 0) {
      mainRootView.setBackgroundResource(background);
    }
    gridView.setOnItemClickListener(this);
    // Every scroll callback posts a ScrollEvent for the grid on the default EventBus, so
    // subscribers can follow its position.
    gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        EventBus.getDefault().post(ScrollEvent.from(view));
      }
    });
  }

  @Override public void loadData() {
    // Rebuilds the root's children from its child keys, and leaves everything untouched when the
    // course id is not found.
    rootLesson = LocalDictSearch.getInstance().searchValByKeyAndType(studyId, DictType.getLessonType());
    LessonEntity lesson = rootLesson;
    if (lesson == null) {
      return;
    }
    List<LessonEntity> lessons = null;
    int courseLevel = 0;
    List<String> ids = lesson.getChildKeys();
    if (!StringUtils2.isEmptyList(ids)) {
      int childIndex = 0;
      for (String key : ids) {
        // childIndex counts every key, found or not, so the index set on a found unit is its place
        // among all keys and can skip numbers.
        childIndex++;
        // Keys lacking the course prefix get it added: with studyId "kc", key "u1" becomes
        // "kc_u1", while "kc_u1" stays as is.
        if (!key.startsWith(studyId + "_")) {
          key = studyId + "_" + key;
        }
        LessonEntity search = LocalDictSearch.getInstance().searchValByKeyAndType(key, DictType.getUnitType());

        LessonEntity lessonEntity = search;
        if (lessonEntity != null && AppConfig.getLessonStyle() == 4) {
          lessonEntity = fillChildLessons(lessonEntity, key);
        }
        if (lessonEntity != null) {
          if (StringUtils2.isEmptyList(lessons)) {
            lessons = new ArrayList<>();
          }
          lessonEntity.setIndex(childIndex);
          // The children counts of all found units add up to the course total, which is stored per
          // user below even when it is 0.
          courseLevel += lessonEntity.getChildCount();
          lessons.add(lessonEntity);
        }
      }
    }
    LessonCountDao.saveValue(getUserUwid(), studyId + "_total_childnum", String.valueOf(courseLevel));
    // When no unit is found, lessons stays null and the root's children become null.
    lesson.setChildren(lessons);//某一课所有子单元list
  }

  @Override public void onActivityCreated(Bundle paramBundle) {
    super.onActivityCreated(paramBundle);
    // The null check keeps one receiver per fragment instance; onDestroy unregisters it and clears
    // the field.
    if (downloadReceiver == null) {
      registerDownloadReceiver();
    }
  }

  @Override public void onCreate(Bundle bundle) {
    studyId = getArguments().getString(MainV5Fragment.QUESTION_KEY_KEY);
    mode = getArguments().getInt(MainV5Fragment.CLICK_TYPE_KEY);
    // An empty or missing id falls back to "kc"; a missing mode reads as 0, which takes the
    // three-column branch.
    if (StringUtils2.isEmpty(studyId)) {
      studyId = "kc";
    }
    super.onCreate(bundle);
  }

  @Override public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    View view = paramLayoutInflater.inflate(R.layout.fragment_single_gridview, paramViewGroup, false);
    initBaseView(view);
    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (downloadReceiver != null) {
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
      downloadReceiver = null;
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    //角色校验
    requestRoleCheck();
    LessonEntity lessonEntity = (LessonEntity) rootLesson.getChildren().get(position);
    // Unauthorized rows show the auth prompt. Authorized rows with a children list expand or
    // collapse, unless they have an offline package that is not ready. Leaf rows open directly
    // when they have no package or a ready one. In both cases an unready package shows a toast if
    // its task is running or queued, and the download dialog otherwise.
    if (lessonEntity.isAuthorized()) {
      if (lessonEntity.getChildren() != null) {//下级列表不为空时展开，为空时是单元，执行后续操作
        if (lessonEntity.hasOfflinePackage() && !lessonEntity.isOfflineReady()) {//有离线数据，但还没有下载完，提示下载
          // Tasks are looked up by the package name with "0" appended, and a task that is current
          // or merely queued both count as in progress.
          String key = buildPackageName(lessonEntity.getKey()) + "0";
          if (CikuDownloadManager.getInstance().isCurrentTask(key) || CikuDownloadManager.getInstance().containsTask(key)) {
            view.getLocationInWindow(location);
            Context activity = getActivity();
            DialogHelper.getInstance().showToast(activity, R.string.lesson_in_download_info, 1);
          } else {
            view.getLocationInWindow(location);
            DownloadDialog.show(getActivity(), handler, position);
          }
        } else {
          // Expanding inserts the children right after the row and marks them authorized: rows [A,
          // B], with A at position 0 holding [a1, a2], become [A, a1, a2, B]. Collapsing removes
          // those same entries from the list.
          if (!lessonEntity.isExpanded()) {
            lessonEntity.setExpanded(true);
            List<LessonEntity> list = lessonEntity.getChildren();
            for (LessonEntity entity : list) {
              entity.setAuthorized(true);
            }
            rootLesson.getChildren().addAll(position + 1, list);
          } else {
            rootLesson.getChildren().removeAll(lessonEntity.getChildren());
            lessonEntity.setExpanded(false);
          }
          adapter.notifyDataSetInvalidated();
        }
      } else {//离线过的课程支持直接打开，未离线的单元级课程需要提醒下载
        if (lessonEntity.hasOfflinePackage()) {
          if (lessonEntity.isOfflineReady()) {
            openLesson(lessonEntity);
          } else {
            //下载数据化课程包
            String key = buildPackageName(lessonEntity.getKey()) + "0";
            if (CikuDownloadManager.getInstance().isCurrentTask(key) || CikuDownloadManager.getInstance().containsTask(key)) {
              view.getLocationInWindow(location);
              Context activity = getActivity();
              DialogHelper.getInstance().showToast(activity, R.string.lesson_in_download_info, 1);
            } else {
              view.getLocationInWindow(location);
              DownloadDialog.show(getActivity(), handler, position);
            }
          }
        } else {
          openLesson(lessonEntity);
        }
      }
    } else {
      ((BaseActivity) getActivity()).showAuthPrompt(11);
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Each resume reloads everything, which also drops any expanded child rows.
    updateAdapter();
  }

  public void onRefresh() {

  }

  @Override public void updateLessonStatus() {
    // loadData runs first, so the flags below are set on freshly loaded children.
    loadData();
    LessonEntity rootEntity = rootLesson;

    List<LessonEntity> lessons = rootEntity != null ? rootEntity.getChildren() : null;
    // When the playing type is words, counts come from recorded words, and the lock and offline
    // flags are left as loaded. Otherwise finished counts come from LessonCountDao or
    // LessonProgressDao depending on config, and a child is locked in study mode 1 unless it is
    // free. Offline readiness is checked only for children that have a package.
    if (!StringUtils2.isEmptyList(lessons)) {//加载子项目状态,给子项初始化设定
      boolean useCount = AppConfig.useLessonCount();
      int studyMode = AppConfig.getStudyMode();
      for (LessonEntity child : lessons) {
        child.setAuthorized(isVip() || QuestionTool.isFreeStudy(child));
        if (AppConfig.getPlayingType().equals("words")) {//按词汇计算学习数据
          child.setChildCount(QuestionTool.getChildrennumForWordsType(child.getKey()));
          List<String> words = WordRecordDao.getWordList(getUserUwid(), child.getKey());
          if (StringUtils2.isEmptyList(words)) {
            child.setFinishedCount(0);
          } else {
            child.setFinishedCount(words.size());
          }
        } else {
          if (useCount) {
            child.setFinishedCount(LessonCountDao.getFinishedCount(getUserUwid(), child.getKey()));
          } else {
            child.setFinishedCount(LessonProgressDao.getFinishedCount(getUserUwid(), child.getKey()));
          }
          child.setLocked(studyMode == 1 && !QuestionTool.isFreeStudy(child));
          if (child.hasOfflinePackage()) {
            child.setOfflineReady(QuestionTool.hasOfflineStudy(child));
          }
        }
      }
      rootLesson.setChildren(lessons);
    }
    // The existing adapter is notified here; when called from updateAdapter, it is replaced right
    // after this returns.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Role-check completion rebuilds the list. Download broadcasts are handled by their
   * download_action_stat extra: 1 finished, 2 progress when the config shows it, 4 network
   * failure, 11 relogin; other values do nothing in the switch. After any download broadcast the
   * host activity is refreshed.
   */
  private class DownloadReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent paramIntent) {
      String action = paramIntent.getAction();
      if (action.equals(MainActivity.checkRoleEndAction)) {
        updateAdapter();
      } else if (action.equals("cn.dict.android.pro.download_ciku")) {
        switch (paramIntent.getIntExtra("download_action_stat", -1)) {
          case 1:
            DialogHelper.getInstance().showToastText(getActivity(), "课程下载完成", 1);
            updateAdapter();
            break;
          case 2:
            if (AppConfig.isShowDownloadProgress()) {//课程下载中，更新进度
              String name = paramIntent.getStringExtra("download_action_package");
              int progress = paramIntent.getIntExtra("download_action_progress", 0);
              updateDownloadProgress(name, progress);
            }
            break;
          case 4:
            DialogHelper.getInstance().showToastText(getActivity(), "网络异常，请重新下载", 1);
            updateAdapter();
            break;
          case 11:
            showReloginDialog();
            break;
        }
        ((SubLessonActivity) getActivity()).refresh();
      }
    }
  }

  /**
   * Wraps the id in a fixed prefix and a .tgz suffix; the same name keys download tasks and
   * matches progress broadcasts.
   */
  private String buildPackageName(String id) {
    return "hdlg_ryfyrm-" + id + ".tgz";
  }

  @Override String getFragmentName() {
    return SubV5Fragment.class.getSimpleName();
  }
}
