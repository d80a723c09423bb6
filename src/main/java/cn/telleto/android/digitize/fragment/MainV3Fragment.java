/*
 * Home screen fragment that lists lessons in a grid under a collapsing header and opens a lesson
 * or study screen when a row is tapped. onCreateView inflates the layout, and initViews binds the
 * views and installs the listeners. Each onResume then calls refreshData, which rebuilds
 * lessonGroup from the lesson index, fills in learned counts, hands the data to the adapter and
 * sets up the bottom buttons and the notice dot. The item click handler reads lessonGroup, so it
 * depends on refreshData having run. The FlexibleBar callback resizes the logo and name images as
 * the header collapses, and grid scrolls are posted on EventBus.
 */
package cn.telleto.android.digitize.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telleto.android.digitize.activity.LessonActivity;
import cn.telleto.android.digitize.activity.StudyActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.LessonTool;
import cn.telleto.android.digitize.view.FlexibleBar;
import cn.telleto.android.digitize.view.FontTextView;

import welderex.hub.AppConfig;
import welderex.hub.AppSettings;
import welderex.hub.DbHelper;
import welderex.hub.FileUtil;
import welderex.hub.JsonUtil;
import welderex.hub.LessonIndex;
import welderex.hub.LessonProgressDao;
import welderex.hub.ScrollEvent;
import welderex.hub.Logger;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;
import welderex.hub.StudyAdapter;
import welderex.hub.StudyEntity;
import welderex.hub.ViewUtil;
import welderex.hub.WordRecordDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面
 *
 */
