/*
 * Drives a dictionary word-lookup screen: intent extras pick the launch mode, and one fragment
 * container shows scb detail, word detail, history, suggestions or the deadline page, swapped
 * through switchFragment, which tracks currentFragment. The search box listeners and the fragment
 * callbacks all lead to searchWord, showSuggestionFragment or showHistoryFragment. Long-pressing a
 * word builds a dialog from local dictionary entries for the word and its archetype word. Scb
 * toggles made in that dialog come back through setWordMemoState, which uses addScbType to repaint
 * the right row. Once login data is ready, handleDataReady either searches the current result tag
 * or shows the deadline page.
 */
package cn.telleto.android.digitize.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.Word;
import cn.telleto.android.digitize.fragment.BaseDetailFragment;
import cn.telleto.android.digitize.fragment.BaseFragment;
import cn.telleto.android.digitize.fragment.DeadlineFragment;
import cn.telleto.android.digitize.fragment.HistoryFragment;
import cn.telleto.android.digitize.fragment.ScbDetailFragment;
import cn.telleto.android.digitize.fragment.SuggestionFragment;
import cn.telleto.android.digitize.fragment.WordDetailFragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.inside.InsideData;
import cn.telleto.android.digitize.lesson.LessonTool;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.BaseEditText;
import cn.telleto.android.digitize.view.BaseTextView;
import cn.telleto.android.digitize.view.FontImageView;
import cn.telleto.android.digitize.view.FontTextView;
import cn.telleto.android.digitize.view.SymbolTextView;

import com.welderex.account.api.WelderexAccountModuleApi;

