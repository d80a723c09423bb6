/*
 * Builds the settings screen from layout rows and sends every row's tap through one shared
 * listener. setupViews looks up the rows, attaches the listener, and hides rows according to
 * channel and app configuration flags, then hides several rows unconditionally. The notification
 * switch shows or removes the quick search notification and saves the choice. Clearing the cache
 * goes straight to a clear-all confirm in simplified mode, or otherwise shows a list dialog whose
 * chosen index clearCache turns into a message. The logout row is refreshed from the login state
 * on every resume.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.setting.SlipButton;
import cn.telleto.android.digitize.setting.ViewSettingItemComplex;
import cn.telleto.android.digitize.setting.ViewSettingItemSimple;

import com.welderex.account.api.WelderexAccountModuleApi;
import com.welderex.framework.api.WelderexAppEnvApi;

import welderex.hub.AppConfig;
import welderex.hub.AppSettings;
import welderex.hub.ChannelInfo;
import welderex.hub.ClearCacheAdapter;
import welderex.hub.DialogHelper;
import welderex.hub.HttpRequest;
import welderex.hub.NotificationHelper;
import welderex.hub.StorageUtil;

public class SettingActivity extends NavbarActivity {
  private static final String TAG = SettingActivity.class.getSimpleName();

  /**
   * Pending request that the back key cancels while a loading tip is visible.
   */
  private HttpRequest request;

  ViewSettingItemComplex devModeItem;
  private ViewSettingItemSimple offlineDownloadItem;
  private TextView logoutView;
  /**
   * Index of the row picked in the clear cache dialog. It starts at 0 and keeps its last value
   * across dialogs, since only a new pick changes it.
   */
  public int selectedCacheItem = 0;

  /**
   * Shared by every clickable row and the title bar, and it dispatches by view id.
   */
  private View.OnClickListener settingClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.title_view:
          SettingActivity.this.finish();
          break;

        case R.id.setting_offline_manager_download:
          startActivity(new Intent(SettingActivity.this, LessonDownLoadActivity.class));
          break;

        // Sets the download setting to false before opening OffLineCikuDownLoadActivity.
        case R.id.setting_offline_file_download:
          AppSettings.getInstance().setIsDownloadCiku(false);
          startActivity(new Intent(SettingActivity.this, OffLineCikuDownLoadActivity.class));
          break;

        case R.id.setting_notify_study:
          SettingActivity.this.startActivity(new Intent(SettingActivity.this, SettingReviewNotifyActivity.class));
          break;

        case R.id.setting_notify_lesson:
          SettingActivity.this.startActivity(new Intent(SettingActivity.this, SettingLessonNotifyActivity.class));
          break;

        case R.id.setting_font_size:
          Intent fontSize = new Intent();
          fontSize.setClass(SettingActivity.this, FontSizeActivity.class);
          startActivity(fontSize);
          break;

        // In simplified mode the confirm is raised for item 3 with the clear-all message, and the
        // choice dialog is skipped.
        case R.id.setting_clear_cache:
          if (AppConfig.isSimplifiedSettings()) {
            DialogHelper.getInstance()
                .confirmClearCache(SettingActivity.this, 3, R.string.clear_cache_all);
          } else {
            showClearCacheDialog();
          }
          break;
        case R.id.logout:
          WelderexAccountModuleApi.Companion.loginOutWelderexAccount(SettingActivity.this, true);
          break;
        default:
          break;
      }
    }
  };

  //清除缓存dialog
  private void showClearCacheDialog() {
    // Custom-styled dialog with a title, a selectable list, and confirm and cancel buttons.
    final Dialog dialog = new Dialog(this, R.style.MyDialog);
    View contentView = View.inflate(this, R.layout.dialog_list, null);

    TextView tilteText = (TextView) contentView.findViewById(R.id.dialog_title_text);
    tilteText.setText(R.string.clear_cache);
    ListView listView = (ListView) contentView.findViewById(R.id.dialog_list);
    ClearCacheAdapter adapter = new ClearCacheAdapter(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the position and refreshes the adapter, and the dialog stays open until a button
        // is pressed.
        selectedCacheItem = position;
        adapter.notifyDataSetChanged();
      }
    });

    Button sureButton = (Button) contentView.findViewById(R.id.sureBtn);
    sureButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // The dialog closes before clearCache raises its confirm.
        clearCache(selectedCacheItem);
      }
    });
    Button cancelButton = (Button) contentView.findViewById(R.id.cancelBtn);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    dialog.show();
    dialog.setContentView(contentView);
  }

  /**
   * Maps the list position to a message id, and the mapping depends on external storage. With
   * storage, positions 0 to 2 give picture, history and all. Without it, positions 0 to 3 give
   * sound, picture, history and all, so position 1 gives history with storage and picture without.
   * The raw position, not the message, goes to confirmClearCache, and a position outside the range
   * leaves the message id at 0.
   */
  private void clearCache(int item) {
    int arrItem = 0;
    boolean hasExternalStorage = StorageUtil.hasExternalStorage();
    if (hasExternalStorage) {
      if (item == 0) {
        arrItem = R.string.clear_cache_picture;
      } else if (item == 1) {
        arrItem = R.string.clear_cache_history;
      } else if (item == 2) {
        arrItem = R.string.clear_cache_all;
      }
    } else {
      if (item == 0) {
        arrItem = R.string.clear_cache_sound;
      } else if (item == 1) {
        arrItem = R.string.clear_cache_picture;
      } else if (item == 2) {
        arrItem = R.string.clear_cache_history;
      } else if (item == 3) {
        arrItem = R.string.clear_cache_all;
      }
    }
    DialogHelper.getInstance().confirmClearCache(this, item, arrItem);
  }

  private void setupViews() {
    setTitleRes(R.string.setting_title);
    setTitleBackClickListener(settingClickListener);

    // The developer mode row is always hidden on this screen.
    devModeItem = (ViewSettingItemComplex) findViewById(R.id.setting_dev_mode);
    devModeItem.setVisibility(View.GONE);

    final ViewSettingItemSimple fontSizeItem =
        (ViewSettingItemSimple) findViewById(R.id.setting_font_size);
    final ViewSettingItemComplex notifyItem =
        (ViewSettingItemComplex) findViewById(R.id.setting_notification);
    final ViewSettingItemSimple notifyStudyItem =
        (ViewSettingItemSimple) findViewById(R.id.setting_notify_study);
    final ViewSettingItemSimple notifyLessonItem =
        (ViewSettingItemSimple) findViewById(R.id.setting_notify_lesson);
    offlineDownloadItem = (ViewSettingItemSimple) findViewById(R.id.setting_offline_file_download);
    final ViewSettingItemSimple offlineManagerItem =
        (ViewSettingItemSimple) findViewById(R.id.setting_offline_manager_download);
    final ViewSettingItemSimple clearCacheItem =
        (ViewSettingItemSimple) findViewById(R.id.setting_clear_cache);
    logoutView = (TextView) findViewById(R.id.logout);

    notifyStudyItem.setOnClickListener(settingClickListener);
    notifyLessonItem.setOnClickListener(settingClickListener);
    offlineDownloadItem.setOnClickListener(settingClickListener);
    offlineManagerItem.setOnClickListener(settingClickListener);
    clearCacheItem.setOnClickListener(settingClickListener);
    fontSizeItem.setOnClickListener(settingClickListener);
    logoutView.setOnClickListener(settingClickListener);

    // Each rule below can only hide a row, so a later rule never shows a row that an earlier rule
    // hid.
    if (!ChannelInfo.supportsFontSize() || AppConfig.isSimplifiedSettings()) {
      fontSizeItem.setVisibility(View.GONE);
    }

    if (!ChannelInfo.supportsStudyNotify()) {
      notifyStudyItem.setVisibility(View.GONE);
    }

    if (AppConfig.isStudyNotifyHidden()) {
      notifyStudyItem.setVisibility(View.GONE);
    }

    if (AppConfig.isSimplifiedSettings() && AppConfig.isClearCacheHidden()) {
      clearCacheItem.setVisibility(View.GONE);
    }
    if (!ChannelInfo.supportsLessonNotify()) {
      notifyLessonItem.setVisibility(View.GONE);
    }

    // Hidden when isEducationalDevicesFreeApp reports true, and otherwise shown only when
    // notification settings are enabled.
    notifyItem.setVisibility(WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp() ? View.GONE :
                                 AppConfig.isNotificationSettingEnabled() ? View.VISIBLE : View.GONE);
    offlineManagerItem.setVisibility(View.GONE);
    // Each toggle updates the notification right away and stores the new state.
    notifyItem.setOnChangedListener(new SlipButton.OnChangedListener() {
      @Override public void OnChanged(boolean checkState) {
        NotificationHelper.showQuickSearchNotification(getApplicationContext(), checkState);
        AppSettings.getInstance().setShowQuickSearch(checkState);
      }
    });
    // The switch starts from the stored choice.
    notifyItem.setChecked(AppSettings.getInstance().isShowQuickSearch());

    // These two rows end up hidden regardless of the channel and config checks above.
    notifyStudyItem.setVisibility(View.GONE);
    notifyLessonItem.setVisibility(View.GONE);

    updateViewVisibility();
  }

  /**
   * Also called from onResume, so the logout row follows the inherited loggedIn flag whenever the
   * screen returns. The offline download row is hidden each time.
   */
  private void updateViewVisibility() {
    offlineDownloadItem.setVisibility(View.GONE);
    if (loggedIn) {
      logoutView.setVisibility(View.VISIBLE);
    } else {
      logoutView.setVisibility(View.GONE);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    setupViews();
  }

  /**
   * Back with a loading tip visible only dismisses it and cancels any request, and otherwise the
   * default back handling runs.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (isLoadingShowing()) {
        dismissLoading();
        if (request != null) {
          request.cancel();
          request = null;
        }
        return true;
      }
      return super.onKeyDown(keyCode, event);
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    updateViewVisibility();
  }

}
