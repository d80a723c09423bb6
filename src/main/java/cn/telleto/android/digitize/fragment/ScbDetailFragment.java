/*
 * Shows a word's detail page, with a footer that steps to the previous or next word in an id list
 * taken from the application's update notes. onCreate reads the title, start index, pageable flag
 * and showFoot flag from the arguments, and onCreateView picks the current word from the list
 * before building the views. Pressing prev or next reloads the neighbouring id through searchWord.
 * dispatchWordDetail then moves currentIndex2 by one step when the loaded id is a neighbour, and
 * onWordLoaded redraws the footer labels and arrows from that index.
 */
package cn.telleto.android.digitize.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.Word;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.inside.InsideData;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.BaseTextView;

import welderex.hub.DialogHelper;
import welderex.hub.StringUtils2;

import java.util.List;

public class ScbDetailFragment extends BaseDetailFragment {

    public static final String TAG3 = ScbDetailFragment.class.getSimpleName();

    /**
     * When false, prevWordView and nextWordView are never looked up and stay null. onWordLoaded
     * therefore returns before touching them.
     */
    private boolean pageable = false;
    /**
     * Position of the shown word in wordUwids. The footer logic treats 0 to size-1 as valid.
     */
    private int currentIndex2 = 0;
    private String title;
    private List<String> wordUwids;
    private BaseTextView prevWordView;
    private BaseTextView nextWordView;
    private LinearLayout scbFootView;

