/*
 * Shows the home screen header and hosts a content panel whose class is loaded by name at runtime
 * and driven only through reflection. onCreateView binds the header views, sets the backgrounds
 * and the right button's mode, then creates the panel, adds its view and has it find its views and
 * bind its clicks. On each resume and on each DictLoadedEvent, updateBottomView asks the panel to
 * load data, then to update it, then to redraw its bottom view, and finally recomputes the red dot
 * on the left button. If the panel returns no data, a loading dialog stays up until a
 * DictLoadedEvent dismisses it and retries the refresh. The fragment receives events from onCreate
 * until onPause, and again from each onResume.
 */
package cn.telleto.android.digitize.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telleto.android.digitize.activity.MainActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FlexibleBar;
import cn.telleto.android.digitize.view.FontTextView;

import com.welderex.policy.api.WelderexUserPolicyApi;

import welderex.hub.AppConfig;
import welderex.hub.AppFlags;
import welderex.hub.AppSettings;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DbHelper;
import welderex.hub.DictLoadedEvent;
import welderex.hub.FileUtil;
import welderex.hub.LessonEntity;
import welderex.hub.Logger;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainV6Fragment extends BaseMainFragment {
    private static final String logTag = MainV6Fragment.class.getSimpleName();
    public static String questionKey = "question_key";
    private View rootView;
    /**
     * Panel object built in initViews; it stays null if its class can't be found or instantiated,
     * and then updateBottomView does nothing.
     */
    private Object realizeInstance;
    /**
     * Class of the panel, used to look up each reflective method by name and parameter types; it
     * is set before instantiation, so it can be non-null while realizeInstance is null.
     */
    private Class realizeClass;
    /**
     * Type string passed to the panel's initBaseData and updataData; set in onCreate from the
     * arguments, or "kc" when that value is missing or empty.
     */
    private String  fragmentType;
    @BindView(R.id.homeLeftFontView) FontTextView homeLeftFontView;
    @BindView(R.id.leftPointImageView) ImageView leftPointImageView;
    @BindView(R.id.homeRightTextView) TextView  homeRightTextView;
    @BindView(R.id.mainRootView) View  mainRootView;
    @BindView(R.id.topViewId) View  topViewId;
    @BindView(R.id.publish_logo) ImageView publishLogoImageView;
    @BindView(R.id.publish_name) ImageView publishNameImageView;
    @BindView(R.id.flexibleBar) FlexibleBar flexibleBar;

    /**
     * Latest data returned by the panel; each reflective call takes the current value, and its
     * result replaces it. Null means nothing is ready yet.
     */
    private LessonEntity baseData = null;
    /**
     * Read from AppConfig in initViews; it decides both how the right button looks and whether
     * clicking it starts a search or voice input.
     */
    private boolean searchMode = false;

    /**
     * Puts question into the arguments under questionKey and returns a new fragment that carries
     * them.
     */
    public static final MainV6Fragment newInstance2(String question) {
        MainV6Fragment f   = new MainV6Fragment();
        Bundle         bdl = new Bundle();
        bdl.putString(questionKey, question);
        f.setArguments(bdl);
        return f;
    }

    /**
     * 加载底部数据。
     */
    private void updateBottomView() {
        // No panel means initViews could not build it, so nothing is loaded and the red dot is not
        // refreshed either.
        if (realizeInstance==null){
            return;
        }
        // Runs loadBaseData and then updataData, so baseData is current before the bottom view is
        // drawn.
        updateData();
        // Null here means the panel has no data yet and loadBaseData has shown the loading dialog;
        // the refresh then waits for a DictLoadedEvent.
        if (baseData==null) {
            return;
        }
        try {
            // The panel must declare a public method with exactly this name that takes a
            // LessonEntity; a reflection failure is only printed, and the red dot is still
            // updated.
            Method method=realizeClass.getMethod("updataBttomView",LessonEntity.class);
            method.invoke(realizeInstance,baseData);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // 红点。
        updateRedPoint();

    }

    private void initViews() {
        RelativeLayout contentViewId = (RelativeLayout) rootView.findViewById(R.id.contentViewId);
        bindFlexibleBar(flexibleBar, publishLogoImageView, publishNameImageView);
        this.searchMode = AppConfig.isSearchMode();
        homeLeftFontView.setVisibility(View.VISIBLE);
        homeRightTextView.setVisibility(View.VISIBLE);
        // Looks the drawable up by name; 0 means there is no such resource, so the layout's own
        // background stays.
        int bgResId = ResourceUtils.getResId(getActivity(), "main_background");
        if (bgResId != 0) {
            mainRootView.setBackgroundResource(bgResId);
        }
        int topResId = ResourceUtils.getResId(getActivity(), "main_top_background");
        if (topResId != 0) {
            topViewId.setBackgroundResource(topResId);
        }
        // Search mode shows a search icon: the text comes from a named string and the icon font
        // draws it at 20 sp; without the font, the text shows as plain characters.
        if (searchMode) {
            Typeface typeface = DigitizeApplication.getInstance().getIconTypeface();
            if (typeface != null) {
                homeRightTextView.setTypeface(typeface);
            }
            homeRightTextView.setTextSize(20);
            homeRightTextView.setText(ResourceUtils.getString("main_search"));
        } else {
            homeRightTextView.setText(R.string.home_feature_text);
        }
        // 反射调用MainFragmentRealize。
        try {
            // Any failure below is logged and skips the remaining steps, which leaves the header
            // usable with no content panel.
            Class clazz = Class.forName("cn.telleto.android.digitize.view.MainFragmentRealize");
            realizeClass=clazz;
            Object object=clazz.newInstance();
            realizeInstance=object;
            //反射调用retrunBaseView，获取基础View。
            Method method=clazz.getMethod("retrunBaseView",Context.class);
            View view= (View) method.invoke(object,getActivity());
            contentViewId.addView(view);
            //反射调用findViewOfBase。
            method=clazz.getMethod("findViewOfBase");
            method.invoke(object);
            //反射绑定监听
            method=clazz.getMethod("ViewClickBindOfBase");
            method.invoke(object);

        } catch (ClassNotFoundException e) {
            Logger.error(logTag, e);
        } catch (IllegalAccessException e) {
            Logger.error(logTag, e);
        } catch (IllegalArgumentException e) {
            Logger.error(logTag, e);
        } catch (InvocationTargetException e) {
            Logger.error(logTag, e);
        } catch (NoSuchMethodException e) {
            Logger.error(logTag, e);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }

    }

    @Override
    String getFragmentName() {
        return MainV6Fragment.class.getSimpleName();
    }

    /**
     * Shows the left dot when any pending item exists. Sources are checked in order, and checking
     * stops at the first one that reports something. Example: no new version, no notice, update
     * count 0, today's new data count 3. The chain stops there with downloadCount 3 and the dot
     * shows; the database, the download tasks, feedback and the policy flag are never queried.
     */
    private void updateRedPoint() {
        boolean showRedPoint   = false;
        // 是否有新版本。
        boolean isNewVersion   = AppSettings.getInstance().isNewVersion();
        // 是否有新消息。
        boolean newMessage     = !isNewVersion && AppSettings.getInstance().isNoticeMessage();
        // 下载更新数目。
        long    downloadCount  = 0;
        long    feedbackCount  = 0;
        boolean needUserPolicy = false;
        if (!isNewVersion && !newMessage) {
            downloadCount = FileUtil.getUpdateCount(getUserUwid());
            if (downloadCount <= 0) {
                downloadCount = FileUtil.getNewDataCount(getUserUwid(), StringUtils2.getCurrentDate());
                if (downloadCount <= 0) {
                    // 下载数据更新。
                    downloadCount = DbHelper.getNewRecordCount();
                    if (downloadCount <= 0) {
                        downloadCount = CikuDownloadManager.getInstance().getTaskCount();
                        if (downloadCount <= 0) {
                            feedbackCount = WelderexUserPolicyApi.Companion.getNewFeedbackCount();
                            if (feedbackCount <= 0) {
                                // The policy flag is consulted only when every earlier count is 0
                                // or less.
                                if (AppFlags.instance.needUserPolicy()) {
                                    needUserPolicy = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        showRedPoint = (isNewVersion || newMessage || downloadCount > 0 || feedbackCount > 0 || needUserPolicy);
        if (showRedPoint) {
            leftPointImageView.setVisibility(View.VISIBLE);
        } else {
            leftPointImageView.setVisibility(View.GONE);
        }
        // Lets a hosting MainActivity refresh its sliding menu too; any other host is skipped.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateSlidingMenuFragment2();
        }
    }

    //通过反射调用，判断是否进行词典获取，获取成功后的赋值操作。
    private void loadBaseData() {
        // The panel decides, from fragmentType and the current baseData, whether dictionary data
        // must be fetched. A null result shows the loading dialog with the reloading text; a
        // reflection failure is printed and leaves baseData unchanged.
        try {
            Method method=realizeClass.getMethod("initBaseData",String.class,LessonEntity.class);
            baseData= (LessonEntity) method.invoke(realizeInstance,fragmentType,baseData);
            if (baseData==null){
                showLoading(getResources().getString(R.string.lesson_reloading));
                return ;
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    //反射更新数据。
    private void updateData() {
        loadBaseData();
        if (baseData==null){
            return;
        }
        try {

            // getMethod matches declared parameter types exactly, so the panel's method must take
            // a Boolean object, not a primitive boolean; the isVip() value is passed boxed.
            Method method=realizeClass.getMethod("updataData",String.class,LessonEntity.class,Boolean.class,String.class);
            baseData= (LessonEntity) method.invoke(realizeInstance,fragmentType,baseData,isVip(), getUserUwid());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // While the loading dialog is up, any key only closes it, and the event is consumed.
        if (isLoadingShowing()) {
            dismissLoading();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * The left button opens the index. The right button opens search with an empty query in search
     * mode and starts voice input otherwise. Clicks do nothing when mainListener is null.
     */
    @OnClick({R.id.homeLeftView, R.id.homeRightView}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.homeLeftView:
                if (mainListener != null) {
                    mainListener.onIndexClicked();
                }
                break;
            case R.id.homeRightView:
                if (mainListener != null) {
                    if (searchMode) {
                        mainListener.onSearchRequested("");
                    } else {
                        mainListener.onVoiceClicked();
                    }
                }
                break;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // An empty or missing type falls back to "kc"; registration for events happens before
        // super.onCreate.
        fragmentType = getArguments().getString(MainV5Fragment.QUESTION_KEY_KEY);
        if(StringUtils2.isEmpty(fragmentType)){
            fragmentType = "kc";
        }
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_v2, container, false);
        ButterKnife.bind(this, rootView);

        initViews();
        return rootView;
    }

    @Override public void onPause() {
        super.onPause();
        // Unregisters on every pause, so events posted while the fragment is paused are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override public void onResume() {
        super.onResume();
        Logger.debug(logTag, "onResume");
        // The first resume comes after the registration made in onCreate, and EventBus rejects
        // registering the same subscriber twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateBottomView();
    }

    private String packageFileName(String lessonId) {
        return "hdlg_ryfyrm-" + lessonId + ".tgz";
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onDetach() {
        super.onDetach();
    }


    @Subscribe
    public void onEventMainThread(final DictLoadedEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                dismissLoading();
                // Retries the full load now that the dictionary is ready, after closing the dialog
                // shown by loadBaseData.
                updateBottomView();
            }
        });
    }
}
