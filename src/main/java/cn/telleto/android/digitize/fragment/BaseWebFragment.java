/*
 * Base class for fragments that show a DictWebView. It creates the web view in onCreate and, on
 * each resume, registers itself as the web view's listener and passes in the user id and the audio
 * player. It destroys the web view in onDestroyView. The host activity must implement
 * OnWebWordListener and must be a NavbarActivity. The back key first closes a loading dialog or
 * stops playing audio. Of the WebViewListener callbacks, only onAddScb does anything: it forwards
 * the word to the word listener's onWordIntercept.
 */
package cn.telleto.android.digitize.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.telleto.android.digitize.activity.NavbarActivity;
import cn.telleto.android.digitize.dictionary.WordStroke;
import cn.telleto.android.webview.DictWebView;

public abstract class BaseWebFragment extends BaseFragment implements DictWebView.WebViewListener {

    private static final String TAG = BaseWebFragment.class.getSimpleName();

    public interface OnWebWordListener {

        /**
         * 触发查询单词
         */
        void onWordSearch(String word);

        /**
         * 获取当前单词
         */
        String getCurrentWord();

        /**
         * 单击单词
         */
        void onWordClick(String word);

        /**
         * 长按单词
         */
        void onWordLongPress(String word);

        /**
         * 拦截检测
         */
        boolean onWordIntercept(String word);

        /**
         * 全屏切换
         */
        void onFullscreenChanged(boolean fullscreen);

        /**
         * 滚动位置改变
         */
        void onProgressChanged(int scrollProgress);

        /**
         * 请求翻译
         */
        void onTranslateRequested(String text, String type);

        /**
         * 页面跳转
         */
        void onPageChanged(int direction);

        /**
         * 切换页面
         */
        void switchPage(int type);
    }

    public static final int MODE_NONE = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    /**
     * WebView组件
     */
    public DictWebView webView;

    /**
     * 单词回调接口
     */
    public OnWebWordListener wordListener = null;

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed only if a loading dialog was dismissed or playing audio was released,
        // and one press can do both. Otherwise it returns false so the host handles back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean doing = false;

            if (isLoadingShowing()) {
                dismissLoading();
                doing = true;
            }

            if (audio != null && audio.isAudioing()) {
                audio.release();
                doing = true;
            }
            return doing;
        }

        // Other keys go to the base class, which consumes none.
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * 通知单词被选中
     *
     * @param word 被选中的单词
     */
    protected void notifyWordSelected(String word) {
        if (wordListener != null) {
            // The boolean that onWordIntercept returns is ignored here.
            wordListener.onWordIntercept(word);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            wordListener = (OnWebWordListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnWebWordListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a NavbarActivity, or this cast throws.
        webView = new DictWebView((NavbarActivity) getActivity());
    }

    /**
     * 移除WebView
     */
    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These calls follow super.onResume because the base class sets audio there; without that
        // order the web view would get the previous or a null player.
        webView.setListener(this);
        webView.setUserId(getUserUwid());
        webView.setAudioPlayer(audio);
    }

    @Override
    public void onAddScb(String word) {
        notifyWordSelected(word);
    }

    @Override
    public void onSearch(String key, boolean exact) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onQuery(String template) {
    }

    @Override
    public void onSoundAuthRequest(String key) {
    }

    @Override
    public void onPlayStroke(WordStroke stroke) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClose() {
    }
}
