/*
 * Runs a word-plan editor screen in which a shared PlanModel holds the list, mode, source, sort
 * order, search keyword and selection, and every view is redrawn from it by refreshPlanViews. One
 * WordPlanClickListener handles taps on the title bar, popups, bottom buttons and list rows,
 * changing the model and then refreshing. Slow model work (adding, deleting, reloading) runs on a
 * WordPlanOperationThread, which posts a progress message, calls the model off the UI thread and
 * then posts a delayed refresh to WordPlanMessageHandler on the main thread. onCreate must create
 * the listener and handler before initViews, since the views register them while being built.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.telleto.android.digitize.enumeration.PlanSortFilter;
import cn.telleto.android.digitize.enumeration.PlanSource;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.MemoItem;

import com.welderex.framework.api.WelderexAppKeyboardApi;

import welderex.hub.AppConfig;
import kotlin.Unit;
import welderex.hub.DensityUtil;
import welderex.hub.DialogHelper;
import welderex.hub.PlanModel;
import welderex.hub.StringUtils2;
import welderex.hub.WordPlanAdapter;

/**
 * The left tab is the browse mode, which lists words from a chosen source to add. The right tab is
 * the plan mode, which lists planned words to delete. PlanModel.isPlanMode tells which one is
 * active.
 */
public class WordPlanActivity extends BaseWordActivity {
	private View planFilterView = null;
	private View sourceFilterBtn = null;
	private TextView sourceFilterText = null;
	private View filterBtn = null;
	private TextView filterText = null;
	private View searchBtn = null;
	/**
	 * Both popups are built once in the init methods and reused. dismissPopups closes them on
	 * touch-down, on scroll, on any click and on destroy.
	 */
	private PopupWindow filterPopup = null;
	private PopupWindow sourceFilterPopup = null;
	private View sourceFilterContent = null;
	private View filterPopupContent = null;
	private View sourceHistoryItem = null;
	private View sourceScbItem = null;
	private View sourceEcItem = null;
	private View sourceCeItem = null;
	private View sortByKeyItem = null;
	private View sortByKeyDescItem = null;
	private View sortByLevelItem = null;
	private View sortByLevelDescItem = null;
	private View sortByFamiliarItem = null;
	private View sortByFamiliarDescItem = null;
	private View searchLayout = null;
	private EditText searchInput = null;
	private View cancelSearchBtn = null;
	private View deleteSearchBtn = null;
	private View bottomLayout = null;
	private View addWordLayout = null;
	private View addAllWordBtn = null;
	private View addSomeWordBtn = null;
	private View deleteWordLayout = null;
	private View deleteWordsBtn = null;
	private View emptyView = null;
	private TextView emptyPrimaryText = null;
	private TextView emptySecondaryText = null;
	private ListView wordPlanList = null;
	private WordPlanAdapter wordPlanAdapter = null;
	private WordPlanClickListener clickListener = null;
	/**
	 * This is created in onCreate after initViews and set to null in onDestroy after saving, so
	 * the handler and worker thread check it for null before use.
	 */
	private PlanModel planModel = null;
	private WordPlanMessageHandler messageHandler = null;

	private void closePage() {
		finish();
	}

	/**
	 * Syncs the two tabs, the bottom bars and the selection badge with the model's mode. Plan mode
	 * selects the right tab, shows the delete bar and hides both the add bar and the source
	 * button; browse mode does the reverse.
	 */
	private void updateSelectionState() {
		if (planModel.isPlanMode()) {
			setLeftSelected(false);
			setRightSelected(true);
			deleteWordLayout.setVisibility(View.VISIBLE);
			// The delete button is drawn selected only when at least one word is selected, giving
			// a visual cue before the confirm dialog.
			deleteWordsBtn.setSelected(planModel.getSelectedCount() != 0);
			addWordLayout.setVisibility(View.GONE);
			sourceFilterBtn.setVisibility(View.GONE);
		} else {
			setLeftSelected(true);
			setRightSelected(false);
			deleteWordLayout.setVisibility(View.GONE);
			addWordLayout.setVisibility(View.VISIBLE);
			sourceFilterBtn.setVisibility(View.VISIBLE);
		}
		// INVISIBLE rather than GONE keeps the badge's space in the title bar. For example, with 3
		// words selected the badge is shown with the count 3.
		if (planModel.getSelectedCount() == 0) {
			setNumRightVisibility(View.INVISIBLE);
		} else {
			setNumRightVisibility(View.VISIBLE);
			setNumRightCount(planModel.getSelectedCount());
		}
	}

