/*
 * Implements the web fragment's word listener for word activities, with most callbacks left empty
 * and getCurrentWord returning null. Intercepting a word opens the inherited memo dialog for it,
 * and page changes go to the overridable updatePageIndex hook.
 */
package cn.telleto.android.digitize.activity;

import cn.telleto.android.digitize.fragment.BaseWebFragment;

public class BaseWebWordActivity extends BaseWordActivity implements BaseWebFragment.OnWebWordListener {

    @Override
    public void onWordSearch(String word) {

    }

    @Override
    public String getCurrentWord() {
        return null;
    }

    @Override
    public void onWordClick(String word) {

    }

    @Override
    public void onWordLongPress(String word) {

    }

    @Override
    public boolean onWordIntercept(String word) {
        // The word passed in is used as a uwid; showMemoDialog shows a toast and stops if it is
        // empty or unknown to the local dictionary.
        showMemoDialog(word);
        return false;
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onTranslateRequested(String selectedWord, String selectedSentence) {

    }

    @Override
    public void switchPage(int type) {

    }

    /**
     * 页面跳转，子类按需处理
     */
    protected void updatePageIndex(int pageIndex) {

    }

    @Override
    public void onPageChanged(int pageIndex) {
        // The page index goes to the hook unchanged, so subclasses override updatePageIndex rather
        // than this callback.
        updatePageIndex(pageIndex);
    }
}
