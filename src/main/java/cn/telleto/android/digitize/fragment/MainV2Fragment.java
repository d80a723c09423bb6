/*
 * Shows the lesson list home screen: a grid of the configured study entity's child lessons under a
 * collapsing header whose logo and name images are placed by hand as the bar changes.
 * onViewCreated applies backgrounds and wires the bar, grid-scroll and item-click listeners. Each
 * onResume registers with EventBus and calls loadData, which looks up the study entity, refreshes
 * per-lesson progress and availability, fills the grid, and may start a background load of lesson
 * groups. If the entity is not found, a loading prompt stays up until a DictLoadedEvent triggers a
 * reload. Tapping a lesson opens StudyActivity, or shows an auth prompt for non-VIP users on any
 * lesson after the first.
 */
package cn.telleto.android.digitize.fragment;

import android.content.Intent;
import android.graphics.Rect;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.activity.DictFeatureActivity;
import cn.telleto.android.digitize.activity.StudyActivity;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.downloadnew.OffLineLessonInstall;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.LessonGroup;
import cn.telleto.android.digitize.view.FlexibleBar;
import cn.telleto.android.digitize.view.FontTextView;

import com.welderex.log.api.WelderexLogApi;
import com.welderex.policy.api.WelderexUserPolicyApi;

import welderex.hub.AppConfig;
import welderex.hub.AppFlags;
import welderex.hub.AppSettings;
import welderex.hub.DbHelper;
import welderex.hub.DictLoadedEvent;
import welderex.hub.FileUtil;
import welderex.hub.LessonProgressDao;
import welderex.hub.Logger;
import welderex.hub.OfflineLessonUtil;
import welderex.hub.ResourceUtils;
import welderex.hub.ScrollEvent;
import welderex.hub.StringUtils2;
import welderex.hub.StudyEntity;
import welderex.hub.StudyProgressAdapter;
import welderex.hub.ViewUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 讲义列表
 */