	/**
	 * Maps the current source to its label string and sets the add-all icon's selected state:
	 * selected for HISTORY and SCB, unselected for SC_EC and SC_CE.
	 */
	private void updateSourceFilter() {
		boolean allSelected = false;
		int sourceText = 0;
		switch (this.planModel.getSource()) {
			case HISTORY:
				sourceText = R.string.source_type_history;
				this.addAllWordBtn.setClickable(true);
				allSelected = true;
				break;
			case SCB:
				sourceText = R.string.source_type_scb;
				this.addAllWordBtn.setClickable(true);
				allSelected = true;
				break;
			case SC_EC:
				sourceText = R.string.source_type_ec;
				this.addAllWordBtn.setClickable(false);
				allSelected = false;
				break;
			case SC_CE:
				sourceText = R.string.source_type_ce;
				this.addAllWordBtn.setClickable(false);
				allSelected = false;
				break;
		}
		this.addAllWordBtn.setClickable(true);
		ImageView addAllWordIcon = this.addAllWordBtn.findViewById(R.id.plan_add_all_img);
		addAllWordIcon.setSelected(allSelected);
		if (sourceText != 0) {
			this.sourceFilterText.setText(sourceText);
		}
		// The popup offers only the history and scb entries. The entry for the current source is
		// then hidden, so picking HISTORY leaves just the scb choice, and vice versa.
		this.sourceHistoryItem.setVisibility(View.VISIBLE);
		this.sourceScbItem.setVisibility(View.VISIBLE);
		this.sourceEcItem.setVisibility(View.GONE);
		this.sourceCeItem.setVisibility(View.GONE);
		// This works because initSourceFilterViews tagged each popup row with its PlanSource
		// value, and findViewWithTag matches the row whose tag equals the model's source.
		View item = this.sourceFilterContent.findViewWithTag(this.planModel.getSource());
		item.setVisibility(View.GONE);
	}

	/**
	 * Redraws the whole screen from the model: tabs, source label, sort label, bottom bars, empty
	 * state, search/filter bar, and finally the list adapter. Call it after any change to the
	 * model made on the main thread.
	 */
	private void refreshPlanViews() {
		updateSelectionState();
		updateSourceFilter();
		updateSortFilterLabel();
		updateAddDeleteLayout();
		updateEmptyView();
		// While searching, the search bar replaces the filter bar. Otherwise the filter bar
		// appears only when AppConfig enables it.
		if (planModel.isSearching()) {
			this.planFilterView.setVisibility(View.GONE);
			this.searchLayout.setVisibility(View.VISIBLE);
		} else {
			if (!AppConfig.isPlanFilterEnabled()) {
				this.planFilterView.setVisibility(View.GONE);
			} else {
				this.planFilterView.setVisibility(View.VISIBLE);
			}
			this.searchLayout.setVisibility(View.GONE);
		}
		// This hands the model to the adapter again so the list rebinds to the current mode,
		// source, sort and keyword.
		wordPlanAdapter.setPlanModel(planModel);
	}

	private void dismissPopups() {
		if (this.filterPopup != null && this.filterPopup.isShowing()) {
			this.filterPopup.dismiss();
		}
		if (this.sourceFilterPopup != null && this.sourceFilterPopup.isShowing()) {
			this.sourceFilterPopup.dismiss();
		}
	}

	/**
	 * Leaves search mode. It hides the keyboard first while the input still has focus.
	 */
	private void clearSearch() {
		WelderexAppKeyboardApi.Companion.hideKeyboard(this.searchInput);
		planModel.setSearching(false);
		// Clearing the text fires WordPlanSearchWatcher, which resets the model's keyword and
		// hides the clear button before the views are refreshed.
		this.searchInput.setText(null);
		refreshPlanViews();
	}

