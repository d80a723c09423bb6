/*
 * Builds a side menu of ten clickable items and keeps their visibility, titles and flag markers
 * current. initViews runs once from onCreateView. It finds the items and registers this fragment
 * as their click listener. It then sets which items are visible from configuration flags and a
 * numeric app type. refreshMenuState runs on each resume, each time the fragment is unhidden, and
 * from refresh. It updates the account title and icon and each item's flag from stored counts and
 * settings, then scrolls to the top. loadPromotionAsync runs loadPromotion as a background task
 * that fills the two promotion containers.
 */
package cn.telleto.android.digitize.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import cn.telleto.android.digitize.activity.AboutActivity;
import cn.telleto.android.digitize.activity.AccountManagerActivity;
import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.activity.LessonDownLoadActivity;
import cn.telleto.android.digitize.activity.MemoCategoryActivity;
import cn.telleto.android.digitize.activity.ProductTradeActivity;
import cn.telleto.android.digitize.activity.RecommendActivity;
import cn.telleto.android.digitize.activity.SettingActivity;
import cn.telleto.android.digitize.activity.WordPlanBriefActivity;
import cn.telleto.android.digitize.activity.WrongAnswerListActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.SlidingMenuItemView;

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.framework.api.WelderexAppThreadApi;
import com.welderex.framework.base.AppDispatcherActivity;
import com.welderex.log.api.WelderexLogApi;
import com.welderex.policy.api.WelderexUserPolicyApi;

import welderex.hub.AppConfig;
import welderex.hub.AppFlags;
import welderex.hub.AppSettings;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DbHelper;
import welderex.hub.DownloadState;
import welderex.hub.FileUtil;
import welderex.hub.HttpRequest;
import welderex.hub.StringUtils2;
import kotlin.Unit;

/**
 * 侧滑菜单
 */
