/*
 * Runs a one-word-at-a-time review of today's scheduled words for the user in uid, hosting a
 * single WordReviewFragment that is created on the first show and reloaded after that. onCreate
 * reads a detail template, loads the word list and starts the display through setReviewMode. The
 * known and unknown buttons store a review state through FileUtil, then either show the same word
 * again in go-back mode or move on at once. The fragment reports its side through onSideChanged,
 * which swaps the answer buttons for the continue view; the continue view's tag then decides
 * whether continuing removes the word or skips past it. When the list empties, or close is
 * pressed, WordReviewShareActivity is opened and this activity finishes.
 */
package cn.telleto.android.digitize.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.fragment.WordReviewFragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.html.AndroidLuaTool;
import cn.telleto.android.digitize.plan.PlanReviewWord;

import welderex.hub.FileUtil;
import welderex.hub.Logger;
import welderex.hub.StringUtils2;

import java.io.File;
import java.util.List;

public class WordReviewActivity extends BaseWebWordActivity implements View.OnClickListener, WordReviewFragment.OnReviewListener {
    private static final String TAG = WordReviewActivity.class.getSimpleName();
    private boolean reviewMode = false;
    private List<PlanReviewWord> words = null;
    /**
     * Number of words removed as known; shown in the title against totalCount.
     */
    private int reviewedCount = 0;
    /**
     * Word count at load time; it stays fixed while words shrinks.
     */
    private int totalCount = 0;
    private WordReviewFragment fragment = null;
    /**
     * Position in words of the shown word, kept in range by taking it modulo the list size before
     * each show.
     */
    private int currentIndex = 0;
    private View unknownButton;
    private View knownButton;
    private View continueView;
    private View knowView;
    /**
     * True when the detail template has a <body>; an answer then first shows the same word again
     * in go-back mode instead of advancing.
     */
    private boolean hasBodyContent = false;

    /**
     * Shows words[currentIndex], so the list must be non-empty and the index in range. The first
     * call adds the fragment to fragment_container with commitAllowingStateLoss, which also works
     * after state is saved; later calls only reload it with the mode flag and goBackMode.
     */
    private void showWord(boolean flag, boolean goBackMode) {
        PlanReviewWord localObject = words.get(currentIndex);
        if (fragment == null) {
            fragment = WordReviewFragment.newInstance(localObject.getWid());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        } else {
            fragment.loadReview(localObject.getWid(), flag, goBackMode);
        }
    }

    private void openShareActivity(boolean pReviewOver) {
        Intent localIntent = new Intent();
        localIntent.setClass(this, WordReviewShareActivity.class);
        localIntent.putExtra(WordReviewShareActivity.EXTRA_REVIEW_OVER, pReviewOver);
        startActivity(localIntent);
        finish();
    }

    /**
     * Stops audio, tags the continue view with 1 and stores state 1 for the current word; if the
     * store returns false nothing else happens. With a template body the word is shown again in
     * go-back mode and continue later removes it; without one it is removed at once.
     */
    private void markKnown() {
        audioPlayer.release();
        continueView.setTag(Integer.valueOf(1));
        if (StringUtils2.isListEmpty(words))
            return;
        PlanReviewWord wd = words.get(currentIndex);
        if (FileUtil.updateReviewState(uid, wd.getWid(), 1)) {
            if (hasBodyContent) {
                currentIndex = (currentIndex % words.size());
                showWord(reviewMode, true);
                continueView.setTag(Integer.valueOf(1));
            } else {
                removeCurrentAndNext();
            }
        }
    }

    /**
     * Same flow as markKnown with state 0, except that the word stays in the list and is skipped;
     * exceptions are logged, not thrown.
     */
    private void markUnknown() {
        audioPlayer.release();
        try {
            continueView.setTag(Integer.valueOf(0));
            PlanReviewWord bw = words.get(currentIndex);
            if (FileUtil.updateReviewState(uid, bw.getWid(), 0)) {
                if (hasBodyContent) {
                    currentIndex = (currentIndex % words.size());
                    showWord(reviewMode, true);
                    continueView.setTag(Integer.valueOf(0));
                } else {
                    skipCurrent();
                }
            }
        } catch (Exception localException) {
            Logger.error(TAG, localException);
        }
    }

    private void findViews() {
        continueView = findViewById(R.id.continueView);
        knowView = findViewById(R.id.knowView);
        knownButton = findViewById(R.id.btn_known);
        unknownButton = findViewById(R.id.btn_unknown);
        continueView.setVisibility(View.INVISIBLE);
        knowView.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        setTitleBackClickListener(this);
        knownButton.setOnClickListener(this);
        unknownButton.setOnClickListener(this);
        continueView.setOnClickListener(this);
    }

    private void setupActionBar() {
        setLeftClickListener(this);
        setRightTextRes(R.string.close);
        setTitleBackClickListener(this);
        setRightClickListener(this);
    }

    public void initView() {
        setupActionBar();
        findViews();
        setListeners();
    }

