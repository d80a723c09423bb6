/*
 * Shows a review card for a plan id in a WebView, with fore and back HTML sides. Loading goes
 * through the handler: message 0 shows a loading indicator and starts HtmlReviewRunnable on a new
 * thread, passing it the handler. Message 1 takes an HtmlObject from msg.obj, renders the side
 * chosen by backSide and hides the indicator. loadReview changes the side or reloads when the plan
 * id changes, and each render tells the host, which must implement OnReviewListener, which side is
 * up. onSoundAuthRequest answers a page's sound requests with an allowance read from WordRecordDao
 * for non-VIP users.
 */
package cn.telleto.android.digitize.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.telleto.android.digitize.activity.NavbarActivity;
import cn.telleto.android.digitize.activity.WordReviewActivity;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.html.ChunkTool;
import cn.telleto.android.digitize.html.HtmlObject;
import cn.telleto.android.digitize.html.HtmlReviewRunnable;

import welderex.hub.AppConfig;
import welderex.hub.AppSettings;
import welderex.hub.JsonUtil;
import welderex.hub.Logger;
import welderex.hub.StringUtils2;
import welderex.hub.WordRecordDao;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 单词复习Fragment
 *
 */
public class WordReviewFragment extends BaseWebFragment {

    public static final String TAG5 = WordReviewFragment.class.getSimpleName();

    private OnReviewListener listener;


    /**
     * Written with putSerializable and read back with getString, which works because the value is
     * a String.
     */
    private static final String EXTRA_PLAN_WID = "extra_plan_wid";

    // 翻转效果动画插值器
    private static final Interpolator flipInterpolator = new FastOutSlowInInterpolator();
    /**
     * While true, loadReview ignores every call.
     */
    private boolean flipping = false;
    // 标识当前视图是否正在显示 backView （背面）
    private boolean backSide = false;
    @BindView(R.id.ll_root)
    RelativeLayout llRoot;

    /**
     * Set only by handler message 1; the show methods read it, so they need a finished load.
     */
    private HtmlObject htmlObject = null;
    private String planWid = null;
    private boolean animating = false;
    private boolean foreShown = false;
    private WebView webView2;

    /**
     * Messages run on the thread that created the fragment, so the HTML is built off that thread
     * while rendering stays on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showLoading(getString(R.string.default_load));
                    Thread thread = new Thread(new HtmlReviewRunnable(planWid, handler));
                    thread.start();
                    break;
                case 1:
                    htmlObject = (HtmlObject) msg.obj;
                    onHtmlLoaded(htmlObject);
                    dismissLoading();
                    break;
            }

            // process incoming messages here
            super.handleMessage(msg);
        }
    };

    // 将当前视图转到180°，并显示 backView
    private void revealView(final View backView) {
        ViewCompat.animate(getView()).rotationY(180).alpha(1).setDuration(200).setInterpolator(flipInterpolator).withLayer().setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                backView.setRotationY(180);
                backView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(View view) {
                getView().setRotationY(0);
                backView.setRotationY(0);
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).start();
    }

    // 将当前视图转到90°并淡出，隐藏 frontView 后再翻出 backView
    private void flipViews(final View frontView, final View backView) {
        ViewCompat.animate(getView()).rotationYBy(0).rotationY(90).alpha(0).setDuration(200).setInterpolator(flipInterpolator).withLayer().setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                animating = true;
                getView().setRotationY(0);
            }

            @Override
            public void onAnimationEnd(View view) {
                animating = false;
                frontView.setVisibility(View.INVISIBLE);
                revealView(backView);
            }

            @Override
            public void onAnimationCancel(View view) {
                animating = false;
            }
        }).start();
    }


    private void initWebView(View view) {
        // The Butter Knife bind must come first, because llRoot is used a few lines below.
        ButterKnife.bind(this, view);
        webView2 = new WebView(getActivity().getApplicationContext());
        ViewGroup.LayoutParams para_scrollview = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView2.setLayoutParams(para_scrollview);
        llRoot.addView(webView2);
        WebSettings settings = webView2.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Each database quota request is granted twice its estimated size: an estimate of
                // 5 MB gives 10 MB.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }
        });

        // Software rendering is forced only when hardware layers are unsupported and the device
        // model contains a fixed substring.
        if (!AppConfig.supportsHardwareLayer()) {
            if (Build.MODEL.contains("ZTE")) {
                webView2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        webView2.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // Hands the new view to the base class's webView wrapper, which all later loadHtml and
        // reply calls go through.
        webView.bindWebView(webView2);

    }


    public static WordReviewFragment newInstance(String planWid) {
        WordReviewFragment fragment = new WordReviewFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PLAN_WID, planWid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnReviewListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnReviewListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must also be a NavbarActivity; its audio player is taken before super.onCreate
        // runs.
        audio = ((NavbarActivity) getActivity()).getAudioPlayer();
        planWid = getArguments().getString(EXTRA_PLAN_WID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word_review, null);
        initWebView(view);
        // The first load starts only after the WebView exists, because message 1 renders into it.
        handler.sendEmptyMessage(0);
        return view;


    }


    private void onHtmlLoaded(HtmlObject htmlObject) {
        showCurrentHtml();
    }

    /**
     * Loads the back or the fore HTML according to backSide, and in both cases reports false to
     * the listener.
     */
    private void showCurrentHtml() {
        if (backSide) {
            webView.loadHtml(ChunkTool.getBaseUrl(), htmlObject.getBackHtml());

        } else {
            webView.loadHtml(ChunkTool.getBaseUrl(), htmlObject.getForeHtml());
            foreShown = true;
        }
        if (listener != null) {
            listener.onSideChanged(false);
        }

    }

