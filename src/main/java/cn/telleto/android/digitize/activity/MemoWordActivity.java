/*
 * Shows the saved words of one memo category as a list and lets the user re-sort them, search
 * them, mark a resume position, change a word's familiarity level, play its sound and open it as a
 * lesson or word detail. onCreate reads the category and its stored CategoryFilter, then
 * loadMemoItems queries the items on a background thread and posts them to messageHandler. On the
 * UI thread, messageHandler restores the mark and updates the sort label. categoryFilter is the
 * shared state: the sort choices in onClick write into it, and both the query and the mark logic
 * read from it. Search snapshots the loaded list in allMemoItems, filters copies of it as the text
 * changes, and hands the snapshot back on cancel.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.CategoryFilter;
import cn.telleto.android.digitize.memo.CategoryImageView;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.memo.MemoListAdapter;
import cn.telleto.android.digitize.view.FontImageView;
import cn.telleto.android.digitize.view.FontTextView;

import com.welderex.framework.api.WelderexAppEnvApi;

import welderex.hub.AppConfig;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DensityUtil;
import welderex.hub.DialogHelper;
import welderex.hub.FileUtil;
import welderex.hub.Logger;
import welderex.hub.MemoItemComparator;
import welderex.hub.MemoSearchUtil;
import welderex.hub.OfflineLessonUtil;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoWordActivity extends NavbarActivity implements
		View.OnClickListener {
	/**
	 * Intent extra holding the category id that onCreate passes to FileUtil.queryCategory.
	 */
	public static final String EXTRA_CATE_ID = "extra_cate_id";
	/**
	 * Intent extra holding the user id that onCreate passes to FileUtil.queryCategory together
	 * with the category id.
	 */
	public static final String EXTRA_UID = "extra_uid";
	private MemoListAdapter memoAdapter;
	private ListView wordListView;
	private View sortFilterView;

	/**
	 * Rows of the sort popup; updateSortLabel hides the row that matches the current order, so
	 * only the other orders are offered.
	 */
	private View sortByDateDescView, sortByDateAscView,
			sortByLetterAscView, sortByLetterDescView, sortByFamiliarAscView,
			sortByFamiliarDescView, sortByRandomView, scbToolView;

	private View memoFilterView, searchPanelView;
	private TextView sortFilterText, showPhraseButton, showPronButton, searchCancelButton;
	private EditText searchEditText2;
	private ImageView clearSearchButton;

	private FontTextView searchButton;

	private CategoryFilter categoryFilter = null;

	private PopupWindow sortFilterPopup;
	/**
	 * selectedItemView is the list row whose familiarity icon was last tapped; showFamiliarPanel
	 * sets it, and the mark and familiarity handlers read it.
	 */
	private View familiarButtonsPanel = null, selectedItemView = null;
	private ImageView markButton = null, familiarButton01 = null,
			familiarButton02 = null, familiarButton03 = null,
			familiarButton04 = null, familiarButton05 = null;

	/**
	 * Adapter position, with header rows counted, of the last tapped row; it is used as the saved
	 * mark index and to fetch the item in setFamiliarLevel.
	 */
	private int selectedPosition = 0;

	private static final int MSG_LOAD_ITEMS = 1;

	/**
	 * Snapshot of the list taken when the search panel opens; searchWords filters copies of it and
	 * cancel reloads it.
	 */
	private List<MemoItem> allMemoItems;
	/**
	 * True while the list shows search results; it is passed on so that the word detail list is
	 * not opened in full-list mode from a search.
	 */
	private boolean searchMode = false;

	/**
	 * Finds and wires every view, builds the sort popup and the list adapter, and leaves the list
	 * empty until loadMemoItems delivers items.
	 */
	public void initViews() {
		setRightTextRes(R.string.memo_edit);
		setRightClickListener(this);
		setTitleBackClickListener(this);
		memoFilterView = findViewById(R.id.memoFilterView);

		scbToolView = findViewById(R.id.scbToolView);
		sortFilterView = findViewById(R.id.sort_filter_view);
		sortFilterView.setOnClickListener(this);
		// The sort entry is hidden on educational free-app builds, so the sort order can't be
		// changed there.
		sortFilterView.setVisibility(WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp() ? View.GONE : View.VISIBLE);
		sortFilterText = (TextView) findViewById(R.id.sort_filter_text);
		showPhraseButton = (TextView) findViewById(R.id.memoShowPhraseBtn);
		showPhraseButton.setOnClickListener(this);
		showPronButton = (TextView) findViewById(R.id.memoShowPronBtn);
		showPronButton.setOnClickListener(this);
		searchButton = (FontTextView) findViewById(R.id.memoSearchBtn);
		searchButton.setOnClickListener(this);

		View popupContent = getLayoutInflater().inflate(
				R.layout.memo_filter_view, null);
		// The popup is 120 dp wide, converted to pixels for the current screen density.
		sortFilterPopup = new PopupWindow(popupContent,
				DensityUtil.dip2px(MemoWordActivity.this, 120f),
				LayoutParams.WRAP_CONTENT);

		sortByDateDescView = popupContent
				.findViewById(R.id.sortByDate_JTOY);
		sortByDateDescView.setOnClickListener(this);

		sortByDateAscView = popupContent
				.findViewById(R.id.sortByDate_YTOJ);
		sortByDateAscView.setOnClickListener(this);

		sortByLetterAscView = popupContent
				.findViewById(R.id.sortByLetter_ATOZ);
		sortByLetterAscView.setOnClickListener(this);

		sortByLetterDescView = popupContent
				.findViewById(R.id.sortByLetter_ZTOA);
		sortByLetterDescView.setOnClickListener(this);

		sortByFamiliarAscView = popupContent
				.findViewById(R.id.sortByFamiliar_STOB);
		sortByFamiliarAscView.setOnClickListener(this);

		sortByFamiliarDescView = popupContent
				.findViewById(R.id.sortByFamiliar_BTOS);
		sortByFamiliarDescView.setOnClickListener(this);

		sortByRandomView = popupContent.findViewById(R.id.sortByRandom);
		sortByRandomView.setOnClickListener(this);
		
		sortByLetterAscView.setVisibility(View.VISIBLE);
		sortByLetterDescView.setVisibility(View.VISIBLE);
		
		searchPanelView = findViewById(R.id.memoSearchView);
		searchCancelButton = (TextView) findViewById(R.id.memoSearchCancelBtn);
		searchCancelButton.setOnClickListener(this);
		searchEditText2 = (EditText) findViewById(R.id.searchText);
		// Every edit of the search box filters at once; there is no search button.
		searchEditText2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				if (text.length() > 0) {
					clearSearchButton.setVisibility(View.VISIBLE);
				} else {
					clearSearchButton.setVisibility(View.INVISIBLE);
				}
				searchWords(text.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearchButton = (ImageView) findViewById(R.id.cancleBtn);
		clearSearchButton.setOnClickListener(this);
		wordListView = (ListView) findViewById(R.id.wordListView);
		wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows carry no word, so taps on them do nothing.
				MemoItem mi = (MemoItem) memoAdapter.getItem(position);
				if (!mi.isHeader()) {
					selectedPosition = position;

					if (memoAdapter.isScb()) {
						if (AppConfig.isWordDetailEnabled()) {
							List<String> uwidList = memoAdapter.getUwidList();
							if (uwidList != null && uwidList.size() > 0) {
								DigitizeApplication.getInstance()
										.setUpdateNotes(uwidList);
								String wtDesc = titleTextView.getText()
										.toString();
								// Converts the adapter position into an index of the uwid list by
								// subtracting the header rows above it; for example, position 5
								// with 2 headers above it gives index 3.
								int headerCnt = memoAdapter
										.getHeadCountByPosition(position);
								int pos = position - headerCnt;
								// The last argument is false while searching, so the detail list
								// opened from search results is not treated as the full list.
								openWordDetailList(pos, wtDesc, !searchMode);
							}
						} else {
							// Tapping the row that is already expanded collapses it (index -1);
							// tapping any other row expands that row instead.
							if (position == memoAdapter.getMoreDefineIndex()) {
								memoAdapter.setMoreDefineIndex(-1, true);
							} else {
								memoAdapter.setMoreDefineIndex(position, true);
							}
						}
					} else {
						// Outside the word-book mode, a tap opens the word's lesson by its wid.
						openWordLesson(mi.getWid());
					}
				}
			}
		});

		memoAdapter = new MemoListAdapter(this, this);
		// Word-book mode is the opposite of lesson mode, and it decides what a row tap does above.
		memoAdapter.setIsScb(!AppConfig.isLessonMode());
		wordListView.setAdapter(memoAdapter);
		wordListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Any scroll closes the sort popup, so it never floats over rows that have moved.
				dismissSortFilterPopup();
			}
		});
		familiarButtonsPanel = findViewById(R.id.familiarBtnView);
		// While the familiarity panel is showing, a touch down on it closes the panel and consumes
		// the touch; otherwise the touch passes through.
		familiarButtonsPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (familiarButtonsPanel.getVisibility() == View.VISIBLE) {
						hideFamiliarPanel();
						return true;
					}
				}
				return false;
			}
		});
		markButton = (ImageView) findViewById(R.id.markBtn);
		markButton.setOnClickListener(this);

		familiarButton01 = (ImageView) findViewById(R.id.familiarBtn01);
		familiarButton01.setOnClickListener(this);
		familiarButton02 = (ImageView) findViewById(R.id.familiarBtn02);
		familiarButton02.setOnClickListener(this);
		familiarButton03 = (ImageView) findViewById(R.id.familiarBtn03);
		familiarButton03.setOnClickListener(this);
		familiarButton04 = (ImageView) findViewById(R.id.familiarBtn04);
		familiarButton04.setOnClickListener(this);
		familiarButton05 = (ImageView) findViewById(R.id.familiarBtn05);
		familiarButton05.setOnClickListener(this);
		// Phrases and pronunciations start out shown, so both toggle buttons start with their
		// "hide" labels.
		memoAdapter.setShowPhrase(true, false);
		memoAdapter.setShowPron(true, false);
		showPhraseButton.setText(R.string.hidePhrase);
		showPronButton.setText(R.string.hidePron);

		// With the tool bar enabled, the filter bar is shown and the search panel starts hidden.
		if (AppConfig.isScbToolEnabled()) {
			scbToolView.setVisibility(View.VISIBLE);
			memoFilterView.setVisibility(View.VISIBLE);
			searchPanelView.setVisibility(View.GONE);
		} else {
			scbToolView.setVisibility(View.GONE);
		}
		rightTextButton.setVisibility(View.VISIBLE);

		dismissSortFilterPopup();
		hideFamiliarPanel();

		searchMode = false;
		memoAdapter.setSearch(false);
		// The list is cleared here; onCreate then calls loadMemoItems to fill it.
		memoAdapter.setMemoItems(null);
	}

	/**
	 * Does nothing; onCreate and updateSortLabel still call it.
	 */
	private void clearState() {
	}

	/**
	 * Central click handler for the title, the toolbar, the popup rows, the buttons inside list
	 * rows (the adapter receives this activity as listener) and the familiarity panel.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_view:
			finish();
			break;
		case R.id.right_text_btn:
			List<MemoItem> items = memoAdapter.getMemoItems();
			// The edit screen opens only when the list has items and the filter exists; it
			// receives the whole filter and its auth.
			if (items != null && items.size() > 0) {
				if (categoryFilter != null) {
					Intent intent = new Intent(MemoWordActivity.this,
							EditWordActivity.class);
					intent.putExtra("CF", categoryFilter);
					intent.putExtra("UID", categoryFilter.getAuth());
					startActivity(intent);
				}
			}
			break;
		case R.id.sort_filter_view:
			toggleSortFilterPopup();
			hideFamiliarPanel();
			break;
		// Each sort row writes a sort code and a direction into categoryFilter and requeries,
		// because loadMemoItems with null always queries the database.
		case R.id.sortByDate_JTOY:
			categoryFilter.setSortBy(1);
			categoryFilter.setDesc(true);
			loadMemoItems(null);
			break;
		case R.id.sortByDate_YTOJ:
			categoryFilter.setSortBy(1);
			categoryFilter.setDesc(false);
			loadMemoItems(null);
			break;
		case R.id.sortByLetter_ATOZ:
			categoryFilter.setSortBy(2);
			categoryFilter.setDesc(false);
			loadMemoItems(null);
			break;
		case R.id.sortByLetter_ZTOA:
			categoryFilter.setSortBy(2);
			categoryFilter.setDesc(true);
			loadMemoItems(null);
			break;
		case R.id.sortByFamiliar_STOB:
			categoryFilter.setSortBy(3);
			categoryFilter.setDesc(false);
			loadMemoItems(null);
			break;
		case R.id.sortByFamiliar_BTOS:
			categoryFilter.setSortBy(3);
			categoryFilter.setDesc(true);
			loadMemoItems(null);
			break;
		// Random order sets no direction and keeps the previous isDesc value.
		case R.id.sortByRandom:
			categoryFilter.setSortBy(4);
			loadMemoItems(null);
			break;
		case R.id.lookWordDetailIV: {
			List<String> uwidList = memoAdapter.getUwidList();
			if (uwidList != null && uwidList.size() > 0) {
				DigitizeApplication.getInstance().setUpdateNotes(uwidList);
				// The tapped icon sits two levels below the row view, so the grandparent is used
				// to find the row's list position.
				View parentView = (View) v.getParent().getParent();
				String wtDesc = titleTextView.getText()
						.toString();
				int pos = wordListView.getPositionForView(parentView);
				int headerCnt = memoAdapter.getHeadCountByPosition(pos);
				pos -= headerCnt;
				// In lesson mode the uwid at the header-corrected index opens its lesson;
				// otherwise the detail list opens at that index.
				if (AppConfig.isLessonMode()) {
					openWordLesson(uwidList.get(pos));
				} else {
					openWordDetailList(pos, wtDesc, !searchMode);
				}
			}
			break;
		}
		case R.id.familiarIV:
			dismissSortFilterPopup();
			showFamiliarPanel(v);
			break;
		case R.id.markBtn:
			// If the row shows no mark yet, the position is saved together with the current sort
			// code and direction, so the mark is restored only when the list comes back in the
			// same order. If saving fails, the previous values are put back so the in-memory
			// filter matches what is stored.
			if (selectedItemView.findViewById(R.id.markIV).getVisibility() != View.VISIBLE) {
				int lastIndex = categoryFilter.getIndex();
				int lastMarkSortBy = categoryFilter.getMarkSortBy();
				boolean lastMarkDesc = categoryFilter.isMarkDesc();
				categoryFilter.setIndex(selectedPosition);
				categoryFilter.setMarkSortBy(categoryFilter.getSortBy());
				categoryFilter.setMarkDesc(categoryFilter.isDesc());
				if (FileUtil.saveCategoryFilter(categoryFilter)) {
					memoAdapter.setMarkIndex(selectedPosition, true);
				} else {
					categoryFilter.setIndex(lastIndex);
					categoryFilter.setMarkSortBy(lastMarkSortBy);
					categoryFilter.setMarkDesc(lastMarkDesc);
				}
			} else {
				// Unmarking clears the mark fields only after the stored filter was deleted; if
				// the delete fails, the mark stays as it was.
				if (FileUtil.deleteCategoryFilter(categoryFilter)) {
					categoryFilter.setIndex(-1);
					categoryFilter.setMarkSortBy(-1);
					categoryFilter.setMarkDesc(false);
					memoAdapter.setMarkIndex(-1, true);
				}
			}
			hideFamiliarPanel();
			break;
		case R.id.familiarBtn01:
			setFamiliarLevel(1);
			break;
		case R.id.familiarBtn02:
			setFamiliarLevel(2);
			break;
		case R.id.familiarBtn03:
			setFamiliarLevel(3);
			break;
		case R.id.familiarBtn04:
			setFamiliarLevel(4);
			break;
		case R.id.familiarBtn05:
			setFamiliarLevel(5);
			break;
		case R.id.memoShowPhraseBtn:
			// The label shows the action the next tap performs, so it is set from the state before
			// the toggle.
			boolean showPhrase = memoAdapter.isShowPhrase();
			if (showPhrase) {
				showPhraseButton.setText(R.string.showPhrase);
			} else {
				showPhraseButton.setText(R.string.hidePhrase);
			}
			memoAdapter.setShowPhrase(!showPhrase, true);
			hideFamiliarPanel();
			dismissSortFilterPopup();
			break;
		case R.id.memoShowPronBtn:
			boolean showPron = memoAdapter.isShowPron();
			if (showPron) {
				showPronButton.setText(R.string.showPron);
			} else {
				showPronButton.setText(R.string.hidePron);
			}
			memoAdapter.setShowPron(!showPron, true);
			hideFamiliarPanel();
			dismissSortFilterPopup();
			break;
		case R.id.memoSearchBtn:
			memoFilterView.setVisibility(View.GONE);
			searchPanelView.setVisibility(View.VISIBLE);
			// Snapshots the current list for searching; setText("") then fires the text watcher,
			// which switches to search mode with an empty list until text is typed.
			allMemoItems = memoAdapter.getMemoItems();
			searchEditText2.setText("");
			rightTextButton.setVisibility(View.INVISIBLE);
			hideFamiliarPanel();
			dismissSortFilterPopup();
			break;
		case R.id.memoSearchCancelBtn:
			memoFilterView.setVisibility(View.VISIBLE);
			searchPanelView.setVisibility(View.GONE);
			rightTextButton.setVisibility(View.VISIBLE);
			hideFamiliarPanel();
			searchMode = false;
			memoAdapter.setSearch(false);
			// Hands the snapshot back; a non-empty snapshot is posted as it is, while a null or
			// empty one makes loadMemoItems query the database again.
			loadMemoItems(allMemoItems);
			break;
		case R.id.cancleBtn:
			// Fires the text watcher with empty text, which empties the result list and hides this
			// clear button.
			searchEditText2.setText("");
			break;
		case R.id.wordSoundIV:
			FontImageView fiv = (FontImageView) v;
			String keyword = fiv.getKeyword();
			String pron = fiv.getPron(),
			pUrl = fiv.getPUrl(), eUrl = fiv
					.getEUrl(), sUrl = fiv
					.getSUrl(), ewUrl = fiv
					.getEwUrl();
			String soundUrl = fiv.getSoundUrl();
			// Without a cached sound URL the audio is loaded first, using the keyword,
			// pronunciation and the four alternative URLs; otherwise the URL is played directly.
			if (StringUtils2.isEmpty(soundUrl)) {
				loadAudioInto(keyword, pron, pUrl, eUrl, sUrl, ewUrl, fiv);
			} else {
				playSound2(fiv, soundUrl);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Slides the familiarity panel out if it is showing, and makes visible again the pronunciation
	 * and key layouts that showFamiliarPanel hid on the selected row; calling it again when
	 * nothing is open does no harm.
	 */
	private void hideFamiliarPanel() {
		if (familiarButtonsPanel.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils
					.loadAnimation(this, R.anim.exchange_push_out);
			familiarButtonsPanel.setAnimation(anim);
			familiarButtonsPanel.setVisibility(View.INVISIBLE);
		}

		if (selectedItemView != null) {
			selectedItemView.findViewById(R.id.pron_flow_layout).setVisibility(
					View.VISIBLE);
			selectedItemView.findViewById(R.id.memoKeyLayout).setVisibility(
					View.VISIBLE);
		}
	}

	private void dismissSortFilterPopup() {
		if (sortFilterPopup != null
				&& sortFilterPopup.isShowing()) {
			sortFilterPopup.dismiss();
		}
	}

	/**
	 * An empty keyword still counts as search mode and shows an empty list. Otherwise the
	 * lowercased keyword filters a sorted copy of the snapshot, so the snapshot's own order is
	 * kept for cancel. Without a snapshot, the list is left unchanged.
	 */
	private void searchWords(String keyword) {
		List<MemoItem> items = null;
		if (StringUtils2.isEmpty(keyword)) {
			searchMode = true;
			memoAdapter.setSearch(true);
			memoAdapter.setMemoItems(items);
		} else {
			keyword = keyword.toLowerCase();
			if (allMemoItems != null) {
				items = new ArrayList<MemoItem>();
				items.addAll(allMemoItems);
				Collections.sort(items, new MemoItemComparator(false));
				items = MemoSearchUtil.filter(items, keyword);
			}
			if (items != null) {
				searchMode = true;
				memoAdapter.setSearch(true);
				memoAdapter.setMemoItems(items);
				wordListView.setSelection(0);
			}
		}
	}

	/**
	 * Opens the familiarity panel over the row of the tapped icon (the row is two parents up). The
	 * panel is aligned with the word area by padding. The level the word already has is hidden
	 * from the choice.
	 */
	private void showFamiliarPanel(View v) {
		try {
			View parentView = (View) v.getParent().getParent();
			selectedItemView = parentView;
			if (selectedItemView != null) {

				// The row's pronunciation and key layouts are hidden so that the panel overlays
				// the row.
				parentView.findViewById(R.id.pron_flow_layout).setVisibility(
						View.INVISIBLE);
				parentView.findViewById(R.id.memoKeyLayout).setVisibility(
						View.INVISIBLE);
				selectedPosition = wordListView.getPositionForView(parentView);
				// vertically centre the buttons on the word row
				int height = parentView.findViewById(R.id.wordBasicView)
						.getHeight()
						- familiarButtonsPanel.findViewById(
								R.id.familiarBtnsLayout).getHeight();
				// Half the height difference centres the buttons; for example, a 120 px word view
				// and an 80 px button strip give 20 px, so the top padding is the row's top plus
				// 20.
				height /= 2;
				familiarButtonsPanel.setPadding(0, selectedItemView.getTop()
						+ height, 0, 0);
				int familiar = ((CategoryImageView) v).getLevel();
				// Only the button for the word's current level is hidden; a level outside 1 to 5
				// leaves the buttons as they were.
				switch (familiar) {
				case 1:
					familiarButton01.setVisibility(View.GONE);
					familiarButton02.setVisibility(View.VISIBLE);
					familiarButton03.setVisibility(View.VISIBLE);
					familiarButton04.setVisibility(View.VISIBLE);
					familiarButton05.setVisibility(View.VISIBLE);
					break;
				case 2:
					familiarButton01.setVisibility(View.VISIBLE);
					familiarButton02.setVisibility(View.GONE);
					familiarButton03.setVisibility(View.VISIBLE);
					familiarButton04.setVisibility(View.VISIBLE);
					familiarButton05.setVisibility(View.VISIBLE);
					break;
				case 3:
					familiarButton01.setVisibility(View.VISIBLE);
					familiarButton02.setVisibility(View.VISIBLE);
					familiarButton03.setVisibility(View.GONE);
					familiarButton04.setVisibility(View.VISIBLE);
					familiarButton05.setVisibility(View.VISIBLE);
					break;
				case 4:
					familiarButton01.setVisibility(View.VISIBLE);
					familiarButton02.setVisibility(View.VISIBLE);
					familiarButton03.setVisibility(View.VISIBLE);
					familiarButton04.setVisibility(View.GONE);
					familiarButton05.setVisibility(View.VISIBLE);
					break;
				case 5:
					familiarButton01.setVisibility(View.VISIBLE);
					familiarButton02.setVisibility(View.VISIBLE);
					familiarButton03.setVisibility(View.VISIBLE);
					familiarButton04.setVisibility(View.VISIBLE);
					familiarButton05.setVisibility(View.GONE);
					break;
				}
				if (categoryFilter.getSortBy() == 4) {
					// 乱序时不允许标星
					markButton.setVisibility(View.GONE);
				} else {
					markButton.setVisibility(View.VISIBLE);
				}
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.exchange_push_in);
				familiarButtonsPanel.setAnimation(anim);
				familiarButtonsPanel.setVisibility(View.VISIBLE);
				familiarButtonsPanel.setAnimation(null);
			}
		} catch (Exception e) {
			Logger.error("TAG", e);
		}
	}

	/**
	 * Opens the sort popup below the sort entry, or closes it if it is already showing.
	 */
	private void toggleSortFilterPopup() {
		if (sortFilterPopup != null) {
			if (sortFilterPopup.isShowing()) {
				sortFilterPopup.dismiss();
			} else {
				sortFilterPopup.showAsDropDown(sortFilterView);
			}
		}
	}

	/**
	 * Looks up the lesson that contains the word, derives the course id, and opens the lesson if
	 * the user is authorized or the course is queued offline. If the lesson's files are missing,
	 * it offers to download them unless a download is already pending.
	 */
	private void openWordLesson(String uwid) {
		String lessonId = LocalDictSearch
				.getInstance().searchByUwidForDownloadLessonId(uwid);
		int maxLevel = AppConfig.getMaxLevel();
		String courseId = null;
		if (!StringUtils2.isEmpty(lessonId)) {
			String[] lessonIds = lessonId.split("_");
			courseId = lessonId;
			// With a level limit set, an id with more than maxLevel + 2 parts loses its last part;
			// for example, with maxLevel 1, "a_b_c_d" has 4 parts, which is more than 3, so it
			// becomes "a_b_c".
			if (maxLevel != -1 && lessonIds.length > maxLevel + 2
					&& !AppConfig.useFullLessonId()) {
				courseId = lessonId
						.substring(0, lessonId.lastIndexOf("_"));
			}
		}
		// courseId stays null when no lesson id was found, and the queue check then receives null.
		boolean canOpen = isAuthorized()
				|| OfflineLessonUtil.isQueuedId(courseId);
		if (canOpen) {
			String lesson = courseId;
			// For app type "4", the lesson key drops one more trailing "_" part of the course id.
			if ("4".equals(AppConfig.getAppType()) && courseId != null) {
				lesson = courseId.substring(0,
						courseId.lastIndexOf("_"));
			}
			if (OfflineLessonUtil.hasFileList(lesson)) {
				if (AppConfig.isWordDetailEnabled()) {
					if ("4".equals(AppConfig.getAppType())) {
						String title = DigitizeApplication.getInstance()
								.getResources()
								.getString(com.mobile.auth.R.string.app_name);
						openQuestionAt(uwid, lesson, lessonId, title, 1);
					} else {
						String title = DigitizeApplication.getInstance()
								.getResources()
								.getString(com.mobile.auth.R.string.app_name);
						openQuestion(uwid, lesson, lessonId, title);
					}
				} else {
					// Without word detail, a max level of 0 opens the automatic word detail; any
					// other level opens a search result for the word.
					if (maxLevel == 0) {
						openAutoWordDetail(uwid, lessonId);
					} else {
						openSearchResult(uwid, false, false, false);
					}
				}
			} else {
				// The download task for a lesson package is keyed by its file name with "0"
				// appended; a current or queued task only shows a toast.
				String newFilePath = lessonPackageFileName(lesson) + "0";
				if (CikuDownloadManager.getInstance()
						.isCurrentTask(newFilePath)
						|| CikuDownloadManager.getInstance()
								.containsTask(newFilePath)) {
					DialogHelper.getInstance().showToast(this,
							R.string.lesson_in_download_info,
							Toast.LENGTH_LONG);
				} else {
					showDownloadLessonDialog(lesson);
				}
			}
		} else {
			showAuthPrompt(10);
		}
	}

	/**
	 * Asks whether to download the lesson; confirming starts LessonDownLoadActivity with the
	 * lesson id, and either button closes the dialog.
	 */
	private void showDownloadLessonDialog(final String lessonId) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View view = View.inflate(this, R.layout.dialog_text, null);
		TextView textview = (TextView) view
				.findViewById(R.id.dialog_content_text);
		textview.setText(ResourceUtils.getString(this,
				"download_lesson_from_scb"));
		Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MemoWordActivity.this,
						LessonDownLoadActivity.class);
				intent.putExtra("extra_id", lessonId);
				startActivity(intent);
			}
		});
		TextView cancleBtn = (TextView) view.findViewById(R.id.cancelBtn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setContentView(view);
	}

	/**
	 * A null or empty list triggers a background query that uses the current filter and shows a
	 * loading hint; a given list is posted directly. Both paths end in messageHandler, so mark
	 * restoring and the sort label work the same way.
	 */
	private void loadMemoItems(List<MemoItem> items) {
		dismissSortFilterPopup();
		if (items == null || items.size() == 0) {
			showLoadingRes(R.string.sortTip);
			new Thread() {
				@Override
				public void run() {
					// If the filter is not set yet, the thread exits without posting a message.
					if (categoryFilter == null)
						return;
					List<MemoItem> memoItems = FileUtil.queryMemoItems(
							categoryFilter.getTableName(),
							categoryFilter.getAuth(),
							categoryFilter.getCateId(),
							categoryFilter.getSortBy(),
							categoryFilter.isDesc(), true);
					Message msg = new Message();
					msg.what = MSG_LOAD_ITEMS;
					msg.obj = memoItems;
					messageHandler.sendMessage(msg);
				}
			}.start();
		} else {
			Message msg = new Message();
			msg.what = MSG_LOAD_ITEMS;
			msg.obj = items;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Applies loaded items on the thread that created the handler, which is the thread that
	 * constructs the activity, so the query thread never touches views.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_ITEMS:
				dismissLoading();
				List<MemoItem> items = (List<MemoItem>) msg.obj;
				if (items != null && items.size() > 0) {
					int index = -1;
					// The saved mark is restored only when it was saved under the current sort
					// code and direction; a mark beyond the list is cleared and its stored filter
					// deleted, so index 12 with 10 items is dropped.
					if (categoryFilter.getMarkSortBy() == categoryFilter
							.getSortBy()
							&& categoryFilter.isMarkDesc() == categoryFilter
									.isDesc()) {
						if (categoryFilter.getIndex() < items.size()) {
							index = categoryFilter.getIndex();
						} else {
							categoryFilter.setIndex(-1);
							FileUtil.deleteCategoryFilter(categoryFilter);
						}
					}
					// The expanded row is reset, because positions from the previous order no
					// longer point at the same words.
					memoAdapter.setMarkIndex(index, false);
					memoAdapter.setMoreDefineIndex(-1, false);
					memoAdapter.setMemoItems(items);
					updateSortLabel(index);
				} else {
					// An empty or failed result closes the screen, since the category then has no
					// words to show.
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Scrolls to the mark, or to the top when there is none, then sets the sort label and hides
	 * the popup row of the current order. The random row is never hidden, so random order can be
	 * applied again.
	 */
	private void updateSortLabel(int position) {
		hideFamiliarPanel();
		wordListView.setSelection(position < 0 ? 0 : position);
		clearState();
		if (categoryFilter != null) {
			if (categoryFilter.getSortBy() == 1
					&& categoryFilter.isDesc()) {
				sortFilterText.setText(R.string.sortByDate1);
				sortByDateDescView.setVisibility(View.GONE);
				sortByDateAscView.setVisibility(View.VISIBLE);
				sortByLetterAscView.setVisibility(View.VISIBLE);
				sortByLetterDescView.setVisibility(View.VISIBLE);
				sortByFamiliarAscView.setVisibility(View.VISIBLE);
				sortByFamiliarDescView.setVisibility(View.VISIBLE);

			} else if (categoryFilter.getSortBy() == 1
					&& !categoryFilter.isDesc()) {
				sortFilterText.setText(R.string.sortByDate2);
				sortByDateDescView.setVisibility(View.VISIBLE);
				sortByDateAscView.setVisibility(View.GONE);
				sortByLetterAscView.setVisibility(View.VISIBLE);
				sortByLetterDescView.setVisibility(View.VISIBLE);
				sortByFamiliarAscView.setVisibility(View.VISIBLE);
				sortByFamiliarDescView.setVisibility(View.VISIBLE);

			} else if (categoryFilter.getSortBy() == 2
					&& !categoryFilter.isDesc()) {
				sortFilterText.setText(R.string.sortByLetter1);
				sortByDateDescView.setVisibility(View.VISIBLE);
				sortByDateAscView.setVisibility(View.VISIBLE);
				sortByLetterAscView.setVisibility(View.GONE);
				sortByLetterDescView.setVisibility(View.VISIBLE);
				sortByFamiliarAscView.setVisibility(View.VISIBLE);
				sortByFamiliarDescView.setVisibility(View.VISIBLE);

			} else if (categoryFilter.getSortBy() == 2
					&& categoryFilter.isDesc()) {
				sortFilterText.setText(R.string.sortByLetter2);
				sortByDateDescView.setVisibility(View.VISIBLE);
				sortByDateAscView.setVisibility(View.VISIBLE);
				sortByLetterAscView.setVisibility(View.VISIBLE);
				sortByLetterDescView.setVisibility(View.GONE);
				sortByFamiliarAscView.setVisibility(View.VISIBLE);
				sortByFamiliarDescView.setVisibility(View.VISIBLE);

			} else if (categoryFilter.getSortBy() == 3
					&& categoryFilter.isDesc()) {
				sortFilterText.setText(R.string.sortByFamiliar2);
				sortByDateDescView.setVisibility(View.VISIBLE);
				sortByDateAscView.setVisibility(View.VISIBLE);
				sortByLetterAscView.setVisibility(View.VISIBLE);
				sortByLetterDescView.setVisibility(View.VISIBLE);
				sortByFamiliarAscView.setVisibility(View.VISIBLE);
				sortByFamiliarDescView.setVisibility(View.GONE);

			} else if (categoryFilter.getSortBy() == 3
					&& !categoryFilter.isDesc()) {
				sortFilterText.setText(R.string.sortByFamiliar1);
				sortByDateDescView.setVisibility(View.VISIBLE);
				sortByDateAscView.setVisibility(View.VISIBLE);
				sortByLetterAscView.setVisibility(View.VISIBLE);
				sortByLetterDescView.setVisibility(View.VISIBLE);
				sortByFamiliarAscView.setVisibility(View.GONE);
				sortByFamiliarDescView.setVisibility(View.VISIBLE);

			} else if (categoryFilter.getSortBy() == 4) {
				sortFilterText.setText(R.string.sortByRandom);
				sortByDateDescView.setVisibility(View.VISIBLE);
				sortByDateAscView.setVisibility(View.VISIBLE);
				sortByLetterAscView.setVisibility(View.VISIBLE);
				sortByLetterDescView.setVisibility(View.VISIBLE);
				sortByFamiliarAscView.setVisibility(View.VISIBLE);
				sortByFamiliarDescView.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Choosing the level the word already has does nothing and leaves the panel open. Otherwise
	 * the panel closes and the database is updated first; only on success are the item and the
	 * row's icon changed in place, without reloading the list.
	 */
	private void setFamiliarLevel(int level) {
		if (selectedItemView != null) {
			MemoItem mi = (MemoItem) memoAdapter
					.getItem(selectedPosition);
			if (level != mi.getFamiliar()) {
				hideFamiliarPanel();
				if (FileUtil.updateFamiliar(mi.getAuth(), mi.getWid(),
						level)) {
					DialogHelper.getInstance().showToast(this,
							R.string.memo_modify_familiar_success, 1000);
					mi.setFamiliar(level);
					// The row's view holder comes from its tag, so the icon of that row changes at
					// once.
					MemoListAdapter.MemoHolder holder = (MemoListAdapter.MemoHolder) (selectedItemView
							.getTag());
					switch (level) {
					case 1:
						holder.familiarIV
								.setImageResource(R.drawable.familiar01_right);
						holder.familiarIV.setLevel(level);
						break;
					case 2:
						holder.familiarIV
								.setImageResource(R.drawable.familiar02_right);
						holder.familiarIV.setLevel(level);
						break;
					case 3:
						holder.familiarIV
								.setImageResource(R.drawable.familiar03_right);
						holder.familiarIV.setLevel(level);
						break;
					case 4:
						holder.familiarIV
								.setImageResource(R.drawable.familiar04_right);
						holder.familiarIV.setLevel(level);
						break;
					case 5:
						holder.familiarIV
								.setImageResource(R.drawable.familiar05_right);
						holder.familiarIV.setLevel(level);
						break;
					}
				} else {
					DialogHelper.getInstance().showToast(this,
							R.string.memo_modify_familiar_fail, 1000);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The volume keys control the music stream, which the word audio uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.memo_word);

		initViews();
		clearState();
		Intent intent = getIntent();
		String cateId = intent.getStringExtra(EXTRA_CATE_ID);
		String uid = intent.getStringExtra(EXTRA_UID);

		MemoCategory category = FileUtil.queryCategory(uid, cateId);
		// Reads the stored filter of type 1 for this category; if there is none, the default is
		// newest date first with no mark.
		categoryFilter = FileUtil.queryCategoryFilter(1, category.getAuth(),
				category.getCategoryID());
		if (categoryFilter == null) {
			categoryFilter = new CategoryFilter();
			categoryFilter.setAuth(category.getAuth());
			categoryFilter.setSortBy(1);
			categoryFilter.setDesc(true);
			categoryFilter.setIndex(-1);
			categoryFilter.setType(1);
		}

		setTitleText(category.getCategoryName());

		// These category fields are set even on a stored filter, so the query always uses the
		// category's current table and name.
		categoryFilter.setCateId(category.getCategoryID());
		categoryFilter.setCateName(category.getCategoryName());
		categoryFilter.setTableName(category.getTableName());
		loadMemoItems(null);
		// Opening the category resets its added-words counter, both in memory and in storage.
		if (category.getAddCount() > 0) {
			category.setAddCount(0);
			FileUtil.updateAddCount(category.getNum(), 0);
		}
	}

	/**
	 * A pending index left in the application is applied once if it is valid and differs from the
	 * mark: it becomes the mark and the expanded row, and is scrolled to. It is not written to
	 * storage here. Otherwise a set syncing flag is cleared and the list is reloaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DigitizeApplication app = DigitizeApplication.getInstance();
		int updateIndex = app.getPendingAction();
		if (updateIndex >= 0 && updateIndex != categoryFilter.getIndex()
				&& updateIndex < memoAdapter.getCount()) {
			categoryFilter.setIndex(updateIndex);
			app.setPendingAction(-1);
			memoAdapter.setMoreDefineIndex(updateIndex, false);
			memoAdapter.setMarkIndex(updateIndex, true);
			wordListView.setSelection(updateIndex);
		} else if (app.isSyncing()) {
			app.setSyncing(false);
			loadMemoItems(null);
		}

		dismissSortFilterPopup();
		hideFamiliarPanel();
	}

	/**
	 * Builds the package file name from a fixed prefix and the lesson id; for example, "x_y" gives
	 * "hdlg_ryfyrm-x_y.tgz", which openWordLesson extends with "0" for the download key.
	 */
	private String lessonPackageFileName(String lessonId) {
		return "hdlg_ryfyrm" + "-" + lessonId + ".tgz";
	}
}
