/*
 * Drives a dictionary word-detail screen: it resolves a query against the local dictionary,
 * requests the full entry over HTTP and renders the returned HTML in a WebView whose asset
 * requests are served from luaLexicon. initViews wires the views, then either sends an init
 * request first or searches at once; searchWord, loadWord and findWord decide which entry to load,
 * requestWordData keeps one lookup request in flight, and OnHttpResponse hands the result to
 * handleWordStatus. Rendering goes through handler messages: codes 0, 2, 4 and 6 start
 * HtmlDetailRunnable on a new thread, codes 1, 3, 5 and 7 display HTML, and code 8 routes searches
 * from the page. The pendingWids queue, parentId and autoWid carry state between a parent entry
 * and the child entries loaded after it. The inherited webView helper is rebound between the word
 * and stroke web views depending on which one is showing.
 */
package cn.telleto.android.digitize.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.telleto.android.digitize.activity.OffLineCikuDownLoadActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.BaseWord;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.Word;
import cn.telleto.android.digitize.dictionary.WordStroke;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.html.ChunkTool;
import cn.telleto.android.digitize.html.HtmlDetailRunnable;
import cn.telleto.android.digitize.html.HtmlObject;
import cn.telleto.android.digitize.inside.InsideAssistData;
import cn.telleto.android.digitize.inside.InsideData;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.view.ScrollAlwaysTextView;
import cn.telleto.android.digitize.view.WordDetailMagnifierView;
import cn.telleto.android.digitize.view.WordDetailParentView;
import cn.telleto.android.digitize.view.WordDetailWebView;
import cn.telleto.android.webview.DictWebView;

import com.welderex.framework.api.WelderexAppLexiconApi;
import com.welderex.log.api.WelderexLogApi;

import welderex.hub.AppSettings;
import welderex.hub.BaseWordFactory;
import welderex.hub.ChannelInfo;
import welderex.hub.DataBusiness;
import welderex.hub.DateUtils;
import welderex.hub.DialogHelper;
import welderex.hub.FileUtil;
import welderex.hub.FontSizeManager;
import welderex.hub.GlobalState;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.LessonIndex;
import welderex.hub.LuaLexicon;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;
import welderex.hub.PurchaseDialogs;
import welderex.hub.StringUtils2;
import welderex.hub.TermNode;
import welderex.hub.WordRecordDao;