	private void initBottomViews() {
		this.bottomLayout = findViewById(R.id.plan_bottom_layout);
		this.addWordLayout = findViewById(R.id.add_word_layout);
		this.addAllWordBtn = findViewById(R.id.add_all_word);
		this.addSomeWordBtn = findViewById(R.id.add_some_word);
		this.deleteWordLayout = findViewById(R.id.delete_word_layout);
		this.deleteWordsBtn = findViewById(R.id.delete_words_btn);
		this.addAllWordBtn.setOnClickListener(this.clickListener);
		this.addSomeWordBtn.setOnClickListener(this.clickListener);
		this.deleteWordsBtn.setOnClickListener(this.clickListener);
	}

	private void initWordList() {
		this.emptyView = findViewById(R.id.empty_view);
		this.emptyPrimaryText = findViewById(R.id.empty_text_view_01);
		this.emptySecondaryText = findViewById(R.id.empty_text_view_02);
		this.wordPlanList = findViewById(R.id.word_plan_list);
		// The adapter gets the shared click listener, so taps on the row's img_is_plan view reach
		// the img_is_plan branch of onClick with the row position as the view's tag.
		this.wordPlanAdapter = new WordPlanAdapter(this.getApplicationContext(), this.clickListener);
		this.wordPlanList.setAdapter(this.wordPlanAdapter);
		// Any change of scroll state closes open popups so they don't float over a moving list.
		wordPlanList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				WordPlanActivity.this.dismissPopups();
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			}
		});
	}

	private void initSearchViews() {
		this.searchLayout = findViewById(R.id.plan_search_layout);
		this.searchInput = findViewById(R.id.search_text);
		this.cancelSearchBtn = findViewById(R.id.cancel_search_btn);
		this.deleteSearchBtn = findViewById(R.id.delete_search_btn);
		this.cancelSearchBtn.setOnClickListener(this.clickListener);
		this.deleteSearchBtn.setOnClickListener(this.clickListener);
		// Each keystroke updates the model's keyword through this watcher. The search bar stays
		// hidden until startSearch.
		this.searchInput.addTextChangedListener(new WordPlanSearchWatcher());
		this.searchLayout.setVisibility(View.GONE);
	}

	private void initFilterViews() {
		this.planFilterView = findViewById(R.id.plan_filter_view);
		// The filter bar starts INVISIBLE, which keeps its layout space. initViews hides it with
		// GONE when AppConfig disables it, and refreshPlanViews sets its final state.
		this.planFilterView.setVisibility(View.INVISIBLE);
		this.filterBtn = findViewById(R.id.plan_filter_btn);
		this.filterText = findViewById(R.id.plan_filter_text);
		this.searchBtn = findViewById(R.id.plan_search_btn);
		this.filterPopupContent = this.getLayoutInflater().inflate(R.layout.word_plan_filter_view, null);
		// The sort popup is 140 dp wide and the source popup 120 dp. Both are converted to pixels
		// for the current screen density.
		this.filterPopup = new PopupWindow(this.filterPopupContent, DensityUtil.dpToPx(this, 140f),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.sortByKeyItem = this.filterPopupContent.findViewById(R.id.sort_by_key);
		this.sortByKeyDescItem = this.filterPopupContent.findViewById(R.id.sort_by_key_desc);
		this.sortByLevelItem = this.filterPopupContent.findViewById(R.id.sort_by_level);
		this.sortByLevelDescItem = this.filterPopupContent.findViewById(R.id.sort_by_level_desc);
		this.sortByFamiliarItem = this.filterPopupContent.findViewById(R.id.sort_by_familiar);
		this.sortByFamiliarDescItem = this.filterPopupContent.findViewById(R.id.sort_by_familiar_desc);

		// These enum tags serve two purposes: the click listener casts them back to
		// PlanSortFilter, and updateSortFilterLabel finds the current sort's row with
		// findViewWithTag.
		this.sortByKeyItem.setTag(PlanSortFilter.SORT_BY_KEY);
		this.sortByKeyDescItem.setTag(PlanSortFilter.SORT_BY_KEY_DESC);
		this.sortByLevelItem.setTag(PlanSortFilter.SORT_BY_LEVEL);
		this.sortByLevelDescItem.setTag(PlanSortFilter.SORT_BY_LEVEL_DESC);
		this.sortByFamiliarItem.setTag(PlanSortFilter.SORT_BY_FAMILIAR);
		this.sortByFamiliarDescItem.setTag(PlanSortFilter.SORT_BY_FAMILIAR_DESC);
		this.filterBtn.setOnClickListener(this.clickListener);
		this.searchBtn.setOnClickListener(this.clickListener);
		this.sortByKeyItem.setOnClickListener(this.clickListener);
		this.sortByKeyDescItem.setOnClickListener(this.clickListener);
		this.sortByLevelItem.setOnClickListener(this.clickListener);
		this.sortByLevelDescItem.setOnClickListener(this.clickListener);
		this.sortByFamiliarItem.setOnClickListener(this.clickListener);
		this.sortByFamiliarDescItem.setOnClickListener(this.clickListener);
	}

	private void initSourceFilterViews() {
		this.sourceFilterBtn = findViewById(R.id.plan_source_filter_btn);
		this.sourceFilterText = findViewById(R.id.plan_source_filter_text);
		this.sourceFilterContent = this.getLayoutInflater().inflate(R.layout.word_plan_source_filter_view, null);
		this.sourceFilterPopup = new PopupWindow(this.sourceFilterContent, DensityUtil.dpToPx(this, 120f),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.sourceHistoryItem = this.sourceFilterContent.findViewById(R.id.source_type_history);
		this.sourceScbItem = this.sourceFilterContent.findViewById(R.id.source_type_scb);
		this.sourceEcItem = this.sourceFilterContent.findViewById(R.id.source_type_ec);
		this.sourceCeItem = this.sourceFilterContent.findViewById(R.id.source_type_ce);

		this.sourceFilterBtn.setOnClickListener(this.clickListener);

		// These PlanSource tags are read back by the click listener and by updateSourceFilter, in
		// the same way as the sort tags.
		this.sourceHistoryItem.setTag(PlanSource.HISTORY);
		this.sourceScbItem.setTag(PlanSource.SCB);
		this.sourceEcItem.setTag(PlanSource.SC_EC);
		this.sourceCeItem.setTag(PlanSource.SC_CE);

		this.sourceHistoryItem.setOnClickListener(this.clickListener);
		this.sourceScbItem.setOnClickListener(this.clickListener);
		this.sourceEcItem.setOnClickListener(this.clickListener);
		this.sourceCeItem.setOnClickListener(this.clickListener);
	}

	private void initTitleBar() {
		this.setTitleText("");
		// The right title text and the back area share the click listener, and both close the
		// page.
		this.setRightText("完成");
		this.setRightClickListener(this.clickListener);
		this.setTitleBackClickListener(this.clickListener);
		this.setLeftSelectedTextRes(R.string.plan_mode_left);
		this.setRightSelectedTextRes(R.string.plan_mode_rigt);
		this.setLeftSelectedClickListener(clickListener);
		this.setRightSelectedClickListener(clickListener);
	}

	/**
	 * The init methods only look up views and attach the listener, so they can run before the
	 * model exists.
	 */
	private void initViews() {
		initTitleBar();
		initSourceFilterViews();
		initFilterViews();
		initSearchViews();
		initBottomViews();
		initWordList();
		if (!AppConfig.isPlanFilterEnabled()) {
			this.planFilterView.setVisibility(View.GONE);
		}
		WordPlanActivity activity = this;
		// The base class calls this callback with a flag on back navigation. The lambda forwards
		// to loadPlanData and returns null, which the callback's Unit return type accepts.
		this.setBackCallback(flag -> {
			activity.loadPlanData(flag);
			return null;
		});
	}

	/**
	 * Hides the keyboard, then saves the model on the calling thread behind a wait indicator if
	 * the base class's needSave is set. The flag argument is not read.
	 */
	private Unit loadPlanData(Boolean flag) {
		this.hideKeyboard();
		if (this.needSave) {
			if (this.planModel != null) {
				this.showLoadingRes(R.string.wait);
				this.planModel.save();
			}
		}
		return null;
	}

	/**
	 * Asks for confirmation before deleting the selected words. Dismissing with back also works,
	 * because the dialog is cancelable.
	 */
	private void showDeleteDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View content = View.inflate(this, R.layout.dialog_text, null);
		TextView textView = content.findViewById(R.id.dialog_content_text);
		textView.setText(R.string.no_word_plan8);
		Button sureBtn = content.findViewById(R.id.sureBtn);
		sureBtn.setText(R.string.sure);
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With nothing selected the confirm button only closes the dialog, so no worker
				// thread is started for an empty delete.
				if (WordPlanActivity.this.planModel.getSelectedCount() > 0) {
					new WordPlanOperationThread(WordPlanOperationThread.OP_DELETE).start();
				}
				dialog.dismiss();
			}
		});

		Button cancelBtn = content.findViewById(R.id.cancelBtn);
		cancelBtn.setText(R.string.cancle);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		// show() runs before setContentView here, so the content is attached to the dialog's
		// window after it is created.
		dialog.show();
		dialog.setContentView(content);
	}

	/**
	 * Dismisses the popup if it is showing; otherwise drops it down below the anchor view. A null
	 * popup is ignored.
	 */
	private void togglePopup(PopupWindow popup, View anchor) {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAsDropDown(anchor);
			}
		}
	}

	/**
	 * Enters search mode and moves focus to the search input. refreshPlanViews then swaps the
	 * filter bar for the search bar.
	 */
	private void startSearch() {
		planModel.setSearching(true);
		this.searchInput.setSelection(0);
		this.searchInput.setFocusable(true);
		this.searchInput.setFocusableInTouchMode(true);
		this.searchInput.requestFocus();
		// The keyboard is shown with a delay, since the input has only just become focusable and
		// the search bar is still hidden until the refresh below.
		showKeyboardDelayed();
		refreshPlanViews();
	}

	private void updateAddDeleteLayout() {
		if (planModel.isPlanMode()) {
			deleteWordLayout.setVisibility(View.VISIBLE);
			addWordLayout.setVisibility(View.GONE);
		} else {
			deleteWordLayout.setVisibility(View.GONE);
			addWordLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses between the list and the empty placeholder based on the model's item count, mode and
	 * source.
	 */
	private void updateEmptyView() {
		// Resetting to the list first means an old empty state never survives once items reappear
		// or searching starts.
		wordPlanList.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		// An empty search result keeps the list visible, because the placeholder is only for a
		// list that is empty with no search under way.
		if (planModel.getItemCount() == 0 && !planModel.isSearching()) {
			if (planModel.isPlanMode()) {
				wordPlanList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyPrimaryText.setText(R.string.word_plan_empty_unselected);
				emptySecondaryText.setText(R.string.word_plan_empty_unselected_tip);
			} else {
				wordPlanList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				if (planModel.getSource() == PlanSource.HISTORY) {
					emptyPrimaryText.setText(R.string.word_plan_empty_history);
					emptySecondaryText.setText(R.string.word_plan_empty_other_source);
				} else if (planModel.getSource() == PlanSource.SCB) {
					emptyPrimaryText.setText(R.string.word_plan_empty_scb);
					emptySecondaryText.setText(R.string.word_plan_empty_other_source);
				} else {
					emptyView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Sets the sort button's label from the model's sort filter. A sort outside the six cases
	 * leaves the label unchanged.
	 */
	private void updateSortFilterLabel() {
		int filterText = 0;
		switch (planModel.getSortFilter()) {
			case SORT_BY_KEY:
				filterText = R.string.plan_filter_key;
				break;
			case SORT_BY_KEY_DESC:
				filterText = R.string.plan_filter_key_desc;
				break;
			case SORT_BY_FAMILIAR:
				filterText = R.string.plan_filter_familiar;
				break;
			case SORT_BY_FAMILIAR_DESC:
				filterText = R.string.plan_filter_familiar_desc;
				break;
			case SORT_BY_LEVEL:
				filterText = R.string.plan_filter_level;
				break;
			case SORT_BY_LEVEL_DESC:
				filterText = R.string.plan_filter_level_desc;
				break;
		}
		if (filterText != 0) {
			this.filterText.setText(filterText);
		}
		// The popup offers the key and familiar sorts in both directions, with the level rows
		// always hidden. The current sort is removed too, so a current SORT_BY_KEY leaves
		// key-desc, familiar and familiar-desc.
		this.sortByFamiliarItem.setVisibility(View.VISIBLE);
		this.sortByFamiliarDescItem.setVisibility(View.VISIBLE);
		this.sortByKeyItem.setVisibility(View.VISIBLE);
		this.sortByKeyDescItem.setVisibility(View.VISIBLE);
		this.sortByLevelItem.setVisibility(View.GONE);
		this.sortByLevelDescItem.setVisibility(View.GONE);
		View item = this.filterPopupContent.findViewWithTag(planModel.getSortFilter());
		item.setVisibility(View.GONE);
	}

	/**
	 * Every touch-down anywhere in the window closes open popups before the event reaches any
	 * view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dismissPopups();
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The listener and handler are created before initViews because the views register the
	 * listener as they are built. The handler is also created on the main thread here, so its
	 * messages run on the UI thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_word_plan);
		this.clickListener = new WordPlanClickListener();
		this.messageHandler = new WordPlanMessageHandler();
		initViews();
		// The model starts empty. onResume then compares its dictionary id with uid and starts a
		// reload thread when they differ.
		this.planModel = new PlanModel();
	}

	/**
	 * On destroy, pending refresh and progress messages are dropped and the model is saved. The
	 * field is then set to null, which the handler and worker threads check before touching the
	 * model.
	 */
	@Override
	protected void onDestroy() {
		this.dismissPopups();
		if (this.planModel != null) {
			this.messageHandler.removeMessages(WordPlanMessageHandler.MSG_REFRESH);
			this.messageHandler.removeMessages(WordPlanMessageHandler.MSG_SHOW_PROGRESS);
			this.planModel.save();
			this.planModel = null;
		}
		super.onDestroy();
	}

	/**
	 * Back while searching leaves search mode and consumes the key instead of closing the page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (this.planModel != null && this.planModel.isSearching()) {
					this.clearSearch();
					return true;
				}
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * uid is compared against the model's dictionary id, so it must not be null here. The reload
	 * runs on a worker thread and ends with MSG_RELOAD.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!uid.equals(this.planModel.getDictId())) {
			new WordPlanOperationThread(WordPlanOperationThread.OP_RELOAD).start();
		}
	}

	/**
	 * Feeds the search text into the model as the keyword and keeps the clear button in step with
	 * whether the input is empty.
	 */
	class WordPlanSearchWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// The null check covers text events that arrive after onDestroy has released the
			// model.
			if (WordPlanActivity.this.planModel != null) {
				WordPlanActivity.this.planModel.setKeyword(charSequence.toString());
				WordPlanActivity.this.wordPlanAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Non-empty text moves the cursor to the end and shows the clear button; empty text
			// hides it.
			if (!StringUtils2.isEmpty(editable.toString())) {
				WordPlanActivity.this.searchInput.setSelection(editable.length());
				WordPlanActivity.this.deleteSearchBtn.setVisibility(View.VISIBLE);
			} else {
				WordPlanActivity.this.searchInput.setSelection(0);
				WordPlanActivity.this.deleteSearchBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles every tappable view on the screen, told apart by view id. Popups are closed first on
	 * every tap.
	 */
	class WordPlanClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			WordPlanActivity.this.dismissPopups();
			switch (view.getId()) {
				case R.id.title_view:
				case R.id.right_text_btn:
					WordPlanActivity.this.closePage();
					break;
				case R.id.add_some_word:
					new WordPlanOperationThread(WordPlanOperationThread.OP_ADD_SOME).start();
					break;
				case R.id.add_all_word:
					new WordPlanOperationThread(WordPlanOperationThread.OP_ADD_ALL).start();
					break;
				case R.id.plan_filter_btn:
					WordPlanActivity.this.togglePopup(WordPlanActivity.this.filterPopup, WordPlanActivity.this.filterBtn);
					break;
				case R.id.plan_search_btn:
					WordPlanActivity.this.startSearch();
					break;
				case R.id.plan_source_filter_btn:
					WordPlanActivity.this.togglePopup(WordPlanActivity.this.sourceFilterPopup, WordPlanActivity.this
							.sourceFilterBtn);
					break;
				case R.id.sort_by_familiar:
				case R.id.sort_by_familiar_desc:
				case R.id.sort_by_key:
				case R.id.sort_by_key_desc:
				case R.id.sort_by_level:
				case R.id.sort_by_level_desc:
					// The tag was set in initFilterViews, so the cast matches the tapped row.
					PlanSortFilter sort = (PlanSortFilter) view.getTag();
					WordPlanActivity.this.planModel.setSortFilter(sort);
					refreshPlanViews();
					break;
				case R.id.source_type_history:
				case R.id.source_type_scb:
				case R.id.source_type_ec:
				case R.id.source_type_ce:
					PlanSource source = (PlanSource) view.getTag();
					WordPlanActivity.this.planModel.setSource(source);
					refreshPlanViews();
					break;
				case R.id.delete_words_btn:
					WordPlanActivity.this.showDeleteDialog();
					break;
				case R.id.cancel_search_btn:
					WordPlanActivity.this.clearSearch();
					break;
				case R.id.delete_search_btn:
					WordPlanActivity.this.searchInput.setText("");
					WordPlanActivity.this.deleteSearchBtn.setVisibility(View.GONE);
					break;
				// The row's tag holds its list position. Tapping toggles that word in or out of
				// the plan; a position with no item is ignored.
				case R.id.img_is_plan:
					int pos = (int) view.getTag();
					if (WordPlanActivity.this.planModel.isInPlan(pos)) {
						WordPlanActivity.this.planModel.removeFromPlan(pos);
					} else {
						MemoItem item = WordPlanActivity.this.planModel.getItem(pos);
						if (item != null) {
							WordPlanActivity.this.planModel.addToPlan(item);
						}
					}
					// The model's items are refreshed before redrawing so the list and badge
					// reflect the toggle.
					WordPlanActivity.this.planModel.refreshItems();
					refreshPlanViews();
					break;
				// The tap is ignored when the tab is already selected, so switchMode only flips
				// the mode on a real change. The adapter's main color is on in browse mode and off
				// in plan mode.
				case R.id.left_selected:
					if (WordPlanActivity.this.isLeftSelected()) {
						break;
					}
					WordPlanActivity.this.setLeftSelected(true);
					WordPlanActivity.this.setRightSelected(false);
					WordPlanActivity.this.planModel.switchMode();
					WordPlanActivity.this.wordPlanAdapter.setMainColorEnabled(true);
					refreshPlanViews();
					break;
				case R.id.right_selected:
					if (WordPlanActivity.this.isRightSelected()) {
						break;
					}
					WordPlanActivity.this.setLeftSelected(false);
					WordPlanActivity.this.setRightSelected(true);
					WordPlanActivity.this.planModel.switchMode();
					WordPlanActivity.this.wordPlanAdapter.setMainColorEnabled(false);
					refreshPlanViews();
					break;
			}
		}
	}

	/**
	 * Runs on the main thread and applies results posted by WordPlanOperationThread: progress
	 * shows a loading text whose string id is in arg1, refresh and reload hide the loading
	 * indicator and redraw.
	 */
	class WordPlanMessageHandler extends Handler {
		public static final int MSG_SHOW_PROGRESS = 3;
		public static final int MSG_REFRESH = 4;
		public static final int MSG_SAVE_SUCCESS = 5;
		public static final int MSG_SAVE_FAIL = 6;
		public static final int MSG_RELOAD = 7;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_PROGRESS:
					showLoadingRes(msg.arg1);
					break;
				// After add or delete, only the tabs and the list are rebound, not the whole
				// screen.
				case MSG_REFRESH:
					dismissLoading();
					if (WordPlanActivity.this.planModel != null) {
						updateSelectionState();
						wordPlanAdapter.setPlanModel(WordPlanActivity.this.planModel);
					}
					break;
				// A successful save shows a toast, then closes the page; a failed save only shows
				// a toast, so the user stays on the page.
				case MSG_SAVE_SUCCESS:
					dismissLoading();
					DialogHelper.getInstance().showToast(getApplicationContext(),
							R.string.word_plan_save_success, 1000);
					WordPlanActivity.this.finish();
					break;
				case MSG_SAVE_FAIL:
					dismissLoading();
					DialogHelper.getInstance().showToast(getApplicationContext(),
							R.string.word_plan_save_fail, 1000);
					break;
				// After a dictionary reload the whole screen is redrawn, since source, sort and
				// empty state may all change.
				case MSG_RELOAD:
					if (WordPlanActivity.this.planModel != null) {
						refreshPlanViews();
					}
					dismissLoading();
					break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Runs one model operation off the UI thread, chosen by the OP_ code passed to the
	 * constructor. Each run posts progress, does the work, then posts a refresh or reload 50 ms
	 * later.
	 */
	class WordPlanOperationThread extends Thread {
		public static final int OP_ADD_SOME = 0;
		public static final int OP_ADD_ALL = 1;
		public static final int OP_DELETE = 2;
		public static final int OP_RELOAD = 3;

		private int operationType;

		public WordPlanOperationThread(int operationType) {
			this.operationType = operationType;
		}

		@Override
		public void run() {
			// A new Message is built for each run, with arg1 set to the string id of the progress
			// text for that operation.
			Message progMsg = new Message();
			progMsg.what = WordPlanMessageHandler.MSG_SHOW_PROGRESS;
			switch (this.operationType) {
				case OP_ADD_ALL:
					progMsg.arg1 = R.string.is_adding_in_plan;
					// Progress is posted before the model call, so the loading indicator appears
					// while the work runs on this thread.
					WordPlanActivity.this.messageHandler.sendMessage(progMsg);
					if (WordPlanActivity.this.planModel != null) {
						WordPlanActivity.this.planModel.addAll();
					}
					// The 50 ms delay sends the refresh after the work is done. onDestroy removes
					// it if the page closes first.
					WordPlanActivity.this.messageHandler.sendEmptyMessageDelayed(
							WordPlanMessageHandler.MSG_REFRESH, 50);
					break;
				case OP_ADD_SOME:
					progMsg.arg1 = R.string.is_adding_in_plan;
					WordPlanActivity.this.messageHandler.sendMessage(progMsg);
					if (WordPlanActivity.this.planModel != null) {
						WordPlanActivity.this.planModel.addSome();
					}
					WordPlanActivity.this.messageHandler.sendEmptyMessageDelayed(
							WordPlanMessageHandler.MSG_REFRESH, 50);
					break;
				case OP_DELETE:
					progMsg.arg1 = R.string.is_deleting_in_plan;
					WordPlanActivity.this.messageHandler.sendMessage(progMsg);
					if (WordPlanActivity.this.planModel != null) {
						WordPlanActivity.this.planModel.deleteSelected();
						WordPlanActivity.this.planModel.refreshItems();
					}
					WordPlanActivity.this.messageHandler.sendEmptyMessageDelayed(
							WordPlanMessageHandler.MSG_REFRESH, 50);
					break;
				case OP_RELOAD:
					progMsg.arg1 = R.string.is_loading_dict;
					messageHandler.sendMessage(progMsg);
					if (WordPlanActivity.this.planModel != null) {
						// This loads the model with the screen's uid so that a later onResume
						// check finds the ids equal and skips the reload.
						WordPlanActivity.this.planModel.loadDict(WordPlanActivity.this.uid);
					}
					WordPlanActivity.this.messageHandler
							.sendEmptyMessageDelayed(
									WordPlanMessageHandler.MSG_RELOAD, 50);
					break;
			}
			// The thread was created without a Runnable, so Thread.run has nothing more to do
			// here.
			super.run();
		}
	}
}