    private void showFrontHtml() {
        // Loads the object's full HTML and is the only render that reports true.
        webView.loadHtml(ChunkTool.getBaseUrl(), htmlObject.getHtml());
        if (listener != null) {
            listener.onSideChanged(true);
        }
    }


    @Override
    public void onSoundAuthRequest(String telUwid) {
        if (StringUtils2.isEmpty(telUwid)) {
            return;
        }

        // The payload is a JSON string; with no uwid or no callbackType, no reply is sent at all.
        JSONObject jsonObject = JsonUtil.parse(telUwid);
        String uwid = JsonUtil.getString(jsonObject, "uwid");
        String callbackType = JsonUtil.getString(jsonObject, "callbackType");

        if (StringUtils2.isEmpty(uwid)) {
            return;
        }
        if (StringUtils2.isEmpty(callbackType)) {
            return;
        }
        try {
            // VIP users always get auth 1; other users get their remaining play count for today,
            // keyed by a yy-MM-dd date string.
            if(isVip()){
                jsonObject.put("auth",1);
                webView.sendSoundAuthReply(jsonObject);
            }else {
                String dateString = new SimpleDateFormat("yy-MM-dd").format(new Date());
                int rows = WordRecordDao.getRemainingPlays(uwid, dateString);
                jsonObject.put("auth", rows);
                webView.sendSoundAuthReply(jsonObject);

                // A count below 1 still sends the reply, then asks WordReviewActivity, which the
                // host must be, to show prompt type 2.
                if (rows < 1) {
                    ((WordReviewActivity) getActivity()).showAuthPrompt(2);
                }

                // The first play stores today's date; when a different date is stored, that day's
                // sound records are deleted.
                String last = AppSettings.getInstance().getLastDatePlaySound();
                if (StringUtils2.isEmpty(last)) {
                    AppSettings.getInstance().setLastDatePlaySound(dateString);
                } else {
                    if (!last.equals(dateString)) {
                        WordRecordDao.deleteSoundRecords(last);
                    }
                }
            }

        } catch (Exception e) {
            Logger.error(TAG5, e);
        }

    }

    @Override
    public void onAjaxSearch(String searchText, boolean userInput) {

    }

    /**
     * backSide is set before anything else, so a call that is not ignored applies the new side.
     * With the same plan, forceRefresh renders the full HTML and otherwise the chosen side. A new
     * plan starts a reload, and when that finishes the card renders using the side set here.
     */
    public void loadReview(String planWid, boolean backSide, boolean forceRefresh) {
        if (flipping) {
            return;
        }
        this.backSide = backSide;
        if (this.planWid != null && this.planWid.equals(planWid)) {
            if (forceRefresh) {
                showFrontHtml();
            } else {
                showCurrentHtml();
            }
        } else {
            this.planWid = planWid;
            handler.sendEmptyMessage(0);
        }
    }

    public boolean isFlipping() {
        return flipping;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    String getFragmentName() {
        return WordReviewFragment.class.getSimpleName();
    }

    public interface OnReviewListener {
        void onSideChanged(boolean frontSide);
    }
}
