/*
 * Shows a word's details through BaseDetailFragment and, when the footer flag is set and there is
 * a parent id, a footer for stepping through neighbouring entries, plus a reading progress bar.
 * After each load, onWordLoaded fills the footer either from a cached TermNode tree
 * (updateFooterWords) or from the leaf values of the dictionary path, and records the last word
 * read through WordRecordDao. Footer clicks, limited to one per 500 ms, search the chosen word and
 * ask WordDetailActivity to refresh lesson progress. The clicked item's direction then moves
 * currentIndex in the next updateFooterWords pass. Ten seconds after each footer build, a market
 * dialog is requested unless one is already held.
 */
package cn.telleto.android.digitize.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.activity.WordDetailActivity;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.survey.ui.DialogMarketSupport;
import cn.telleto.android.digitize.view.WordDetailFooterView;

import com.welderex.log.api.WelderexLogApi;

import welderex.hub.AppProductHelper;
import welderex.hub.DateUtils;
import welderex.hub.DensityUtils;
import welderex.hub.LessonIndex;
import welderex.hub.StringUtils2;
import welderex.hub.TermNode;
import welderex.hub.WordRecordDao;

import java.util.List;

/**
 * 词典详情Fragment
 *
 */
public class WordDetailFragment extends BaseDetailFragment implements WordDetailFooterView.OnFooterClickListener {


	public static final String TAG4 = WordDetailFragment.class.getSimpleName();

	/**
	 * The last accepted footer item; it stays null until the first click, and its direction moves
	 * currentIndex when updateFooterWords runs.
	 */
	private WordDetailFooterView.FooterItem footerListener;
	private long lastClickTime = 0;
	private WordDetailFooterView footerView;
	private LinearLayout footerContainer;
	private ProgressBar progressBar;

	DialogMarketSupport marketDialog;


	/**
	 * 创建 fragment 实例的静态方法。
	 */
	public static WordDetailFragment newInstance(String word, boolean titleMode, boolean isSdk, boolean showFooter) {
		// onCreate reads back the same four keys: text, titleMode, isSdk and showFoot.
		WordDetailFragment detailFragment = new WordDetailFragment();
		Bundle args = new Bundle();
		args.putString("text", word);
		args.putBoolean("titleMode", titleMode);
		args.putBoolean("isSdk", isSdk);
		args.putBoolean("showFoot", showFooter);
		detailFragment.setArguments(args);
		return detailFragment;
	}

	private void initMarketDialog() {
		// Only requests a dialog while none is held, so repeated delayed calls from later loads do
		// not stack dialogs.
		if (marketDialog == null)
			marketDialog = AppProductHelper.Companion.showMarketDialog(null, (BaseActivity) getActivity());
	}

	@Override
	protected void onWordLoaded() {
		// Returns early once detached, because every step below needs the activity for views,
		// sizes or resources.
		if (getActivity() == null)
			return;
		if (footerContainer != null && !StringUtils2.isEmpty(parentId)) {
			if (!flagK) {
				footerContainer.setVisibility(View.GONE);
				return;
			}
			footerContainer.setVisibility(View.VISIBLE);

			// Lesson ids get footer type 5 and all other parent ids get type 2.
			int type = StringUtils2.isLessonId(parentId) ? 5 : 2;

			List<String> entries = null;
			// The footer view is created and added once at 48 dp high; later loads clear and reuse
			// it.
			if (footerView == null) {
				footerView = new WordDetailFooterView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 48));
				footerContainer.addView(footerView, params);
			} else {
				footerView.removeAllViews();
			}
			footerView.setFooterType(type);

			String dictPath = getDictPath();
			if (!StringUtils2.isEmpty(dictPath)) {
				if (usingLocalCache) {
					entries = updateFooterWords();
					if (currentIndex != -1 && !StringUtils2.isListEmpty(entries)) {
						footerView.setCurrentIndex(currentIndex);
					}
				} else {
					// Index is the position of currentWord among the leaf values, or the list size
					// if it is absent: for [a, b, c], "b" gives 1 and "z" gives 3.
					entries = LessonIndex.collectLeafValues(dictPath);
					int index = 0;
					if (!StringUtils2.isListEmpty(entries)) {
						for (String entry : entries) {
							if (currentWord.equals(entry)) {
								break;
							}
							index++;
						}
						footerView.setWords(entries);
						footerView.setCurrentIndex(index);
						// Records currentWord as the last word read under this dictionary path.
						WordRecordDao.saveLastWord(getUserUwid(), dictPath, currentWord);
					} else {
						footerContainer.setVisibility(View.GONE);
					}
				}
			} else {
				// With no dictionary path, the footer gets only the parent id.
				footerView.setParentId(parentId);
			}
			footerView.setOnFooterClickListener(this);
			footerView.setBackgroundColor(getResources().getColor(R.color.base_white));


