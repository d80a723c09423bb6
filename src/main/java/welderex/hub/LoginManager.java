/*
 * Shows the app's modal prompts: a cache-clearing confirmation, a WeChat follow prompt, a
 * network-settings prompt, a generic text dialog and a store-rating prompt. It also shows toasts
 * and starts a background resource release. Callers reach it through the lazily created instance
 * from getInstance. Only the network-settings dialog is kept in the shared dialog field, so
 * dismissDialog and the duplicate guard apply to that one alone. Every other dialog is a local
 * whose buttons dismiss it.
 */
package welderex.hub;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telleto.android.digitize.activity.NetworkSettingActivity;
import cn.telleto.android.digitize.activity.ProductTradeActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.LocalFileSearch;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.framework.api.WelderexAppShareApi;
import com.welderex.policy.api.WelderexUserPolicyApi;

/**
 * 提示框、Toast 与资源清理
 * 
 */
public class LoginManager {

	/**
	 * Created on the first getInstance call; the public constructor can still make other
	 * instances, which do not share the dialog field.
	 */
	private static LoginManager instance;
	/**
	 * Holds only the dialog built by showNetworkSettingDialog; it blocks a second one while it
	 * shows and is what dismissDialog closes.
	 */
	private Dialog dialog;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return instance;

	}

	public LoginManager() {
	}

	// 清除缓存提示框
	public void showClearCacheDialog(final Context context, final int type,
			final int messageId) {
		final Dialog dialog = new Dialog(context,
				R.style.RecommendDialogTheme);
		View view = View.inflate(context, R.layout.dialog_text, null);
		TextView textView = (TextView) view
				.findViewById(R.id.dialog_title_text);
		textView.setText(R.string.clear_cache);
		TextView contentTextView = (TextView) view
				.findViewById(R.id.dialog_content_text);
		contentTextView.setText(context.getString(messageId));
		Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// type picks what is cleared: 0 the sound directory, 1 pictures, 2
				// clearFileUtilData, 3 all caches; any other value only dismisses, with no toast.
				switch (type) {
					case 0:
						FileManagerTool.clearSoundDir();
						LoginManager.getInstance()
								.showToast(context,
										R.string.clear_cache_sound_success, 1000);
						break;
					case 1:
						FileManagerTool.clearPictures();
						LoginManager.getInstance()
								.showToast(context,
										R.string.clear_cache_pic_success, 1000);
						break;
					case 2:
						FileManagerTool.clearFileUtilData();
						LoginManager
								.getInstance()
								.showToast(context,
										R.string.clear_cache_history_success,
										1000);
						break;
					case 3:
						FileManagerTool.clearAllCaches();
						LoginManager.getInstance().showToast(context,
								R.string.clear_cache_all_success, 1000);
						break;
				}
			}
		});

		Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Here show runs before setContentView, so the content is set on an already visible
		// dialog.
		dialog.show();
		dialog.setContentView(view);
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Both buttons cast context to ProductTradeActivity and finish it, so only that activity may
	 * be passed; another context throws ClassCastException on click.
	 */
	public void showFollowWeixinDialog(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		View view = View.inflate(context, R.layout.dialog_text, null);
		TextView contentTextView = (TextView) view.findViewById(R.id.dialog_content_text);
		ImageView contentImageView = (ImageView) view.findViewById(R.id.dialog_content_image);
		String weixinContent = AppSettings.getInstance().getWeixinNotice();
		// An empty notice from AppSettings falls back to the attention_weixin string.
		contentTextView.setText(StringUtils2.isStringEmpty(weixinContent) ? context.getString(R.string.attention_weixin) : weixinContent);
		contentImageView.setVisibility(View.GONE);// 关注微信
		contentImageView.setImageResource(R.drawable.app_icon_new);
		Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
		sureBtn.setText("前往关注");
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (WelderexAppShareApi.Companion.isWechatInstalled()) {
					Intent intent = new Intent();
					// Starts WeChat's launcher activity by explicit component, in its own task
					// because of FLAG_ACTIVITY_NEW_TASK.
					ComponentName cmp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					context.startActivity(intent);
				} else {
					// A duration of 1 equals Toast.LENGTH_LONG.
					LoginManager.getInstance().showToast(context, R.string.install_weixin, 1);
				}
				((ProductTradeActivity) context).finish();
			}
		});
		Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((ProductTradeActivity) context).finish();
			}
		});
		dialog.setContentView(view);
		// Not cancelable, so the back key cannot close it; only the two buttons leave, and both
		// finish the activity.
		dialog.setCancelable(false);
		dialog.show();
	}

	// 在后台线程中清理资源
	public void releaseResources() {
		// Returns at once without waiting. The new thread closes the local dictionary and files,
		// stops downloads, resets application state, then clears caches and resources in that
		// order, and gives the caller no signal when done.
		new Thread() {
			@Override
			public void run() {
				LocalDictSearch.getInstance().closeLocalDict();// 关闭本地字词典
				LocalFileSearch.getInstance().closeLocalFile();// 关闭本地文件
				CikuDownloadManager.getInstance().stopAll(false);// 关闭下载
				DigitizeApplication.getInstance().resetState();
				CacheManager.clear();
				ResourceUtils.release();
			}
		}.start();
	}

	// 网络设置提示框
	public void showNetworkSettingDialog(final Activity activity) {
		// A null or finishing activity gets no dialog, and a dialog still showing from an earlier
		// call makes this call return early.
		if (activity != null && !activity.isFinishing()) {
			if (dialog != null && dialog.isShowing())
				return;
			// The listeners below read this field when clicked, so they dismiss whatever dialog it
			// holds at that moment.
			dialog = new Dialog(activity, R.style.MyDialog);
			View view = View.inflate(activity, R.layout.dialog_setting_netword, null);
			dialog.setContentView(view);
			dialog.setCancelable(true);
			Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
			ImageView closeView = (ImageView) view
					.findViewById(R.id.setting_network_close);
			sureBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, NetworkSettingActivity.class);
					activity.startActivity(intent);
					dialog.dismiss();
				}
			});
			closeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * The caller's listener handles the confirm button and can get the dialog from the clicked
	 * view's tag to dismiss it; cancel only dismisses.
	 */
	public void showTextDialog(Context context, String content, OnClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		View view = View.inflate(context, R.layout.dialog_text, null);
		TextView contentTextView = (TextView) view.findViewById(R.id.dialog_content_text);
		ImageView contentImageView = (ImageView) view.findViewById(R.id.dialog_content_image);
		contentTextView.setText(content);
		contentImageView.setVisibility(View.GONE);
		Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
		sureBtn.setTag(dialog);
		sureBtn.setOnClickListener(listener);
		Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setContentView(view);
	}

	/**
	 * 使用Toast显示信息
	 */
	public void showToast(Context context, int resId, int duration) {
		// A null context shows nothing.
		if (context != null) {
			Toast.makeText(context, context.getString(resId), duration).show();
		}
	}

	public void showToastText(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	// 应用市场评分对话框
	public void showMarketDialog(final Activity activity) {
		// Devices that WelderexAppEnvApi reports as educational get no dialog at all.
		boolean isFlk = WelderexAppEnvApi.Companion.isEducationalDevices();
		if (!isFlk) {
			final Dialog dialog = new Dialog(activity, R.style.MyDialog);
			View view = View.inflate(activity, R.layout.dialog_support_market, null);
			Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
			sureBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					try {
						Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					} catch (Exception e) {
						Logger.logError("showShareDialog", e);
						LoginManager.getInstance().showToast(activity, R.string.ping_fen_no_market, 1000);
					}
				}
			});

			Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Declining opens the feedback page, then closes the dialog.
					WelderexUserPolicyApi.Companion.showFeedbackPage(activity, null);
					dialog.dismiss();
				}
			});
			dialog.setCancelable(true);
			dialog.show();
			dialog.setContentView(view);
		}
	}
}
