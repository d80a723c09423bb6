/*
 * Builds the search-first home screen. onCreateView inflates the layout and binds the views, then
 * initViews applies an optional background and may hide the search button. Each onResume calls
 * updateViews, which sets the visibility, icon, colour and tag of the search, voice and category
 * buttons, the optional publisher images and the menu notification dot from config, login state
 * and new-item counts. Clicks arrive in onClick, which passes the tagged HomeButtonStatus or the
 * search text to the inherited mainListener, or opens the feature activity directly; each call to
 * the listener is guarded because it may be null.
 */
package cn.telleto.android.digitize.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telleto.android.digitize.activity.DictFeatureActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.enumeration.HomeButtonStatus;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FontTextView;

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.policy.api.WelderexUserPolicyApi;

import welderex.hub.AppConfig;
import welderex.hub.AppFlags;
import welderex.hub.AppSettings;
import welderex.hub.DbHelper;
import welderex.hub.FileUtil;
import welderex.hub.LessonIndex;
import welderex.hub.Logger;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

import java.util.Objects;

/**
 * 先进入搜索，没有讲义列表。有分类可以看
 */
public class MainV1Fragment extends BaseMainFragment {
    private static final String TAG = MainV1Fragment.class.getSimpleName();
    /**
     * These fields are filled when initViews binds the inflated layout and are null before that,
     * so updateViews and onClick depend on onCreateView having run first.
     */
    @BindView(R.id.cameraView)
    FontTextView cameraView;
    @BindView(R.id.voiceView)
    FontTextView voiceView;
    @BindView(R.id.indexCategoryView)
    FontTextView indexCategoryView;
    @BindView(R.id.searchRightLine)
    View searchRightLine;
    @BindView(R.id.account_name_text)
    TextView accountNameTextView;
    @BindView(R.id.searchText)
    TextView searchTextView;
    @BindView(R.id.publish_honor)
    ImageView publishHonorImageView;
    @BindView(R.id.publish_logo)
    ImageView publishLogoImageView;
    @BindView(R.id.publish_logo_another)
    ImageView publishLogoAnotherImageView;
    @BindView(R.id.menu_point)
    ImageView menuPointImageView;
    @BindView(R.id.mainRootView)
    View mainRootView;
    @BindView(R.id.searchLine)
    View searchLine;
    @BindView(R.id.main_v1_search_button)
    RelativeLayout searchMainBtn;

    /**
     * Binding must come first because every later line reads bound fields. A drawable id of 0 is
     * treated as no drawable, so the layout's own background stays in that case.
     */
    private void initViews(View view) {
        ButterKnife.bind(this, view);

        int bgId = ResourceUtils.getDrawableId(getActivity(), "home_fragment_bg");
        if (bgId != 0) {
            mainRootView.setBackgroundResource(bgId);
        }
        // Nothing in this class makes the button visible again, so when the flag is on, the
        // layout's own visibility decides.
        if (!AppConfig.isSearchButtonEnabled()) {
            searchMainBtn.setVisibility(View.GONE);
        }
    }


    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments back.
     */
    public static final MainV1Fragment newInstance() {
        MainV1Fragment f = new MainV1Fragment();
        Bundle bdl = new Bundle();
        f.setArguments(bdl);
        return f;
    }