import java.io.ByteArrayInputStream;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BaseDetailFragment extends BaseWebFragment implements HttpListener, View.OnClickListener, DictWebView.WebViewListener {
    public static final String TAG2 = BaseDetailFragment.class.getSimpleName();

    private View initView;
    private View wordView;
    protected ScrollAlwaysTextView downloadNoticeText;
    protected WordDetailWebView wordWebView;
    protected WebView strokeWebView;
    protected RelativeLayout strokeView;
    protected View downloadNoticeView;
    protected ImageView downloadNoticeCloseBtn;
    private ImageView guideImage;

    /**
     * Picks a starting word from the current list when no word was given. It runs only when
     * getDictPath returns a list id and currentWord is still empty; otherwise usingLocalCache
     * stays false. The stored index is wrapped by the list size and then moved back one unless it
     * is zero. For example, stored index 5 with 3 children gives 5 % 3 = 2, then 1; stored index 3
     * with 3 children gives 0 and stays 0.
     */
    protected void initLocalCache() {
        // 初始化添加缓存机制
        usingLocalCache = false;
        String listId = getDictPath();
        if (StringUtils2.isEmpty(listId) || !StringUtils2.isEmpty(currentWord))
            return;
        usingLocalCache = true;
        dataSource = LessonIndex.buildTermTree(listId);
        dataSource.getChildren();
        currentIndex = WordRecordDao.getIndex(getUserUwid(), listId) % dataSource.getChildren().size();
        if (currentIndex != 0) {
            currentIndex -= 1;
        }
        currentWord = dataSource.getKey(currentIndex);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Last word searched; searchWord and reloadWord fall back to it when called with an empty
     * word, and the font-size handlers reload it.
     */
    public String currentWord = null;
    /**
     * Child entry id to attach to the next successfully loaded word; handleWordStatus copies it
     * onto the Word and then clears it.
     */
    public String autoWid = null;
    /**
     * Id of the parent entry currently loaded or being loaded; loadWord compares against it to
     * avoid requesting the same parent twice, and searchWord resets it when autoLoadNext is true.
     */
    protected String parentId = null;
    protected boolean loadingFlag = false;
    protected boolean needSdkInit = false;
    protected boolean flagK = false;
    protected boolean showLoading = false;
    protected boolean isRootWord = false;
    /**
     * FIFO of child entry ids still to be loaded or handed to the page, created lazily by
     * addPendingWid and kept free of duplicates.
     */
    protected Queue<String> pendingWids = null;
    /**
     * The one outstanding request started by this fragment, if any; requestWordData cancels it
     * before sending a new one, and handleKeyDown cancels it on a key press.
     */
    protected HttpRequest httpRequest = null;
    /**
     * Position in the data source list chosen by initLocalCache.
     */
    protected int currentIndex = 0;  // 索引
    protected boolean usingLocalCache = false;
    private TermNode dataSource = null;
    /**
     * Source of the asset bytes served to wordWebView in shouldInterceptRequest; when it is null,
     * asset requests fall through to the default WebView loading.
     */
    private LuaLexicon luaLexicon = WelderexAppLexiconApi.Companion.getLuaLexicon();

    private WordDetailParentView wordParentView;
    private WordDetailMagnifierView magnifierView;
    private View magnifierTipView;
    /**
     * Returning true marks every long click on wordWebView as consumed, so the WebView's own
     * long-press handling does not run.
     */
    private View.OnLongClickListener wordLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };

    /**
     * Installs the consuming long-click listener only when the parent view reports long press as
     * enabled; it is called again each time the word web view is rebound.
     */
    private void updateLongClickListener() {
        if (wordParentView == null) return;
        if (!wordParentView.isLongPressEnabled()) {
            return;
        }
        wordWebView.setOnLongClickListener(wordLongClickListener);
    }

    /**
     * Finds and wires every view this fragment uses, so it must run before any method that touches
     * wordWebView, strokeView, initView or wordView. The last step decides how the first search
     * starts: with needSdkInit the init layer is shown and the search waits for the reply to
     * request 32769, otherwise the word view is shown and the search runs immediately.
     */
    protected void initViews(View view) {
        magnifierView = view.findViewById(R.id.wordDetailMagnifierView);
        wordParentView = view.findViewById(R.id.wordDetailParentView);
        wordParentView.setMagnifier(magnifierView);
        wordParentView.setParentListener(this);
        wordParentView.setMagnifierEnabled(ChannelInfo.isMagnifierEnabled());

        magnifierTipView = view.findViewById(R.id.magnifierTipView);

        magnifierTipView = view.findViewById(R.id.magnifierTipView);
        magnifierTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });

        wordWebView = view.findViewById(R.id.webView);
        // The JS listener is only attached when web debugging is enabled for the channel.
        if (ChannelInfo.isWebDebugEnabled()) {
            wordWebView.setJsListener(this);
        }

        wordWebView.setWebViewClient(new WebViewClient() {
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WelderexLogApi.INSTANCE.debug(TAG2, "[lua] shouldInterceptRequest() url=" + request.getUrl());

                try {
                    String url = request.getUrl().toString();

                    // Only bundled asset URLs are served from luaLexicon; all other URLs, and any
                    // asset it cannot supply, go to the default handling at the end.
                    if (url.startsWith("file:///android_asset/")) {
                        String path = url.replace("file:///android_asset/", "").replaceAll("\\?v=[^?&]+$", "");

                        if (luaLexicon != null) {
                            byte[] data;

                            // Fonts referenced from the stylesheet folder are read from a separate
                            // font folder: "themes/css/font/a.ttf" is looked up as
                            // "themes/font/a.ttf".
                            if (path.startsWith("themes/css/font/")) {
                                // 字体文件的路径映射
                                path = path.replace("themes/css/font/", "themes/font/");
                            }

                            data = luaLexicon.readBytes(path);

                            WelderexLogApi.INSTANCE.dLog("[lua] shouldInterceptRequest() path=" + path + " data length=" + (data != null ? data.length : 0));


                            // A null result means luaLexicon has no such entry, so the request
                            // falls through to super rather than returning an empty response.
                            if (data != null) {
                                return new WebResourceResponse(getMimeType(url), "UTF-8", new ByteArrayInputStream(data));
                            }
                        }
                    }
                } catch (Exception e) {
                    WelderexLogApi.INSTANCE.exception(TAG2, e);
                }

                return super.shouldInterceptRequest(view, request);
            }

            // Derives the response MIME type from the URL's file extension via MimeTypeMap,
            // falling back to "text/html" when the URL has no dot or the extension is unknown.
            private String getMimeType(String url) {
                String type = null;

                try {
                    if (url.contains(".")) {
                        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }
                } catch (Exception e) {
                    WelderexLogApi.INSTANCE.exception(TAG2, e);
                }
                if (TextUtils.isEmpty(type)) {
                    type = "text/html";
                }
                WelderexLogApi.INSTANCE.dLog("url: " + url + " mimeType: " + type);
                return type;
            }

            // Waits 800 ms after the page finishes before calling the page's autoPlayAudio
            // function; errors from that call are ignored.
            @Override
            public void onPageFinished(WebView view, String url) {
                wordWebView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    wordWebView.loadUrl("javascript:autoPlayAudio();");
                                } catch (Exception e) {
                                }
                            }
                        }, 800);
            }
        });
        wordWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                                long estimatedSize, long totleUsageQuota, WebStorage.QuotaUpdater quotaUpdater) {
                quotaUpdater.updateQuota(estimatedSize * 2);
            }
        });
        // The shared webView helper starts bound to the word web view and hidden until content is
        // loaded.
        webView.bindWebView(wordWebView);
        webView.setVisibility(View.GONE);
        updateLongClickListener();
        strokeView = (RelativeLayout) view.findViewById(R.id.strokeView);
        strokeWebView = (WebView) view.findViewById(R.id.strokeWebView);

        // The stroke web view starts invisible with a transparent, almost fully transparent
        // background, so only the stroke animation's own drawing shows over the page.
        strokeWebView.setVisibility(View.INVISIBLE);
        strokeWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        strokeWebView.getBackground().setAlpha(2);

        // Any touch on the stroke overlay closes it and is consumed, so it never reaches the page
        // underneath.
        strokeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideStrokeView();
                return true;
            }
        });
        // The stroke view is a square sized from screen width: on a 1080 px wide screen a
        // large-screen device gets 324 x 324 px and any other device gets 864 x 864 px.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) strokeWebView.getLayoutParams();
        if (DigitizeApplication.getInstance().isLargeScreen()) {
            lp.height = Math.round(metrics.widthPixels * 0.3f);
            lp.width = Math.round(metrics.widthPixels * 0.3f);
        } else {
            lp.height = Math.round(metrics.widthPixels * 0.8f);
            lp.width = Math.round(metrics.widthPixels * 0.8f);
        }

        strokeWebView.setLayoutParams(lp);

        initDownloadNotice(view);
        initView = view.findViewById(R.id.detailInitView);
        wordView = view.findViewById(R.id.detailWordView);
        // Both the init layer and the word layer start hidden; showInitView or showWordView below
        // reveals one of them.
        initView.setVisibility(View.GONE);
        wordView.setVisibility(View.GONE);

        guideImage = (ImageView) view.findViewById(R.id.guideImageView);
        guideImage.setOnClickListener(this);
        guideImage.setVisibility(View.GONE);
        // 是否需要sdk 初始化
        if (needSdkInit) {
            // 显示一个层
            showInitView();
            // 发送初始化请求，为查询准备
            httpRequest = new HttpRequest(32769,
                    new Object[]{needSdkInit},
                    this);
            // The reply comes back to OnHttpResponse or OnHttpError with type 32769, and either
            // way the word view is shown and currentWord is searched.
            httpRequest.send("");
        } else {
            showWordView();
            // 使用本地缓存获取一个要查询的词
            initLocalCache();
            // 直接搜索
            searchWord(currentWord, true);
        }
    }

    private void showWordView() {
        wordView.setVisibility(View.VISIBLE);
        initView.setVisibility(View.GONE);
    }

    /**
     * Shows the stroke overlay and points the shared webView helper at the stroke web view before
     * loading, so the HTML lands there rather than in the word page.
     */
    protected void showHtmlDetail(String html) {
        strokeView.setVisibility(View.VISIBLE);
        webView.bindWebView(strokeWebView);
        webView.setVisibility(View.VISIBLE);
        webView.loadHtml(ChunkTool.getBaseUrl(), html);
    }

    protected void notifyDetailWord(String wid) {
        if (null != wordListener) {
            wordListener.onWordSearch(wid);
        }
    }

    protected void notifyStatus(int status) {
        if (null != wordListener) {
            wordListener.onPageChanged(status);
        }
    }

    /**
     * When loadingFlag is false the listener always receives true, whatever show is; only with
     * loadingFlag set does the show argument pass through.
     */
    protected void notifyLoading(boolean show) {
        if (null != wordListener) {
            wordListener.onFullscreenChanged(loadingFlag ? show : true);
        }
    }

    protected void notifyErrorStatus(int status) {
        if (null != wordListener) {
            wordListener.switchPage(status);
        }
    }


    /**
     * 硬件按键
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // A key press first closes an open stroke overlay, then cancels an outstanding request,
        // and only when neither applies falls back to the default handling; the first two cases
        // consume the event.
        if (strokeView.getVisibility() == View.VISIBLE) {
            hideStrokeView();
            return true;
        }
        if (httpRequest != null) {
            httpRequest.cancel();
            httpRequest = null;
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guideImageView:
                hideGuideImage();
                break;
            // Stores "yyyyMMdd:0" for today when the notice is closed and "yyyyMMdd:1" when the
            // notice text is tapped; the text tap also opens the offline download screen.
            case R.id.homeDownLoadNoticeColseBtn:
                String localDate = DateUtils.format("yyyyMMdd");
                AppSettings.getInstance().setDownLoadNotice(localDate + ":" + 0);
                downloadNoticeView.setVisibility(View.GONE);
                break;
            case R.id.homeDownLoadNoticeTV:
                localDate = DateUtils.format("yyyyMMdd");
                AppSettings.getInstance().setDownLoadNotice(localDate + ":" + 1);
                downloadNoticeView.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), OffLineCikuDownLoadActivity.class));
                break;
        }
    }

    /**
     * Requests the head of the pending queue without removing it and without the loading
     * indicator; an empty queue does nothing.
     */
    protected void loadNextPending() {
        showLoading = false;
        String wid = peekPendingWid();
        if (!StringUtils2.isEmpty(wid)) {
            requestWordData(wid);
        }
    }

    protected void loadWordWithLoading(String wid) {
        showLoading = true;
        requestWordData(wid);
    }

    /**
     * Cancels any earlier request so at most one is outstanding, then sends request type 2 with
     * the entry id, VIP flag and session id. The reply is handled in OnHttpResponse or
     * OnHttpError, which clear httpRequest.
     */
    protected void requestWordData(String wid) {
        if (httpRequest != null) {
            httpRequest.cancel();
            httpRequest = null;
        }
        if (showLoading) {
            showLoadingRes(R.string.default_load);
        }
        httpRequest = new HttpRequest(2, new Object[]{wid, Boolean.valueOf(isVip()), getSessionId()}, this);
        httpRequest.send("");
    }

    /**
     * When both word and wid are empty, the listener gets the text and id of the entry found for
     * currentWord instead, preferring pword over the plain word; if that lookup fails, both stay
     * null. Nothing is sent when there is no listener, but the loading notifications still fire.
     */
    protected void openWord(String word, String wid) {
        notifyLoading(true);
        if (null != wordListener) {
            if (StringUtils2.isEmpty(word) && StringUtils2.isEmpty(wid)) {
                BaseWord aWord = findWord(currentWord);
                if (aWord != null && aWord.getInsideData() != null) {
                    // 优先使用 pword
                    if (!StringUtils2.isEmpty(aWord.getInsideData().pword)) {
                        word = aWord.getInsideData().pword;
                    } else {
                        word = aWord.getInsideData().getWord();
                    }
                    wid = aWord.getInsideData().getWid();
                }
            }
            wordListener.onTranslateRequested(word, wid);
        }
        notifyLoading(false);
    }

    protected void clearWordSelection() {
        openWord(null, null);
    }

    /**
     * Drops queued child ids so none are loaded after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearPendingWids();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkDownloadNotice();
    }

    /**
     * True only when wid passes both StringUtils2.isNumeric and StringUtils2.isAlpha and its local
     * entry's word has exactly one character; handleWordStatus uses it to choose between
     * onMagnifierShown and the magnifier tip.
     */
    private boolean isSingleCharWord(String wid) {
        InsideData insideData = LocalDictSearch.getInstance().searchByUwidForInsideData(wid);
        return StringUtils2.isNumeric(wid)
                && StringUtils2.isAlpha(wid)
                && insideData != null
                && insideData.getWord() != null && insideData.getWord().length() == 1;
    }

    /**
     * Records the first use time only once, when no start time is stored yet. The deadline is
     * 3600000 * 24 * 30L = 2,592,000,000 ms later; the L makes the last multiplication run in long
     * arithmetic, because the product exceeds the int maximum of 2,147,483,647.
     */
    private void initFirstUseTime() {
        AppSettings appPreferences = AppSettings.getInstance();
        if (appPreferences.getStartLine() == 0) {
            long start = System.currentTimeMillis();
            appPreferences.setStartLine(start);
            appPreferences.setDeadLine(start + 3600000 * 24 * 30L); //30天
        }
    }

    /**
     * Chooses how to load the entry found for key, in three ways. An assist-only entry is opened
     * as a whole word through handler message 6. A child entry (one with a parent id) is queued,
     * and its parent is loaded first unless that parent is already the current one. A root entry
     * is requested directly. No local entry at all is reported as status "4".
     */
    private void loadWord(String key) {
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        BaseWord aWord = findWord(key);
        try {
            if (aWord != null && (aWord.getInsideAssistData() != null || aWord.getInsideData() != null)) {
                if (aWord.getInsideAssistData() != null) {
                    // 辅助词：展示全词模式
                    openWord(aWord.getInsideAssistData().getKey(), aWord.getUwid());
                    Message msg = new Message();
                    msg.obj = aWord;
                    msg.what = 6;
                    handler.sendMessage(msg);
                    notifyLoading(false);
                } else {
                    String wid = aWord.getInsideData().getWid();
                    InsideData insideData = aWord.getInsideData();
                    String pid = null;
                    if (insideData != null) {
                        pid = insideData.getParentId();
                    }
                    if (!StringUtils2.isEmpty(pid)) {
                        // 子成员：先查父词，再加载自身
                        setAutoWid(wid);
                        if (aWord.getInsideData().supportDetail()) {
                            addPendingWid(wid);
                        }
                        // The parent is already loaded, so only the queued child needs requesting.
                        if (pid.equals(parentId)) {
                            loadNextPending();
                        } else {
                            parentId = pid;
                            loadWordWithLoading(pid);
                        }
                    } else {
                        parentId = wid;
                        isRootWord = true;
                        loadWordWithLoading(wid);
                    }
                    initFirstUseTime();
                }
            } else {
                Word notFound = new Word();
                notFound.setStatus("4");
                handleWordStatus(notFound);
            }
        } catch (Exception e) {
            Logger.error(TAG2, e);
        }
    }

    /**
     * 查词
     *
     * @param word
     * @param autoLoadNext
     */
    protected void searchWord(String word, boolean autoLoadNext) {
        hideStrokeView();
        hideGuideImage();

        if (autoLoadNext) {
            parentId = null;  // this is the root word
            clearPendingWids();
        }
        word = StringUtils2.trimToNull(word);
        if (!StringUtils2.isEmpty(word)) {
            currentWord = word;
            loadWord(word);
        } else {
            if (!StringUtils2.isEmpty(currentWord))
                loadWord(currentWord);
            else
                notifyErrorStatus(0);
        }
    }

    protected String getDictPath() {
        if (null != wordListener) {
            return wordListener.getCurrentWord();
        }
        return null;
    }

    /**
     * Builds the term tree for the current list on first use and caches it; later calls return the
     * cached tree even if the list id has changed. Returns null when there is no list id.
     */
    protected TermNode getDataSource() {
        String listId = getDictPath();
        if (!StringUtils2.isEmpty(listId)) {
            if (dataSource == null) {
                dataSource = LessonIndex.buildTermTree(listId);
            }
            return dataSource;
        }
        return null;
    }

    /**
     * 根据WORD查内部数据
     *
     * @param word
     * @return
     */
    protected Word findWord(String word) {
        Word aWord = null;
        if (StringUtils2.isUwid(word)) {
            aWord = LocalDictSearch.getInstance().searchByUwid(word);
            if (aWord == null) {
                // 当uwid查询不到则查辅助词
                aWord = new Word();
                InsideAssistData insideAssistData = LocalDictSearch.getInstance().searchAssistByWid(word);
                if (insideAssistData != null) {
                    String mainUwid = insideAssistData.getMainId(); //获取主词词条ID
                    if (!StringUtils2.isEmpty(mainUwid)) {
                        //主词UID不为空；通过MAIN ID获取主词
                        aWord = LocalDictSearch.getInstance().searchByUwid(mainUwid);
                        if (aWord != null) {
                            //添加WID到pendingWids
                            addPendingWid(word);
                        }
                    } else {
                        aWord.setInsideAssistData(insideAssistData);
                    }
                }
            } else {
                aWord.setInsideJsonData(aWord.getInsideJsonData());
            }
        } else {
            aWord = BaseWordFactory.getCachedWord(word);
            if (aWord == null || StringUtils2.isEmpty(aWord.getInsideJsonData())) {
                if (autoWid != null) {
                    aWord = LocalDictSearch.getInstance().searchByKeyWithAutoUwid(word, autoWid);
                } else {
                    aWord = LocalDictSearch.getInstance().searchByKey(word);
                }
                if (aWord != null) {
                    BaseWordFactory.cacheWord(aWord);
                }
            }
        }
        return aWord;
    }

    /**
     * Acts on the status string of a loaded Word. "0" shows the entry and its follow-up actions,
     * "1" shows a failure toast, "2" and "3" switch to error pages 2 and 1, "4" clears the page
     * and shows a not-found toast, and "6" asks the user to check the session. Any other status is
     * ignored.
     */
    protected void handleWordStatus(Word word) {
        if ("0".equals(word.getStatus())) {
            if (!StringUtils2.isEmpty(autoWid)) {
                word.setAutoWid(autoWid);
                autoWid = null;
            }
            clearWordSelection();
            // The daily counter is raised only for entries that have a uwid and are not stored
            // locally.
            if (!StringUtils2.isEmpty(word.getUwid()) && !FileUtil.isLocalWord(word.getUwid())) {
                PurchaseDialogs.incrementDailyCount();
            }
            dispatchWordDetail(word);
            // Hook for subclasses, called after the detail has been dispatched and before the memo
            // is saved.
            onWordLoaded();  // notify to special action
            MemoItem memoItem = word.convertToMemoItem();
            if (null != memoItem) {
                FileUtil.saveMemo(memoItem);
            }

            if (isSingleCharWord(word.getUwid())) {
                onMagnifierShown();
            } else {
                showMagnifierTip();
            }
        } else if ("1".equals(word.getStatus())) {
            Logger.info(TAG2, "home_loading_word_fail status = 1");
            DialogHelper.getInstance().showToast(getActivity(), R.string.home_loading_word_fail, 1000);
        } else if ("2".equals(word.getStatus())) {
            notifyErrorStatus(2);
        } else if ("3".equals(word.getStatus())) {
            notifyErrorStatus(1);
        } else if ("4".equals(word.getStatus())) {
            //找不到该词
            showHtmlContent("");
            DialogHelper.getInstance().showToast(getActivity(), R.string.home_no_word, 1000);
        } else if ("6".equals(word.getStatus())) {
            // 校验SESSION
            showSessionDialog();
        }
    }

    /**
     * Posts the word for HTML building. A "word" entry takes the head of the pending queue as its
     * autoWid and uses code 0, and a "phrase" uses code 2. Any other type keeps the default what
     * of a new Message, which is also 0.
     */
    protected void dispatchWordDetail(Word word) {
        wordParentView.setVisibility(View.VISIBLE);
        if (word != null) {
            Message msg = new Message();
            if ("word".equals(word.getType())) {
                Logger.info(TAG2, "当前词为主词条");
                String wid = peekPendingWid();
                if (!StringUtils2.isEmpty(wid)) {
                    word.setAutoWid(wid);
                }
                msg.what = 0;
            } else if ("phrase".equals(word.getType())) {
                Logger.info(TAG2, "当前词为词组");
                msg.what = 2;
            }
            msg.obj = word;
            handler.sendMessage(msg);
        }
    }

    protected void onWordLoaded() {
    }

    @Override
    public void onQuery(String key) {
        if (null == wordListener) return;
        wordListener.onWordLongPress(key);
    }

    /**
     * 显示查词失败
     */
    protected void showWordFailedDialog() {
        // When a child id is queued, the failure is reported for that child on the page and the
        // next child is tried. Otherwise the selection is cleared and the full failure page and
        // toast are shown.
        String wid = peekPendingWid();
        if (!StringUtils2.isEmpty(wid)) {
            loadPendingWord();
        } else {
            //切换汉字：取消焦点
            clearWordSelection();
            showWordFailed();
            DialogHelper.getInstance().showToast(getActivity(), R.string.home_loading_word_fail, 1000);
        }
    }

    public void reloadWord(String word) {
        searchWord(word, true);
    }

    /**
     * 隐藏指导图
     */
    protected void hideGuideImage() {
        if (null != guideImage) {
            guideImage.setVisibility(View.GONE);
        }
    }

    /**
     * The helper is bound to the stroke web view while the overlay is hidden and is then bound
     * back to the word web view, leaving it pointed at the word page afterwards. Nothing happens
     * before initViews has set strokeWebView.
     */
    protected void hideStrokeView() {
        if (strokeWebView != null) {
            webView.bindWebView(strokeWebView);
            strokeView.setVisibility(View.INVISIBLE);
            webView.bindWebView(wordWebView);
            updateLongClickListener();
        }
    }

    /**
     * Raises the web font size one step; getNextSize returns -1 at the largest size, which only
     * shows a toast. After a change the current word is reloaded so the page uses the new size.
     */
    @Override
    public void onBack() {
        int webSize = AppSettings.getInstance().getWebFontSize();
        int nextSize = FontSizeManager.getInstance().getNextSize(webSize);
        if (nextSize != -1) {
            AppSettings.getInstance().setWebFontSize(nextSize);
            String sizeName = FontSizeManager.getInstance().getSizeName(nextSize);
            DialogHelper.getInstance().showToastText(getActivity().getApplicationContext(),
                    sizeName, 1000);
            if (!StringUtils2.isEmpty(currentWord)) {
                reloadWord(currentWord);
            }
        } else {
            DialogHelper.getInstance().showToast(getActivity().getApplicationContext(), R.string.already_max_font_size, 1000);
        }
    }

    public void setWebDisplay(String obj, boolean display) {
        webView.jsAddScb(obj, display); //显示或隐藏侧栏
    }

    /**
     * Lowers the web font size one step, mirroring onBack; -1 from getPreviousSize means the
     * smallest size is already in use.
     */
    @Override
    public void onClose() {
        int webSize = AppSettings.getInstance().getWebFontSize();
        int nextSize = FontSizeManager.getInstance().getPreviousSize(webSize);
        if (nextSize != -1) {
            AppSettings.getInstance().setWebFontSize(nextSize);
            String sizeName = FontSizeManager.getInstance().getSizeName(nextSize);
            DialogHelper.getInstance().showToastText(getActivity().getApplicationContext(),
                    sizeName, 1000);
            if (!StringUtils2.isEmpty(currentWord)) {
                reloadWord(currentWord);
            }
        } else {
            // Toast显示已经最小
            DialogHelper.getInstance().showToast(getActivity().getApplicationContext(), R.string.already_min_font_size, 1000);
        }
    }

    @Override
    public void onRefresh() {
        if (webView != null) {
            webView.openLongPressMode();
        }
    }

    @Override
    public void onFinish() {
        if (webView != null) {
            webView.jsCloseLongPressMode();
        }
    }


    /**
     * 详情页消息处理
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    new Thread(new HtmlDetailRunnable(
                            msg.what, (Word) msg.obj, getUserUwid(), handler)).start();
                    break;
                case 1:
                    //各种词HTML
                    HtmlObject obj = (HtmlObject) msg.obj; //内容
                    showHtmlContent(obj.getHtml());
                    // A result without autoWid means a phrase or a child member, so the next
                    // queued child is requested; a result with autoWid already covers the
                    // children, so the queue is cleared.
                    if (StringUtils2.isEmpty(obj.getAutoWid())) {
                        // 词组 / 词组的子成员
                        loadNextPending();
                    } else {
                        clearPendingWids();
                    }
                    break;
                case 2:
                    new Thread(new HtmlDetailRunnable(
                            msg.what, (Word) msg.obj, getUserUwid(), handler)).start();
                    break;
                case 3:
                    HtmlObject _obj = (HtmlObject) msg.obj;
                    // showWordHtml removes the matching child id from the queue, which in turn
                    // requests the next one.
                    showWordHtml(_obj.getHtml());
                    break;
                case 4:
                    //笔顺
                    new Thread(new HtmlDetailRunnable(
                            msg.what, msg.obj, getUserUwid(), handler)).start();
                    break;
                case 5:
                    //笔顺动画
                    HtmlObject _strokeObj = (HtmlObject) msg.obj;
                    showHtmlDetail(_strokeObj.getHtml());
                    break;
                case 6:
                    //全词模式
                    new Thread(new HtmlDetailRunnable(
                            msg.what, (Word) msg.obj, getUserUwid(), handler)).start();
                    break;
                case 7:
                    HtmlObject _fragObj = (HtmlObject) msg.obj;
                    showHtmlContent(_fragObj.getHtml());
                    break;
                case 8:
                    // arg1 of 1 (ajax lookup) only checks that the key exists locally and tells
                    // the listener; arg1 of 0 runs a full search with autoLoadNext false, keeping
                    // parentId and the queue.
                    Boolean flag = msg.arg1 == 1 ? true : false;
                    String key = String.valueOf(msg.obj);
                    if (flag) {
                        if (findWord(key) == null) {
                            Word aWord = new Word();
                            aWord.setStatus("4");
                            handleWordStatus(aWord);
                        } else {
                            notifyDetailWord(key);
                        }
                    } else {
                        searchWord(key, flag);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends request 25 with its own listener only when the network is up, and shows the relogin
     * dialog when a successful reply carries "2". The last-check time is stored as soon as the
     * request is sent, before any reply arrives.
     */
    private void syncSession() {
        if (NetworkUtil.isNetworkAvailable()) {
            new HttpRequest(25, new HttpListener() {
                @Override
                public void OnHttpResponse(int httpRequsetId, HttpResponse response) {
                    // 持续会话
                    if (DataBusiness.RESULT_SUCCESS.equals(response.resultCode)) {
                        Object data = response.data;
                        if (data != null && Integer.parseInt((String) data) == 2) {
                            showReloginDialog();
                        }
                    }
                }

                @Override
                public void OnHttpError(int httpRequsetId) {
                }
            }).send("");
            AppSettings.getInstance().setLastTimeCheckLogin(DateUtils.currentTime());
        }
    }

    /**
     * Non-VIP users with a stored notice value that has no ':' after the first character get the
     * value reset to empty. The notice view is hidden at the end in every case.
     */
    private void checkDownloadNotice() {
        if (!isVip()) {
            String downLoadDate = AppSettings.getInstance().getDownLoadNotice();
            if (!StringUtils2.isEmpty(downLoadDate)) {
                int index = downLoadDate.indexOf(":");
                if (index > 0) {
                    String noticeCount = downLoadDate.substring(index + 1);
                    if ("0".equals(noticeCount)) {
                        DateUtils.format("yyyyMMdd").equals(downLoadDate.substring(0, index));
                    }
                } else {
                    AppSettings.getInstance().setDownLoadNotice("");
                }
            }
        }
        downloadNoticeView.setVisibility(View.GONE);
    }

    private void initDownloadNotice(View view) {
        downloadNoticeView = view.findViewById(R.id.homeDownLoadNoticeView);
        downloadNoticeCloseBtn = (ImageView) view.findViewById(R.id.homeDownLoadNoticeColseBtn);
        downloadNoticeText = (ScrollAlwaysTextView) view.findViewById(R.id.homeDownLoadNoticeTV);
        downloadNoticeText.setText(R.string.home_download_notice);
        downloadNoticeCloseBtn.setOnClickListener(this);
        downloadNoticeText.setOnClickListener(this);
    }

    /**
     * 校验SESSION 过期
     */
    private void showSessionDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_text, null);
        TextView msgText = (TextView) view.findViewById(R.id.dialog_title_text);
        TextView desText = (TextView) view.findViewById(R.id.dialog_content_text);
        Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        cancelBtn.setVisibility(View.GONE);
        sureBtn.setText(R.string.check_session_sure);
        msgText.setText(R.string.category_item_tip04);
        desText.setText(R.string.check_session_txt);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (NetworkUtil.isNetworkAvailable()) {
                    showLoadingRes(R.string.check_session_waiting);
                    httpRequest = new HttpRequest(25, BaseDetailFragment.this);
                    httpRequest.send("");
                } else {
                    DialogHelper.getInstance().showToast(getActivity(), R.string.no_network, 1000);
                }
            }
        });
        // Touching outside dismisses the dialog without sending the check.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 处理笔顺状态
     *
     * @param strokeObj
     */
    protected void handleStrokeStatus(WordStroke strokeObj) {
        // Status 0 posts code 4 to build the stroke animation in the background; 1 and 2 close the
        // overlay and report statuses 7 and 9; 3 closes it and shows a toast. A null stroke or any
        // other status does nothing.
        if (null == strokeObj) return;
        switch (strokeObj.status) {
            case 0:
                Message msg = new Message();
                msg.what = 4;
                msg.obj = strokeObj;
                handler.sendMessage(msg);
                break;
            case 1:
                hideStrokeView();
                notifyStatus(7);
                break;
            case 2:
                hideStrokeView();
                notifyStatus(9);
                break;
            case 3:
                // 未找到笔顺
                hideStrokeView();
                DialogHelper.getInstance().showToast(getActivity(), R.string.home_no_word_stroke, 1000);
                break;
        }
    }

    @Override
    public void onPlayStroke(WordStroke stroke) {
        handleStrokeStatus(stroke);
    }

    /**
     * 显示查词失败页面
     */
    public void showWordFailed() {
        Context context = DigitizeApplication.getInstance().getApplicationContext();
        String html = StringUtils2.readAsset(context, "themes/html/word_failed.html");
        Logger.info(TAG2, "查词失败 html = " + html);
        webView.setVisibility(View.VISIBLE);
        webView.loadWordFailed(html);
    }

    /**
     * Removes the head of the queue and loads the HTML for that id into the page; because
     * pollPendingWid also requests the next queued id, the children load one after another. With
     * an empty queue nothing is shown.
     */
    public void showWordHtml(String html) {
        String wid = pollPendingWid();
        if (!StringUtils2.isEmpty(wid)) {
            webView.setVisibility(View.VISIBLE);
            webView.loadAjaxSuccess(wid, html);
        }
    }

    /**
     * 尝试加载Wid
     */
    public void loadPendingWord() {
        // Removes the head of the queue and marks that id as failed on the page, which also moves
        // on to the next queued id.
        String wid = pollPendingWid();
        if (!StringUtils2.isEmpty(wid)) {
            webView.setVisibility(View.VISIBLE);
            webView.jsLoadAjaxFailed(wid);
        }
    }

    /**
     * Posted as message 8 rather than handled at once, so the search runs on the handler's thread.
     */
    @Override
    public void onSearch(String key, boolean flag) {
        Message msg = new Message();
        msg.what = 8;
        msg.obj = key;
        msg.arg1 = flag ? 1 : 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onAjaxSearch(String key, boolean ajax) {
        Message msg = new Message();
        msg.what = 8;
        msg.obj = key;
        msg.arg1 = ajax ? 1 : 0;
        handler.sendMessage(msg);
    }

    public void showHtmlContent(String html) {
        webView.bindWebView(wordWebView);
        webView.setVisibility(View.VISIBLE);
        updateLongClickListener();
        webView.loadWordSuccess(html);
    }

    /**
     * Also mirrored into GlobalState so code outside this fragment sees the same child id.
     */
    public void setAutoWid(String wid) {
        this.autoWid = wid;
        GlobalState.autoWid = wid;
    }

    public String getAutoWid() {
        return autoWid;
    }

    /**
     * Creates the queue on first use and rejects duplicates: adding "a", "b", "a" leaves [a, b],
     * and the third call returns false.
     */
    protected boolean addPendingWid(String wid) {
        if (pendingWids == null) {
            pendingWids = new LinkedBlockingQueue<String>();
        }
        if (!pendingWids.contains(wid)) {
            return pendingWids.offer(wid);
        }
        return false;
    }

    protected String peekPendingWid() {
        if (pendingWids == null || pendingWids.isEmpty())
            return null;
        return pendingWids.peek();
    }

    /**
     * Removes and returns the head, then always calls loadNextPending, so each poll requests the
     * next queued id when there is one.
     */
    protected String pollPendingWid() {
        String wid = null;
        if (pendingWids != null && !pendingWids.isEmpty()) {
            wid = pendingWids.poll();
        }
        loadNextPending();
        return wid;
    }

    protected void clearPendingWids() {
        if (pendingWids != null) {
            pendingWids.clear();
        }
    }

    /**
     * The init layer is shown only when the detail SDK has not been initialized yet; otherwise
     * both layers stay as they are until the init reply arrives.
     */
    private void showInitView() {
        if (!AppSettings.getInstance().hasSdkDetailInit()) {
            wordView.setVisibility(View.GONE);
            initView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the tip at most once: the setting is turned off as soon as the tip is displayed.
     */
    private void showMagnifierTip() {
        // 放大镜Tip显示判断条件：
        // 1、从未显示过放大镜Tip；
        // 2、未禁用放大镜功能（渠道）；
        if (!AppSettings.getInstance().isShowMagnifierTip()) {
            return;
        }

        if (!ChannelInfo.isMagnifierEnabled()) {
            return;
        }

        magnifierTipView.setVisibility(View.VISIBLE);
        AppSettings.getInstance().setShowMagnifierTip(false);
    }

    /**
     * Hook for subclasses, called instead of the magnifier tip when the loaded entry is a single
     * character.
     */
    protected void onMagnifierShown() {

    }

    @Override
    public void OnHttpResponse(int requestType, HttpResponse response) {
        // Type 32769 ends the init phase whatever the response, type 2 is the word lookup, and
        // type 25 is the session check started from the session dialog.
        if (requestType == 32769) {
            Logger.info(TAG2, "sdk查词结果页初始化结束");
            showWordView();
            searchWord(currentWord, true);
        } else if (requestType == 2) {
            Logger.info(TAG2, "查词成功回调");
            httpRequest = null;
            if (DataBusiness.RESULT_SUCCESS.equals(response.resultCode)) {
                dismissLoading();
                Word word = (Word) response.data;
                handleWordStatus(word);
            } else {
                dismissLoading();
                showWordFailedDialog();
            }
            // 需要同步数据
            if (isLoggedIn() && AppSettings.getInstance().isLoginCheckDue()) {
                syncSession();
            }
        } else if (requestType == 25) {
            // 重新尝试加载
            dismissLoading();
            if (DataBusiness.RESULT_SUCCESS.equals(response.resultCode)) {
                DialogHelper.getInstance().showToast(getActivity(), R.string.check_session_success, 1000);
                reloadWord(currentWord);
            } else {
                DialogHelper.getInstance().showToast(getActivity(), R.string.net_requesting_error, 1000);
            }
        }
    }

    @Override
    public void OnHttpError(int requestType) {
        dismissLoading();
        if (requestType == 32769) {
            dismissLoading();
            Logger.info(TAG2, "sdk查词结果页初始化结束");
            showWordView();
            searchWord(currentWord, true);
        } else if (requestType == 2) {
            Logger.info(TAG2, "查词失败回调");
            httpRequest = null;
            showWordFailedDialog();
            DialogHelper.getInstance().showToast(getActivity(), R.string.net_requesting_error, 1000);
        } else if (requestType == 25) {
            dismissLoading();
            DialogHelper.getInstance().showToast(getActivity(), R.string.net_requesting_error, 1000);
        }
    }

}