public class MainV2Fragment extends BaseMainFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = MainV2Fragment.class.getSimpleName();
    @BindView(R.id.mainRootView)
    View mainRootView;
    @BindView(R.id.topViewId)
    View topViewId;
    @BindView(R.id.homeLeftFontView)
    FontTextView homeLeftFontView;
    @BindView(R.id.homeRightTextView)
    TextView homeRightTextView;
    @BindView(R.id.leftPointImageView)
    ImageView leftPointImageView;

    @BindView(R.id.gridView)
    GridView gridView;

    @BindView(R.id.flexibleBar)
    FlexibleBar flexibleBar;
    // Top View
    @BindView(R.id.publish_logo)
    ImageView publishLogoImageView;
    @BindView(R.id.publish_name)
    ImageView publishNameImageView;

    // 讲义数据
    private StudyEntity studyEntity = null;
    //讲义列表
    private StudyProgressAdapter lessonAdapter = null;
    /**
     * Null or empty until the thread started in loadData assigns it; loadData starts that thread
     * only while the list is empty, and onItemClick adds the ciku extra only once it is filled.
     */
    private List<LessonGroup> lessonGroups = null;

    /**
     * Uses bound views, so it must run after onCreateView has bound them; applyBackgrounds calls
     * it from onViewCreated.
     */
    private void setupFlexibleBar() {
        flexibleBar.setListener(new FlexibleBar.BarListener() {
            // Both rects belong to the listener and are reused on every callback rather than
            // allocated each time.
            Rect logoRect = new Rect();
            Rect nameRect = new Rect();


            @Override
            public void onStateChanged(FlexibleBar.BarState barState) {

            }

            @Override
            public void onRectChanged(Rect rect, float f) {
                // The name band sits near the bottom of rect, and its height grows from 0.6 to 0.8
                // of the collapsed height as f goes from 0 to 1. The logo fills the space from a
                // quarter of rect.bottom down to 10px above the name. Example: height 100,
                // rect.bottom 500, f 1 gives a name band of 370–450 and a logo of 125–360; f 0
                // gives a name band of 430–490.
                int height = flexibleBar.getCollapsedHeight();
                nameRect.left = rect.left;
                nameRect.bottom = (int) (rect.bottom - 0.1f * height + height * f * -0.4f);
                nameRect.right = rect.right;
                nameRect.top = nameRect.bottom - (int) (height * (0.6f + 0.2f * f));

                logoRect.left = rect.left;
                logoRect.top = Math.round(rect.bottom / 4.0f);
                logoRect.right = rect.right;
                logoRect.bottom = nameRect.top - 10;

                // Alpha stays 0 up to f = 0.2, then rises linearly to 1 at f = 1; for example, f =
                // 0.6 gives 0.4 / 0.8 = 0.5.
                if (f >= 0.2f) {
                    ViewUtil.setAlpha(publishLogoImageView, (f - 0.2f) / 0.8f);
                } else {
                    ViewUtil.setAlpha(publishLogoImageView, 0.0f);
                }

                // Bounds are applied with View.layout directly rather than through layout
                // parameters.
                publishLogoImageView.layout(logoRect.left, logoRect.top, logoRect.right, logoRect.bottom);
                publishNameImageView.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);

            }

            @Override
            public void onSlide(float f) {

            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Posts a ScrollEvent built from the grid on every scroll callback, which fires
            // repeatedly while scrolling, so other subscribers can follow the list position.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                //使用eventbus
                EventBus.getDefault().post(ScrollEvent.from(absListView));
            }
        });
        gridView.setOnItemClickListener(this);
    }

    /**
     * The null checks allow for views missing from the layout. A drawable id of 0 means there is
     * no themed background, so the layout's own background stays.
     */
    private void applyBackgrounds(View topView) {
        int bgId = ResourceUtils.getDrawableId(getActivity(), "main_background");
        if (bgId != 0 && mainRootView != null) {
            mainRootView.setBackgroundResource(bgId);
        }

        bgId = ResourceUtils.getDrawableId(getActivity(), "main_top_background");
        if (bgId != 0 && topViewId != null) {
            topViewId.setBackgroundResource(bgId);
        }
        setupFlexibleBar();

    }

    public static final MainV2Fragment newInstance() {
        MainV2Fragment f = new MainV2Fragment();
        Bundle bdl = new Bundle();
        f.setArguments(bdl);
        return f;
    }
    /**
     * Updates the entities in place, so an adapter built from studyEntity shows the refreshed
     * values. A lesson is available when the user is VIP or the lesson is queued offline; the
     * file-list check runs only for offline lessons.
     */
    private void updateLessonData(){
        if (studyEntity != null) {
            // Finding the entity ends any reloading prompt that an earlier loadData left showing.
            if (isLoadingShowing()) {
                dismissLoading();
            }

            studyEntity.setProgress(LessonProgressDao.getProgress(getUserUwid(),studyEntity.getId()));
            // The loop is skipped when StringUtils2.isEmpty reports the children list as empty.
            if(!StringUtils2.isEmpty(studyEntity.getChildren()))
            for (StudyEntity entity : studyEntity.getChildren()){
                entity.setProgress(LessonProgressDao.getProgress(getUserUwid(),entity.getId()));
                entity.setLatestVersion(OfflineLessonUtil.isLatestVersion(entity));
                if(entity.isOffline()){
                    entity.setFileListPresent(OfflineLessonUtil.isFileListPresent(entity));
                }

                entity.setAvailable(isVip()||OfflineLessonUtil.isQueued(entity));


            }

        }
    }



    private void loadData() {

        // Called on every resume and after each DictLoadedEvent, so it builds a new adapter each
        // time rather than updating the existing one.
        studyEntity = LocalDictSearch.getInstance().searchStudyEntityById(AppConfig.getStudyId());
        // 未找到index对应讲义
        if (studyEntity == null){
            // A null result leaves this prompt up until a DictLoadedEvent reloads the data or
            // handleKeyDown dismisses it.
            showLoading(getActivity().getString(R.string.lesson_reloading));
        }else {
            updateLessonData();
            lessonAdapter = new StudyProgressAdapter(studyEntity);
            // An exception while setting the adapter is logged, so the header views below are
            // still updated.
            try {
                gridView.setAdapter(lessonAdapter);

            }catch (Exception e){
                WelderexLogApi.INSTANCE.exception(TAG, e);
            }
            homeLeftFontView.setVisibility(View.VISIBLE);
            homeRightTextView.setVisibility(View.VISIBLE);
            homeRightTextView.setText(R.string.home_feature_text);

            // Same new-item test as MainV1Fragment.updateViews: the first true check skips all the
            // calls after it.
            if(AppSettings.getInstance().isNewVersion() || AppSettings.getInstance().isNoticeMessage() || FileUtil.countNew(getUserUwid())>0
                    || FileUtil.countNewSince(getUserUwid(), StringUtils2.currentDate())>0 || DbHelper.getNewCount()>0
                    || WelderexUserPolicyApi.Companion.getNewFeedbackCount()>0|| AppFlags.INSTANCE.hasNew()){
                leftPointImageView.setVisibility(View.VISIBLE);
            }else{
                leftPointImageView.setVisibility(View.GONE);
            }

            // Lesson groups load only while the field is empty, so once the thread has filled it,
            // later resumes skip this. The black overlay stays until the handler receives message
            // 291.
            if(StringUtils2.isEmpty(lessonGroups)){
                showBlackLoading("");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        lessonGroups = OffLineLessonInstall.loadLessonGroups();
                        // The worker thread only sends the signal; the overlay is dismissed on the
                        // handler's thread.
                        refreshHandler.sendEmptyMessage(291);
                    }
                }).start();
            }

        }

    }
    /**
     * Created without a Looper argument, so it handles messages on the Looper of the thread that
     * constructs the fragment; 291 is the only code it acts on.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    dismissBlackLoading();
                    break;
            }
        }
    };
    /**
     * A key press while the reloading prompt is showing only dismisses it and reports the key as
     * handled; otherwise the base class decides.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (isLoadingShowing()) {
            dismissLoading();
            return true;
        }

        return super.handleKeyDown(keyCode, event);
    }

    @OnClick({R.id.homeLeftView, R.id.homeRightView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeLeftView:
                if (mainListener != null)
                    mainListener.onIndexClicked();
                break;
            case R.id.homeRightView:
                Intent intent = new Intent();
                intent.setClass(getActivity(), DictFeatureActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_main_v2, container,
                false);
        Logger.debug(TAG, "onCreateView");
        // Views are bound here, but backgrounds and listeners wait for onViewCreated.
        ButterKnife.bind(this, topView);

        return topView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into the entity's children, the list the adapter was built
        // from.
        String studyId = studyEntity.getChildren().get(position).getId();


        // Non-VIP users may open only position 0. Example: position 2 for a non-VIP user shows the
        // auth prompt with argument 10 and starts nothing.
        if(!isVip() && position !=0){
            ((BaseActivity)getActivity()).showAuthPrompt(10);
        }else{
            Intent intent = new Intent();
            intent.setClass(getActivity(), StudyActivity.class);
            intent.putExtra("extra_study_id", studyId);
            if(!StringUtils2.isEmpty(lessonGroups)) {
                // The ciku list is added only after the background load has filled lessonGroups;
                // before that, StudyActivity receives just the id and name.
                intent.putExtra("extra_study_ciku", OffLineLessonInstall.buildCikuList(lessonGroups, studyId));
            }
            intent.putExtra("extra_study_name", studyEntity.getChildren().get(position).getName());
            startActivity(intent);
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume limits event delivery to the resumed
        // period; the isRegistered check there avoids the error EventBus raises on a duplicate
        // registration.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadData();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyBackgrounds(view);

    }

    /**
     * Passes the VIP flag into the bar's intercept setting, so the bar's intercept mode follows
     * VIP status.
     */
    @Override
    public void onEvent(Boolean vip) {
        flexibleBar.setInterceptEnabled(vip);

    }

    /**
     * runOnUiThread moves the dismissal and reload onto the main thread, because loadData changes
     * views and the event may be delivered on another thread.
     */
    @Subscribe
    public void onEventMainThread(DictLoadedEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                loadData();//重新加载讲义
            }
        });



    }

    @Override
    String getFragmentName() {
        return MainV2Fragment.class.getSimpleName();
    }
}