    /**
     * Linear scan that returns the first matching position. It returns -1 for an empty list, an
     * empty id or no match, and with duplicate ids the earliest one wins.
     */
    private int findWordIndex(String uwid) {
        if (StringUtils2.isEmptyList(wordUwids) || StringUtils2.isEmpty(uwid)) {
            return -1;
        }
        for (int i = 0; i < wordUwids.size(); i++) {
            if (uwid.equals(wordUwids.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: with size 3, index 2 fails 2 < 2 and returns null. A middle index returns null only
     * when the dictionary has no entry for the next id.
     */
    private String getNextWord() {
        if (StringUtils2.isEmptyList(wordUwids)) {
            return null;
        }
        if (currentIndex2 < 0 || currentIndex2 >= (wordUwids.size() - 1)) {
            return null;
        }
        InsideData insideData = LocalDictSearch.getInstance().searchByUwidForInsideData(wordUwids.get(currentIndex2 + 1));
        if (insideData != null) {
            return insideData.getWord();
        }
        return null;
    }

    private String getPrevWord() {
        if (StringUtils2.isEmptyList(wordUwids)) {
            return null;
        }
        // Index 0 has no predecessor, so it yields null. Any index from 1 up to size-1 looks up
        // the entry before it.
        if (currentIndex2 <= 0 || currentIndex2 >= (wordUwids.size())) {
            return null;
        }
        InsideData insideData = LocalDictSearch.getInstance().searchByUwidForInsideData(wordUwids.get(currentIndex2 - 1));
        if (insideData != null) {
            return insideData.getWord();
        }
        return null;
    }

    public static ScbDetailFragment newInstance(Bundle args) {
        ScbDetailFragment fragment = new ScbDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showNextWord() {
        if (StringUtils2.isEmptyList(wordUwids)) {
            return;
        }
        int size = wordUwids.size();
        // Example: with size 3 and index 2, this shows the word_detail_first toast and does not
        // reload.
        if (currentIndex2 >= size - 1 || currentIndex2 < 0) {
            DialogHelper.getInstance().showToast(getActivity(), R.string.word_detail_first, 1000);
            return;
        }
        String uwid = null;
        if (currentIndex2 >= 0 && currentIndex2 < (size - 1)) {
            uwid = wordUwids.get(currentIndex2 + 1);
        } else {
            DialogHelper.getInstance().showToast(getActivity(), R.string.word_detail_first, 1000);
        }
        if (!StringUtils2.isEmpty(uwid)) {
            // currentIndex2 is not changed here. It advances only when dispatchWordDetail sees the
            // loaded word at the neighbouring position.
            searchWord(uwid, true);
        }
    }

    private void showPrevWord() {
        if (StringUtils2.isEmptyList(wordUwids)) {
            return;
        }
        int size = wordUwids.size();
        // Example: index 0 shows the toast, and any index from 1 up to size-1 loads the entry
        // before it.
        if (currentIndex2 <= 0 || currentIndex2 >= size) {
            DialogHelper.getInstance().showToast(getActivity(), R.string.word_detail_first, 1000);
            return;
        }
        String uwid = null;
        if (currentIndex2 > 0) {
            uwid = wordUwids.get(currentIndex2 - 1);
        } else {
            DialogHelper.getInstance().showToast(getActivity(), R.string.word_detail_first, 1000);
        }
        if (!StringUtils2.isEmpty(uwid)) {
            searchWord(uwid, true);
        }
    }

    /**
     * 查询释义完成回调
     */
    @Override
    protected void onWordLoaded() {
        // With showFoot false, the footer is hidden whatever the pageable flag is.
        if (!flagK) {
            scbFootView.setVisibility(View.GONE);
            return;
        }
        if (StringUtils2.isEmptyList(wordUwids) || !pageable) {
            return;
        }
        prevWordView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_arrow_left, 0, 0, 0);
        nextWordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_arrow, 0);
        // INVISIBLE rather than GONE keeps the hidden arrow's space, so the other label does not
        // shift.
        if (currentIndex2 == 0) {
            prevWordView.setVisibility(View.INVISIBLE);

            nextWordView.setVisibility(View.VISIBLE);
            String nextWord = getNextWord();
            nextWordView.setText(Html.fromHtml(DigitizeTool.handlerTag(nextWord)));
        } else if (currentIndex2 == (wordUwids.size() - 1)) {
            prevWordView.setVisibility(View.VISIBLE);
            String prevWord = getPrevWord();
            prevWordView.setText(Html.fromHtml(DigitizeTool.handlerTag(prevWord)));

            nextWordView.setVisibility(View.INVISIBLE);
        } else {
            prevWordView.setVisibility(View.VISIBLE);

            nextWordView.setVisibility(View.VISIBLE);
            String prevWord = getPrevWord();
            String nextWord = getNextWord();
            prevWordView.setText(Html.fromHtml(DigitizeTool.handlerTag(prevWord)));
            nextWordView.setText(Html.fromHtml(DigitizeTool.handlerTag(nextWord)));
        }
        // Example: in a one-word list, index 0 takes the first branch and makes the next label
        // visible. This block then hides the footer and both labels.
        if (wordUwids.size() == 1) {
            scbFootView.setVisibility(View.INVISIBLE);
            prevWordView.setVisibility(View.INVISIBLE);
            nextWordView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void dispatchWordDetail(Word wordDesc) {
        super.dispatchWordDetail(wordDesc);
        String id = wordDesc.getUwid();
        // When currentWord is set and differs from the loaded entry's uwid, currentWord's id is
        // used to find the position instead.
        if (StringUtils2.isNotEmpty(currentWord) && !currentWord.equals(wordDesc.getUwid())) {
            id = currentWord;
        }
        int wordIndex = findWordIndex(id);
        if (wordIndex == -1) {
            return;
        }
        // Only a one-step move is accepted. Example: at index 2, a match at 3 sets 3, but a match
        // at 5 leaves 2 and the footer keeps the old position.
        if (wordIndex == (currentIndex2 - 1)) {
            currentIndex2 = wordIndex;
        } else if (wordIndex == (currentIndex2 + 1)) {
            currentIndex2 = wordIndex;
        }
    }

    @Override
    protected void initViews(View view) {
        scbFootView = view.findViewById(R.id.scb_foot_view);
        // The footer is hidden unless pageable, and onWordLoaded may hide it again when showFoot
        // is false.
        scbFootView.setVisibility(View.GONE);
        if (pageable) {
            scbFootView.setVisibility(View.VISIBLE);
            prevWordView = view.findViewById(R.id.prev_word);
            nextWordView = view.findViewById(R.id.next_word);
            prevWordView.setOnClickListener(this);
            nextWordView.setOnClickListener(this);
        }
        strokeWebView = view.findViewById(R.id.strokeWebView);
        strokeWebView.setVisibility(View.GONE);
        // A touch on the stroke view switches back to the word web view and consumes the event.
        strokeWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                webView.bindWebView(wordWebView);
                wordWebView.setVisibility(View.VISIBLE);
                strokeWebView.setVisibility(View.GONE);
                return true;
            }
        });
        super.initViews(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prev_word:
                showPrevWord();
                break;
            case R.id.next_word:
                showNextWord();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("extra_title");
        currentIndex2 = getArguments().getInt("extra_index", 0);
        pageable = getArguments().getBoolean("extra_pageable", false);
        // showFoot defaults to true, so the footer can show unless the caller turns it off.
        flagK = getArguments().getBoolean("showFoot", true);

        // The list comes from the application, not from the arguments, so extra_index must refer
        // to a position in this list.
        wordUwids = DigitizeApplication.getInstance().getUpdateNotes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null list or an index past the end leaves currentWord untouched.
        if (wordUwids != null && currentIndex2 < wordUwids.size()) {
            currentWord = wordUwids.get(currentIndex2);
        }
        View view = inflater.inflate(R.layout.fragment_scb_detail, null);
        initViews(view);
        return view;
    }

    @Override
    protected void openWord(String id, String uwid) {
        // The title replaces the id argument before delegating, and the uwid is passed through
        // unchanged.
        super.openWord(title, uwid);
    }

    @Override
    String getFragmentName() {
        return ScbDetailFragment.class.getSimpleName();
    }
}
