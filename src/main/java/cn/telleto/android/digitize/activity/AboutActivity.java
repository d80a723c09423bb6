/*
 * Shows the About screen: it binds the setting rows, hides some rows by edition, and sends every
 * tap through one shared click listener. The update check runs from checkForUpdate, which starts
 * an HttpRequest with id 10. The request ends in OnHttpResponse or OnHttpError, and a newer
 * version opens showUpdateDialog, whose confirm button hands the APK URL to DictService. The
 * updateTask field is shared by these steps and stops a second check from starting. It is cleared
 * in both callbacks and when back cancels the check. refreshUpdateSettings runs at setup and on
 * every resume, so the "new" markers follow the flags stored in AppSettings.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.service.DictService;
import cn.telleto.android.digitize.setting.ViewSettingItemSimple;

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.log.api.WelderexLogApi;
import com.welderex.policy.api.WelderexUserPolicyApi;

import welderex.hub.ApiUrls;
import welderex.hub.AppSettings;
import welderex.hub.AppVersion;
import welderex.hub.AppVersionInfo;
import welderex.hub.DialogHelper;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;
import welderex.hub.ServiceUtil;
import welderex.hub.StringUtils2;
import welderex.hub.UpdateInfo;

import java.util.List;

public class AboutActivity extends NavbarActivity implements HttpListener {

	private static final String TAG = AboutActivity.class.getSimpleName();

	private ViewSettingItemSimple shareItem;

	private ViewSettingItemSimple softwareUpdateItem;

	private ViewSettingItemSimple appIntroItem;

	private ViewSettingItemSimple usingHelpItem;

	private ViewSettingItemSimple copyrightItem;

	private ViewSettingItemSimple systemMsgItem;

	private ViewSettingItemSimple supportItem;

	private ViewSettingItemSimple softwareItem;

	private ViewSettingItemSimple privacyItem;


	private TextView versionText;

	/**
	 * Non-null only while an update request is in flight. checkForUpdate returns early while it is
	 * set.
	 */
	private HttpRequest updateTask;

	/**
	 * Must run after setContentView(R.layout.activity_about), since every findViewById here
	 * depends on that layout.
	 */
	private void initViews() {

		setTitleRes(R.string.about);
		// The shared listener finishes the activity only when the clicked view's id is
		// R.id.title_view.
		setTitleBackClickListener(itemClickListener);

		findViewById(R.id.about_content_zone).setBackgroundColor(getResources().getColor(R.color.default_background));// 设置背景色


		versionText = (TextView) findViewById(R.id.about_version);
		shareItem = (ViewSettingItemSimple) findViewById(R.id.about_share);
		softwareUpdateItem = (ViewSettingItemSimple) findViewById(R.id.about_software_update);
		appIntroItem = (ViewSettingItemSimple) findViewById(R.id.about_app_intro);
		usingHelpItem = (ViewSettingItemSimple) findViewById(R.id.about_using_help);
		copyrightItem = (ViewSettingItemSimple) findViewById(R.id.about_copyright);
		systemMsgItem = (ViewSettingItemSimple) findViewById(R.id.about_system_msg);
		supportItem = (ViewSettingItemSimple) findViewById(R.id.about_support);
		softwareItem = (ViewSettingItemSimple) findViewById(R.id.about_software);
		privacyItem = (ViewSettingItemSimple) findViewById(R.id.about_privacy);


		versionText.setText("V " + AppVersion.getVersionName());
		shareItem.setOnClickListener(itemClickListener);
		softwareUpdateItem.setOnClickListener(itemClickListener);
		appIntroItem.setOnClickListener(itemClickListener);
		usingHelpItem.setOnClickListener(itemClickListener);
		copyrightItem.setOnClickListener(itemClickListener);
		systemMsgItem.setOnClickListener(itemClickListener);
		supportItem.setOnClickListener(itemClickListener);
		softwareItem.setOnClickListener(itemClickListener);
		privacyItem.setOnClickListener(itemClickListener);

		findViewById(R.id.tv_user_protocol).setOnClickListener(itemClickListener);
		findViewById(R.id.tv_secret_protocol).setOnClickListener(itemClickListener);
//        隐藏以下：使用帮助、分享功能、通知与消息、应用介绍、版权信息
		usingHelpItem.setVisibility(View.GONE);
		shareItem.setVisibility(View.GONE);
		systemMsgItem.setVisibility(View.GONE);
		appIntroItem.setVisibility(View.GONE);
		copyrightItem.setVisibility(View.GONE);
		// 教育设备免费版时隐藏软件更新、技术支持、应用介绍
		if(WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()){
			softwareUpdateItem.setVisibility(View.GONE);
			supportItem.setVisibility(View.GONE);
			appIntroItem.setVisibility(View.GONE);
		}

		// Runs after the rows are bound, because it writes to softwareUpdateItem and
		// systemMsgItem.
		refreshUpdateSettings();

		hidePrivacyForEducation();

	}

	private void hidePrivacyForEducation(){
		// Any exception from the environment check or the view lookup is logged, and the agreement
		// links stay visible.
		try{
			// 教育设备，不显示隐私协议和用户协议
			if(WelderexAppEnvApi.Companion.isEducationalDevices()){
				findViewById(R.id.ll_user_privacy).setVisibility(View.GONE);
			}
		}catch (Exception e){
			WelderexLogApi.INSTANCE.exception(TAG,e);
		}
	}

	/**
	 * Dispatches on the clicked view's id. Ids not listed fall to default and do nothing.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.about_software: // 关于软件
				WelderexUserPolicyApi.Companion.showAppAboutPage(AboutActivity.this);
				break;
			case R.id.about_support: // 技术支持
				Intent supportIntent = new Intent(AboutActivity.this, SupportActivity.class);
				startActivity(supportIntent);
				break;
			case R.id.about_privacy: // 隐私政策
				Intent privacyIntent = new Intent(AboutActivity.this, HelpOrAboutActivity.class);
				// HelpOrAboutActivity picks what to show from "extra_help_type", given here as an
				// asset path and elsewhere as a key.
				privacyIntent.putExtra("extra_help_type", "txt/privacy.html");
				startActivity(privacyIntent);
				break;
			case R.id.tv_user_protocol: // 用户协议
				// The user agreement and the privacy policy both get the same number, passed as a
				// string.
				WelderexUserPolicyApi.Companion.showUserServicesAgreement(activity,String.valueOf(12008));
				break;
			case R.id.tv_secret_protocol: // 隐私协议
				WelderexUserPolicyApi.Companion.showUserPrivacyPolicy(activity, String.valueOf(12008));
				break;
			case R.id.about_software_update: // 软件升级
				checkForUpdate();
				break;
			case R.id.about_system_msg: // 系统消息
				Intent systemMsgIntent = new Intent(AboutActivity.this, HelpOrAboutActivity.class);
				systemMsgIntent.putExtra("extra_help_type", "settings_system_msg");
				startActivity(systemMsgIntent);
				// Clears the stored notice flag. The system message marker then disappears when
				// onResume calls refreshUpdateSettings on return.
				AppSettings.getInstance().setIsNoticeMessage(false);
				break;
			case R.id.about_copyright: // 版权信息
				Intent copyrightIntent = new Intent(AboutActivity.this, HelpOrAboutActivity.class);
				copyrightIntent.putExtra("extra_help_type", "txt/copyright.html");
				startActivity(copyrightIntent);
				break;
			case R.id.about_using_help: // 使用帮助
				Intent usingHelpIntent = new Intent(AboutActivity.this, HelpOrAboutActivity.class);
				usingHelpIntent.putExtra("extra_help_type", "txt/help.html");
				startActivity(usingHelpIntent);
				break;
			case R.id.about_app_intro: // 应用介绍
				Intent guidanceIntent = new Intent(AboutActivity.this, UserGuidanceActivity.class);
				guidanceIntent.putExtra("showImage", false);
				startActivity(guidanceIntent);
				break;
			case R.id.about_share: // 分享
				showShareDialog();
				break;
			case R.id.title_view:
				finish();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Checks run in order: a request already in flight, then no network, then DictService still
	 * running. Each of these stops the check before any loading UI appears.
	 */
	private void checkForUpdate() {
		if (updateTask != null) {
			return;
		}

		if (!NetworkUtil.isNetworkAvailable()) {
		    DialogHelper.getInstance().showToast(this,R.string.no_network,1000);
		    return;
		}

		if (ServiceUtil.isServiceRunning(this, "cn.telleto.android.digitize.service.DictService")) {
		    DialogHelper.getInstance().showToast(this,R.string.is_dict_downLoading,1000);
		    return;
		}

		showLoadingRes(R.string.update_checking);

		// Id 10 is the value both HTTP callbacks switch on to recognise this request.
		updateTask = new HttpRequest(10, new Object[] { System.currentTimeMillis() }, this);
		updateTask.execute(ApiUrls.getUpdateUrl());
	}

	/**
	 * Builds an HTML message: the "new version" header plus the version string, then numbered
	 * detail lines. For details ["A","B"] the message gets "1:A<br>2:B<br>" after the
	 * update-content header.
	 */
	private void showUpdateDialog(boolean forceUpdate, String info, final String apkUrl, List<String> details) {
		try {
			StringBuffer content = new StringBuffer();
			content.append(getString(R.string.update_find_new_version));
			content.append(info);
			content.append("<br>");

			if (details != null && details.size() > 0) {
				content.append(getString(R.string.update_content));
				content.append("<br>");
				for (int i = 0; i < details.size(); i++) {
					content.append((i + 1) + ":");
					content.append(details.get(i));
					content.append("<br>");
				}
			}

			String text = StringUtils2.formatHtml(content.toString());

			final Dialog dialog = new Dialog(this, R.style.MyDialog);
			View dialogContent = View.inflate(this, R.layout.update_dialog, null);
			TextView contentText = ((TextView) dialogContent.findViewById(R.id.update_dialog_content_text));
			contentText.setGravity(Gravity.LEFT);
			// Html.fromHtml renders the formatted markup, and LinkMovementMethod lets links in the
			// text be tapped.
			contentText.setText(Html.fromHtml(text));
			contentText.setMovementMethod(LinkMovementMethod.getInstance());

			Button sureBtn = (Button) dialogContent.findViewById(R.id.update_dialog_sure);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Confirm starts DictService with the APK URL in "extra_apk_url", then closes
					// the dialog.
					Intent intent = new Intent(getApplicationContext(), DictService.class);
					intent.putExtra("extra_apk_url", apkUrl);
					startService(intent);
					dialog.dismiss();
				}
			});
			Button cancelBtn = (Button) dialogContent.findViewById(R.id.update_dialog_cancel);
			// For a forced update the cancel button is removed, outside touches are ignored and
			// the key listener consumes every key, including back. Only confirm can close the
			// dialog.
			if (forceUpdate) {
				cancelBtn.setVisibility(View.GONE);
				dialog.setCanceledOnTouchOutside(false);
				// 强制更新时屏蔽按键，对话框不可关闭
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				});
			} else {
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			dialog.setContentView(dialogContent);
			dialog.show();
		} catch (Exception e) {
		    Logger.error(TAG, e);
		}

	}

	private void refreshUpdateSettings() {
		AppSettings py = AppSettings.getInstance();
		// The markers mirror flags stored in AppSettings. Calling this from onResume shows changes
		// made on other screens.
		softwareUpdateItem.setNewVisible(py.isNewVersion());
		systemMsgItem.setNewVisible(py.isNoticeMessage());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
	}

	@Override
	public void OnHttpError(int requestId) {
		// Cleared first so a later tap can start a new check. The loading indicator opened in
		// checkForUpdate is closed here.
		this.updateTask = null;
		this.dismissLoading();

		switch (requestId) {

		case 10:

		    DialogHelper.getInstance().showToast(this,R.string.check_update_error,1000);

			break;
		default:
			break;
		}

	}

	@Override
	public void OnHttpResponse(int requestId, HttpResponse response) {
		this.updateTask = null;
		this.dismissLoading();

		switch (requestId) {

		case 10:

			// The cast assumes the data of a request with id 10 is always an UpdateInfo.
			UpdateInfo updateInfo = (UpdateInfo) response.data;
			// 错误
			if (updateInfo.getErrorMessage() != null && updateInfo.getErrorMessage().length() > 0) {

				AppSettings.getInstance().setIsNewVersion(false);
				AppSettings.getInstance().setIsNoticeMessage(false);
				softwareUpdateItem.setNewVisible(false);

			    DialogHelper.getInstance().showToastText(this,updateInfo.getErrorMessage(),1000);


			} else {

				String server_version = updateInfo.getVersion();
				String local_version = AppVersion.getVersionName();

				// A prompt appears only when the server version is non-null and
				// AppVersionInfo.compare reports it greater than the local one. Otherwise the
				// success path shows nothing.
				if (server_version != null && AppVersionInfo.INSTANCE.compare(server_version, local_version) > 0) {

					AppSettings.getInstance().setLastUpdateTime(System.currentTimeMillis());

					// A missing or empty APK URL falls back to a fixed default address.
					String apkUrl = (updateInfo.getApkUrl() != null && updateInfo.getApkUrl().length() > 0) ? updateInfo.getApkUrl() : "https://downloads.example/files/app.apk";

					showUpdateDialog(updateInfo.isForceUpdate(), server_version, apkUrl, updateInfo.getUpdateDetails());

				}

			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUpdateSettings();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back while the loading indicator is shown cancels the request, hides the indicator and
		// consumes the key, so the screen stays open. Any other key, or back with no loading
		// shown, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isLoadingShowing()) {
			this.dismissLoading();
			if (updateTask != null) {
				updateTask.cancel();
				updateTask = null;
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
