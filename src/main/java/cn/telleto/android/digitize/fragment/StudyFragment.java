/*
 * Shows the child lessons of one study entry in a grid and handles installing and downloading
 * their offline packages. onResume and refresh reload the entry by id, and installFreePackages
 * marks each child's progress, version, authorization and install state. At most once per
 * fragment, it starts request 39 for authorized, queued children that are not yet installed. A
 * grid tap either opens the lesson, starts single install 38, shows a download dialog holding the
 * handler and position, or prompts for authorization. A handler message with code 100 queues the
 * download, and the HTTP callbacks clear the task, dismiss the loader and refresh.
 */
package cn.telleto.android.digitize.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.downloadnew.OffLineLessonInstall;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.log.api.WelderexLogApi;

import welderex.hub.ApiUrls;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DialogHelper;
import welderex.hub.DownloadDialog;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.LessonProgressDao;
import welderex.hub.Logger;
import welderex.hub.OfflineLessonUtil;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;
import welderex.hub.StudyEntity;
import welderex.hub.StudyLevelAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudyFragment extends BaseFragment implements AdapterView.OnItemClickListener, HttpListener {
    public static final String TAG = StudyFragment.class.getSimpleName();
    /**
     * Read from the arguments in onCreate and used on every refresh to look up the study entry.
     */
    private String studyId;
    private StudyEntity study;
    //研究适配器
    StudyLevelAdapter adapter;
    /**
     * Package records passed in through newInstance and matched to lessons by id. When null or
     * empty, no lesson can be queued for download.
     */
    private List<OffLineCiku> cikuList;
    @BindView(R.id.gridView)
    GridView gridView;
    @Override
    String getFragmentName() {
        return StudyFragment.class.getName();
    }
    /**
     * Receives the clicked cell's window coordinates.
     */
    private int[] location = new int[2];
    private HttpRequest task;

    /**
     * Set when the batch install starts and never reset. Later refreshes and failed requests
     * therefore never start a second batch in this instance.
     */
    private boolean installStarted = false;
    /**
     * Uses the looper of the thread that constructs the fragment. Message code 100 carries a grid
     * position in arg1, which indexes study's children as loaded when the message arrives.
     */
    private Handler handler = new Handler(){//进行下载的handler

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100){
                int position = msg.arg1;
                StudyEntity studyEntity = study.getChildren().get(position);
                startCikuDownload(studyEntity);
            }
        }
    };
    /**
     * The list is stored as Serializable, so it must be an ArrayList. onCreate reads both values
     * back under the same keys.
     */
    public static StudyFragment newInstance(String studyId,ArrayList<OffLineCiku> cikuList) {
        StudyFragment fragment = new StudyFragment();
        Bundle args = new Bundle();
        args.putString("extra_study_id", studyId);
        args.putSerializable("extra_study_ciku", cikuList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate and assume newInstance supplied them. A
        // fragment built any other way throws NullPointerException here.
        studyId = getArguments().getString("extra_study_id");
        cikuList = (List<OffLineCiku>) getArguments().getSerializable("extra_study_ciku");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_gridview, null);
        initView(view);
        return view;
    }

    /**
     * Does nothing for a null item or one with no matching package record. Otherwise it stamps the
     * record with a download URL built from its package name, the user id and the session, then
     * queues it.
     */
    private void startCikuDownload(StudyEntity item){
        if(item != null) {
            CikuDownloadManager manager = CikuDownloadManager.getInstance();
            OffLineCiku model = findCiku(item);
            if(model != null){
                model.dsdUrl = ApiUrls.getPackageDownloadUrl(model.package_name,getUserUwid(),getSessionId(),true);
                manager.addTask(model);
                Logger.debug(TAG,"getDownLoadTaskCount"+manager.getTaskCount());
            }

        }
    }

    /**
     * Linear search that returns the first record whose id equals the lesson's. It returns null
     * for a null or empty list or no match, and c.id.equals assumes each record has a non-null id.
     */
    private OffLineCiku findCiku(StudyEntity item) {
        if (!StringUtils2.isNullOrEmpty(cikuList)) {
            for (OffLineCiku c : cikuList) {
                if (c.id.equals(item.getId())) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * ButterKnife binding comes first, so gridView is set even without an activity. The background
     * is applied only when the resource lookup returns a non-zero id.
     */
    private void initView(View view) {
        ButterKnife.bind(this, view);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // 未附加到 Activity，不需要继续
            return;
        }

        int layoutResId = ResourceUtils.getResourceId(activity,
            "main_background");
        if (layoutResId != 0) {
            view.setBackgroundResource(layoutResId);
        }
        gridView.setOnItemClickListener(this);
    }

    // 安装免费包
    private void installFreePackages() {
        if (study == null) {
            return;
        }
        // Progress is refreshed on the parent and on each child before any install decision.
        study.setProgress(LessonProgressDao.getProgress(getUserUwid(), study.getId()));
        if (StringUtils2.isNullOrEmpty(study.getChildren())) {
            return;
        }
        List<StudyEntity> needInstallList = new ArrayList<StudyEntity>();
        // A child is added only if it has an offline package, is authorized, lacks its file list
        // and is queued. An authorized child with a package but not queued is skipped. When
        // isVip() is true, every child counts as authorized.
        for (StudyEntity t : study.getChildren()) {
            t.setProgress(LessonProgressDao.getProgress(getUserUwid(), t.getId()));
            // 判断是否为最新版本
            t.setLatest(OfflineLessonUtil.isLatestVersion(t));
            t.setAuthorized(isVip() || OfflineLessonUtil.isQueued(t));
            // Children without offline packages still get progress, version and authorization set
            // above, but their installed state is left untouched.
            if (!t.hasOfflinePackage()) {
                continue;
            }
            t.setInstalled(OfflineLessonUtil
                    .isFileListPresent(t));
            if (!t.isAuthorized() || t.isInstalled()) {
                continue;
            }
            if (!OfflineLessonUtil.isQueued(t)) {
                continue;
            }
            needInstallList.add(t);
        }
        // Shows the blocking loader, then starts request 39 with the list as its only parameter.
        // OnHttpResponse reads the installed list from params[0].
        if (!installStarted && !StringUtils2.isNullOrEmpty(needInstallList)) {
            Logger.debug(TAG, "正在安装免费包");
            showBlackLoading(getActivity().getString(R.string.lesson_loading));
            task = new HttpRequest(39,
                    new Object[] { needInstallList }, this);
            task.execute();
            installStarted = true;
        }
    }


    /**
     * Re-reads the study by id on each call, and the lookup may return null, in which case
     * installFreePackages returns early. The adapter is created once, then reused and reattached
     * if the grid no longer holds it.
     */
    private void refreshGrid() {

        study = LocalDictSearch.getInstance().searchStudyEntityById(studyId);

        installFreePackages();

        if (adapter == null) {
            adapter = new StudyLevelAdapter();
            adapter.setLevel(study);
            try {
                gridView.setAdapter(adapter);
            } catch (Exception e) {
                WelderexLogApi.INSTANCE.exception(TAG,e);
            }
        } else {
            adapter.setLevel(study);
            adapter.notifyDataSetChanged();
            if (gridView.getAdapter() != adapter) {
                gridView.setAdapter(adapter);
            }
        }

    }

    /**
     * 处理界面的返回按钮 返回值为true、拦截系统事件处理
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // While the loader shows, back is always consumed, and a running task is cancelled and the
        // loader dismissed. Other keys, or back without the loader, go to the parent handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBlackLoadingShowing()) {
                if (task != null) {
                    task.cancel();
                    task = null;
                    dismissBlackLoading();
                }
                return true;
            }
        }
        return super.handleKeyDown(keyCode, event);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Assumes the grid position equals the index in study's children.
        StudyEntity level = study.getChildren().get(position);
        BaseActivity baseActivity;

        if (level.isAuthorized()) {
            String url = level.getUrl();
            if (level.hasOfflinePackage()) {
                if (level.isInstalled()) {
                    // 跳转课文url
                    if (!StringUtils2.isEmpty(url)) {
                        baseActivity = (BaseActivity) getActivity();
                        baseActivity.openSearchResult(url, false, false, false);
                    }
                } else {
                    // A lesson with a built-in offline asset gets the in-download toast instead of
                    // an install or a download.
                    String findIntraOfflineLesson = OffLineLessonInstall.findOfflineLessonAsset(level.getId());
                    if (StringUtils2
                            .isEmpty(findIntraOfflineLesson)) {
                        if (WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
                            // 教育设备仅安装免费包
                            showBlackLoading(getActivity().getString(R.string.lesson_loading));
                            // Education devices install the single lesson through request 38
                            // rather than downloading. The response then dismisses the loader and
                            // refreshes the grid.
                            task = new HttpRequest(38, new Object[] { level }, this);
                            task.execute();
                        } else {
                            // 离线包未安装，提示下载
                            view.getLocationInWindow(location);
                            // The ciku entry is matched to the lesson by id.
                            OffLineCiku ciku = findCiku(level);
                            // The download key joins the package name and type. If that key is the
                            // current or a queued download, a toast shows instead of the dialog.
                            String packageKey = ciku == null ? null : ciku.package_name + ciku.package_type;
                            if(packageKey != null && (CikuDownloadManager.getInstance().isCurrentTask(packageKey)||CikuDownloadManager.getInstance().containsTask(packageKey)))
                                DialogHelper.getInstance().showToast(getActivity(),R.string.lesson_in_download_info,0);
                            else
                                DownloadDialog.show(getActivity(),handler,position);


                        }

                    } else {
                        DialogHelper.getInstance().showToast(getActivity(),R.string.lesson_in_download_info,0);
                    }
                }
            } else {
                // 无离线包资源，直接打开课文
                if (!StringUtils2.isEmpty(url)) {
                    baseActivity = (BaseActivity) getActivity();
                    baseActivity.openSearchResult(url, false, false, false);
                }
            }
        } else {
            // 无权访问，提示去授权
            baseActivity = (BaseActivity) getActivity();
            baseActivity.showAuthPrompt(10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshGrid();
    }

    public void refresh() {
        refreshGrid();
    }

    @Override
    public void OnHttpError(int requestCode) {
        task = null;

        if (requestCode == 39 || requestCode == 38) {// 免费自动更新、	点击安装离线包
            dismissBlackLoading();
        }
    }

    @Override
    public void OnHttpResponse(int requestCode, HttpResponse httpResponse) {
        task = null;
        // Downloads start for the installed list only when the failure list is null or empty, so a
        // single failure means no downloads start. Every response code then dismisses the loader
        // and refreshes the grid.
        if (requestCode == 39) {
            // 安装免费包
            List<StudyEntity> installedList = (List<StudyEntity>) httpResponse.params[0];
            List<StudyEntity> failedList = (List<StudyEntity>) httpResponse.data;
            for (int i = 0; i < installedList.size(); i++) {
                if (StringUtils2.isNullOrEmpty(failedList)) {
                    startCikuDownload(installedList.get(i));
                }
            }

        }

        dismissBlackLoading();
        refreshGrid();
    }
}