public class SlidingMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * class simple name
     */
    public static final String TAG = SlidingMenuFragment.class
            .getSimpleName();

    /**
     * Returns the simple class name, whereas StudyFragment returns its fully qualified name.
     */
    @Override
    String getFragmentName() {
        return TAG;
    }

    /**
     * 账号
     */
    private SlidingMenuItemView accountItem;

    /**
     * 生词本
     */
    private SlidingMenuItemView scbItem;

    /**
     * 下载
     */
    private SlidingMenuItemView downloadManagerItem;

    /**
     * 学习计划
     */
    private SlidingMenuItemView planItem;

    /**
     * 反馈
     */
    private SlidingMenuItemView feedbackItem;
    /**
     * 激活
     */
    private SlidingMenuItemView activeItem;
    /**
     * 推荐
     */
    private SlidingMenuItemView recommendItem;
    /**
     * 设置
     */
    private SlidingMenuItemView settingItem;
    /**
     * 关于
     */
    private SlidingMenuItemView aboutItem;

    /**
     * 错题
     */
    private SlidingMenuItemView cuotiItem;

    /**
     * 滚动布局
     */
    private NestedScrollView scrollView;
    /**
     * app Promotion 容器
     */
    private FrameLayout appPromotionContainer;
    /**
     * banner Promotion 容器
     */
    private FrameLayout bannerPromotionContainer;
    /**
     * http request obj
     */
    private final HttpRequest request = null;

    /**
     * Attaches an empty arguments bundle; this class never reads any argument back.
     */
    public static SlidingMenuFragment newInstance() {
        SlidingMenuFragment fragment = new SlidingMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept public and empty because the platform re-creates fragments through the no-argument
     * constructor.
     */
    public SlidingMenuFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        // initViews must run before the view is returned, because refreshMenuState later
        // dereferences the fields it assigns.
        View view = inflater.inflate(R.layout.fragment_sliding_menu,
                null);
        initViews(view);

        return view;
    }

    /**
     * Hide and show transactions do not trigger onResume, so the flags are recomputed here
     * whenever the menu is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshMenuState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Used by the activation item: opens account management when isVip() holds and the purchase
     * screen otherwise.
     */
    private void openAccountOrTradeActivity(){
        Intent intent = new Intent();
        if(isVip()){
            intent.setClass(getActivity(),
                    AccountManagerActivity.class);

        }else{
            intent.setClass(getActivity(),
                    ProductTradeActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Visibility is settled in layers, and later steps override earlier ones. The order is the
     * defaults, then the plan, favorite, restricted and education-device flags, then the app-type
     * switch, then the final gap check. For example, with the plan disabled the word-book item
     * first gets a large bottom gap, but app type 5 then resets that gap to false.
     */
    private void initViews(View view) {

        accountItem = (SlidingMenuItemView) view
                .findViewById(R.id.sliding_menu_account);
        scbItem = (SlidingMenuItemView) view
                .findViewById(R.id.sliding_menu_scb);
        downloadManagerItem = (SlidingMenuItemView) view
                .findViewById(R.id.sliding_menu_download_manager);
        planItem = (SlidingMenuItemView) view
                .findViewById(R.id.sliding_menu_plan);
        feedbackItem = (SlidingMenuItemView) view
                .findViewById(R.id.sliding_menu_feedback);
        activeItem = (SlidingMenuItemView) view
                .findViewById(R.id.sliding_menu_active);
        recommendItem = (SlidingMenuItemView) view
                .findViewById(R.id.sliding_menu_recommend);
        settingItem = (SlidingMenuItemView) view
                .findViewById(R.id.sliding_menu_setting);
        aboutItem = (SlidingMenuItemView) view
                .findViewById(R.id.sliding_menu_about);
        cuotiItem = (SlidingMenuItemView) view
                .findViewById(R.id.sliding_menu_cuoti);

        scrollView = (NestedScrollView) view.findViewById(R.id.sliding_menu_scroll);
        appPromotionContainer = (FrameLayout) view.findViewById(R.id.iv_app_promotion_container);
        bannerPromotionContainer = (FrameLayout) view.findViewById(R.id.iv_banner_promotion_container);

        // All items share this fragment as listener, and onClick tells them apart by view id.
        accountItem.setOnClickListener(this);
        scbItem.setOnClickListener(this);
        downloadManagerItem.setOnClickListener(this);
        planItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        activeItem.setOnClickListener(this);
        recommendItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        cuotiItem.setOnClickListener(this);

        // 侧滑菜单默认不显示推荐选项
        recommendItem.setVisibility(View.GONE);
        // With the plan item hidden, the word-book item takes the large bottom gap instead.
        // bindViews follows each setter so the item re-renders with the new setting.
        if (AppConfig.isPlanEnabled()) {
            planItem.setVisibility(View.VISIBLE);
        } else {
            planItem.setVisibility(View.GONE);
            scbItem.setLargeBottomGap(true);
            scbItem.bindViews();
        }

        if (AppConfig.isFavoriteMode()) {
            scbItem.setTitleRes(R.string.sliding_favorite);
            scbItem.bindViews();
        }

        // Restricted menus drop activation, recommendation and about, on top of the default that
        // already hides recommendation.
        if (AppConfig.isRestrictedMenu()) {
            activeItem.setVisibility(View.GONE);
            recommendItem.setVisibility(View.GONE);
            aboutItem.setVisibility(View.GONE);
        }

        if (WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
            activeItem.setVisibility(View.GONE);
        }

        // Integer.parseInt throws NumberFormatException when the configured type is not a whole
        // number, which aborts view setup. Codes not listed fall to default and keep the
        // visibility set above.
        switch (Integer.parseInt(AppConfig.getAppType())) {
            // Code 99 and codes 5 to 7 apply the same rules. The word-book gap is cleared and the
            // download item follows the lesson-download flag. The wrong-answer item is hidden, and
            // settings and the word book each follow their own flag.
            case 99:

                scbItem.setLargeBottomGap(false);
                scbItem.bindViews();
                if(AppConfig.isLessonDownloadEnabled()){
                    downloadManagerItem.setVisibility(View.VISIBLE);
                }else{
                    downloadManagerItem.setVisibility(View.GONE);
                }
                cuotiItem.setVisibility(View.GONE);

                if (AppConfig.isSettingEnabled()) {
                    settingItem.setVisibility(View.VISIBLE);
                } else {
                    settingItem.setVisibility(View.GONE);
                }

                if (AppConfig.isWordBookEnabled()) {
                    scbItem.setVisibility(View.VISIBLE);
                } else {
                    scbItem.setVisibility(View.GONE);
                }
                break;
            case 5:
            case 6:
            case 7:
                scbItem.setLargeBottomGap(false);
                scbItem.bindViews();
                if(AppConfig.isLessonDownloadEnabled()){
                    downloadManagerItem.setVisibility(View.VISIBLE);
                }else{
                    downloadManagerItem.setVisibility(View.GONE);
                }
                cuotiItem.setVisibility(View.GONE);
                if (AppConfig.isSettingEnabled()) {
                    settingItem.setVisibility(View.VISIBLE);
                } else {
                    settingItem.setVisibility(View.GONE);
                }
                if (AppConfig.isWordBookEnabled()) {
                    scbItem.setVisibility(View.VISIBLE);
                } else {
                    scbItem.setVisibility(View.GONE);
                }
                break;
            // Unlike 99 and 5 to 7, this code leaves the word-book gap as set earlier, so the item
            // keeps the large gap when the plan item was hidden.
            case 1:
                downloadManagerItem.setVisibility(View.GONE);
                cuotiItem.setVisibility(View.GONE);
                if (AppConfig.isSettingEnabled()) {
                    settingItem.setVisibility(View.VISIBLE);
                } else {
                    settingItem.setVisibility(View.GONE);
                }
                if (AppConfig.isWordBookEnabled()) {
                    scbItem.setVisibility(View.VISIBLE);
                } else {
                    scbItem.setVisibility(View.GONE);
                }
                break;
            // Settings are always shown here. The download item also requires that this is not the
            // education-device free app.
            case 2:
                scbItem.setLargeBottomGap(false);
                scbItem.bindViews();
                if (AppConfig.isLessonDownloadEnabled() && !WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
                    downloadManagerItem.setVisibility(View.VISIBLE);
                } else {
                    downloadManagerItem.setVisibility(View.GONE);
                }
                cuotiItem.setVisibility(View.GONE);
                settingItem.setVisibility(View.VISIBLE);
                break;
            // The lesson-download flag picks one of two layouts. One is the word book plus the
            // download item. The other is the wrong-answer list alone, with the word book and the
            // download item hidden.
            case 4:
                if (AppConfig.isLessonDownloadEnabled()) {
                    scbItem.setLargeBottomGap(false);
                    scbItem.bindViews();
                    downloadManagerItem.setVisibility(View.VISIBLE);
                    cuotiItem.setVisibility(View.GONE);
                } else {
                    scbItem.setVisibility(View.GONE);
                    downloadManagerItem.setVisibility(View.GONE);
                    cuotiItem.setVisibility(View.VISIBLE);
                }
                break;
            // Only visibility changes here, so the word-book gap stays as set before the switch.
            case 3:
                downloadManagerItem.setVisibility(View.GONE);
                cuotiItem.setVisibility(View.GONE);
                settingItem.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The plan item drops its large bottom gap when both it and the download item are visible.
        // This check runs last so it sees the final visibility from the switch.
        if (downloadManagerItem.getVisibility() == View.VISIBLE && planItem.getVisibility() == View.VISIBLE) {
            planItem.setLargeBottomGap(false);
            planItem.bindViews();
        }
    }

    /**
     * Asks the host, cast to BaseActivity, to reload the login user before the menu is refreshed.
     * Without an activity the reload is skipped, but the refresh still runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 获取登录用户信息
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.loadLoginUser();
        }

        refreshMenuState();
    }

    /**
     * 刷新侧边栏状态
     */
    private void refreshMenuState() {
        // 账号
        accountItem.setVisibility(WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp() ? View.GONE : View.VISIBLE);
        // The display name falls back in order: name, then nickname, then the formatted username,
        // each used only when the previous one is empty. For example, an empty name with a
        // non-empty nickname shows the nickname.
        if (isLoggedIn()) {
            String name = getAccountInfo().getName();
            String iconUrl = getAccountInfo().getIconUrl();
            if (TextUtils.isEmpty(name)) {
                name = getAccountInfo().getNickname();
            }

            if (TextUtils.isEmpty(name)) {
                name = StringUtils2.formatUsername(getAccountInfo()
                        .getUsername());
            }
            accountItem.setTitleText(name);
            accountItem.loadUserIcon(iconUrl);
        } else {
            // When logged out, the item shows the default title and a null icon URL.
            accountItem.setTitleRes(R.string.sliding_menu_account);
            accountItem.loadUserIcon(null);
        }

        // 生词本
        int wordCount = FileUtil.getWordCount(getUserUwid());
        // Each flag follows a count. A positive word count flags the word-book item, and zero
        // clears it.
        scbItem.showFlag(wordCount > 0);

        // 学习计划
        int planExamDayCount = FileUtil.getPlanExamDayCount(getUserUwid(), StringUtils2.getToday());
        // The plan flag counts exam days for today's date under the current user id.
        planItem.showFlag(planExamDayCount > 0);

        // 反馈
        if (WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
            feedbackItem.setVisibility(View.GONE);
        } else {
            feedbackItem.setVisibility(View.VISIBLE);
            // This flag is overwritten below by the new-feedback count, which sets the final
            // state.
            int lastFbTime = DbHelper.getLastFeedbackTime();
            feedbackItem.showFlag(lastFbTime > 0);
        }

        // 关于
        boolean newVersionFlag = AppSettings.getInstance()
                .isNewVersion();
        boolean newMessageFlag = AppSettings.getInstance()
                .isNoticeMessage();
        // Flagged when either a new version or a notice message is pending.
        aboutItem.showFlag(newVersionFlag || newMessageFlag);


        // 设置
        settingItem.showFlag(false);
        // 下载
        downloadManagerItem
                .showFlag(CikuDownloadManager.getInstance().getTaskCount() > 0
                        || DownloadState.isDownloading);
        // Runs after the feedback branch, so the new-feedback count sets this flag even when the
        // item is hidden.
        feedbackItem.showFlag(WelderexUserPolicyApi.Companion.getNewFeedbackCount() > 0);

        // Scrolls to the top on each refresh so a reopened menu starts at its first item.
        scrollView.setScrollY(0);
    }

    /**
     * Most branches start an explicit activity. Account and feedback hand off to application and
     * policy helpers instead, and activation picks its target through openAccountOrTradeActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.sliding_menu_account:
                DigitizeApplication.getInstance().showAccountPage(getActivity());
                break;
            case R.id.sliding_menu_about:
                intent = new Intent();
                intent.setClass(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.sliding_menu_active:
                openAccountOrTradeActivity();
                break;
            case R.id.sliding_menu_feedback:
                WelderexUserPolicyApi.Companion.showUserHelpAndFeedbackPage(getActivity(), String.valueOf(12008));
                break;
            case R.id.sliding_menu_setting:
                intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.sliding_menu_recommend:
                intent = new Intent();
                intent.setClass(getActivity(), RecommendActivity.class);
                startActivity(intent);
                break;
            case R.id.sliding_menu_scb:
                intent = new Intent();
                intent.setClass(getActivity(), MemoCategoryActivity.class);
                startActivity(intent);
                break;
            case R.id.sliding_menu_download_manager:
                intent = new Intent();
                intent.setClass(getActivity(), LessonDownLoadActivity.class);
                startActivity(intent);
                break;
            case R.id.sliding_menu_plan:
                intent = new Intent();
                intent.setClass(getActivity(), WordPlanBriefActivity.class);
                startActivity(intent);
                break;
            case R.id.sliding_menu_cuoti:
                intent = new Intent();
                intent.setClass(getActivity(), WrongAnswerListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Public entry for the host. It dereferences the view fields, so it must only run after
     * onCreateView.
     */
    public void refresh() {
        refreshMenuState();
    }


    /**
     * 异步加载推广内容
     */
    public void loadPromotionAsync() {
        // 视图尚未初始化时不加载
        if (appPromotionContainer == null) {
            return;
        }
        // Captures this for the lambda and schedules loadPromotion through the thread helper. The
        // lambda returns loadPromotion's Unit result.
        SlidingMenuFragment fragment = this;
        WelderexAppThreadApi.Companion.executeTask(()->fragment.loadPromotion());
    }

    /**
     * Runs inside the background task. requireActivity throws IllegalStateException if the
     * fragment has detached by then. That exception, like any other from showPromotion, is caught
     * and logged, and null is returned in place of a Unit value.
     */
    private Unit loadPromotion() {
        try {
            // 获取promotion
            AppFlags.instance.showPromotion((AppDispatcherActivity) requireActivity(), bannerPromotionContainer, null, appPromotionContainer, null);
        } catch (Exception e) {
            WelderexLogApi.INSTANCE.exception(TAG,e);
        }
        return null;
    }
}