    /**
     * Runs on every resume, so most branches set both the shown and the hidden state, letting
     * changes in login, VIP status or new-item counts show when the user returns.
     */
    private void updateViews(){
        //search
        cameraView.setVisibility(View.VISIBLE);
        cameraView.setIconText(getString(R.string.font_search_text));
        cameraView.setIconColor(getResources().getColor(R.color.font_ccc));
        // The tag is the value onClick hands to mainListener, so this button reports NONE rather
        // than a status of its own.
        cameraView.setTag(HomeButtonStatus.NONE);
        searchLine.setVisibility(View.GONE);
        // Objects.equals also accepts a null channel; only this one channel value hides the search
        // icon.
        if (Objects.equals(WelderexAppEnvApi.Companion.getChannel(), "jdf")) {
            cameraView.setVisibility(View.GONE);
        }

        voiceView.setVisibility(View.GONE);
        if (AppConfig.isVoiceDisabled()) {
            voiceView.setVisibility(View.GONE);
        }
        //index
        if (LessonIndex.hasCategories()) {
            // The category button carries INDEX in its tag, and onClick forwards that value when
            // it is tapped.
            searchRightLine.setVisibility(View.VISIBLE);
            indexCategoryView.setVisibility(View.VISIBLE);
            indexCategoryView.setIconText(getString(R.string.home_index_category_icon));
            indexCategoryView.setIconColor(getResources().getColor(R.color.color_3c96c8));
            indexCategoryView.setTag(HomeButtonStatus.INDEX);
        } else {
            indexCategoryView.setVisibility(View.GONE);
        }
        // The account text is emptied in both branches; only the colour differs, with the
        // authorised colour reserved for logged-in VIP users.
        if (isLoggedIn()) {
            accountNameTextView.setText("");
            if (isVip()) {
                accountNameTextView.setTextColor(getResources().getColor(R.color.user_name_auth_color));
            } else {
                accountNameTextView.setTextColor(getResources().getColor(R.color.user_name_unauth_color));
            }
        } else {
            accountNameTextView.setText("");
            accountNameTextView.setTextColor(getResources().getColor(R.color.user_name_unauth_color));
        }
        int publishHonorId = ResourceUtils.getDrawableId(getActivity(), "publish_honor");
        if (publishHonorId != 0) {
            publishHonorImageView.setImageResource(publishHonorId);
            publishHonorImageView.setVisibility(View.VISIBLE);
        } else {
            publishHonorImageView.setVisibility(View.GONE);
        }
        // A missing main logo becomes INVISIBLE rather than GONE, so it still takes its layout
        // space, unlike the honor image above.
        int publishLogoId = ResourceUtils.getDrawableId(getActivity(), "publish_logo");
        if (publishLogoId != 0) {
            publishLogoImageView.setImageResource(publishLogoId);
            publishLogoImageView.setVisibility(View.VISIBLE);
        } else {
            publishLogoImageView.setVisibility(View.INVISIBLE);
        }
        publishLogoId = ResourceUtils.getDrawableId(getActivity(), "publish_logo_another");
        if (publishLogoId != 0) {
            publishLogoAnotherImageView.setImageResource(publishLogoId);
            publishLogoAnotherImageView.setVisibility(View.VISIBLE);
        } else {
            publishLogoAnotherImageView.setVisibility(View.INVISIBLE);
        }

        // The dot shows if any source reports something new, and || stops at the first true check.
        // Example: no new version or notice, but FileUtil.countNew returns 2, so the dot becomes
        // visible and the date, database, feedback and flag checks are never called.
        if(AppSettings.getInstance().isNewVersion() || AppSettings.getInstance().isNoticeMessage()|| FileUtil.countNew(getUserUwid())>0
                || FileUtil.countNewSince(getUserUwid(), StringUtils2.currentDate())>0 || DbHelper.getNewCount()>0
                || WelderexUserPolicyApi.Companion.getNewFeedbackCount()>0 || AppFlags.INSTANCE.hasNew()){
            menuPointImageView.setVisibility(View.VISIBLE);
        }else{
            menuPointImageView.setVisibility(View.GONE);
        }

    }
    /**
     * For the icon buttons the listener receives whatever HomeButtonStatus updateViews last stored
     * in the view's tag, not a fixed value per button.
     */
    @OnClick({R.id.cameraView, R.id.voiceView, R.id.indexCategoryView, R.id.searchText, R.id.home_menu, R.id.home_feature})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_name_text:
                DigitizeApplication.getInstance().openAccount(getActivity());
                break;
           case R.id.cameraView: {
                if (mainListener != null)
                    mainListener.onHomeButtonStatusChanged((HomeButtonStatus) v.getTag());
                break;
            }
            case R.id.voiceView: {
                if (mainListener != null) {
                    mainListener.onHomeButtonStatusChanged((HomeButtonStatus) v.getTag());
                }
                break;
            }
            case R.id.indexCategoryView: {
                if (mainListener != null)
                    mainListener.onHomeButtonStatusChanged((HomeButtonStatus) v.getTag());
                break;
            }
            // The current text of the search field is passed as the query.
            case R.id.searchText:
                if (mainListener != null)
                    mainListener.onSearchRequested(searchTextView.getText().toString());
                break;
            // The feature screen is started here rather than through mainListener, so it opens
            // even when no listener is attached.
            case R.id.home_feature: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DictFeatureActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.home_menu:
                if (mainListener != null)
                    mainListener.onIndexClicked();
                break;
            default:
                break;
        }
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_main_v1, container,
                false);
        initViews(topView);
        Logger.debug(TAG, "onCreateView");
        return topView;
    }
    /**
     * Refreshing here rather than in onCreateView means counts and login state are read again each
     * time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        updateViews();
    }

    @Override
    String getFragmentName() {
        return MainV1Fragment.class.getSimpleName();
    }
}
