/*
 * Runs as the app-wide Application singleton: it starts several background HTTP requests, receives
 * their outcomes through the HttpListener callbacks, and offers shared helpers to the rest of the
 * app. Each request kind has its own handle field and integer id. A request call first cancels any
 * request of the same kind that is still running, and the matching callback clears that handle.
 * The update-check response decides whether to show an update dialog, which can start DictService
 * to fetch the package. Typefaces and the Lua state are created on first use and cached, and
 * account navigation is passed on to the Welderex account module.
 */
package cn.telleto.android.digitize.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telleto.android.digitize.activity.MainActivity;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.LocalFileSearch;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.html.AndroidLuaState;
import cn.telleto.android.digitize.service.DictService;
import cn.telleto.android.webview.DictWebView;

import com.welderex.account.api.WelderexAccountModuleApi;
import com.welderex.account.ui.WelderexUserCenterActivity;
import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.api.WelderexAppUiApi;
import com.welderex.framework.base.AppBaseApplication;

import welderex.hub.AppSettings;
import welderex.hub.ApiUrls;
import welderex.hub.CacheManager;
import welderex.hub.DataBusiness;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.LuaAssetProvider;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;
import welderex.hub.ServiceUtil;
import welderex.hub.StringUtils2;
import welderex.hub.UpdateInfo;
import welderex.hub.AppVersion;
import welderex.hub.AppVersionInfo;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DigitizeApplication extends AppBaseApplication implements HttpListener {
    public static final String TAG = DigitizeApplication.class.getSimpleName();

	/**
	 * Assigned in onCreate, so getInstance returns null if it is called before the framework has
	 * created the application.
	 */
	private static DigitizeApplication instance = null;
	private DictWebView webView = null;
	private AndroidLuaState luaState = null;
	/**
	 * Set to the current activity when an update dialog is built, and cleared by resetState.
	 */
	private Activity activity = null;
	/**
	 * Static caches that are filled on first use. A failed load leaves them null, so a later
	 * getter call tries to load the font again.
	 */
	private static Typeface langTypeface = null;
	private static Typeface symbolTypeface = null;
	private static Typeface iconTypeface = null;
	/**
	 * A value of -1 is the reset value that resetState restores.
	 */
	private int pendingAction = -1;
	private String pendingUrl;
	private boolean syncing = false;
	private List<String> updateNotes;
	/**
	 * Each handle holds the in-flight request for one id, or null. Both callbacks set it back to
	 * null, so a later request call does not cancel a request that has already finished.
	 */
	private HttpRequest userInfoRequest = null;
	private HttpRequest configRequest = null;
	private HttpRequest broadcastRequest = null;
	private HttpRequest subscriptionRequest = null;
	private HttpRequest noticeRequest = null;
	private HttpRequest unusedRequest = null;
	private HttpRequest updateCheckRequest = null;

	/**
	 * Does nothing when offline; otherwise cancels an earlier request of this kind and sends a new
	 * one with id 33.
	 */
	public void requestNotice() {
		if (!NetworkUtil.isNetworkAvailable())
			return;
		if (noticeRequest != null) {
			noticeRequest.cancel();
			noticeRequest = null;
		}
		noticeRequest = new HttpRequest(33, this);
		noticeRequest.send("");
	}

	/**
	 * Only clears the handle whose id matches. Id 25 also broadcasts checkRoleEndAction, so
	 * MainActivity receivers learn the role check has ended even when it failed.
	 */
	@Override
    public void OnHttpError(int http_code) {
		if (http_code == 20) {
			configRequest = null;
		} else if (http_code == 31) {
			subscriptionRequest = null;
		} else if (http_code == 33) {
			noticeRequest = null;
		} else if (http_code == 10) {
			updateCheckRequest = null;
		} else if (http_code == 24) {
			userInfoRequest = null;
		} else if (http_code == 25) {
			Intent intent = new Intent();
			intent.setAction(MainActivity.checkRoleEndAction);
			sendBroadcast(intent);
			broadcastRequest = null;
		}
    }

	/**
	 * Uses the same id dispatch as OnHttpError, but id 10 goes on to evaluate the update-check
	 * result.
	 */
	@Override
	public void OnHttpResponse(int http_code,
			final HttpResponse httpResponse) {
		if (http_code == 20) {
			configRequest = null;
		} else if (http_code == 31) {
			subscriptionRequest = null;
		} else if (http_code == 33) {
			noticeRequest = null;
		} else if (http_code == 10) {
			updateCheckRequest = null;
			// Data is read only when the result is not RESULT_FAIL, and in that case it is cast to
			// UpdateInfo.
			if (httpResponse.resultCode != DataBusiness.RESULT_FAIL) {
				UpdateInfo info = (UpdateInfo)httpResponse.data;
				AppSettings settings = AppSettings.getInstance();
				// A non-empty server error string marks that no new version is available.
				if ((info.getError() != null) && (info.getError().length() > 0)) {
					settings.setIsNewVersion(false);
				} else {
					String serverVersion = info.getVersion();
					String clientVersion = AppVersion.getVersionName();
					// A positive compare means the server version is newer than the installed one;
					// a null server version skips the prompt.
					if ((serverVersion != null) && (AppVersionInfo.INSTANCE.compare(serverVersion, clientVersion) > 0)) {
						settings.setIsNewVersion(true);
						long oldTime = settings.getLastUpdateTime();
						long newTime = System.currentTimeMillis();
						// prompt at most every 12 hours unless the update is forced
						if (((oldTime + 12 * 60 * 60 * 1000) < newTime) || info.isForceUpdate()) {
							settings.setLastUpdateTime(newTime);
							String url = "https://downloads.example/phone/files/update.apk";
							// The server-supplied package URL replaces the default whenever it is
							// non-null and non-empty.
							if ((info.getApkUrl() != null) && (info.getApkUrl().length() > 0)) {
								url = info.getApkUrl();
							}
							showUpdateDialog(info.isForceUpdate(), serverVersion, url, info.getUpdateContents());
						}
					}
				}
			}
		} else if (http_code == 24) {
			userInfoRequest = null;
		} else if (http_code == 25) {
				Intent intent = new Intent();
				intent.setAction(MainActivity.checkRoleEndAction);
				sendBroadcast(intent);
				broadcastRequest = null;
			}
	}

	public void requestUserInfo() {
		if (!NetworkUtil.isNetworkAvailable())
			return;
		if (userInfoRequest != null) {
			userInfoRequest.cancel();
			userInfoRequest = null;
		}
		userInfoRequest = new HttpRequest(24, this);
		userInfoRequest.send(ApiUrls.getUserInfoUrl());
	}

	public void requestUpdateCheck() {
		if (!NetworkUtil.isNetworkAvailable())
			return;
		if (updateCheckRequest != null) {
			updateCheckRequest.cancel();
			updateCheckRequest = null;
		}
		// Unlike the other requests, the update check also passes the current time in millis as an
		// extra argument.
		updateCheckRequest = new HttpRequest(10, new Object[]{System.currentTimeMillis()}, this);
		updateCheckRequest.send(ApiUrls.getUpdateCheckUrl());
	}
	
	public void requestBroadcast() {
		if (!NetworkUtil.isNetworkAvailable())
			return;
		if (broadcastRequest != null) {
			broadcastRequest.cancel();
			broadcastRequest = null;
		}
		broadcastRequest = new HttpRequest(25, this);
		broadcastRequest.send("");
	}

	private void showUpdateDialog(final boolean isForcedAppInbox, String version, final String apkUrl, List<String> contents) {
		// Clicking update starts DictService, so no dialog is shown while that service is running.
		if (ServiceUtil.isServiceRunning(DigitizeApplication.this, DictService.class.getCanonicalName())) {
			return;
		}

        // The dialog is attached to the current activity; without one, nothing is shown.
        activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(getString(R.string.update_find_new_version));
            buffer.append(version);
            buffer.append("<br>");
            // Notes are numbered from 1. For example, ["a","b"] adds "1:a<br>2:b<br>" after the
            // heading.
            if (contents!=null && contents.size()>0) {
                buffer.append(getString(R.string.update_content));
                buffer.append("<br>");
                for (int i=0; i<contents.size(); i++) {
                    buffer.append((i+1) + ":");
                    buffer.append(contents.get(i));
                    buffer.append("<br>");
                }
            }

            // The formatted text is rendered with Html.fromHtml, and LinkMovementMethod makes any
            // links in it clickable.
            String show = StringUtils2.formatHtml(buffer.toString());

            final Dialog dialog = new Dialog(activity, R.style.MyDialog);
            View view = View.inflate(this, R.layout.update_dialog, null);
            TextView textview = (TextView) view.findViewById(R.id.update_dialog_content_text);
            textview.setGravity(Gravity.LEFT);
            textview.setText(Html.fromHtml(show));
            textview.setMovementMethod(LinkMovementMethod.getInstance());

            Button updateButton = (Button)view.findViewById(R.id.update_dialog_sure);
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The update button hands the package URL to DictService under "extra_apk_url"
                    // and then closes the dialog.
                    Intent intent=new Intent(DigitizeApplication.this.getApplicationContext(), DictService.class);
                    intent.putExtra("extra_apk_url", apkUrl);
                    startService(intent);
                    dialog.dismiss();
                }
            });

            Button cancelButton = (Button)view.findViewById(R.id.update_dialog_cancel);
            // A forced update hides cancel and ignores outside touches. The key listener returns
            // true, which consumes every key including back, so only the update button closes the
            // dialog.
            if (isForcedAppInbox) {
                cancelButton.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        return true;
                    }
                });
            } else {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
	}

	@Override
	public void openWelderexAccountModule(final Activity activity) {
		openAccountModuleWithIntent(activity, null, null, null);
	}

	public DigitizeApplication() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		DigitizeApplication.instance = this;
	}
	
	public static DigitizeApplication getInstance() {
		return instance;
	}

	public void requestSubscription() {
		if (!NetworkUtil.isNetworkAvailable())
			return;
		if (subscriptionRequest != null) {
			subscriptionRequest.cancel();
			subscriptionRequest = null;
		}
		subscriptionRequest = new HttpRequest(31, this);
		subscriptionRequest.send(ApiUrls.getSubscriptionUrl());
	}

	public void requestConfig() {
		if (!NetworkUtil.isNetworkAvailable())
			return;
		if (configRequest != null) {
			configRequest.cancel();
			configRequest = null;
		}
		configRequest = new HttpRequest(20, this);
		configRequest.send(ApiUrls.getConfigUrl());
	}

	/**
	 * Marks the local dictionary as loaded through LocalDictSearch, then has LocalFileSearch load
	 * the local files.
	 */
	public void loadLocalDictionaries() {
		LocalDictSearch manager = LocalDictSearch.getInstance();
		manager.isLoadedLocalDict(true);
		LocalFileSearch.getInstance().loadLocalFile();
	}
	
	/**
	 * Preloads the language and symbol fonts into their static caches; the icon font is still
	 * loaded only on first request.
	 */
	public void loadTypefaces() {
		getLangTypeface();
		getSymbolTypeface();
	}
	
	/**
	 * Restores the pending action to -1, clears the syncing flag and CacheManager, and drops the
	 * stored activity.
	 */
	public void resetState() {
		setPendingAction(-1);
		setSyncing(false);
		CacheManager.clear();
		activity = null;
	}

	public DictWebView getWebView() {
		return webView;
	}

	/**
	 * The state is created once with an asset provider, then reset on every call. Every caller
	 * therefore gets a cleared state, and any earlier holder of the same object sees that reset
	 * too.
	 */
	public AndroidLuaState getLuaState() {
		if (luaState == null) {
			luaState = new AndroidLuaState(getApplicationContext());
			luaState.setProvider(new LuaAssetProvider(getApplicationContext()));
		}
		luaState.reset();
		return luaState;
	}

	public boolean isLargeScreen() {
		// Keeps only the screen-size bits, so both large and xlarge layouts count as large.
		return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public int getPendingAction() {
		return pendingAction;
	}

	public String getPendingUrl() {
		return pendingUrl;
	}

	/**
	 * Loaded from "font/icomoon.ttf", unlike the other two fonts, which sit under "themes/font".
	 */
	public Typeface getIconTypeface() {
		if (iconTypeface == null) {
			try {
				iconTypeface = Typeface.createFromAsset(getAssets(), "font/icomoon.ttf");
			} catch (Exception e) {
				e.printStackTrace();
				iconTypeface = null;
			}
		}
		return iconTypeface;
	}
	
	public Typeface getLangTypeface() {
		if (langTypeface == null) {
			try {
				langTypeface = Typeface.createFromAsset(getAssets(), "themes/font/lang.ttf");
			} catch (Exception e) {
				e.printStackTrace();
				langTypeface = null;
			}
		}
		return langTypeface;
	}

	public Typeface getSymbolTypeface() {
		if (symbolTypeface == null) {
			try {
				symbolTypeface = Typeface.createFromAsset(getAssets(), "themes/font/symbol.ttf");
			} catch (Exception e) {
				e.printStackTrace();
				symbolTypeface = null;
			}
		}
		return symbolTypeface;
	}

	public boolean isSyncing() {
		return syncing;
	}

	public void openAccountModule(Activity activity, String target) {
		openAccountModuleWithIntent(activity, target, null, null);
	}

    /**
     * All account entry points on this class lead to WelderexAccountModuleApi with the final flag
     * set to false.
     */
    public void openAccountModuleWithIntent(Activity activity, String target, String token, Intent intent) {
        WelderexAccountModuleApi.Companion.openWelderexAccountModule(activity, target, token, intent, false);
    }

    public void openAccountModuleDefault(Activity activity, boolean isVip) {
        WelderexAccountModuleApi.Companion.openWelderexAccountModule(activity, null, null, null, false);
    }

	public void openAccount(Activity activity) {
		showAccountPage(activity);
	}

	/**
	 * A logged-in user goes to the user center; otherwise the account module opens with no target.
	 */
	public void showAccountPage(Activity activity) {
		if (WelderexAppAccountApi.Companion.isLogin()) {
			activity.startActivity(new Intent(activity, WelderexUserCenterActivity.class));
		} else {
			openAccountModule(activity, null);
		}
	}

	public void relogin(Activity activity) {
		openAccountModule(activity, null);
	}

	/**
	 * This and the next three getters all return the same cached language typeface.
	 */
	public Typeface getTypeface() {
		return getLangTypeface();
	}

	public Typeface getTitleTypeface() {
		return getLangTypeface();
	}

	public Typeface getTextTypeface() {
		return getLangTypeface();
	}

	public Typeface getWordTypeface() {
		return getLangTypeface();
	}

	public void openLoginPage(Activity activity) {
		openAccountModule(activity, null);
	}

	/**
	 * Shows a native dialog whose login button opens the login page; the cancel button has no
	 * listener.
	 */
	public void showActivateTip(Activity activity, String message) {
		WelderexAppUiApi.Companion.showNativeCommonDialog(activity, null, message, getString(R.string.login),
				(dialog, which) -> openLoginPage(activity), getString(R.string.title_cancel), null);
	}

	/**
	 * Returns the same list as getUpdateNotes.
	 */
	public List<String> getInappUpdateData() {
		return updateNotes;
	}

	public void setWebView(DictWebView webView) {
		this.webView = webView;
	}
	
	public void setPendingAction(int action) {
		this.pendingAction = action;
	}

	public void setPendingUrl(String url) {
		this.pendingUrl = url;
	}

	public void setSyncing(boolean syncing) {
		this.syncing = syncing;
	}

	public void clearCache() {
		
	}
	
	public void releaseHandlers() {

	}

	public List<String> getUpdateNotes() {
		return updateNotes;
	}

	public void setUpdateNotes(List<String> updateNotes) {
		this.updateNotes = updateNotes;
	}

    @Override
    public void onAppDataUpdated(@NotNull HashMap<String, String> hashMap) {
    }

    @Override
    public void onAppMqttEvent(int i, @Nullable String s) {

    }

    @Override
    public void onAppReset() {

    }

    @Override
    public void onAppReady() {

    }

    public String buildLocalUrl() {
        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return String.format("https://%1$s.%2$s.%3$s.%4$s:%5$s",
                (ip & 0xFF), (ip >> 8 & 0xFF), (ip >> 16 & 0xFF), (ip >> 24 & 0xFF), 8889);
    }
}
