/*
 * Shows the user's pending word plans as a list that can be narrowed by remembered state,
 * reordered by a sort choice and filtered by a search string, and lets the user open or create a
 * plan. On each resume a worker thread loads plans into a ReadyPlanModel and posts messages to a
 * main-thread Handler, which shows a loading indicator and then rebuilds the views from the model.
 * The model holds the filter, sort and search state: the click listener and the text watcher write
 * it, and refreshPlanState reads it back into the views. onCreate must build clickListener before
 * initViews, because the init methods attach it to their views.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.telleto.android.digitize.app.R;
import cn.telleto.android.digitize.enumeration.PlanRememberFiler;
import cn.telleto.android.digitize.enumeration.PlanSortFilter;
import cn.telleto.android.digitize.view.FontImageView;

import com.welderex.framework.api.WelderexAppKeyboardApi;

import welderex.hub.AppConfig;
import welderex.hub.DensityUtil;
import welderex.hub.FileUtil;
import welderex.hub.Logger;
import welderex.hub.MemoAdapter;
import welderex.hub.ReadyPlanModel;
import welderex.hub.StringUtils2;

/**
 * 待记单词计划列表界面，可按记忆状态筛选、排序和搜索
 * @see WordPlanActivity
 * @see ReadyPlanModel
 * @see MemoAdapter
 */
public class WordReadyPlanActivity extends NavbarActivity {

	/**
	 * Shown instead of wordReadyPlanView when the model reports no plans.
	 */
	private View noWordReadyPlanView = null;
	private View newPlanView = null;
	private TextView newPlanText = null;
	private View wordReadyPlanView = null;

	private View planRememberFilterBtn = null;
	private TextView planRememberFilterText = null;
	private PopupWindow rememberFilterPopup = null;
	private View rememberFilterView = null;
	private View selectAllLayout = null;
	private View selectMemberYesLayout = null;
	private View selectMemberNoLayout = null;
	private TextView selectAllText = null;
	private TextView selectMemberYesText = null;
	private TextView selectMemberNoText = null;

	private View planFilterView = null;
	private View planFilterBtn = null;
	private TextView planFilterText = null;
	private View planSearchBtn = null;
	private PopupWindow sortFilterPopup = null;
	private View sortFilterView = null;
	private View sortByKeyLayout = null;
	private View sortByKeyDescLayout = null;
	private View sortByLevelLayout = null;
	private View sortByLevelDescLayout = null;
	private View sortByFamiliarLayout = null;
	private View sortByFamiliarDescLayout = null;

	private View planSearchLayout = null;
	private EditText searchText = null;
	private View cancelSearchBtn = null;
	private View deleteSearchBtn = null;

	private ListView wordReadyPlanList = null;
	private MemoAdapter planAdapter = null;

	private ClickListener clickListener = null;

	/**
	 * Created in onCreate and filled by DictLoadThread; released in onDestroy and before opening
	 * WordPlanActivity.
	 */
	private ReadyPlanModel planModel = null;
	/**
	 * Built in onCreate on the main thread, so handleMessage runs there even though DictLoadThread
	 * posts to it from a worker thread.
	 */
	private UiHandler uiHandler = null;

	/**
	 * With isContinue true the model's plan is reset before release; either way the model is
	 * released before WordPlanActivity starts. This activity is not finished, so returning to it
	 * runs onResume, which starts a new load into the same model instance.
	 */
	private void openWordPlanPage(boolean isContinue) {
		if (planModel != null) {
			if (isContinue) {
				planModel.resetPlan();
			}
			planModel.release();
		}
		Intent intent = new Intent();
		intent.setClass(this, WordPlanActivity.class);
		startActivity(intent);
	}