			try {
				footerView.postDelayed(this::initMarketDialog, 10000);
			} catch (Exception e) {
				WelderexLogApi.INSTANCE.error(TAG4, e.getMessage());
			}
		}

	}

	@Override
	public void onFooterClick(WordDetailFooterView.FooterItem listener) {
		// A click within 500 ms of the last accepted one is dropped; the time is taken again after
		// the search, so a slow search lengthens the gap.
		if (DateUtils.currentTimeMillis() - lastClickTime > 500) {
			footerListener = listener;
			searchWord(listener.getWord(), true);
			((WordDetailActivity) getActivity()).refreshLessonProgress();
			lastClickTime = DateUtils.currentTimeMillis();
		}
	}

	/**
	 * Fills the footer from the cached tree and updates reading progress. It returns null and sets
	 * currentIndex to -1 when there is no tree or the tree holds no words.
	 */
	private List<String> updateFooterWords() {
		TermNode root = getDataSource();
		List<String> entries = null;
		if (root != null && !StringUtils2.isListEmpty(root.getWords())) {
			entries = root.getWords();
			footerView.setWords(entries);
			if (!StringUtils2.isEmpty(peekPendingWid())) {
				WordRecordDao.saveLastWord(getUserUwid(), root.getPath(peekPendingWid()), peekPendingWid());
			}
			// The bar runs from 0 to size - 1, and the read count is capped there. With 10 words,
			// a count of 12 shows 9 and a count of 0 shows 1, so the bar never looks empty.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setMax(entries.size() - 1);
			int max = WordRecordDao.getReadCount(getUserUwid(), root.getKey());
			if (max >= root.getWords().size() - 1) {
				max = root.getWords().size() - 1;
			}
			if (max == 0) {
				progressBar.setProgress(1);
			} else {
				progressBar.setProgress(max);
			}

			// For 10 words and 12 reads this gives 2, the index at which a forward step completes
			// a pass.
			int count = WordRecordDao.getReadCount(getUserUwid(), root.getKey()) % root.getWords().size(); //读取的条数

			if (footerListener != null) {
				// Direction 1 advances and saves the parent path and total when the new index
				// reaches count; -1 steps back; any other value leaves currentIndex unchanged.
				switch (footerListener.getDirection()) {
					case 1:
						currentIndex = currentIndex + 1;
						if (currentIndex == count) {
							WordRecordDao.saveLastWord(getUserUwid(), root.getPath(parentId), parentId);
							WordRecordDao.updateTotal(getUserUwid(), root.getKey(), entries.size());
						}
						break;
					case -1:
						currentIndex = currentIndex - 1;
						break;
				}
			} else {
				// Before any click, the record is saved only at index 0 with count 0.
				if (currentIndex == 0 && count == 0) {
					WordRecordDao.saveLastWord(getUserUwid(), root.getPath(parentId), parentId);
					WordRecordDao.updateTotal(getUserUwid(), root.getKey(), entries.size());
				}
			}
		} else {
			currentIndex = -1;
		}
		return entries;
	}

	@Override
	protected void initViews(View view) {
		// The footer and progress bar start hidden; only onWordLoaded and updateFooterWords make
		// them visible.
		footerContainer = (LinearLayout) view.findViewById(R.id.word_detail_footer);
		footerContainer.setVisibility(View.GONE);

		progressBar = (ProgressBar) view.findViewById(R.id.lessonProgressBar);
		progressBar.setVisibility(View.GONE);
		super.initViews(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		currentWord = args.getString("text");
		loadingFlag = args.getBoolean("titleMode");
		needSdkInit = args.getBoolean("isSdk");
		flagK = getArguments().getBoolean("showFoot");

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_word_detail, null);
		initViews(view);
		return view;
	}


	@Override
	String getFragmentName() {
		return WordDetailFragment.class.getSimpleName();
	}

}