    /**
     * Only one side accepts clicks at a time: true shows the continue view and locks the answer
     * buttons, false does the reverse.
     */
    private void updateContinueState(boolean flag) {
        if (flag) {
            continueView.setVisibility(View.VISIBLE);
            knowView.setVisibility(View.INVISIBLE);
            knownButton.setClickable(false);
            unknownButton.setClickable(false);
            continueView.setClickable(true);
        } else {
            continueView.setVisibility(View.INVISIBLE);
            knowView.setVisibility(View.VISIBLE);
            knownButton.setClickable(true);
            unknownButton.setClickable(true);
            continueView.setClickable(false);
        }
    }

    private void updateTitle() {
        // E.g. 3 reviewed out of 20 fills both numbers into word_review_title.
        String titleText = String.format(getString(R.string.word_review_title), reviewedCount, totalCount);
        setTitleText(titleText);
        titleTextView.setTypeface(null);
    }

    /**
     * Drops the current word and counts it as reviewed. The next word slides into the same index,
     * so no increment is needed, and the modulo wraps to 0 when the last item was removed: with 3
     * words and index 2 removed, the size is 2 and 2 % 2 = 0.
     */
    private void removeCurrentAndNext() {
        try {
            words.remove(currentIndex);
            reviewedCount = reviewedCount + 1;
            updateTitle();
            if (StringUtils2.isListEmpty(words)) {
                openShareActivity(true);
            } else {
                currentIndex = (currentIndex % words.size());
                showWord(reviewMode, false);
            }
        } catch (Exception localException) {
            Logger.error(TAG, localException);
        }
    }

    /**
     * Ignored while the fragment is flipping, so a mode change cannot interrupt a flip; otherwise
     * it relabels the left button, refreshes the title and shows the current word again in the new
     * mode.
     */
    private void setReviewMode(boolean flag) {
        if (fragment != null && fragment.isFlipping()) {
            return;
        }
        reviewMode = flag;
        if (reviewMode) {
            setLeftTextRes(R.string.mode1);
        } else {
            setLeftTextRes(R.string.mode0);
        }
        updateTitle();
        showWord(reviewMode, false);
    }

    /**
     * Advances by one and wraps: with 4 words, index 3 becomes 4 % 4 = 0, so unknown words come
     * around again until each one is marked known.
     */
    private void skipCurrent() {
        currentIndex = (currentIndex + 1);
        if (StringUtils2.isListEmpty(words)) {
            openShareActivity(true);
        } else {
            currentIndex = (currentIndex % words.size());
            showWord(reviewMode, false);
        }
    }

    @Override
    protected void onCreate(Bundle arg3) {
        super.onCreate(arg3);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_word_review);
        String filePath = AndroidLuaTool.getReviewDetailPath();
        String html = StringUtils2.readFileText(this, filePath);
        // If the template file yields no text, the same path without the themes folder is looked
        // up in the local dictionary.
        if (StringUtils2.isEmpty(html)) {
            html = LocalDictSearch.getInstance().searchResourceText(
                    filePath.replace("themes" + File.separator, ""));
        }
        // Only a template containing <body> turns on the show-again step in markKnown and
        // markUnknown.
        hasBodyContent = !StringUtils2.isEmpty(html) && html.contains("<body>");
        initView();
        words = FileUtil.getReviewWords(uid, StringUtils2.getToday());
        // With no words for today, totalCount stays 0 and no word is shown.
        if (!StringUtils2.isListEmpty(words)) {
            totalCount = words.size();
            setReviewMode(reviewMode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text_btn:
                setReviewMode(!reviewMode);
                break;
            case R.id.title_view:
                finish();
                break;
            case R.id.right_text_btn:
                openShareActivity(false);
                break;
            case R.id.btn_known:
                // Every control is locked before acting so a double tap cannot answer twice;
                // updateContinueState, driven by onSideChanged, makes them clickable again.
                knownButton.setClickable(false);
                unknownButton.setClickable(false);
                continueView.setClickable(false);
                markKnown();
                break;
            case R.id.btn_unknown:
                knownButton.setClickable(false);
                unknownButton.setClickable(false);
                continueView.setClickable(false);
                markUnknown();
                break;
            case R.id.continueView:
                knownButton.setClickable(false);
                unknownButton.setClickable(false);
                continueView.setClickable(false);
                // tag holds the last answer: 1 known, 0 unknown
                int tag = (Integer) v.getTag();
                switch (tag) {
                    case 0:
                        skipCurrent();
                        break;
                    case 1:
                        removeCurrentAndNext();
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while audio plays only stops the audio and consumes the key; otherwise default
        // handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && audioPlayer.isAudioing()) {
            audioPlayer.release();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSideChanged(boolean flipCompleteSide) {
        Logger.debug(TAG, "onLoadReview");
        updateContinueState(flipCompleteSide);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void toggleReviewMode() {
        setReviewMode(!reviewMode);
    }
}
