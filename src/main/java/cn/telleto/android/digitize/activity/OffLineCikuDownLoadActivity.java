/*
 * Shows the offline dictionary list and moves each entry through download, install, cancel and
 * delete. On create it parses a cached list file, or falls back to an HTTP request, then
 * reconciles each entry's stat against stored settings, download records and files before handing
 * the list to the adapter. Download progress arrives as local broadcasts to DownloadReceiver.
 * Install work runs on background threads that report back through messageHandler. The stat field
 * is the shared state: 0 not downloaded, 1 downloading, 2 paused or failed, 3 downloaded awaiting
 * install, 4 installed, 5 update available.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.telleto.android.dcalc.LocalDict;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.LocalFileSearch;
import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.DictTypeHelper;
import welderex.hub.AppSettings;
import welderex.hub.AppVersionInfo;
import welderex.hub.CikuDownloadManager;
import welderex.hub.CikuInstaller;
import welderex.hub.CikuListParser;
import welderex.hub.DataBusiness;
import welderex.hub.DownloadRecord;
import welderex.hub.DownloadRecords;
import welderex.hub.FileManagerTool;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.LoginManager;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;
import welderex.hub.OfflineCikuAdapter;
import welderex.hub.PurchaseDialogs;
import welderex.hub.StringUtils2;

import java.util.List;

/*离线词库的下载列表*/
public class OffLineCikuDownLoadActivity extends NavbarActivity implements View.OnClickListener, HttpListener,
		AdapterView.OnItemClickListener {
	/**
	 * Fallback version when a stored setting has no tab-separated version part, so such an install
	 * compares as "3.0" against the list version.
	 */
	private static final String DEFAULT_VERSION = "3.0";
	private static final String TAG = OffLineCikuDownLoadActivity.class.getSimpleName();
	private ListView cikuListView = null;
	private OfflineCikuAdapter cikuAdapter = null;
	/**
	 * Shown in place of the list when the list request fails; clicking it clears the stored md5
	 * and requests again.
	 */
	private View reloadView = null;////重新加载
	private TextView requestingWaitTips;
	private View requestingWaitView;
	/**
	 * Holds both install panes; its visibility decides whether the back key handles the install or
	 * closes the page.
	 */
	private View installWaitAndProgressView = null;
	private View installWaitView = null;
	private TextView waitTipText = null;
	private View installProgressView = null;
	private TextView progressTipText = null;
	private ProgressBar installProgressBar = null;
	private TextView progressBarNumText = null;
	/**
	 * Non-null only while a list request is in flight; it is cleared on response, on error and on
	 * the back key, so a stale request can be cancelled.
	 */
	private HttpRequest netRequest = null;///网络连接，下载词库列表
	private CikuDownloadManager downloadManager = null;
	private DownloadReceiver downloadReceiver = null;///下载广播接收器
	/**
	 * Set only by the normal package install thread and cleared after a stop succeeds;
	 * confirmStopInstall does nothing while it is null.
	 */
	private CikuInstaller installTask = null;

	/**
	 * 接收下载状态
	 */
	private class DownloadReceiver extends BroadcastReceiver {
		/**
		 * Finds the list entry by the broadcast's package name, turns the action code into a stat,
		 * then redraws; broadcasts for packages not in the current list are dropped.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (cikuAdapter == null) {
				return;
			}
			String packageName = intent.getStringExtra("download_action_package");///包名
			OffLineCiku ciku = cikuAdapter.findByPackage(packageName);
			if (ciku == null) {
				return;
			}
			// A missing extra reads as -1; an unknown action leaves stat unchanged but the list is
			// still redrawn.
			int action = intent.getIntExtra("download_action_stat", -1);//当前的载状态
			int progress = intent.getIntExtra("download_action_progress", -1);///下载的进度
			int msgRes = intent.getIntExtra("download_action_msg", -1);
			String filePath = intent.getStringExtra("download_action_file");///下载完成的路径
			switch (action) {
				case 0:/*开始下载...*/
					Logger.d(TAG, "开始下载...");
					ciku.stat = 1;
					ciku.progress = progress;
					break;
				case 1:/*下载完成*/
					Logger.d(TAG, "下载完成");
					// A finished download moves the entry to 3 and keeps its file path, which
					// onItemClick later checks.
					ciku.stat = 3;
					ciku.packagePath = filePath;
					break;
				case 2:/*下载进度*/
					Logger.d(TAG, "下载进度: " + progress + "%");
					ciku.stat = 1;
					ciku.progress = progress;
					break;
				case 3:/*下载失败--信息校验错误*/
					Logger.d(TAG, "下载失败--信息校验错误");
					// Only a verification failure resets progress to 0; the other failures and a
					// pause keep the last percent, so the row shows where it stopped.
					ciku.stat = 2;
					ciku.progress = 0;
					break;
				case 4:/*下载失败--网络问题*/
					Logger.d(TAG, "下载失败--网络问题");
					ciku.stat = 2;
					break;
				case 5:/*下载失败--存储空间不足*/
					Logger.d(TAG, "下载失败--存储空间不足");
					ciku.stat = 2;
					break;
				case 6:
					Logger.d(TAG, "下载失败--非校验信息错误");
					ciku.stat = 2;
					break;
				case 7://下载暂停
					Logger.d(TAG, "下载暂停");
					ciku.stat = 2;
					break;
			}
			cikuAdapter.notifyDataSetChanged();
			// Only positive resource ids are shown, so a broadcast without a message extra shows
			// no toast.
			if (msgRes > 0) {
				LoginManager.getInstance().showToast(OffLineCikuDownLoadActivity.this, msgRes, 1000);
			}
		}
	}

	/**
	 * Install threads post here instead of touching views. The what codes are 1 success, 2
	 * failure, 3 progress with arg1 as percent, 0 package missing, 4 stop succeeded, and 11, 12
	 * and 13 for the specific failure toasts.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1://安装成功
					OffLineCiku ciku = (OffLineCiku) msg.obj;
					hideInstallWait();
					LoginManager.getInstance().showToast(OffLineCikuDownLoadActivity.this,
							R.string.install_ciku_succ, 1000);
					// The null checks let a success message without an entry still close the
					// overlay and show the toast.
					if (ciku != null && cikuAdapter != null) {
						ciku.stat = 4;//已安装
						ciku.progress = 0;
						ciku.tempPath = null;
						cikuAdapter.notifyDataSetChanged();
					}
					break;
				case 2://安装失败
					hideInstallWait();
					LoginManager.getInstance().showToast(OffLineCikuDownLoadActivity.this,
							R.string.install_ciku_fail, 1000);
					break;
				case 3://安装进度
					showInstallProgress(2, (String) msg.obj, msg.arg1);
					break;
				case 0:///安装包不存在
					// A missing package drops the record and the stored file and returns the entry
					// to 0, so the user can download it again.
					ciku = (OffLineCiku) msg.obj;
					if (ciku != null && cikuAdapter != null) {
						LoginManager.getInstance().showToast(OffLineCikuDownLoadActivity.this, R.string.install_ciku_fail, 1000);
						DownloadRecords.remove(ciku.package_name, ciku.package_type);
						FileManagerTool.deletePath(FileManagerTool.getStoragePath(ciku.package_name, ciku.extension, true));
						ciku.stat = 0;//未下载
						ciku.progress = 0;
						ciku.packagePath = null;
						ciku.tempPath = null;
						cikuAdapter.notifyDataSetChanged();
					}
					break;
				case 4://停止安装成功
					hideInstallWait();
					LoginManager.getInstance().showToast(OffLineCikuDownLoadActivity.this,
							R.string.install_ciku_stop_succ, 1000);
					// Clearing the task means a later back key on the progress pane no longer
					// prompts to stop this finished run.
					installTask = null;
					break;
				case 11:
					hideInstallWait();
					LoginManager.getInstance().showToast(OffLineCikuDownLoadActivity.this,
							R.string.install_ciku_sd_full, 1000);
					break;
				case 13:
					hideInstallWait();
					LoginManager.getInstance().showToast(OffLineCikuDownLoadActivity.this,
							R.string.install_ciku_data_erro, 1000);
					break;
				case 12:
					hideInstallWait();
					LoginManager.getInstance().showToast(OffLineCikuDownLoadActivity.this,
							R.string.install_ciku_memory_low, 1000);
					break;
			}
		}
	};

	/************************************* 下载词库 ************************************/
	/**
	 * 下载按钮的点击事件
	 *
	 * @param v
	 */
	private void onDownloadButtonClick(View v) {
		// The clicked button's tag holds its entry; without one the click does nothing.
		final OffLineCiku ciku = (OffLineCiku) v.getTag();
		if (ciku == null) {
			return;
		}
		// Unauthorized users get the purchase dialog for every stat, including pause.
		if (!isAuthorized()) {//未授权时提示购买
			PurchaseDialogs.showPurchaseDialog(this, loggedIn, 1);
			return;
		}
		switch (ciku.stat) {
			case 1:/*下载当中*/
				if (cikuAdapter != null) {
					// Clicking a downloading entry pauses it; the row shows 2 at once rather than
					// waiting for a broadcast.
					downloadManager.stopTask(ciku, false, false);
					ciku.stat = 2;//暂停
					cikuAdapter.notifyDataSetChanged();
				}
				break;
			//一些下载状态: 未下载, 暂停, 可更新
			case 0:
			case 2:
			case 5:
				// Only one download runs at a time: a new one is refused while the manager reports
				// any task.
				if (downloadManager.hasTasks()) {//判断是否有任务
					LoginManager.getInstance().showToast(this, R.string.list_full, 1000);
					return;
				}
				if (!NetworkUtil.isNetworkAvailable()) {///判断网络是否可用
					LoginManager.getInstance().showToast(this, R.string.no_network, 1000);
					return;
				}
				// On a non-wifi connection the user must confirm first; the task is added only
				// from the OK button, and cancel just closes the dialog.
				if(!NetworkUtil.isWifi()){///不是wifi连接
					final Dialog dialog = new Dialog(this, R.style.MyDialog);
					final View dialogView = View.inflate(this, R.layout.dialog_text, null);///简单的显示dialog
					TextView contentText = (TextView) dialogView.findViewById(R.id.dialog_content_text);//内容显示
					contentText.setText(R.string.ciku_wifi_tip);//显示的文字内容
					TextView okBtn = (TextView) dialogView.findViewById(R.id.sureBtn);//按钮
					okBtn.setOnClickListener(new View.OnClickListener() {//确定按钮
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							downloadManager.addTask(ciku);
						}
					});
					TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancelBtn);//取消按钮
					cancelBtn.setOnClickListener(new View.OnClickListener() {//取消按钮
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
					dialog.setCancelable(false);
					dialog.setContentView(dialogView);
				}else{//wifi连接
					downloadManager.addTask(ciku);
				}
				break;
			/*下载完成*/
			case 3:
				// Only a finished download (3) goes on to install; an installed entry (4) has no
				// action here.
				dispatchInstall(ciku);//分配安装
				break;
		}
	}


	/**
	 * 取消下载操作
	 *
	 * @param v
	 */
	private void onCancelDownloadClick(View v) {
		// Asks for confirmation, then stops the task, drops its record, deletes both storage paths
		// and resets the entry.
		final OffLineCiku ciku = (OffLineCiku) v.getTag();
		if (ciku == null) {
			return;
		}
		if (cikuAdapter == null) {
			return;
		}
		// 是一个简单的dialog
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		final View dialogView = View.inflate(this, R.layout.dialog_text, null);
		TextView contentText = (TextView) dialogView.findViewById(R.id.dialog_content_text);//dialog显示文字
		contentText.setText(R.string.ciku_cancel_tip);
		TextView yesTextView = (TextView) dialogView.findViewById(R.id.sureBtn);//确定取消下载框
		yesTextView.setOnClickListener(new View.OnClickListener() {////dialog的确定按钮
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//停止不完整下载数据的入库
				downloadManager.stopTask(ciku, false, false);
				//点击取消下载，清除紀錄
				DownloadRecords.remove(ciku.package_name, ciku.package_type);
				//刪除緩存文件
				FileManagerTool.deletePath(FileManagerTool.getStoragePath(ciku.package_name, ciku.extension, false));
				FileManagerTool.deletePath(FileManagerTool.getStoragePath(ciku.package_name, ciku.extension, true));
				ciku.stat = 0;//未下载
				ciku.progress = 0;
				ciku.packagePath = null;
				ciku.tempPath = null;
				// The stored value has the form "path\tversion"; for example "…/dict\t3.0" gives
				// prev_version "3.0", and a value without a tab keeps DEFAULT_VERSION. When the
				// list version compares higher, the entry returns to 5 instead of 0, because the
				// older install is still in place.
				String value = AppSettings.getInstance().getDictSetting(ciku.prefix);
				if (!StringUtils2.isEmpty(value)) {
					int index = value.lastIndexOf('\t');
					String prev_version = DEFAULT_VERSION;
					if (index >= 0) {
						prev_version = value.substring(index + 1);
					}
					//词库更新了
					if (ciku.version != null && AppVersionInfo.INSTANCE.compare(ciku.version, prev_version) > 0) {
						ciku.stat = 5;//更新状態
					}
				}
				cikuAdapter.toggleSelected(ciku.package_name);
			}
		});
		TextView cancleTextView = (TextView) dialogView.findViewById(R.id.cancelBtn);//取消按钮
		cancleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setCancelable(false);
		dialog.setContentView(dialogView);
	}


	/**
	 * 删除按钮的点击
	 *
	 * @param v
	 */
	private void onDeleteClick(View v) {
		// Deletes the record and both storage paths; the new stat then depends on the old one.
		final OffLineCiku ciku = (OffLineCiku) v.getTag();
		if (ciku == null) {
			return;
		}
		if (cikuAdapter == null) {
			return;
		}
		// 是一个简单的dialog
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		final View dialogView = View.inflate(this, R.layout.dialog_text, null);
		TextView contentText = (TextView) dialogView.findViewById(R.id.dialog_content_text);
		contentText.setText(R.string.ciku_delete_tip);
		TextView yesTextView = (TextView) dialogView.findViewById(R.id.sureBtn);
		yesTextView.setOnClickListener(new View.OnClickListener() {////dialog的确定按钮
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//清除紀錄
				DownloadRecords.remove(ciku.package_name, ciku.package_type);
				//刪除緩存文件
				FileManagerTool.deletePath(FileManagerTool.getStoragePath(ciku.package_name, ciku.extension, false));
				FileManagerTool.deletePath(FileManagerTool.getStoragePath(ciku.package_name, ciku.extension, true));
				// For 5 the older install still counts, so only the paths are cleared and stat
				// stays 5.
				if (ciku.stat == 5) {//更新
					ciku.packagePath = null;
					ciku.tempPath = null;
				} else if (ciku.stat == 4) {//已安装
					 // Installed ".audio" entries revert to 0 and lose their dict setting; other
					 // installed types keep stat 4 and their setting, and only their paths are
					 // cleared.
					 if (".audio".equals(ciku.extension)) {
						ciku.stat = 0;
						ciku.progress = 0;
						ciku.packagePath = null;
						ciku.tempPath = null;
						//删除条目
						 AppSettings.getInstance().clearDictSetting(ciku.prefix);
					} else {
						ciku.packagePath = null;
						ciku.tempPath = null;
					}
				} else {
					// Any other stat, such as 2 or 3, returns to 0.
					ciku.stat = 0;
					ciku.progress = 0;
					ciku.packagePath = null;
					ciku.tempPath = null;
				}
				cikuAdapter.toggleSelected(ciku.package_name);
			}
		});
		TextView cancleTextView = (TextView) dialogView.findViewById(R.id.cancelBtn);//取消按钮
		cancleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setCancelable(false);
		dialog.setContentView(dialogView);
	}


	/**
	 * 点击安装按钮之后会走这里的。分类安装，总的
	 *
	 * @param ciku
	 */
	private void dispatchInstall(final OffLineCiku ciku) {
		// Authorization is checked here as well. The type picks the installer: 0 package, 2 local
		// scan, 3 dgz; any other type does nothing.
		if (!isAuthorized()) {
			PurchaseDialogs.showPurchaseDialog(this,loggedIn,1);
			return;
		}
		switch (ciku.type) {
			case 0://普通的词库
				installCikuPackage(ciku);//普通词库下载按钮
				break;
			case 2://扫描本地词库
				installFromLocalFile(ciku);//扫描
				break;
			case 3://dgz词库
				installDgzDict(ciku);
				break;
		}
	}


	// 扫描文件
	private void installFromLocalFile(final OffLineCiku ciku) {
		// The scan runs off the main thread; its outcome reaches messageHandler as what 1 or 2,
		// with the entry attached.
		new Thread() {
			@Override
			public void run() {
				LocalFileSearch.getInstance().loadLocalFile();
				// When the file is found, its path is stored under the package name and as the
				// prefix's dict setting with the version, which refreshItemStates later reads
				// back.
				if (LocalFileSearch.getInstance().isLoadedLocalFile(DictTypeHelper.getDictType(), ciku.package_name)) {
					String file = FileManagerTool.findTypedFile(ciku.package_name, 8);
					AppSettings.getInstance().putStringValue(ciku.package_name, file);
					AppSettings.getInstance().putDictSetting(ciku.prefix, file, ciku.version);
					ciku.stat = 4;//已安装
					android.os.Message success_msg = new android.os.Message();
					success_msg.what = 1;
					success_msg.obj = ciku;
					messageHandler.sendMessage(success_msg);
				} else {
					// On failure the package-name value is emptied and the entry stays 3, so
					// install can be tried again.
					AppSettings.getInstance().putStringValue(ciku.package_name, "");
					ciku.stat = 3;//等待安装
					android.os.Message fail_msg = new android.os.Message();
					fail_msg.what = 2;
					fail_msg.arg1 = 0;
					fail_msg.obj = ciku;
					messageHandler.sendMessage(fail_msg);
				}
			}
		}.start();
	}
	///dgz词库
	private void installDgzDict(final OffLineCiku ciku) {
		// A missing downloaded file posts what 0, which resets the entry for a new download.
		final String dgzPath = FileManagerTool.findTypedFile(ciku.package_name, 4);
		if (StringUtils2.isEmpty(dgzPath)) {
			android.os.Message install_start_msg = new android.os.Message();
			install_start_msg.what = 0;
			install_start_msg.obj = ciku;
			messageHandler.sendMessage(install_start_msg);
		} else {
			showInstallProgress(1, getString(R.string.install_dgz_ing), 0);
			new Thread() {
				@Override
				public void run() {
					// The output file is named by the prefix inside the download dir. On success
					// the setting is stored and the local dict search is reloaded; on failure the
					// setting is cleared.
					final String dstPath = FileManagerTool.getDownloadDir() + ciku.prefix;
					if (LocalDict.cryptDict2CDB(dgzPath, dstPath)) {
						AppSettings.getInstance().putDictSetting(ciku.prefix, dstPath, ciku.version);
						LocalDictSearch.getInstance().reloadLocalDict();
						android.os.Message success_msg = new android.os.Message();
						success_msg.what = 1;
						success_msg.obj = ciku;
						messageHandler.sendMessage(success_msg);
					} else {
						AppSettings.getInstance().clearDictSetting(ciku.prefix);
						android.os.Message fail_msg = new android.os.Message();
						fail_msg.what = 2;
						fail_msg.arg1 = 0;
						fail_msg.obj = ciku;
						messageHandler.sendMessage(fail_msg);
					}
					messageHandler.sendEmptyMessage(5);
				}
			}.start();
		}
	}
	///常规的词库
	private void installCikuPackage(final OffLineCiku ciku) {
		final String depFile = FileManagerTool.findTypedFile(ciku.package_name, 4);//查找已经下载的
		if (StringUtils2.isEmpty(depFile)) {
			android.os.Message install_start_msg = new android.os.Message();
			install_start_msg.what = 0;
			install_start_msg.obj = ciku;
			messageHandler.sendMessage(install_start_msg);
		} else {
			showInstallProgress(1, getString(R.string.install_ciku_init), 0);
			new Thread() {
				@Override
				public void run() {
					// installTask is created with messageHandler so progress and stop messages can
					// reach the UI while install runs.
					installTask = new CikuInstaller(messageHandler, ciku.name);///安装程序
					// The result is sent as the message's what, so it picks the handler case; only
					// 1 also deletes the package and stores dataPath with the version.
					int result = installTask.install(depFile);
					if (result == 1) {
						//删除下载包
						FileManagerTool.deletePath(depFile);
						AppSettings.getInstance().putDictSetting(ciku.prefix, installTask.dataPath, ciku.version);
					}
					Message install_ok_msg = new Message();
					install_ok_msg.what = result;
					install_ok_msg.obj = ciku;
					messageHandler.sendMessage(install_ok_msg);
				}

			}.start();
		}
	}

	/**
	 * 加载离线词库的目录文本
	 */
	private void loadCikuList() {
		List<OffLineCiku> list = null;
		// The cached list file is tried first; if it parses to an empty list it is deleted so it
		// won't be reused, and the list is fetched with the stored md5 cleared.
		String path = FileManagerTool.findTypedFile("cikulist.xml", 5);//离线词库的列表填充
		if (path != null) {
			list = CikuListParser.parse(FileManagerTool.readFileText(path));
			if (StringUtils2.isEmptyList(list)) {
				FileManagerTool.deletePath(path);
			}
		}
		if (StringUtils2.isEmptyList(list)) {
			AppSettings.getInstance().setCikuMd5("");
			requestCikuList();//开始网络请求
		} else {
			showCikuList(list);
		}
	}

	/**
	 * 清除下载的暂时存放的文件
	 * Parameters: @param ciku
	 */
	private void clearTempFile(OffLineCiku ciku) {
		// Drops the download record, deletes the partial file and forgets tempPath, so the entry
		// no longer counts as resumable.
		DownloadRecords.remove(ciku.package_name, ciku.package_type);
		FileManagerTool.deletePath(ciku.tempPath);
		ciku.tempPath = null;
	}

	/**
	 * 网络请求词库列表
	 */
	private void requestCikuList() {
		if (!NetworkUtil.isNetworkAvailable()) {
			LoginManager.getInstance().showToast(this, R.string.no_network, 1000);
			return;
		}
		// Any earlier request is cancelled so only one response updates the list.
		if (netRequest != null) {
			netRequest.cancel();
			netRequest = null;
		}
		showLoadingRes(R.string.net_requesting);//显示加载中。。。显示
		// Request type 24 is what OnHttpResponse and OnHttpError match on.
		netRequest = new HttpRequest(24, this);
		netRequest.send("");
	}

	/**
	 * 显示词库列表，
	 * Parameters: @param cikulist
	 * Returns: void
	 */
	private void showCikuList(List<OffLineCiku> cikulist) {
		// Stats are reconciled before setItems, so the first draw already shows the right buttons.
		refreshItemStates(cikulist);////刷新状态
		reloadView.setVisibility(View.INVISIBLE);
		cikuListView.setVisibility(View.VISIBLE);
		cikuAdapter.setItems(cikulist);
	}

	/**
	 * 显示请求失败
	 * Parameters: void
	 * Returns: void
	 */
	private void showRequestFailed() {
		reloadView.setVisibility(View.VISIBLE);
		cikuListView.setVisibility(View.INVISIBLE);
	}


	/**
	 * 停止安装
	 * Parameters: void
	 * Returns: void
	 */
	private void confirmStopInstall() {
		// Only the normal package install sets installTask, so dgz and scan installs cannot be
		// stopped.
		if (installTask == null) {
			return;
		}
		// 是一个简单的dialog
		final Dialog dialog = new Dialog(OffLineCikuDownLoadActivity.this, R.style.MyDialog);
		final View dialogView = View.inflate(OffLineCikuDownLoadActivity.this, R.layout.dialog_text, null);
		TextView contentText = (TextView) dialogView.findViewById(R.id.dialog_content_text);
		contentText.setText(getString(R.string.install_ciku_stop));
		TextView yesTextView = (TextView) dialogView.findViewById(R.id.sureBtn);
		yesTextView.setOnClickListener(new View.OnClickListener() {////dialog的确定按钮
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				installTask.stop();
			}
		});
		TextView cancleTextView = (TextView) dialogView.findViewById(R.id.cancelBtn);//取消按钮
		cancleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// Unlike the other dialogs this one stays cancelable, since setCancelable is not called.
		dialog.setContentView(dialogView);
	}


	/**
	 * For each entry it sets downLoadKey, reads the stored path and version, and checks the
	 * installed file by type. It then settles on 4, on 5 with a possibly resumable update, or
	 * falls through to the not-installed handling.
	 */
	private void refreshItemStates(List<OffLineCiku> list) {
		if (StringUtils2.isEmptyList(list)) {
			return;
		}
		AppSettings settings = AppSettings.getInstance();
		for (int i = 0; i < list.size(); i++) {
			OffLineCiku ciku = list.get(i);
			ciku.downLoadKey = ciku.package_name + ciku.package_type;
			// 记录格式: 路径\t版本
			String value = settings.getDictSetting(ciku.prefix);
			if (StringUtils2.isEmpty(value)) {
				value = settings.getStringValue(ciku.prefix, "");
			}
			String version = DEFAULT_VERSION;
			String dstPath = null;
			if (!StringUtils2.isEmpty(value)) {
				int index = value.lastIndexOf('\t');
				if (index >= 0) {
					dstPath = value.substring(0, index);
					version = value.substring(index + 1);
				} else {
					dstPath = value;
				}
			}
			//已经安装了欧了
			if (!StringUtils2.isEmpty(dstPath)) {
				if (ciku.type == 2) {
					if (FileManagerTool.fileExists(dstPath)) {
						ciku.stat = 4;
					}
				} else if (ciku.type == 0) {
					// A normal dictionary counts as installed only when its data file is larger
					// than 2097152 bytes (2 MiB); a smaller file counts as not installed.
					if (FileManagerTool.fileExists(dstPath) && FileManagerTool.getFileSize(dstPath) > 2097152L) {
						ciku.stat = 4;
					}
				} else if (ciku.type == 3) {
					if (FileManagerTool.fileExists(dstPath)) {
						ciku.stat = 4;
					}
				}
				if (ciku.stat == 4) {//安装了
					//有新版本
					if (ciku.version != null && AppVersionInfo.INSTANCE.compare(ciku.version, version) > 0) {
						ciku.stat = 5;
						//更新词库
						if (!StringUtils2.isEmpty(ciku.tempPath)) {
							DownloadRecord record = DownloadRecords.find(ciku.package_name, ciku.package_type);
							if (record != null) {
								if (record.state == 1) {
									if (ciku.package_name.equals(record.packageName) && ciku.tempPath.equals(record.tempPath)) {
										ciku.stat = 2;
										// Record state 1 takes the byte count from the temp file
										// size, and state 0 from the record's downloaded bytes and
										// also requires the URL to match. For example, 5242880 of
										// 10485760 bytes gives 524288000 / 10485760 = 50;
										// multiplying by 100L first keeps the math in long.
										ciku.progress = (int) (FileManagerTool.getFileSize(ciku.tempPath) * 100L / record.totalSize);
									}
								} else if (record.state == 0) {
									if (ciku.package_name.equals(record.packageName) && ciku.tempPath.equals(record.tempPath) && ciku.dsdUrl.equals(record.url)) {
										ciku.stat = 2;
										ciku.progress = (int) (DownloadRecords.downloadedBytes(ciku.package_name, ciku.package_type) * 100L / record.totalSize);
									}
								}
							}
							if (downloadManager.isCurrentTask(ciku.downLoadKey)) {
								ciku.stat = 1;
							}
						}
						continue;
					} else {
						clearTempFile(ciku);
						continue;
					}
				}
				// A setting that points to a missing or too small file is cleared, and the entry
				// is then handled as not installed.
				settings.clearDictSetting(ciku.prefix);
			}
			//未安装
			if (!StringUtils2.isEmpty(ciku.packagePath)) {
				ciku.stat = 3;//等待安装
				clearTempFile(ciku);
			} else if (!StringUtils2.isEmpty(ciku.tempPath)) {
				DownloadRecord record = DownloadRecords.find(ciku.package_name, ciku.package_type);
				if (record != null) {
					if (record.state == 1) {
						if (ciku.package_name.equals(record.packageName) && ciku.tempPath.equals(record.tempPath)) {
							ciku.stat = 2;//状态：暂停
							ciku.progress = (int) (FileManagerTool.getFileSize(ciku.tempPath) * 100L / record.totalSize);
						}
					} else if (record.state == 0) {
						if (ciku.package_name.equals(record.packageName) && ciku.tempPath.equals(record.tempPath) && ciku.dsdUrl.equals(record.url)) {
							ciku.stat = 2;
							ciku.progress = (int) (DownloadRecords.downloadedBytes(ciku.package_name, ciku.package_type) * 100L / record.totalSize);
						}
					}
				}
				if (ciku.stat == 2) {
					if (downloadManager.isCurrentTask(ciku.downLoadKey)) {
						ciku.stat = 1;
					}
				} else if (ciku.stat == 0) {
					// The entry is still 0 when no record matched, so any running task for it is
					// stopped and the orphan partial file is deleted.
					if (downloadManager.isCurrentTask(ciku.downLoadKey)) {
						downloadManager.stopTask(ciku, false, false);
					}
					clearTempFile(ciku);
				}
			}
		}
	}

	//OnHttpError
	@Override
	public void OnHttpError(int requestType) {
		dismissLoading();
		// Only an error for the list request changes the UI beyond hiding the loader.
		if (requestType == 24) {
			netRequest = null;
			LoginManager.getInstance().showToast(getApplicationContext(), R.string.net_requesting_error, 1000);
			showRequestFailed();
		}
	}

	//结果
	@SuppressWarnings("unchecked")
	@Override
	public void OnHttpResponse(int requestType, HttpResponse response) {
		dismissLoading();
		if (requestType == 24) {
			netRequest = null;
			// A null response or a non-success code shows the reload view; on success, data is
			// used as the entry list.
			if (response == null || !DataBusiness.RESULT_SUCCESS.equals(response.resultCode)) {
				LoginManager.getInstance().showToast(getApplicationContext(), R.string.net_requesting_error, 1000);
				showRequestFailed();
			} else {
				showCikuList((List<OffLineCiku>) response.data);
			}
		}
	}

	/**
	 * 隐藏安装的等待
	 * Parameters: void
	 * Returns: void
	 */
	public void hideInstallWait() {
		// 关闭对话框
		if (installWaitAndProgressView.getVisibility() == View.VISIBLE) {
			// Hides the whole overlay, both the static pane and the progress pane.
			installWaitAndProgressView.setVisibility(View.GONE);
		}
	}

	public void initViews() {
		// Must run before loadCikuList, because showCikuList uses the list view, the adapter and
		// the reload view.
		setTitleRes(R.string.ciku_title);
		setTitleBackClickListener(this);//回退
		cikuListView = (ListView) findViewById(R.id.cikuListView);
		cikuListView.setOnItemClickListener(this);
		cikuAdapter = new OfflineCikuAdapter(this, this);
		cikuListView.setAdapter(cikuAdapter);
		reloadView = findViewById(R.id.reloadView);
		reloadView.setOnClickListener(this);
		requestingWaitTips = (TextView) findViewById(R.id.requstingWaitTips);
		requestingWaitView = findViewById(R.id.requstingWaitView);
		installWaitAndProgressView = findViewById(R.id.installWaitAndProgressView);
		installWaitView = findViewById(R.id.installWaitView);
		waitTipText = (TextView) findViewById(R.id.waitTip);
		installProgressView = findViewById(R.id.installProgressView);
		progressTipText = (TextView) findViewById(R.id.progressTipTV);
		installProgressBar = (ProgressBar) findViewById(R.id.installProgressBar);
		progressBarNumText = (TextView) findViewById(R.id.progressBarNum);
	}

	/**
	 * 显示安装进度
	 * Parameters: @param type
	 * Parameters: @param msg
	 * Parameters: @param progress
	 * Returns: void
	 */
	public void showInstallProgress(int type, String msg, int progress) {
		// 打开对话框
		if (installWaitAndProgressView.getVisibility() != View.VISIBLE) {
			installWaitAndProgressView.setVisibility(View.VISIBLE);
		}
		// Type 1 shows static text, and type 2 shows the bar and percent; for example 42 shows
		// "42%". Any other type only opens the overlay.
		if (type == 1) {// 只显示静态文字
			installWaitView.setVisibility(View.VISIBLE);
			installProgressView.setVisibility(View.GONE);
			waitTipText.setText(msg);
		} else if (type == 2) {// 显示进度
			installWaitView.setVisibility(View.GONE);
			installProgressView.setVisibility(View.VISIBLE);
			progressTipText.setText(msg);
			installProgressBar.setProgress(progress);
			progressBarNumText.setText(progress + "%");
		}
	}


	/**
	 * 显示请求与等待词库信息
	 * Parameters: @param rid
	 * Returns: void
	 */
	@Override
	public void showLoadingRes(int rid) {
		// Only the INVISIBLE state is switched to visible; the tip text is always replaced.
		if (requestingWaitView.getVisibility() == View.INVISIBLE) {
			requestingWaitView.setVisibility(View.VISIBLE);
		}
		requestingWaitTips.setText(rid);
	}

	//点击管理...
	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.title_view://返回
				finish();
				break;
			case R.id.reloadView://重新加载
				AppSettings.getInstance().setCikuMd5("");
				requestCikuList();
				break;
			case R.id.cikuDownLoadBtnView:/*下载*/
				onDownloadButtonClick(v);
				break;
			case R.id.cancle_download_btn:/*取消下载*/
				onCancelDownloadClick(v);
				break;
			case R.id.delete_ciku_btn:/*删除按钮*/
				onDeleteClick(v);
				break;
		}
	}

	//创建..词库列表更新管理
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_offline_down);
		// The manager is fetched before loadCikuList because refreshItemStates asks it about
		// current tasks.
		downloadManager = CikuDownloadManager.getInstance();
		initViews();////显示控件啊
		loadCikuList();///载入UI
		downloadReceiver = new DownloadReceiver();//注册一个广播接收器
		IntentFilter install = new IntentFilter();
		install.addAction("cn.dict.android.pro.download_ciku");
		install.addDataScheme("package");
		// The filter requires both the action and a "package" data scheme, so broadcasts without
		// such data do not match; onDestroy unregisters the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, install);
	}

	@Override
	protected void onDestroy() {
		if (downloadReceiver != null) {
			LocalBroadcastManager.getInstance(this)
					.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		// The download-page flag is reset when the page is destroyed.
		AppSettings.getInstance().setIsDownloadCiku(false);
		super.onDestroy();
	}


	//////parent，adapter适配器的父控件; view 有效的view， int postion 位置
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap toggles the row's selection, except for 0; for 3, 4 and 5 it also needs
		// packagePath to name an existing file.
		OffLineCiku ciku = (OffLineCiku) cikuAdapter.getItem(position);
		if (ciku == null) {
			return;
		}
		if (ciku.stat == 0) {
			return;
		} else if (ciku.stat == 3
				|| ciku.stat == 4
				|| ciku.stat == 5) {
			if (StringUtils2.isEmpty(ciku.packagePath)) {
				return;
			}
			if (!FileManagerTool.fileExists(ciku.packagePath)) {
				return;
			}
		}
		cikuAdapter.toggleSelected(ciku.package_name);
	}

	//按。。。键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back key order: first close the loader and cancel the request; else, during install, the
		// static pane shows a toast and the progress pane asks to stop; otherwise the page
		// finishes. The back key is always consumed here.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			if(requestingWaitView.getVisibility()==View.VISIBLE){//等待，显示出来
				requestingWaitView.setVisibility(View.INVISIBLE);//消失
				requestingWaitTips.setText(null);//文字清空
				if(netRequest!=null){//取消网络
					netRequest.cancel();
					netRequest=null;
				}
			}else if(installWaitAndProgressView.getVisibility()==View.VISIBLE){//安装进度
				if(installWaitView.getVisibility()==View.VISIBLE){//安装
					LoginManager.getInstance().showToast(this,R.string.install_ciku_ing_tip,1000);
				}else if(installProgressView.getVisibility()==View.VISIBLE){//
					confirmStopInstall();//询问是否取消安装
				}
			}else{
				finish();
			}
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	@Override
	public void dismissLoading() {
		// Clears the tip text too, so the next showLoadingRes starts fresh.
		if(requestingWaitView.getVisibility()==View.VISIBLE){
			requestingWaitView.setVisibility(View.INVISIBLE);
			requestingWaitTips.setText(null);
		}
	}
}
