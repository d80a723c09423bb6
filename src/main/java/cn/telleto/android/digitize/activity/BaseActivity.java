/*
 * Base activity for the app's screens. It builds intents that open the question, word-detail and
 * purchase screens, owns an audio player and a sync helper created in onCreate, and manages the
 * loading, permission and share dialogs. onCreate reads the logged-in account into uid, auth and
 * loggedIn, which requestSync later hands to the sync helper; the sync callbacks then drive the
 * loading dialog, toasts and the onSyncComplete hook. onResume pushes the current authorization
 * into the audio player and registers the activity with the activity registry, onPause releases
 * the audio, and onDestroy unregisters it, so audioPlayer has to exist before onResume runs. The
 * overridable share-text getters feed every share method.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.audio.DigitAudio;
import cn.telleto.android.digitize.fragment.MainV5Fragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.DigitSync;
import cn.telleto.android.digitize.view.BlackLoadingDialog;
import cn.telleto.android.digitize.view.FontImageView;
import cn.telleto.android.digitize.view.LoadingDialog;

import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.api.WelderexAppAuthApi;
import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.framework.api.WelderexAppShareApi;
import com.welderex.framework.base.AppBaseActivity;
import com.welderex.framework.base.AppBaseApplication;
import com.welderex.framework.repo.db.pojo.AppAccountInfo;
import com.welderex.log.api.WelderexLogApi;

import welderex.hub.ActivityRegistry;
import welderex.hub.AppConfig;
import welderex.hub.AppSettings;
import welderex.hub.ClipboardHelper;
import welderex.hub.FileManagerTool;
import welderex.hub.LoginManager;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;
import welderex.hub.PurchaseDialogs;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends AppBaseActivity implements DigitAudio.OnPlayListener, DigitSync.OnSyncListener {
	/**
	 * Created in onCreate. Each onResume gives it the current authorization and this activity as
	 * its play listener, onPause releases it, and onDestroy sets it to null.
	 */
	protected DigitAudio audioPlayer;
	/**
	 * Self reference set in onCreate; the share dialog's anonymous click listeners pass it to the
	 * network-settings dialog.
	 */
	public BaseActivity activity;
	protected DigitSync syncer;
	/**
	 * Filled by loadLoginUser, which falls back to uid "0" and auth "" when there is no account;
	 * requestSync treats an empty or "0" uid as logged out.
	 */
	protected String uid = null, auth = null;
	protected AppAccountInfo accountInfo;
	/**
	 * Copy of the account API's login flag as of the last loadLoginUser call; nothing here
	 * refreshes it on its own.
	 */
	protected boolean loggedIn = false;
	/**
	 * True between onResume and onPause.
	 */
	public Boolean resumed = false;
	/**
	 * Selects the alternate purchase prompt in showAuthPrompt. onCreate resets it to false, so a
	 * subclass has to set it after calling super.onCreate.
	 */
	protected boolean useAlt = false;
	private Dialog shareDialog = null;
	private LoadingDialog loadingDialog;
	private BlackLoadingDialog blackLoadingDialog;
	private AlertDialog permissionDialog;
	/**
	 * Wall-clock time of the last onStart; onStop subtracts it to log how long the screen stayed
	 * visible.
	 */
	private long startTime = 0;
	/**
	 * Static, so it holds the simple class name of whichever activity ran onCreate most recently,
	 * shared by all instances; isAuthorized and the start/stop logs read it.
	 */
	public static String className = "BaseActivity";

	/**
	 * Opens QuestionActivity and picks a click type from two parallel string-array resources:
	 * questionId is looked up in "click_key", and the entry at the same index in "click_type"
	 * decides the extras. Example: if questionId sits at index 3 and types[3] is "1", click type 3
	 * is sent; "2" or any unrecognised code sends 2; "6" sends answer_html_type 6 and no click
	 * type. questionId itself is only compared, never put in the intent.
	 */
	public void openQuestion(String autoUwid, String questionId, String questionKey, String questionName) {
		Intent intent = new Intent();
		intent.putExtra(MainV5Fragment.AUTO_UWID_KEY, autoUwid);
		intent.putExtra(MainV5Fragment.QUESTION_KEY_KEY, questionKey);
		intent.putExtra(MainV5Fragment.QUESTION_NAME_KEY, questionName);
		int r = ResourceUtils.getArrayId("click_type");
		int r2 = ResourceUtils.getArrayId("click_key");
		// If either array resource is missing (id of 0 or less), click type 2 is used without any
		// lookup.
		if (r <= 0 || r2 <= 0) {
			intent.putExtra(MainV5Fragment.CLICK_TYPE_KEY, 2);
		} else {
			String[] types = DigitizeApplication.getInstance().getResources().getStringArray(r);
			String[] ids = DigitizeApplication.getInstance().getResources().getStringArray(r2);
			// Index i of ids also indexes types, so the two arrays must line up entry by entry.
			// The break keeps only the first match, and an id that is never found leaves the click
			// type extra unset.
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].equals(questionId)) {
					if (types[i].equals("1")) {
						intent.putExtra(MainV5Fragment.CLICK_TYPE_KEY, 3);
					} else if (types[i].equals("2")) {
						intent.putExtra(MainV5Fragment.CLICK_TYPE_KEY, 2);
					} else if (types[i].equals("6")) {
						intent.putExtra("answer_html_type", 6);
					} else {
						intent.putExtra(MainV5Fragment.CLICK_TYPE_KEY, 2);
					}
					break;
				}
			}
		}
		intent.setClass(this, QuestionActivity.class);
		startActivity(intent);
	}

	/**
	 * Same click-type lookup as openQuestion, and it also passes postion under the extra key
	 * "answer_postion".
	 */
	public void openQuestionAt(String autoUwid, String questionId, String questionKey, String questionName, int postion) {
		Intent intent = new Intent();
		intent.putExtra(MainV5Fragment.AUTO_UWID_KEY, autoUwid);
		intent.putExtra(MainV5Fragment.QUESTION_KEY_KEY, questionKey);
		intent.putExtra(MainV5Fragment.QUESTION_NAME_KEY, questionName);
		intent.putExtra("answer_postion", postion);
		int r = ResourceUtils.getArrayId("click_type");
		int r2 = ResourceUtils.getArrayId("click_key");
		if (r <= 0 || r2 <= 0) {
			intent.putExtra(MainV5Fragment.CLICK_TYPE_KEY, 2);
		} else {
			String[] types = DigitizeApplication.getInstance().getResources().getStringArray(r);
			String[] ids = DigitizeApplication.getInstance().getResources().getStringArray(r2);
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].equals(questionId)) {
					if (types[i].equals("1")) {
						intent.putExtra(MainV5Fragment.CLICK_TYPE_KEY, 3);
					} else if (types[i].equals("2")) {
						intent.putExtra(MainV5Fragment.CLICK_TYPE_KEY, 2);
					} else if (types[i].equals("6")) {
						intent.putExtra("answer_html_type", 6);
					} else {
						intent.putExtra(MainV5Fragment.CLICK_TYPE_KEY, 2);
					}
					break;
				}
			}
		}
		intent.setClass(this, QuestionActivity.class);
		startActivity(intent);
	}

	/*
	 * 查词入口
	 */
	//CDB查词
	public void openWordDetail(String keyword, String wid) {
		// Opens a single-entry word detail (extra_mode false) that searches for keyword, with wid
		// as the lesson key. The footer is hidden only when a non-empty keyword equals wid;
		// otherwise the footer extra is left unset.
		Intent intent = new Intent();
		intent.putExtra("extra_mode", false);
		intent.putExtra("extra_search_text", keyword);
		intent.putExtra("extra_show_search_title", false);
		intent.putExtra("extra_quick_search", false);
		intent.putExtra("extra_lesson_key", wid);
		if (!StringUtils2.isEmpty(keyword) && keyword.equals(wid)) {
			intent.putExtra("extra_show_foot", false);
		}
		intent.setClass(this, WordDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * Returns the flag cached by the last loadLoginUser, not a fresh query to the account API.
	 */
	public boolean isLogin() {
		return loggedIn;
	}

	/*
	 * key为自动生词本UWID，appendKey为查询语句
	 */
	public void openAutoWordDetail(String key, String appendKey) {
		// Opens word detail for an automatic word list. key goes in as the auto list id, appendKey
		// serves as both the search text and the lesson key, and the footer is always hidden.
		Intent intent = new Intent();
		intent.putExtra("extra_mode", false);
		intent.putExtra("extra_auto_uwid", key);
		intent.putExtra("extra_search_text", appendKey);
		intent.putExtra("extra_show_search_title", false);
		intent.putExtra("extra_quick_search", false);
		intent.putExtra("extra_show_foot", false);
		intent.putExtra("extra_lesson_key", appendKey);
		intent.setClass(this, WordDetailActivity.class);
		startActivity(intent);
	}

	//分课查词
	public void openLessonWordDetail2(String keyword, String wid) {
		// Same extras as openWordDetail plus extra_lesson_mode true, but it never sets the footer
		// extra.
		Intent intent = new Intent();
		intent.putExtra("extra_mode", false);
		intent.putExtra("extra_lesson_mode",  true);
		intent.putExtra("extra_search_text", keyword);
		intent.putExtra("extra_show_search_title", false);
		intent.putExtra("extra_quick_search", false);
		intent.putExtra("extra_lesson_key", wid);
		intent.setClass(this, WordDetailActivity.class);
		startActivity(intent);
	}

	//CDB查词
	public void openWordDetailByKey(String key) {
		// Passes a null keyword, so the key travels only as the lesson key, the search text extra
		// is null, and the footer extra is not set.
		openWordDetail(null, key);
	}

	public  void openSearchResult(String keyword,boolean isFull,boolean issearch,boolean showfoot){
		// General word-detail search; the three flags map directly onto the title, quick-search
		// and footer extras.
		Intent intent = new Intent();
		intent.putExtra("extra_mode", false);
		intent.putExtra("extra_search_text", keyword);
		intent.putExtra("extra_show_search_title", isFull);
		intent.putExtra("extra_quick_search", issearch);
		intent.putExtra("extra_show_foot", showfoot);
		intent.setClass(this, WordDetailActivity.class);
		startActivity(intent);
	}

	public void openWordDetailList(int start, String title, boolean hasNext) {
		// extra_mode true switches word detail to list mode. Its start index, title and paging
		// flag travel in a nested Bundle under extra_bundle rather than as top-level extras.
		Intent intent = new Intent();
		intent.putExtra("extra_mode", true);
		Bundle bundle = new Bundle();
		bundle.putInt("extra_index", start);
		bundle.putString("extra_title", title);
		bundle.putBoolean("extra_pageable", hasNext);
		intent.putExtra("extra_bundle", bundle);
		intent.setClass(this, WordDetailActivity.class);
		startActivity(intent);
	}

	//CDB查词
	public void openWordDetailFull(String word, boolean fromHome, boolean quickSearch) {
		// Footer visibility comes from the app configuration, not from the caller.
		openSearchResult(word,fromHome,quickSearch,AppConfig.isShowFoot());
	}

	//CDB查词
	public void openWordDetailSimple(String word, boolean fromHome) {
		// The title flag is always true and fromHome is passed in the quickSearch slot. Example:
		// openWordDetailSimple("x", false) ends up as openSearchResult("x", true, false,
		// AppConfig.isShowFoot()).
		openWordDetailFull(word,true, fromHome);
	}


	public void showAuthPrompt(int authLevel) {
		// Forwards the cached login state and the requested auth level to one of two purchase
		// prompts, chosen by useAlt.
		if (useAlt)
			PurchaseDialogs.showAltPrompt(this, loggedIn, authLevel);
		else
			PurchaseDialogs.showPrompt(this, loggedIn, authLevel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Overwrites the shared static name with this subclass's simple name for logging.
		className = getClass().getSimpleName();
		useAlt = false;
		Logger.log("TAG", "有效期内查词次数:" + AppSettings.getInstance().getValidateSearchWordTime());
		Logger.log("TAG", "有效期外查词次数:" + AppSettings.getInstance().getInvalidateSearchWordTime());
		// The audio and sync helpers take this activity, so they are built here, before
		// loadLoginUser and before onResume dereferences audioPlayer.
		audioPlayer = new DigitAudio(this);
		syncer = new DigitSync(this);
		loadLoginUser();
	}

	public void loadLoginUser(){
		// If the framework is not initialized yet, it returns without touching uid, auth or
		// loggedIn, which keep their previous values (null, null, false on first run).
		if(!AppBaseApplication.Companion.isFrameworkInitialized()){
			return;
		}
		AppAccountInfo acc = WelderexAppAccountApi.Companion.getLoginUserInfo();
		accountInfo = acc;
		// The defaults are set before the null check, so a missing account gives uid "0" and empty
		// auth instead of values from a previous account.
		uid = "0";
		auth = "";
		if (acc != null) {
			uid = acc.getUid();
			auth = acc.getAuth();
		}
		// Login state comes from a separate call, so it is read whether or not account info was
		// returned.
		loggedIn = WelderexAppAccountApi.Companion.isLogin();
	}

	public boolean isAuthorized() {
		// Asks the auth API about the app's environment grant, logs the answer under the current
		// className and returns it without caching.
		boolean grant = WelderexAppAuthApi.Companion.isAuthorize(WelderexAppEnvApi.Companion.getAppGrant(),false);
		WelderexLogApi.INSTANCE.dLog(className + "->isAuthorization() authorization=" + grant);
		return grant;
	}

	@Override
	protected void onDestroy() {
		// Removes the entry under the same local class name that onResume registered.
		ActivityRegistry.getInstance().remove(getLocalClassName());
		dismissLoading();
		// Only the reference is dropped here; the release happened in onPause.
		audioPlayer = null;
		super.onDestroy();
	}

	private void releaseResources() {
		// Empties the whole activity registry, not just this activity's entry.
		ActivityRegistry.getInstance().clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// Audio is released on every pause. onResume re-applies authorization and the listener but
		// does not recreate the player.
		if (audioPlayer != null) {
			audioPlayer.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Authorization is re-read on each resume, so the player reflects the grant in effect when
		// the screen comes back.
		audioPlayer.setAuthorization(isAuthorized());
		audioPlayer.setOnAudioPlayListener(this);
		// Registers under the local class name; onDestroy removes the same key.
		ActivityRegistry.getInstance().add(getLocalClassName(), this);
		resumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		WelderexLogApi.INSTANCE.nLog("进入:" + className);
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stay time in milliseconds is now minus startTime. For example, a start at 10000 and a
		// stop at 12500 logs 2500.
		WelderexLogApi.INSTANCE.nLog("退出:" + className + " 停留:" + (System.currentTimeMillis() - startTime));
	}

	public boolean isBlackLoadingShowing() {
		return (blackLoadingDialog != null && blackLoadingDialog.isShowing());
	}

	public boolean isLoadingShowing() {
		return (loadingDialog != null && loadingDialog.isShowing());
	}

	@Override
	public void onSyncStart() {
		// The sync helper supplies the loading text as a string resource id, which showLoadingRes
		// resolves.
		showLoadingRes(syncer.getLoadingText());
	}

	@Override
	public void onSyncSuccess(String message) {
		// On success it hides loading, toasts the message with 1000 as the duration argument, then
		// runs the onSyncComplete hook. Failure does the same except for the hook.
		dismissLoading();
		LoginManager.getInstance().showToastText(getApplicationContext(), message, 1000);
		onSyncComplete();
	}

	@Override
	public void OnSyncFailed(String message) {
		dismissLoading();
		LoginManager.getInstance().showToastText(getApplicationContext(), message, 1000);
	}

	/**
	 * 同步成功后的操作
	 */
	public void onSyncComplete() {
	}

	/**
	 * dismiss blackloading
	 */
	public void dismissBlackLoading() {
		// Only a dialog that is showing gets dismissed and cleared; one that was created but is
		// hidden is kept, and showBlackLoading reuses it.
		if (blackLoadingDialog != null && blackLoadingDialog.isShowing()) {
			blackLoadingDialog.dismissIfActive();
			blackLoadingDialog = null;
		}
	}

	/**
	 * 隐藏loading
	 */
	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.hideLoading();
		}
		// The reference is dropped even when the dialog was not showing, so the next showLoading2
		// always builds a new dialog with the new text.
		loadingDialog = null;
	}

	/**
	 * 播放 id为音频key
	 */
	public void playSound2(FontImageView ivLoading, String soundKey) {
		audioPlayer.playSound(ivLoading, soundKey);
	}

	/**
	 * 预加载
	 */
	public void preloadAudio(String soundKey) {
		// into() with no view loads the sound ahead of time without binding any icon.
		audioPlayer.load(soundKey).into();
	}

	/**
	 * 加载一个
	 */
	public void loadAudio(String soundKey, FontImageView ftIvLoading) {
		audioPlayer.load(soundKey).into(ftIvLoading);
	}

	/**
	 * 加载播放集
	 */
	public void loadAudioSet(String soundKey0, String soundKey1, String soundKey2,
	                         String soundKey3, String soundKey4, String soundKey5) {
		// Same as loadAudioInto with a null direct-play icon, so only the set is loaded.
		loadAudioInto(soundKey0, soundKey1, soundKey2, soundKey3, soundKey4, soundKey5, null);
	}

	/**
	 * 加载播放集并且绑定一个直接播放的图标（非播放序列）
	 */
	public void loadAudioInto(String soundKey0, String soundKey1, String soundKey2,
	                          String soundKey3, String soundKey4, String soundKey5, FontImageView ivDirectPlay) {
		// All six keys are loaded as one playback set in a single call; the icon, if given, is
		// bound for direct playback outside the sequence.
		audioPlayer.load(soundKey0, soundKey1, soundKey2, soundKey3, soundKey4, soundKey5).into(ivDirectPlay);
	}

	/**
	 * show blackloading with init text
	 */
	public void showBlackLoading(String text) {
		// An existing black loading dialog is reused, so text passed on later calls is ignored
		// until dismissBlackLoading clears the reference.
		if (blackLoadingDialog == null)
			blackLoadingDialog = new BlackLoadingDialog(this, R.style.MyDialog, true, text);
		blackLoadingDialog.showIfActive();
	}

	/**
	 * show loading with init text
	 * use for display sync progress
	 */
	public void showLoading2(String text) {
		// dismissLoading always nulls loadingDialog, so the null check below always passes and a
		// new non-cancelable dialog shows this text.
		dismissLoading();
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.MyDialog, text);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.showLoading();
	}

	public void showLoadingRes(int resId) {
		showLoading2(getString(resId));
	}

	public void requestSync(DigitSync.SyncType type) {
		// An empty or "0" uid means nobody is logged in. Instead of syncing, the account module
		// opens with a sync-plan login hint, except on educational devices, where nothing happens.
		if (StringUtils2.isEmpty(uid) || "0".equals(uid)) {
			if (!WelderexAppEnvApi.Companion.isEducationalDevices()) {
				DigitizeApplication.getInstance().openAccountModule(this, getString(R.string.login_sync_plan_tip));
			}
		} else {
			if (syncer != null) {
				// Type and listener are set before startSync so the start, success and failure
				// callbacks reach this activity.
				syncer.setSyncType(type);
				syncer.setSyncListener(this);
				syncer.startSync(uid, auth);
			}
		}

	}

	public void moveCursorToEnd(EditText editText) {
		// A null view or null text is ignored; otherwise the caret is placed after the last
		// character.
		if (editText == null) {
			return;
		}
		Editable editable = editText.getText();
		if (editable == null) {
			return;
		}
		editText.setSelection(editable.length());
	}

	/**
	 * 隐藏系统键盘
	 */
	public void hideInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the given view's window token, and only when the input method
		// manager reports it is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 显示系统键盘
	 */
	public void showInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboardDelayed() {
		// Each call creates a new Timer. Its task runs 300 ms later on the timer's own thread and
		// shows the keyboard for whichever view has focus at that moment, so focus has to be set
		// within that delay.
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					View view = BaseActivity.this.getCurrentFocus();
					if (view != null) {
						inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
					}
				}
			}
		};
		timer.schedule(timerTask, 300);
	}

	public void hideKeyboard() {
		// Hides the keyboard using the currently focused view's token; does nothing when no view
		// has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			View view = BaseActivity.this.getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 权限申请提示框，按钮跳转到应用详情设置页
	 */
	public AlertDialog getPermissionDialog(DialogInterface.OnDismissListener listener) {
		// The dialog is built once and cached. Every call re-sets the button and message, and
		// re-sets the dismiss listener only when one is given, so a null listener keeps the
		// previous one.
		if (permissionDialog == null) {
			permissionDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.permission_ask_title).create();
		}
		permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.permission_ask_btn),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				Intent intent = new Intent();
				// The positive button opens the system app-details settings page for this package,
				// where the user can grant permissions.
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.parse("package:" + BaseActivity.this.getPackageName()));
				BaseActivity.this.startActivity(intent);
			}
		});
		permissionDialog.setMessage(getString(R.string.permission_ask_message));
		if (listener != null) {
			permissionDialog.setOnDismissListener(listener);
		}
		return permissionDialog;
	}

	public void dismissShareDialog() {
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
			shareDialog = null;
		}
	}

	public void showShareDialog() {
		// A new dialog is created on every call and stored in shareDialog, which
		// dismissShareDialog and the close button use.
		shareDialog = new Dialog(this, R.style.MyDialog);
		final View dialog = View.inflate(this, R.layout.dialog_share, null);
		ImageView iv = (ImageView) dialog.findViewById(R.id.shareCloseBtn);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});

		dialog.findViewById(R.id.share_by_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each share button checks connectivity first; when offline it shows the
				// network-settings dialog instead of sharing.
				if (!NetworkUtil.isConnected()) {
					LoginManager.getInstance().showNetworkSettingDialog(activity);
					return;
				}
				shareToWechatFriends();
			}
		});
		dialog.findViewById(R.id.share_by_friends).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtil.isConnected()) {
					LoginManager.getInstance().showNetworkSettingDialog(activity);
					return;
				}
				shareToWechatMoments();
			}
		});
		// This share button is hidden, so it never offers its channel.
		dialog.findViewById(R.id.share_by_sina).setVisibility(View.GONE);
		dialog.findViewById(R.id.share_by_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtil.isConnected()) {
					LoginManager.getInstance().showNetworkSettingDialog(activity);
					return;
				}
				shareToQq();
			}
		});
		dialog.findViewById(R.id.share_by_qzone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtil.isConnected()) {
					LoginManager.getInstance().showNetworkSettingDialog(activity);
					return;
				}
				shareToQzone();
			}
		});
		dialog.findViewById(R.id.share_by_sms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.setContentView(dialog);
		shareDialog.show();
	}

	/**
	 * 分享到微信好友
	 */
	private void shareToWechatFriends() {
		// Closes the dialog, then shares a web page with the app name as title, the share URL and
		// the friend text under this channel's key, passing a local or null image path.
		dismissShareDialog();
		String shareUrl = getShareUrl();
		String shareTitle = getAppName();
		String shareText = getShareFriendText();
		String shareImage = getShareImage(false);
		WelderexAppShareApi.Companion.shareWebPage("wechat_friends", this, shareTitle, shareUrl, shareText, shareImage);
	}

	/**
	 * 分享到微信朋友圈
	 */
	private void shareToWechatMoments() {
		// Same payload as the friends share, sent under the moments channel key.
		dismissShareDialog();
		String shareUrl = getShareUrl();
		String shareTitle = getAppName();
		String shareText = getShareFriendText();
		String shareImage = getShareImage(false);
		WelderexAppShareApi.Companion.shareWebPage("wechat_moments", this, shareTitle, shareUrl, shareText, shareImage);
	}

	/**
	 * 分享到微博
	 */
	private void shareToWeibo() {
		dismissShareDialog();
		String shareText = getShareFriendText();
		String shareImage = getShareImage(false);
		String shareUrl = getShareUrl();
		// Returns without sharing when the friend text is empty; the title is the app_name string
		// from com.mobile.auth.R, and the image argument is empty.
		if (TextUtils.isEmpty(shareText)) {
			return;
		}
		WelderexAppShareApi.Companion.shareWebPage("sina_weibo", this, getString(com.mobile.auth.R.string.app_name), shareUrl, shareText, "");
	}

	/**
	 * 分享到QQ好友
	 */
	private void shareToQq() {
		dismissShareDialog();
		String shareTitle = getAppName();
		String shareText = getShareFriendText();
		String shareImage = getShareImage(true);
		String shareUrl = getShareUrl();
		String shareTags = getString(com.mobile.auth.R.string.app_name);
		// Shares with an empty image argument rather than the computed share image.
		WelderexAppShareApi.Companion.shareWebPage("qq", this, shareTitle, shareUrl, shareText,"");
	}

	/**
	 * 分享到QQ空间
	 */
	private void shareToQzone() {
		dismissShareDialog();
		String shareTitle = getAppName();
		String shareText = getShareFriendText();
		String shareImage = getShareImage(true);
		String shareUrl = getShareUrl();
		// Same payload and empty image as shareToQq, sent under the zone channel key.
		WelderexAppShareApi.Companion.shareWebPage("qq_zone", this, shareTitle, shareUrl, shareText, "");
	}


	public void openProductTrade() {
		Intent intent = new Intent();
		intent.setClass(this, ProductTradeActivity.class);
		startActivity(intent);
	}

	private void copyShareText() {
		dismissShareDialog();
		String shareTitle = getAppName();
		String shareText = getShareFriendText();
		String shareUrl = getShareUrl();
		// Copies the title and friend text joined by a newline, only when both the title and the
		// URL are non-empty; the URL itself is not copied.
		if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareUrl))
			ClipboardHelper.copy(this, shareTitle + "\n" + shareText);
	}

	public String getShareImage(boolean isShareToQQ) {
		// When isShareToQQ is true and the share API reports that app is not installed, a fixed
		// remote image address is returned. Otherwise it returns the stored share picture path if
		// the file exists, else null.
		if (isShareToQQ && !WelderexAppShareApi.Companion.isQQInstalled()) {
			return "https://cdn.example/images/share_pic.png";
		}
		if (FileManagerTool.fileExists(FileManagerTool.getImageDir() + "share_picture.png")) {
			return FileManagerTool.getImageDir() + "share_picture.png";
		}
		return null;
	}

	public String getUid() {
		return uid;
	}

	public String getAuth() {
		return auth;
	}

	public AppAccountInfo getAccountInfo() {
		return accountInfo;
	}

	public DigitAudio getAudioPlayer() {
		return audioPlayer;
	}

	public String getShareFriendText() {
		return getString(R.string.share_recomment_friend);
	}

	public String getAppName() {
		return getString(com.mobile.auth.R.string.app_name);
	}

	public String getShareUrl() {
		// Fixed share address, the same for every user.
		return "https://app.example/d/12008/?f=share";
	}

	@Override
	public void onPlayRejected() {
		// The player calls this through the listener registered in onResume when it refuses
		// playback, which opens the purchase prompt at auth level 2.
		showAuthPrompt(2);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public int getLayoutId() {
		return 0;
	}
}