	/**
	 * Called on any touch down, scroll state change, click and destroy, so neither popup stays
	 * open while the screen underneath changes.
	 */
	private void dismissPopups() {
		if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
			sortFilterPopup.dismiss();
		}
		if (rememberFilterPopup != null && rememberFilterPopup.isShowing()) {
			rememberFilterPopup.dismiss();
		}
	}

	/**
	 * Search mode is turned off before the text is cleared; setText(null) leaves the field empty
	 * and fires SearchTextWatcher, which runs the model search with an empty string.
	 */
	private void clearSearch() {
		planModel.setSearchMode(false);
		searchText.setText(null);
		planSearchLayout.setVisibility(View.GONE);
		planFilterView.setVisibility(View.VISIBLE);
	}

	private void initListView() {
		wordReadyPlanList = (ListView) findViewById(R.id.word_ready_plan_list);
		// The shared click listener is handed to the adapter; ClickListener's sound_image case
		// casts the clicked view to FontImageView.
		planAdapter = new MemoAdapter(getApplicationContext(), clickListener);
		wordReadyPlanList.setAdapter(planAdapter);
		wordReadyPlanList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				// Any scroll state change, such as the start of a drag, closes both popups.
				dismissPopups();
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i4, int i5) {
			}
		});
	}

	private void initNewPlanView() {
		newPlanView = findViewById(R.id.new_plan_view);
		newPlanText = (TextView) findViewById(R.id.new_plan_text);
		newPlanText.setOnClickListener(clickListener);
		// Builds a two-part label, a gray prompt followed by underlined link-colored text, which
		// Html.fromHtml turns into styled spans; a click anywhere on the TextView reaches
		// confirmCreatePlan.
		String createHtml = "<font color='#999999'>" + getString(R.string.no_word_plan5) +
				"</font><font color='#60b1f0'><u>" + getString(R.string.no_word_plan6) + "</u></font>";
		newPlanText.setText(Html.fromHtml(createHtml));
	}

	private void initReadyViews() {
		wordReadyPlanView = findViewById(R.id.word_ready_plan_view);
		noWordReadyPlanView = findViewById(R.id.no_word_ready_plan_view);
	}

	private void initRememberFilter() {
		planRememberFilterBtn = findViewById(R.id.plan_remember_filter_btn);
		planRememberFilterText = (TextView) findViewById(R.id.plan_remember_filter_text);
		rememberFilterView = getLayoutInflater().inflate(R.layout.word_plan_memeber_filter_view, null);
		// Popup width is 128 dp converted to pixels for the screen density. Each row is tagged
		// with its enum value so the click handler can read the chosen filter from the tag and
		// updateRememberFilterUi can find the current row with findViewWithTag.
		rememberFilterPopup = new PopupWindow(rememberFilterView, DensityUtil.dip2px(this, 128), ViewGroup.LayoutParams.WRAP_CONTENT);
		selectAllLayout = rememberFilterView.findViewById(R.id.select_all_layout);
		selectMemberYesLayout = rememberFilterView.findViewById(R.id.select_memeber_yes_layout);
		selectMemberNoLayout = rememberFilterView.findViewById(R.id.select_memeber_no_layout);
		selectAllText = (TextView) rememberFilterView.findViewById(R.id.select_all_text);
		selectMemberYesText = (TextView) rememberFilterView.findViewById(R.id.select_memeber_yes_text);
		selectMemberNoText = (TextView) rememberFilterView.findViewById(R.id.select_memeber_no_text);
		selectAllLayout.setTag(PlanRememberFiler.ALL);
		selectMemberYesLayout.setTag(PlanRememberFiler.YES);
		selectMemberNoLayout.setTag(PlanRememberFiler.NO);

		planRememberFilterBtn.setOnClickListener(clickListener);
		selectAllLayout.setOnClickListener(clickListener);
		selectMemberYesLayout.setOnClickListener(clickListener);
		selectMemberNoLayout.setOnClickListener(clickListener);
	}

	private void initSearchBar() {
		planSearchLayout = findViewById(R.id.plan_search_layout);
		searchText = (EditText) findViewById(R.id.search_text);
		cancelSearchBtn = findViewById(R.id.cancel_search_btn);
		deleteSearchBtn = findViewById(R.id.delete_search_btn);
		cancelSearchBtn.setOnClickListener(clickListener);
		deleteSearchBtn.setOnClickListener(clickListener);
		searchText.addTextChangedListener(new SearchTextWatcher());
		// The search bar starts hidden; enterSearchMode shows it in place of the filter bar.
		planSearchLayout.setVisibility(View.GONE);
	}

	private void initSortFilter() {
		planSearchBtn = findViewById(R.id.plan_search_btn);
		planFilterView = findViewById(R.id.plan_filter_view);
		planFilterBtn = findViewById(R.id.plan_filter_btn);
		planFilterText = (TextView) findViewById(R.id.plan_filter_text);
		sortFilterView = getLayoutInflater().inflate(R.layout.word_plan_filter_view, null);
		// Popup width is 120 dp; rows are tagged with their PlanSortFilter values just as the
		// remember-filter rows are.
		sortFilterPopup = new PopupWindow(sortFilterView, DensityUtil.dip2px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
		sortByKeyLayout = sortFilterView.findViewById(R.id.sort_by_key);
		sortByKeyDescLayout = sortFilterView.findViewById(R.id.sort_by_key_desc);
		sortByLevelLayout = sortFilterView.findViewById(R.id.sort_by_level);
		sortByLevelDescLayout = sortFilterView.findViewById(R.id.sort_by_level_desc);
		sortByFamiliarLayout = sortFilterView.findViewById(R.id.sort_by_familiar);
		sortByFamiliarDescLayout = sortFilterView.findViewById(R.id.sort_by_familiar_desc);
		sortByKeyLayout.setTag(PlanSortFilter.SORT_BY_KEY);
		sortByKeyDescLayout.setTag(PlanSortFilter.SORT_BY_KEY_DESC);
		sortByLevelLayout.setTag(PlanSortFilter.SORT_BY_LEVEL);
		sortByLevelDescLayout.setTag(PlanSortFilter.SORT_BY_LEVEL_DESC);
		sortByFamiliarLayout.setTag(PlanSortFilter.SORT_BY_FAMILIAR);
		sortByFamiliarDescLayout.setTag(PlanSortFilter.SORT_BY_FAMILIAR_DESC);

		planFilterBtn.setOnClickListener(clickListener);
		planSearchBtn.setOnClickListener(clickListener);
		sortByKeyLayout.setOnClickListener(clickListener);
		sortByKeyDescLayout.setOnClickListener(clickListener);
		sortByLevelLayout.setOnClickListener(clickListener);
		sortByLevelDescLayout.setOnClickListener(clickListener);
		sortByFamiliarLayout.setOnClickListener(clickListener);
		sortByFamiliarDescLayout.setOnClickListener(clickListener);
	}

	private void initTitleBar() {
		setTitleRes(R.string.word_plan_title);
		setTitleBackClickListener(clickListener);
		setRightTextRes(R.string.word_plan_create);
		setRightClickListener(clickListener);
	}

	private void initViews() {
		findViewById(R.id.word_ready_plan_layout).setBackgroundColor(
				getResources().getColor(R.color.default_background)
		);
		initTitleBar();
		initRememberFilter();
		initSortFilter();
		initSearchBar();
		initListView();
		initReadyViews();
		initNewPlanView();
		// showPlanList sets planFilterView visible again, so updateRememberFilterUi and
		// refreshPlanState repeat this config check.
		if (!AppConfig.isPlanFilterEnabled()) {
			planFilterView.setVisibility(View.GONE);
		}
	}

	/**
	 * A null popup is ignored; otherwise a showing popup is closed and a hidden one drops down
	 * below the given anchor view.
	 */
	private void togglePopup(PopupWindow popup, View view) {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAsDropDown(view);
			}
		}
	}

	/**
	 * The model enters search mode before focus is requested; the keyboard is shown through the
	 * base class's delayed call, and the search bar replaces the filter bar.
	 */
	private void enterSearchMode() {
		planModel.setSearchMode(true);
		searchText.setSelection(0);
		searchText.setFocusable(true);
		searchText.setFocusableInTouchMode(true);
		searchText.requestFocus();
		showKeyboardDelayed();
		planSearchLayout.setVisibility(View.VISIBLE);
		planFilterView.setVisibility(View.GONE);
	}

	/**
	 * updateRememberFilterUi runs first because it chooses between the list and newPlanView; the
	 * search-mode check then picks which bar shows, and the adapter receives the model last.
	 */
	private void showPlanList() {
		noWordReadyPlanView.setVisibility(View.GONE);
		wordReadyPlanView.setVisibility(View.VISIBLE);
		updateRememberFilterUi();
		updateSortFilterUi();
		if (planModel.isSearchMode()) {
			planFilterView.setVisibility(View.GONE);
			planSearchLayout.setVisibility(View.VISIBLE);
		} else {
			planFilterView.setVisibility(View.VISIBLE);
			planSearchLayout.setVisibility(View.GONE);
		}
		planAdapter.setData(planModel);
	}

	/**
	 * The filter button shows the current filter's label with the filtered count, while each popup
	 * row shows its own filter's count. The row for the current filter is hidden, so with YES
	 * selected the popup offers only ALL and NO.
	 */
	private void updateRememberFilterUi() {
		newPlanView.setVisibility(View.GONE);
		wordReadyPlanList.setVisibility(View.VISIBLE);
		String rememberResText = null;
		int remberResId = 0;
		switch (planModel.getRememberFilter()) {
			case YES:
				remberResId = R.string.rememver_yes_text;
				break;
			case NO:
				remberResId = R.string.rememver_no_text;
				// Example: with the NO filter, 30 words in total and 0 pending, the list is hidden
				// and newPlanView invites the user to create a new plan; with 0 words in total the
				// list stays visible.
				if (planModel != null && planModel.getTotalWordCount() != 0 && planModel.getPendingCount() == 0) {
					newPlanView.setVisibility(View.VISIBLE);
					wordReadyPlanList.setVisibility(View.GONE);
				}
				break;
			case ALL:
				remberResId = R.string.rememver_all_text;
				break;
		}
		if (remberResId != 0) {
			rememberResText = String.format(getString(remberResId), planModel.getFilteredCount());
			planRememberFilterText.setText(rememberResText);
		}

		rememberResText = String.format(getString(R.string.rememver_all_text), planModel.getCount(PlanRememberFiler.ALL));
		selectAllText.setText(rememberResText);
		rememberResText = String.format(getString(R.string.rememver_yes_text), planModel.getCount(PlanRememberFiler.YES));
		selectMemberYesText.setText(rememberResText);
		rememberResText = String.format(getString(R.string.rememver_no_text), planModel.getCount(PlanRememberFiler.NO));
		selectMemberNoText.setText(rememberResText);

		selectAllLayout.setVisibility(View.VISIBLE);
		selectMemberNoLayout.setVisibility(View.VISIBLE);
		selectMemberYesLayout.setVisibility(View.VISIBLE);
		// findViewWithTag compares tags with equals, so the enum returned by the model finds the
		// row tagged with the same value in initRememberFilter.
		rememberFilterView.findViewWithTag(planModel.getRememberFilter()).setVisibility(View.GONE);
		if (!AppConfig.isPlanFilterEnabled()) {
			planFilterView.setVisibility(View.GONE);
		}
	}

	/**
	 * The button label follows the current sort choice. Both level rows are hidden on every call,
	 * and then the current choice's row is hidden too: with SORT_BY_KEY the popup shows key
	 * descending, familiar and familiar descending, while with a level sort four rows remain.
	 */
	private void updateSortFilterUi() {
		int filterResId = 0;
		switch (planModel.getSortFilter()) {
			case SORT_BY_LEVEL_DESC:
				filterResId = R.string.plan_filter_level_desc;
				break;
			case SORT_BY_LEVEL:
				filterResId = R.string.plan_filter_level;
				break;
			case SORT_BY_FAMILIAR:
				filterResId = R.string.plan_filter_familiar;
				break;
			case SORT_BY_FAMILIAR_DESC:
				filterResId = R.string.plan_filter_familiar_desc;
				break;
			case SORT_BY_KEY_DESC:
				filterResId = R.string.plan_filter_key_desc;
				break;
			case SORT_BY_KEY:
				filterResId = R.string.plan_filter_key;
				break;
		}
		if (filterResId != 0) {
			planFilterText.setText(filterResId);
		}
		sortByFamiliarLayout.setVisibility(View.VISIBLE);
		sortByFamiliarDescLayout.setVisibility(View.VISIBLE);
		sortByKeyLayout.setVisibility(View.VISIBLE);
		sortByKeyDescLayout.setVisibility(View.VISIBLE);
		sortByLevelLayout.setVisibility(View.GONE);
		sortByLevelDescLayout.setVisibility(View.GONE);

		sortFilterView.findViewWithTag(planModel.getSortFilter()).setVisibility(View.GONE);
	}

	/**
	 * A plan count of zero shows the empty view; any other count goes through showPlanList, which
	 * refreshes labels, bars and the adapter.
	 */
	private void refreshPlanState() {
		if (planModel != null && planModel.getPlanCount() == 0) {
			noWordReadyPlanView.setVisibility(View.VISIBLE);
			wordReadyPlanView.setVisibility(View.GONE);
		} else {
			if (planModel.getPlanCount() != 0) {
				showPlanList();
			} else {
				noWordReadyPlanView.setVisibility(View.VISIBLE);
				wordReadyPlanView.setVisibility(View.GONE);
			}
		}
		if (!AppConfig.isPlanFilterEnabled()) {
			planFilterView.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog appears only when the model has a ready plan that has already started. Yes resets
	 * the plan before opening WordPlanActivity, no opens it without a reset, and in every other
	 * case it opens directly without a reset.
	 */
	public void confirmCreatePlan() {
		final Dialog dialog;
		
		if (planModel.hasReadyPlan() && planModel.isPlanStarted()) {
			dialog = new Dialog(this, R.style.MyDialog);
			View dialogView = View.inflate(this, R.layout.dialog_text, null);
			TextView dialogText = (TextView) dialogView.findViewById(R.id.dialog_content_text);
			dialogText.setText(R.string.word_plan_create_new_tip);

			Button sureBtn = (Button) dialogView.findViewById(R.id.sureBtn);
			sureBtn.setText(R.string.yes);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openWordPlanPage(true);
					dialog.dismiss();
				}
			});
			Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
			cancelBtn.setText(R.string.no);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openWordPlanPage(false);
					dialog.dismiss();
				}
			});

			dialog.show();
			// The content view is set after show, on the already-created dialog window.
			dialog.setContentView(dialogView);
		}else{
			openWordPlanPage(false);
		}
	}

	/**
	 * Each ACTION_DOWN closes the popups before the event goes to the views, and the result of the
	 * normal dispatch is still returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dismissPopups();
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_ready_plan);
		uiHandler = new UiHandler();
		clickListener = new ClickListener();
		initViews();
		// The model is built after initViews; none of the init methods reads it.
		planModel = new ReadyPlanModel();
	}

	@Override
	protected void onDestroy() {
		Logger.debug("TAG", "onDestroy");
		if (planModel != null) {
			planModel.release();
		}
		dismissPopups();
		super.onDestroy();
	}

	/**
	 * Back first stops audio that is playing, then leaves search mode; only when neither applies
	 * does it fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (audioPlayer.isAudioing()) {
				audioPlayer.release();
				return true;
			}
			if (planModel != null && planModel.isSearchMode()) {
				clearSearch();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * All three state views are hidden, so only the view chosen by refreshPlanState after the next
	 * load is shown; newPlanView comes back only through updateRememberFilterUi.
	 */
	@Override
	protected void onPause() {
		newPlanView.setVisibility(View.GONE);
		noWordReadyPlanView.setVisibility(View.GONE);
		wordReadyPlanView.setVisibility(View.GONE);
		super.onPause();
		WelderexAppKeyboardApi.Companion.hideKeyboard(searchText);
	}

	/**
	 * Every resume prepares the directory for the current uid and then starts a fresh load thread,
	 * which ends by posting MSG_REFRESH.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FileUtil.prepareUserDir(uid);
		new DictLoadThread(DictLoadThread.MODE_LOAD_DICT).start();
	}

	/**
	 * MSG_SHOW_LOADING carries a string resource id in arg1; MSG_REFRESH rebuilds the screen from
	 * the model and then hides the loading indicator; MSG_RELOAD only hides it.
	 */
	class UiHandler extends Handler {
		public static final int MSG_REFRESH = 1;
		public static final int MSG_SHOW_LOADING = 2;
		public static final int MSG_RELOAD = 3;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REFRESH:
					refreshPlanState();
					dismissLoading();
					break;
				case MSG_SHOW_LOADING:
					showLoadingRes(msg.arg1);
					break;
				case MSG_RELOAD:
					dismissLoading();
					break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Only MODE_LOAD_DICT does any work; any other mode leaves run with no effect.
	 */
	class DictLoadThread extends Thread {
		public static final int MODE_LOAD_DICT = 0x01;
		private int mode = 0x00;

		public DictLoadThread(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			// The loading message is queued before the model loads on this worker thread, and the
			// refresh is posted with a 50 ms delay once loadPlan returns.
			if (mode == MODE_LOAD_DICT) {
				Message createMsg = new Message();
				createMsg.what = UiHandler.MSG_SHOW_LOADING;
				createMsg.arg1 = R.string.is_loading_dict;
				uiHandler.sendMessage(createMsg);
				if (planModel != null) {
					planModel.loadPlan(uid);
				}
				uiHandler.sendEmptyMessageDelayed(UiHandler.MSG_REFRESH, 50);
			}
			super.run();
		}
	}

	/**
	 * Each click first closes both popups and then dispatches on the view id.
	 */
	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismissPopups();
			int vId = v.getId();
			switch (vId) {
				case R.id.title_view:
					// The title bar's back control finishes the activity.
					finish();
					break;
				case R.id.delete_search_btn:
					// Clearing the text also fires SearchTextWatcher, which reruns the search with
					// an empty string and hides this button again.
					searchText.setText("");
					deleteSearchBtn.setVisibility(View.GONE);
					break;
				case R.id.plan_search_btn:
					enterSearchMode();
					break;
				case R.id.cancel_search_btn:
					clearSearch();
					break;
				case R.id.plan_remember_filter_btn:
					togglePopup(rememberFilterPopup, planRememberFilterBtn);
					break;
				case R.id.plan_filter_btn:
					togglePopup(sortFilterPopup, planFilterBtn);
					break;

				case R.id.sort_by_level_desc:
				case R.id.sort_by_level:
				case R.id.sort_by_key_desc:
				case R.id.sort_by_key:
				case R.id.sort_by_familiar:
				case R.id.sort_by_familiar_desc:
					// The tag set in initSortFilter supplies the enum, and refreshPlanState
					// rebuilds the label, the popup rows and the list.
					PlanSortFilter sortFilter = (PlanSortFilter) v.getTag();
					planModel.setSortFilter(sortFilter);
					refreshPlanState();
					break;
				case R.id.select_all_layout:
				case R.id.select_memeber_no_layout:
				case R.id.select_memeber_yes_layout:
					PlanRememberFiler rememberFiler = (PlanRememberFiler) v.getTag();
					planModel.setRememberFilter(rememberFiler);
					refreshPlanState();
					break;

				// The title's right button opens the plan page without a reset and without the
				// confirmation dialog used by new_plan_text.
				case R.id.right_text_btn:
					openWordPlanPage(false);
					break;
				case R.id.new_plan_text:
					confirmCreatePlan();
					break;
				case R.id.sound_image: {
					FontImageView curBtn = (FontImageView) v;
					// A stored audio path is played at once; without one, the audio for the
					// button's word is loaded first.
					if (!StringUtils2.isEmpty(curBtn.getAudioPath())) {
						playSound2(curBtn, curBtn.getAudioPath());
					} else {
						loadAudio(curBtn.getAudioWord(), curBtn);
					}
					break;
				}
			}
		}
	}

	/**
	 * Every text change reruns the model search and tells the adapter to redraw, and the delete
	 * button tracks whether the field holds any text.
	 */
	class SearchTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			if (planModel != null) {
				planModel.search(charSequence.toString());
				planAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (!StringUtils2.isEmpty(editable.toString())) {
				// Keeps the caret at the end of the text, e.g. after typing "cat" the selection is
				// 3.
				searchText.setSelection(editable.length());
				deleteSearchBtn.setVisibility(View.VISIBLE);
			} else {
				searchText.setSelection(0);
				deleteSearchBtn.setVisibility(View.GONE);
			}
		}
	}
}