public class MainV3Fragment extends BaseMainFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = MainV3Fragment.class.getSimpleName();

    @BindView(R.id.mainRootView)
    View mainRootView;
    @BindView(R.id.topViewId)
    View topViewId;
    @BindView(R.id.publish_logo)
    ImageView publishLogoImageView;
    @BindView(R.id.publish_name)
    ImageView publishNameImageView;
    @BindView(R.id.contentViewId)
    View contentViewId;

    @BindView(R.id.flexibleBar)
    FlexibleBar flexibleBar;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.homeLeftView)
    View homeLeftView;
    @BindView(R.id.homeLeftFontView)
    FontTextView homeLeftFontView;
    @BindView(R.id.homeLeftTextView)
    TextView homeLeftTextView;
    @BindView(R.id.leftPointImageView)
    ImageView leftPointImageView;
    @BindView(R.id.homeRightView)
    View homeRightView;
    @BindView(R.id.homeRightFontView)
    FontTextView homeRightFontView;
    @BindView(R.id.homeRightTextView)
    TextView homeRightTextView;
    @BindView(R.id.rightPointImageView)
    ImageView rightPointImageView;

    private String currentLessonName;
    private String currentLessonId;

    /**
     * Root entity with id "kc" whose children are the grid rows. It stays null until the first
     * refreshData.
     */
    private StudyEntity lessonGroup = null; //课本列表数据
    private StudyAdapter adapter = null; //课本列表adapter
    /**
     * Read from AppConfig in initViews each time the view is created. It decides whether the right
     * button means search or voice.
     */
    private boolean searchEnabled = false;

    private void initListeners() {

        flexibleBar.setListener(new FlexibleBar.BarListener() {
            // Both rectangles are reused and overwritten on every callback, so dragging the header
            // allocates no new Rect objects.
            Rect logoRect = new Rect();
            Rect nameRect = new Rect();

            public void onRectChanged(Rect headerRect, float offset) {
                // Worked example with a collapsed height of 100. At offset 0 the name's bottom
                // sits 10 px above the header bottom and the name is 60 px tall. At offset 1 the
                // bottom rises to 50 px above and the height grows to 80 px.
                final int height = flexibleBar.getCollapsedHeight();
                nameRect.left = headerRect.left;
                nameRect.bottom =
                        (int) (headerRect.bottom - height * 0.1f + height * offset * -0.4f);
                nameRect.right = headerRect.right;
                nameRect.top = nameRect.bottom - (int) (height * (0.6f + offset * 0.2f));

                logoRect.left = headerRect.left;
                // The logo spans from a quarter of the header's bottom down to 10 px above the
                // name, so its height follows the name's movement.
                logoRect.top = Math.round(headerRect.bottom / 4f);
                logoRect.right = headerRect.right;
                logoRect.bottom = nameRect.top - 10;

                // The logo stays invisible below offset 0.2 and then fades in linearly. For
                // example, offset 0.6 gives (0.6 - 0.2) / 0.8 = 0.5 alpha, and offset 1 gives full
                // alpha.
                if (offset >= 0.2f) {
                    ViewUtil.setAlpha(publishLogoImageView, (offset - 0.2f) / 0.8f);
                } else {
                    ViewUtil.setAlpha(publishLogoImageView, 0f);
                }

                publishLogoImageView
                        .layout(logoRect.left, logoRect.top, logoRect.right, logoRect.bottom);
                publishNameImageView
                        .layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
            }

            public void onSlide(float distanceChanged) {
            }

            public void onStateChanged(FlexibleBar.BarState barState) {
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // A ScrollEvent is posted on the default bus for every scroll callback, not just
                // when scrolling settles.
                EventBus.getDefault().post(ScrollEvent.from(view));
            }
        });
        gridView.setOnItemClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        // Binding has to come first because the background and listener setup below use the bound
        // fields.
        ButterKnife.bind(this, view);
        searchEnabled = AppConfig.isSearchEnabled();
        // A 0 id skips the call and leaves whatever background the layout declares.
        int mainRootBg = ResourceUtils.getDrawableId(getActivity(), "main_background");
        if (mainRootBg != 0) {
            mainRootView.setBackgroundResource(mainRootBg);
        }
        int topBg = ResourceUtils.getDrawableId(getActivity(), "main_top_background");
        if (topBg != 0) {
            topViewId.setBackgroundResource(topBg);
        }
        initListeners();
    }

    public static final MainV3Fragment newInstance() {
        MainV3Fragment fragment = new MainV3Fragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing until lessonGroup is built. Otherwise it stores LessonProgressDao's learned
     * count on the group and on each child.
     */
    private void applyLessonTitles() {
        if (lessonGroup != null) {
            lessonGroup.setLearnedCount(
                    LessonProgressDao.getLearnedCount(getSessionId(), lessonGroup.getId()));
            if (!StringUtils2.isEmpty(lessonGroup.getChildren())) {
                for (StudyEntity studyEntity : lessonGroup.getChildren()) {
                    studyEntity.setLearnedCount(
                            LessonProgressDao.getLearnedCount(getSessionId(), studyEntity.getId()));
                }
            }
        }
    }

    private void refreshData() {
        // The list is rebuilt from the index on every refresh, so lessons added or removed since
        // the last resume show up.
        lessonGroup = buildLessonList();
        applyLessonTitles();
        // Runs after applyLessonTitles and sets each child's learned count again, this time from
        // WordRecordDao's record count. The group's own count keeps the LessonProgressDao value.
        updateLessonCounts();
        // The adapter is created once and then given new data. It is set on the grid again when
        // the grid holds a different adapter, as happens after onCreateView inflates a fresh grid
        // while this field survives.
        if (null == adapter) {
            adapter = new StudyAdapter(lessonGroup);
            gridView.setAdapter(adapter);
        } else {
            adapter.setData(lessonGroup);
            adapter.notifyDataSetChanged();
            if (gridView.getAdapter() != adapter) {
                gridView.setAdapter(adapter);
            }
        }
        homeLeftFontView.setVisibility(View.VISIBLE);
        homeRightTextView.setVisibility(View.VISIBLE);
        // With search on, the right button shows a glyph using the application's icon typeface
        // when one exists, at size 20, with the main_search text.
        if (searchEnabled) {
            Typeface typeface = DigitizeApplication.getInstance().getIconTypeface();
            if (typeface != null) {
                homeRightTextView.setTypeface(typeface);
            }
            homeRightTextView.setTextSize(20);
            homeRightTextView.setText(ResourceUtils.getString("main_search"));
        } else {
            homeRightTextView.setText(R.string.home_feature_text);
        }
        // The dot on the left button shows if any of the five conditions holds. Because || stops
        // at the first true condition, the later counts are not queried once one matches.
        boolean visibleFlag = AppSettings.getInstance().isNewVersion()
                || AppSettings.getInstance().isNoticeMessage()
                || (FileUtil.getUpdateCount(getSessionId()) > 0)
                || (FileUtil.getDailyCount(getSessionId(), StringUtils2.today()) > 0)
                || DbHelper.getMessageCount() > 0;
        if (visibleFlag) {
            leftPointImageView.setVisibility(View.VISIBLE);
        } else {
            leftPointImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 构建练习数据
     */
    public StudyEntity buildLessonList() {
        // Keeps only index entries whose id is a child key of "kc", in the order of the lessons
        // array.
        List<StudyEntity> studyEntities = new ArrayList<>();
        JSONObject jsonObject = LessonTool.getLessonIndexData();
        List<String> dirs = LessonIndex.listChildKeys("kc");
        JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "lessons");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject lesson = JsonUtil.getJSONObject(jsonArray, i);
            if (dirs.contains(JsonUtil.getString(lesson, "id"))) {
                StudyEntity studyEntity = new StudyEntity();
                studyEntity.setId(JsonUtil.getString(lesson, "id"));
                studyEntity.setName(JsonUtil.getString(lesson, "value"));
                // A count of "12" gives 12. A missing or non-numeric count, such as "", falls back
                // to the number of child keys under that lesson's id.
                try {
                    studyEntity.setCount(Integer.parseInt(JsonUtil.getString(lesson, "count")));
                } catch (Exception e) {
                    studyEntity.setCount(LessonIndex.listChildKeys(studyEntity.getId()).size());
                }
                studyEntities.add(studyEntity);
            }
        }
        // The root gets only an id and its children; its name and counts are left unset here.
        StudyEntity group = new StudyEntity();
        group.setId("kc");
        group.setChildren(studyEntities);
        return group;
    }

    /**
     * 判断词库是否为空
     */
    public boolean isLessonEmpty() {
        // Checks only the first child and returns true when its key list is empty. Any exception,
        // such as a null lessonGroup or an empty child list, leads to false.
        try {
            List<String> files = LessonIndex
                    .listChildKeys(lessonGroup.getChildren().get(0).getId());
            return files.isEmpty();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 更新词库单词数和学习数量
     */
    public void updateLessonCounts() {
        // Requires lessonGroup to be set; refreshData builds it just before calling this.
        if (StringUtils2.isEmpty(lessonGroup.getChildren())) {
            return;
        }
        for (StudyEntity studyEntity : lessonGroup.getChildren()) {
            // A failing lookup sets that lesson's count to 0 without stopping the remaining
            // lessons.
            try {
                studyEntity.setLearnedCount(
                        WordRecordDao.getRecords(getSessionId(), studyEntity.getId()).size());
            } catch (Exception e) {
                studyEntity.setLearnedCount(0);
            }
        }
    }


    @OnClick({R.id.homeLeftView, R.id.homeRightView })
    public void onClick(View view) {
        // Each branch does nothing while mainListener is null.
        switch (view.getId()) {
            case R.id.homeLeftView:
                if (mainListener != null) {
                    mainListener.onIndexClicked();
                }
                break;
            case R.id.homeRightView:
                if (mainListener != null) {
                    // Mirrors the label set in refreshData: with search on it requests search with
                    // an empty query, otherwise it calls onVoiceClicked.
                    if (searchEnabled) {
                        mainListener.onSearchRequested("");
                    } else {
                        mainListener.onVoiceClicked();
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_v2, container, false);
        initViews(view);
        Logger.debug(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The screen is chosen by isLessonEmpty for the whole list, not by the tapped row. If the
        // first lesson's key list is empty, every tap opens LessonActivity in progress mode;
        // otherwise it opens StudyActivity in lesson mode.
        if (isLessonEmpty()) { // 课程学习
            intent.setClass(getActivity(), LessonActivity.class);
            // position indexes lessonGroup's children directly, which is the same list handed to
            // the adapter in refreshData.
            intent.putExtra("extra_lesson_key",
                    lessonGroup.getChildren().get(position).getId());
            intent.putExtra("extra_lesson_name",
                    lessonGroup.getChildren().get(position).getName());
            intent.putExtra("extra_lesson_mode",
                    "mode_progress");
            startActivity(intent);
        } else {
            intent.setClass(getActivity(), StudyActivity.class);
            intent.putExtra("extra_study_id",
                    lessonGroup.getChildren().get(position).getId());
            intent.putExtra("extra_study_name",
                    lessonGroup.getChildren().get(position).getName());
            intent.putExtra("extra_study_mode",
                    "extra_mode_lesson");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Refreshing on every resume recomputes learned counts and the notice dot after the user
        // returns from a lesson or study screen.
        super.onResume();
        Logger.debug(TAG, "onResume");
        refreshData();
    }

    @Override
    public void onEvent(Boolean flag) {
        // The incoming boolean switches the bar's touch interception on or off.
        flexibleBar.setInterceptEnabled(flag);
    }

    @Override
    String getFragmentName() {
        return MainV3Fragment.class.getSimpleName();
    }

}