import welderex.hub.AppConfig;
import welderex.hub.AppSettings;
import welderex.hub.DateUtils;
import welderex.hub.DialogHelper;
import welderex.hub.FileUtil;
import welderex.hub.JsonUtil;
import welderex.hub.Logger;
import welderex.hub.PurchaseDialogs;
import welderex.hub.SoundSettings;
import welderex.hub.StringUtils2;
import welderex.hub.WordRecordDao;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordDetailActivity extends BaseWebWordActivity implements View.OnClickListener, HistoryFragment.OnHistoryListener, SuggestionFragment.OnSuggestionListener, DeadlineFragment.OnDeadlineListener {
	/**
	 * Page codes received by switchPage: 0 shows history, 1 shows the deadline page or the auth
	 * prompt, and 2 runs the account status check.
	 */
	private static final int MODE_SEARCH = 0;
	private static final int MODE_DEADLINE = 1;
	private static final int MODE_ACCOUNT = 2;

	public static final String TAG = WordDetailActivity.class.getSimpleName();

	/**
	 * Boolean extra for SDK mode: the title shows the shortened app name and the right text button
	 * opens StartActivity.
	 */
	public static final String EXTRA_SDK = "extra_sdk";

	public static final String EXTRA_MODE = "extra_mode";
	public static final String EXTRA_LESSON_MODE = "extra_lesson_mode";
	public static final String EXTRA_BUNDLE = "extra_bundle";
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_INDEX = "extra_index";
	public static final String EXTRA_PAGEABLE = "extra_pageable";

	public static final String EXTRA_SEARCH_TEXT = "extra_search_text";
	public static final String EXTRA_SHOW_SEARCH_TITLE = "extra_show_search_title";
	/**
	 * Read into the inherited useAlt flag, which makes switchPage(MODE_DEADLINE) show the auth
	 * prompt instead of the deadline fragment.
	 */
	public static final String EXTRA_QUICK_SEARCH = "extra_quick_search";
	public static final String EXTRA_SHOW_FOOT = "extra_show_foot";
	public static final String EXTRA_LESSON_KEY = "extra_lesson_key";
	/**
	 * Handed to the word detail fragment only when that fragment is first created.
	 */
	public static final String EXTRA_AUTO_UWID = "extra_auto_uwid";

	private boolean extraMode = false;// scb列表进入--初始化bundle数据
	private boolean lessonMode = false;// 课程显示模式--刷新学习进度
	private boolean showSearchTitle = false;// 主页搜索进入--需要切换view，单词无历史选择
	/**
	 * Defaults to true when the extra is absent; passed to WordDetailFragment.newInstance.
	 */
	private boolean showFoot = true;
	/**
	 * Kept true while onTranslateRequested writes into the search box, so that programmatic text
	 * does not open the suggestion list.
	 */
	private boolean inputTextFromSuggestion = false;
	private boolean sdkMode = false;

	/**
	 * Read from the intent only outside extra mode, so getCurrentWord returns null in extra mode.
	 */
	private String lessonKey = null;
	private String searchText = null;
	private String autoUwid = null;
	/**
	 * Set by setInputHidden; hideInputIfNeeded hides the keyboard only while this is true.
	 */
	private boolean inputHidden = false;

	/**
	 * Fragment now visible in R.id.fragment_container; null until the first switchFragment, which
	 * then adds without hiding anything.
	 */
	private BaseFragment currentFragment = null;
	/**
	 * Each fragment field is created lazily once and reused; only deadlineFragment is reset to
	 * null, when switchFragment moves away from it.
	 */
	private ScbDetailFragment scbDetailFragment = null;
	private WordDetailFragment wordDetailFragment = null;
	private HistoryFragment historyFragment = null;
	private SuggestionFragment suggestionFragment = null;
	private DeadlineFragment deadlineFragment = null;

	/**
	 * Long-press dialog; cleared in its dismiss listener and in dismissDialog, so non-null
	 * normally means it is on screen.
	 */
	private Dialog dialog = null;
	/**
	 * Set before showMemoDialog: 1 for the header scb button, 2 for the archetype row button; read
	 * back by updateScbStatus.
	 */
	private int addScbType = 0;
	private View searchEditView;
	private ImageView clearImageView;

	private void switchFragment(BaseFragment from, BaseFragment to) {
		try {
			// In lesson mode the progress bar is refreshed on every call, even when no transaction
			// follows.
			if (lessonMode)
				setProgressBar(getLessonWordCount(), getWordListCount());
			// First switch: the target is simply added and from is not touched, so from may be
			// null here.
			if (currentFragment == null) {
				currentFragment = to;
				// commitAllowingStateLoss lets the switch run after onSaveInstanceState without
				// the IllegalStateException that commit would throw.
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, to).commitAllowingStateLoss();
			} else if (!from.equals(to) && !currentFragment.equals(to)) {
				currentFragment = to;
				// A fragment not yet added is added while the previous one is hidden, not removed,
				// so that one keeps its state for a later switch back.
				if (!to.isAdded()) {
					getSupportFragmentManager().beginTransaction().hide(from).add(R.id.fragment_container, to).commitAllowingStateLoss();
				} else {
					// The deadline fragment is matched by simple class name and removed rather
					// than hidden; nulling the field makes showDeadlineFragment build a fresh one
					// next time.
					if (from.getClass().getSimpleName().equals(DeadlineFragment.class.getSimpleName())) {
						getSupportFragmentManager().beginTransaction().remove(from).show(to).commitAllowingStateLoss();
						deadlineFragment = null;
					} else {
						getSupportFragmentManager().beginTransaction().hide(from).show(to).commitAllowingStateLoss();
					}
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Repaints the scb label inside the long-press dialog after a toggle. addScbType records which
	 * button was pressed (1 = main word, 2 = archetype), so only that row is updated; any other
	 * value leaves the dialog as is. Callers must ensure dialog is non-null, which
	 * setWordMemoState does through isDialogShowing.
	 */
	private void updateScbStatus(boolean wordInscb) {
		FontTextView scbView = null;
		if (addScbType == 1) {
			scbView = (FontTextView) dialog.findViewById(R.id.wordAddScb);
		} else if (addScbType == 2) {
			scbView = (FontTextView) dialog.findViewById(R.id.archetypeWordAddScb);
		}
		if (scbView == null)
			return;
		if (wordInscb) {
			scbView.setFontText(getString(R.string.scb_status_added));
			scbView.setFontColor(getResources().getColor(R.color.font_inscb));
		} else {
			scbView.setFontText(getString(R.string.scb_status_unadd));
			scbView.setFontColor(getResources().getColor(R.color.font_uninscb));
		}
		scbView.invalidate();
	}

	private void showDeadlineFragment() {
		if (deadlineFragment == null)
			deadlineFragment = DeadlineFragment.newInstance();
		switchFragment(currentFragment, deadlineFragment);
	}

	private void showHistoryFragment() {
		if (historyFragment == null)
			historyFragment = HistoryFragment.newInstance();
		switchFragment(currentFragment, historyFragment);
	}

	/**
	 * The bundle is used only when the fragment is first created; later calls reuse the existing
	 * fragment and ignore it.
	 */
	private void showScbDetailFragment(Bundle bundle) {
		if (scbDetailFragment == null)
			scbDetailFragment = ScbDetailFragment.newInstance(bundle);
		switchFragment(currentFragment, scbDetailFragment);
		// The tag comes from titleTextView, set in onTranslateRequested, so it is null until a word has
		// been displayed.
		String initTag = getResultTag();
		scbDetailFragment.setAutoWid(initTag);
	}

	/**
	 * An empty word returns without switching. A new fragment gets the word through newInstance;
	 * an existing one is switched to first and then refreshed.
	 */
	private void showSuggestionFragment(String word) {
		if (StringUtils2.isEmpty(word))
			return;
		if (suggestionFragment == null) {
			suggestionFragment = SuggestionFragment.newInstance(word);
			switchFragment(currentFragment, suggestionFragment);
		} else {
			switchFragment(currentFragment, suggestionFragment);
			suggestionFragment.setWordAndRefresh(word);
		}
	}

	/**
	 * Same pattern as the suggestions: create with arguments once, otherwise switch and reload;
	 * autoUwid is applied only on creation.
	 */
	private void showWordDetailFragment(String searchWord) {
		if (wordDetailFragment == null) {
			wordDetailFragment = WordDetailFragment.newInstance(searchWord, showSearchTitle, sdkMode, showFoot);
			if (autoUwid != null)
				wordDetailFragment.setAutoWid(autoUwid);
			switchFragment(currentFragment, wordDetailFragment);
		} else {
			switchFragment(currentFragment, wordDetailFragment);
			wordDetailFragment.reloadWord(searchWord);
		}
	}

	/**
	 * In extra mode the key is ignored and the scb detail fragment is shown again from the intent
	 * bundle; otherwise the word detail fragment loads the key, which can be null when
	 * EXTRA_SEARCH_TEXT is absent.
	 */
	private void searchWord(String key) {
		if (extraMode) {
			normalTopView.setVisibility(View.VISIBLE);
			searchEditView.setVisibility(View.GONE);
			showScbDetailFragment(getIntent().getBundleExtra(EXTRA_BUNDLE));
		} else {
			hideKeyboard();
			showWordDetailFragment(key);
		}
	}

	/**
	 * Reads the lesson key from the intent, not the field, because onCreate calls this before it
	 * stores lessonKey.
	 */
	private int getLessonWordCount() {
		String lessonKey = getIntent().getStringExtra(EXTRA_LESSON_KEY);
		// For the "words" app type the count is the number of values stored under the key with
		// type ".studystructure", or 0 when there are none.
		if (AppConfig.getAppType().equals("words")) {
			List<String> ids = LocalDictSearch.getInstance().searchValByKeyAndType(lessonKey, ".studystructure").getValues();
			return StringUtils2.isEmptyList(ids) ? 0 : ids.size();
		} else {
			JSONArray lessonList = JsonUtil.getArray(LessonTool.getLessonIndexData(), "lessons");
			// Otherwise the "lessons" array is scanned for an id equal to the key and its "count"
			// string is parsed; for example {"id":"L1","count":"20"} with key "L1" gives 20.
			for (int i = 0; i < lessonList.length(); i++) {
				JSONObject lesson = JsonUtil.getObject(lessonList, i);
				try {
					if (JsonUtil.getString(lesson, "id").equals(lessonKey)) {
						return Integer.parseInt(JsonUtil.getString(lesson, "count"));
					}
				} catch (Exception e) {
					// A missing field or a bad number stops the scan, and the method falls through
					// to 0.
					break;
				}
			}
		}
		return 0;
	}

	/*
	 * 获取单词列表数量
	 */
	private int getWordListCount() {
		try {
			String tag = getIntent().getStringExtra(EXTRA_LESSON_KEY);
			// Counts the stored word ids for the user and lesson key plus one, so 4 ids give 5 and
			// no list gives 1; any exception gives 0.
			List<String> wids = WordRecordDao.getWordIds(uid, tag);
			if (wids != null) {
				return wids.size() + 1;
			} else {
				return 1;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/***********************************************************************/
	/************************* 声音搜索 ****************************************/
	/***********************************************************************/
	private void handleVoiceResult(Intent data) {
		// Each recognizer candidate becomes one item of a pick list; onActivityResult calls this
		// only for request code 0 with RESULT_OK.
		ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		if (results.isEmpty()) {
			DialogHelper.getInstance().showToast(this, R.string.home_novoice_data, 1000);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.home_voice);
			int size = results.size();
			final String[] items = new String[size];
			for (int i = 0; i < size; i++) {
				items[i] = results.get(i);
			}

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only an index inside the item array is searched; the dialog is dismissed
					// either way.
					if (which >= 0 && which < items.length) {
						String item = items[which];
						searchWord(item);
					}
					dialog.dismiss();
				}
			};
			builder.setItems(items, listener);
			builder.create().show();
		}
	}

	/***********************************************************************/
	/************************* 长按事件 ***************************************/
	/***********************************************************************/
	private void dismissDialog() {
		if (isDialogShowing())
			dialog.dismiss();
		dialog = null;
	}

	/**
	 * Fills the archetype row of the long-press dialog from the word's inside data; each part is
	 * hidden when its data is empty. containSource is true only when the main word row is also
	 * shown.
	 */
	private void fillArchetypeView(View view, Word word, boolean containSource) {
		InsideData insideData = word.getInsideData();
		String wid = insideData.getWid();
		String word1 = insideData.getWord();
		String symbol = insideData.getDefaultSymbol();
		String def = insideData.getDef();
		String scode = insideData.getDefaultScode();
		String lang = insideData.getDefaultLang();
		String version = insideData.getDefaultVersion();
		String aw = insideData.getDefaultAw();

		// keyword
		TextView wordTV = (TextView) view.findViewById(R.id.archetypeKeyTV);
		if (!TextUtils.isEmpty(word1)) {
			if (containSource)
				wordTV.setText(Html.fromHtml(DigitizeTool.handlerTag(word1)));
			else
				wordTV.setText(Html.fromHtml(DigitizeTool.handlerTag(word1)));
		} else {
			wordTV.setVisibility(View.GONE);
		}

		// scb
		FontTextView scbView = (FontTextView) view.findViewById(R.id.archetypeWordAddScb);
		// Without a main word the header scb button already targets this archetype's wid, so the
		// row's own button is shown only alongside a main word.
		if (containSource) {
			if (FileUtil.isInScb(wid, uid)) {
				scbView.setFontText(getString(R.string.scb_status_added));
				scbView.setFontColor(getResources().getColor(R.color.font_inscb));
			} else {
				// When the word is not in scb only the colour is set; the label keeps the layout's
				// default text.
				scbView.setFontColor(getResources().getColor(R.color.font_uninscb));
			}
			scbView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the archetype button as the one to repaint when the scb change comes
					// back through setWordMemoState.
					addScbType = 2;
					showMemoDialog(wid);
				}
			});
		} else {
			scbView.setVisibility(View.GONE);
		}

		// symbol
		SymbolTextView symbolView = (SymbolTextView) view.findViewById(R.id.rchtypeWordSymbol);
		if (!TextUtils.isEmpty(symbol)) {
			symbolView.setText(symbol);
		} else {
			symbolView.setVisibility(View.GONE);
		}

		// audio
		FontImageView soundView = (FontImageView) view.findViewById(R.id.rchtypeWordSound);
		// Shown whenever a sound code exists; the sound-disabled setting is consulted only in
		// fillSourceView.
		if (!TextUtils.isEmpty(scode)) {
			soundView.setWord(word1);
			soundView.setSymbol(symbol);
			soundView.setScode(scode);
			soundView.setLang(lang);
			soundView.setVersion(version);
			soundView.setAw(aw);
			soundView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadAudioInto(word1, scode, symbol, lang, version, aw, soundView);
				}
			});
		} else {
			soundView.setVisibility(View.GONE);
		}

		// definition
		BaseTextView defTV = (BaseTextView) view.findViewById(R.id.rchtypeWordDefTV);
		if (!TextUtils.isEmpty(def)) {
			defTV.setText(Html.fromHtml(DigitizeTool.handlerTag(def)));
		} else {
			defTV.setVisibility(View.GONE);
		}

		// Tapping the row closes the dialog and opens the full detail for wid; dialog is still set
		// here because the dismiss listener clears it only afterwards.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openWordDetailFull(wid, false, false);
			}
		});
	}

	/**
	 * Fills the main word row of the long-press dialog; there is no keyword or scb button here,
	 * since the dialog header already shows both for this word.
	 */
	private void fillSourceView(View view, Word word) {
		InsideData insideData = word.getInsideData();
		String wid = insideData.getWid();
		String word1 = insideData.getWord();
		String symbol = insideData.getDefaultSymbol();
		String def = insideData.getDef();
		String scode = insideData.getDefaultScode();
		String lang = insideData.getDefaultLang();
		String version = insideData.getDefaultVersion();
		String aw = insideData.getDefaultAw();

		// symbol
		SymbolTextView symbolView = (SymbolTextView) view.findViewById(R.id.sourceWordSymbol);
		if (!TextUtils.isEmpty(symbol)) {
			symbolView.setText(symbol);
		} else {
			symbolView.setVisibility(View.GONE);
		}

		// audio
		FontImageView soundView = (FontImageView) view.findViewById(R.id.sourceWordSound);
		// Audio is offered only when a sound code exists and sound is not disabled in the
		// settings.
		if (!TextUtils.isEmpty(scode) && !SoundSettings.isSoundDisabled()) {
			soundView.setWord(word1);
			soundView.setSymbol(symbol);
			soundView.setScode(scode);
			soundView.setLang(lang);
			soundView.setVersion(version);
			soundView.setAw(aw);
			soundView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadAudioInto(word1, scode, symbol, lang, version, aw, soundView);
				}
			});
		} else {
			soundView.setVisibility(View.GONE);
		}

		// definition
		BaseTextView defTV = (BaseTextView) view.findViewById(R.id.sourceWordDefTV);
		if (!TextUtils.isEmpty(def)) {
			defTV.setText(Html.fromHtml(DigitizeTool.handlerTag(def)));
		} else {
			defTV.setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openWordDetailFull(wid, false, false);
			}
		});
	}

	/**
	 * Login callback registered in onCreate. It does nothing unless a user is logged in; an
	 * authorized user gets a search on the current result tag, and otherwise the deadline page
	 * appears when PurchaseDialogs allows queries, else the same search runs.
	 */
	private Unit handleDataReady(Boolean ok) {
		loadLoginUser();
		if (this.loggedIn) {
			if (this.isAuthorized()) {
				searchWord(getResultTag());
			} else {
				if (PurchaseDialogs.isQueryAllowed()) {
					showDeadlineFragment();
				} else {
					searchWord(getResultTag());
				}
			}
		}
		// Returns null as the Unit result the Kotlin listener type requires.
		return null;
	}

	private void startVoiceSearch() {
		try {
			// Free-form, US English recognition; request code 0 is the one onActivityResult
			// matches.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.home_start_voice));
			intent.putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, "en-US");
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException notFoundException) {
			try {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.tip));
				alertDialog.setMessage(getString(R.string.home_voice_msg));
				alertDialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://vendor.example/phone/files/Voice_Search.apk"));
						WordDetailActivity.this.startActivity(viewIntent);
					}
				});
				alertDialog.setButton2(getString(R.string.no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
					}
				});
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Truncates the app name to 8 characters plus "..."; a 10-character name such as "Dictionary"
	 * becomes "Dictiona...", and names of 8 or fewer stay whole.
	 */
	private String getShortAppName() {
		String appName = getString(com.mobile.auth.R.string.app_name);
		int shortLength = 8;
		if (appName.length() > shortLength) {
			appName = appName.substring(0, shortLength) + "...";
		}
		return appName;
	}

	/**
	 * Looks up the word and its archetype word; phrase entries and entries without inside data are
	 * dropped, and an archetype equal to the word itself is ignored.
	 */
	private void showLongPressDialog(String word) {
		if (TextUtils.isEmpty(word))
			return;
		Word mainWord = LocalDictSearch.getInstance().searchByKey(word);
		if (mainWord != null) {
			InsideData insideData = mainWord.getInsideData();
			if (insideData == null || "phrase".equals(insideData.getType()))
				mainWord = null;
		}
		String archetypeWord1 = LocalDictSearch.getInstance().searchArchtypeKey(word);
		if (word.equals(archetypeWord1))
			archetypeWord1 = null;
		Word archetypeWordItem = LocalDictSearch.getInstance().searchByKey(archetypeWord1);
		if (archetypeWordItem != null) {
			InsideData insideData = archetypeWordItem.getInsideData();
			if (insideData == null || "phrase".equals(insideData.getType()))
				archetypeWordItem = null;
		}

		dialog = new Dialog(WordDetailActivity.this, R.style.MyDialog);
		View layout = View.inflate(WordDetailActivity.this, R.layout.dialog_long_press_result, null);

		// keyword
		TextView wordTV = (TextView) layout.findViewById(R.id.wordKeyTV);
		wordTV.setText(word);

		// scb
		FontTextView scbView = (FontTextView) layout.findViewById(R.id.wordAddScb);

		// not found
		TextView notFoundTV = (TextView) layout.findViewById(R.id.wordNotFoundTV);

		// line
		View fgmtSource = layout.findViewById(R.id.sourceWordContentView);
		View fgmtArchetype = layout.findViewById(R.id.rchtypeWordContentView);
		View lineView = layout.findViewById(R.id.wordContentLine);

		// Neither entry found: only the not-found text is visible. Main word only: source row, no
		// divider. Archetype only: archetype row without its own scb button, no divider. Both:
		// both rows with the divider.
		if (mainWord == null && archetypeWordItem == null) {
			scbView.setVisibility(View.GONE);
			fgmtSource.setVisibility(View.GONE);
			fgmtArchetype.setVisibility(View.GONE);
			notFoundTV.setVisibility(View.VISIBLE);

		} else {
			// not found
			notFoundTV.setVisibility(View.GONE);

			// scb
			Word tempWord = mainWord != null ? mainWord : archetypeWordItem;
			InsideData insideData = tempWord.getInsideData();
			final String wid = insideData.getWid();
			if (FileUtil.isInScb(wid, uid)) {
				scbView.setFontText(getString(R.string.scb_status_added));
				scbView.setFontColor(getResources().getColor(R.color.font_inscb));
			} else {
				scbView.setFontColor(getResources().getColor(R.color.font_uninscb));
			}
			scbView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addScbType = 1;
					showMemoDialog(wid);
				}
			});

			// source word
			if (mainWord != null) {
				fillSourceView(fgmtSource, mainWord);
			} else {
				fgmtSource.setVisibility(View.GONE);
			}
			// archetype word
			if (archetypeWordItem != null) {
				fillArchetypeView(fgmtArchetype, archetypeWordItem, mainWord != null);
				if (mainWord == null)
					lineView.setVisibility(View.GONE);
			} else {
				fgmtArchetype.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
		}

		// show
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes the dialog and is consumed; otherwise keys pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (WordDetailActivity.this.dialog != null) {
						WordDetailActivity.this.dialog.dismiss();
						return true;
					}
				}
				return false;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the field makes isDialogShowing false, so later memo state changes go
				// to the current fragment; both detail fragments are also told the dialog
				// finished.
				WordDetailActivity.this.dialog = null;
				if (wordDetailFragment != null)
					wordDetailFragment.onFinish();
				if (scbDetailFragment != null)
					scbDetailFragment.onFinish();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		dialog.show();
	}

	/***********************************************************************/
	/*************************** 公共方法 **************************************/
	/***********************************************************************/
	/**
	 * 清除按钮
	 */
	private void hideClearButton() {
		// INVISIBLE keeps the button's space, so the search field does not shift when it
		// reappears.
		clearImageView.setVisibility(View.INVISIBLE);

		if (AppConfig.isClearButtonHidden())
			clearImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 返回到起始页
	 */
	private void goToStartActivity() {
		// FLAG_ACTIVITY_NEW_TASK starts the app's start screen in its own task, and this screen
		// finishes.
		Intent intent = new Intent(this, StartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Public entry for refreshing lesson progress; any exception is dropped.
	 */
	public void refreshLessonProgress() {
		try {
			if (lessonMode) {
				setProgressBar(getLessonWordCount(), getWordListCount());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onWordClick(String word) {
		super.onWordClick(word);
		openWordDetailFull(word, false, false);
	}

	@Override
	public void hideInputIfNeeded() {
		if (inputHidden)
			hideInputMethod(searchEditText);
	}

	@Override
	protected void setWordMemoState(String wordId, boolean fav) {
		super.setWordMemoState(wordId, fav);
		if (isDialogShowing()) {
			// for long press dialog
			updateScbStatus(fav);
		} else {
			// for search box
			BaseFragment fragment = currentFragment;
			if (fragment instanceof BaseDetailFragment) {
				BaseDetailFragment current = (BaseDetailFragment) fragment;
				current.setWebDisplay(wordId, fav);
			}
		}
	}

	/**
	 * Must run after setContentView and before searchEditText is used; onCreate calls it after
	 * reading the mode flags it depends on.
	 */
	public void initViews() {
		searchEditView = findViewById(R.id.search_top_view);
		clearImageView = (ImageView) searchEditView.findViewById(R.id.rightImageView);
		clearImageView = (ImageView) searchEditView.findViewById(R.id.rightImageView);
		searchEditText = (BaseEditText) searchEditView.findViewById(R.id.word_detail_search_text);

		homeLeftIcon.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.applyTypeface(true);
		searchEditText.setSelectAllOnFocus(true);
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter or D-pad centre on key-up searches the raw text without the dictionary
				// check used by the editor action; returning false leaves the event to further
				// handling.
				if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
					String word = searchEditText.getText().toString();
					searchWord(word);
				}
				return false;
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text opens suggestions unless it was written by onTranslateRequested;
				// the clear button appears unless the app config hides it.
				if (s.length() != 0) {
					if (!inputTextFromSuggestion)
						showSuggestionFragment(s.toString());
					clearImageView.setImageResource(R.drawable.btn_del_bg);
					clearImageView.setVisibility(View.VISIBLE);
					if (AppConfig.isClearButtonHidden()) {
						clearImageView.setVisibility(View.GONE);
					}
				} else {
					// Emptied text goes back to history only in home-search mode.
					if (!extraMode && showSearchTitle) {
						showHistoryFragment();
						hideClearButton();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Clearing runs after the watcher is attached, so it passes through the empty-text branch.
		searchEditText.setText("");

		if (sdkMode) {
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(getShortAppName());
			rightTextButton.setText(R.string.word_detail_start_app);
		} else {
			searchEditText.setVisibility(View.VISIBLE);
			rightTextButton.setVisibility(View.GONE);
		}

		setProgressVisible(false);
		setTitleBackClickListener(this);
		setRightClickListener(this);

		homeRightButton.setOnClickListener(this);
		clearImageView.setOnClickListener(this);

		hideClearButton();

		// Header chosen by extra mode; onCreate adjusts it again in non-extra mode according to
		// showSearchTitle.
		if (extraMode) {
			searchEditView.setVisibility(View.GONE);
			normalTopView.setVisibility(View.VISIBLE);
		} else {
			normalTopView.setVisibility(View.GONE);
			searchEditView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSuggestionInput(boolean wordFromSuggestion) {
		// Called in pairs by onTranslateRequested (true, then false) to fence a programmatic
		// setText.
		inputTextFromSuggestion = wordFromSuggestion;
		searchEditText.clearFocus();
	}

	/***********************************************************************/
	/*************************** 事件方法 **************************************/
	/***********************************************************************/
	@Override
	protected void onActivityResult(int intentCode, int resultCode, Intent intent) {
		super.onActivityResult(intentCode, resultCode, intent);
		if (resultCode == RESULT_OK && intentCode == 0) {
			handleVoiceResult(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_view:
		case R.id.homeLeftBtn:
			hideKeyboard();
			finish();
			break;
		case R.id.homeRightBtn:
		case R.id.right_text_btn:
			// Only the SDK-mode text button opens StartActivity; both buttons then go on to search
			// the typed text, after finish has been requested.
			if (v.getId() == R.id.right_text_btn)
				goToStartActivity();
			String input = searchEditText.getText().toString();
			AppSettings.getInstance().setConnectWord("");
			if (!StringUtils2.isEmpty(input)) {
				Word mainSource = LocalDictSearch.getInstance().searchByKey(input);
				// Only words that exist in the local dictionary are searched; anything else shows
				// a toast.
				if (mainSource != null) {
					searchWord(input);
				} else {
					DialogHelper.getInstance().showToast(WordDetailActivity.this, R.string.home_no_word, 1000);
				}
			}
			break;
		// The right image doubles as clear and voice: with text it clears the box and keeps the
		// keyboard up, and when empty it starts voice search.
		case R.id.rightImageView: {
			if (!StringUtils2.isEmpty(searchEditText.getText().toString())) {
				showInputMethod(searchEditText);
				searchEditText.setText("");
			} else {
				hideKeyboard();
				// 语音
				startVoiceSearch();
			}
			break;
		}
		}

	}

	/*****************************************************************
	 * Life cycle
	 *****************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_word_detail);

		// Flags are read before initViews, which depends on sdkMode and extraMode.
		sdkMode = getIntent().getBooleanExtra(EXTRA_SDK, false);
		extraMode = getIntent().getBooleanExtra(EXTRA_MODE, false);
		lessonMode = getIntent().getBooleanExtra(EXTRA_LESSON_MODE, false);
		showSearchTitle = getIntent().getBooleanExtra(EXTRA_SHOW_SEARCH_TITLE, false);
		showFoot = getIntent().getBooleanExtra(EXTRA_SHOW_FOOT, true);
		useAlt = getIntent().getBooleanExtra(EXTRA_QUICK_SEARCH, false);

		AppSettings.getInstance().setConnectWord("");
		AppSettings.getInstance().setLastTimeCheckLogin(DateUtils.now());

		initViews();

		if (extraMode) {
			normalTopView.setVisibility(View.VISIBLE);
			searchEditView.setVisibility(View.GONE);
			showScbDetailFragment(getIntent().getBundleExtra(EXTRA_BUNDLE));
		} else {
			if (showSearchTitle) {
				normalTopView.setVisibility(View.GONE);
				searchEditView.setVisibility(View.VISIBLE);
			} else {
				normalTopView.setVisibility(View.VISIBLE);
				searchEditView.setVisibility(View.GONE);
				// Lesson progress is set here, before lessonKey is stored, which is why
				// getLessonWordCount reads the intent itself.
				if (lessonMode)
					setProgressBar(getLessonWordCount(), getWordListCount());
			}
			searchText = getIntent().getStringExtra(EXTRA_SEARCH_TEXT);
			lessonKey = getIntent().getStringExtra(EXTRA_LESSON_KEY);
			autoUwid = getIntent().getStringExtra(EXTRA_AUTO_UWID);
			searchWord(searchText);
		}
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Search action or Enter searches only words found in the local dictionary and
				// consumes the event even when the input is empty.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String input = searchEditText.getText().toString();
					if (!StringUtils2.isEmpty(input)) {
						AppSettings.getInstance().setConnectWord("");
						Word mainSource = LocalDictSearch.getInstance().searchByKey(input);
						if (mainSource != null) {
							searchWord(input);
						} else {
							DialogHelper.getInstance().showToast(WordDetailActivity.this, R.string.home_no_word, 1000);
						}
					}
					return true;
				}
				return false;
			}
		});
		searchEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// On touch down, existing text reopens suggestions with the keyboard and an empty
				// box shows history; returning false keeps normal focus and cursor handling.
				if (action == MotionEvent.ACTION_DOWN) {
					String text = searchEditText.getText().toString();
					if (!StringUtils2.isEmpty(text)) {
						showSuggestionFragment(text);
						showInputMethod(searchEditText);
					} else {
						showHistoryFragment();
					}
				}
				return false;
			}
		});
		// Registered last, so handleDataReady can run a second search after the one started above.
		addUserLoginListener(this::handleDataReady);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application's current-activity reference as this screen goes away.
		DigitizeApplication.getInstance().setCurrentActivity(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled in priority order: stop playing audio, close the loading view, let
			// the current fragment handle it, clear search text in home-search mode, else finish;
			// the result says whether something consumed it.
			boolean eventHandled = false;
			if (audioPlayer.isAudioing()) {
				audioPlayer.release();
				eventHandled = true;
			}
			if (!eventHandled && isLoadingShowing()) {
				dismissLoading();
				eventHandled = true;
			}
			if (!eventHandled && currentFragment != null) {
				eventHandled = currentFragment.handleKeyDown(keyCode, event);
				Logger.debug(TAG, "currentFragment.onKeyDown status = " + eventHandled);
			}
			if (!eventHandled) {
				if (searchEditText.getText().length() != 0 && !extraMode && showSearchTitle) {
					searchEditText.setText("");
					eventHandled = true;
				}
				if (!eventHandled) {
					finish();
				}
			}
			return eventHandled;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideKeyboard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only in home-search mode does the box take focus on return.
		if (showSearchTitle) {
			searchEditText.requestFocus();
		}
	}

	/***********************************************************************/
	/************************* set || get || is 方法 *****************************/
	/***********************************************************************/
	private void resetState() {
		// 跳转购买界面
		openProductTrade();
	}

	/**
	 * Holds the message set by onTranslateRequested; null before any word is displayed.
	 */
	private String getResultTag() {
		return (String) titleTextView.getTag();
	}

	private boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}

	private void showLoginTip(boolean fromReg) {
		// 跳转登录
		DigitizeApplication.getInstance().showActivateTip(this, getString(R.string.login_activate_tip));
	}

	/***********************************************************************/
	/************************* interface ****************************************/
	/***********************************************************************/
	@Override
	public String getCurrentWord() {
		return lessonKey;
	}

	@Override
	public void onWordLongPress(String word) {
		showLongPressDialog(word);
	}

	@Override
	public void onLoginClick(boolean fromReg) {
		showLoginTip(fromReg);
	}

	@Override
	public void onSuggestionSelected(String word) {
		searchWord(word);
	}

	@Override
	public void onHistoryItemSelected(String word) {
		searchWord(word);
	}

	@Override
	public void onTradeClick() {
		resetState();
	}

	@Override
	public void switchPage(int type) {
		switch (type) {
		case MODE_SEARCH:
			showHistoryFragment();
			break;
		case MODE_DEADLINE:
			if (useAlt)
				showAuthPrompt(3);
			else
				showDeadlineFragment();
			break;
		case MODE_ACCOUNT:
			WelderexAccountModuleApi.Companion.checkAccountStatus(this);
			break;
		}
	}

	@Override
	public void onTranslateRequested(String selectedText, String msg) {
		if (!StringUtils2.isEmpty(selectedText)) {
			if (!StringUtils2.isEmpty(selectedText)) {
				onSuggestionInput(true);
				searchEditText.setText(Html.fromHtml(DigitizeTool.handlerTag(selectedText)));
				onSuggestionInput(false);
				searchEditText.setTag(msg);
				// In SDK mode the title keeps the short app name and receives no tag, so
				// getResultTag stays null there.
				if (!sdkMode) {
					titleTextView.setVisibility(View.VISIBLE);
					titleTextView.setTag(msg);
					titleTextView.setText(Html.fromHtml(DigitizeTool.handlerTag(selectedText)));
					titleTextView.setTypeface(DigitizeApplication.getInstance().getTypeface());
				} else {
					titleTextView.setText(getShortAppName());
				}
			}
		}
		// Runs even for empty text: the cursor goes to the end and the keyboard is hidden.
		searchEditText.applyTypeface(true);
		searchEditText.setSelection(searchEditText.getText().length());
		hideInputMethod(searchEditText);
	}

	public boolean setInputHidden(boolean inputHidden) {
		// Returns the value just stored.
		return this.inputHidden = inputHidden;
	}

	public void hideSearchInput() {
		hideInputMethod(searchEditText);
	}

}
