/*
 * Hosts a compact search screen with two icon buttons, a search text area, and voice and camera
 * entry points. onCreate loads local dictionaries and binds views, and onResume resets the left
 * button to a search icon tagged NONE and hides the right one. Taps reach onClick, which either
 * passes the tapped view's HomeButtonStatus tag to handleHomeButton or opens a search with no
 * keyword. Voice input goes out through startVoiceRecognition and comes back through
 * onActivityResult to handleVoiceResult, which passes the chosen candidate to search.
 */
package cn.telleto.android.digitize.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.enumeration.HomeButtonStatus;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FontTextView;

import com.welderex.framework.api.WelderexAppPermissionApi;

import welderex.hub.AppConfig;
import welderex.hub.DialogHelper;
import kotlin.Unit;

import java.util.ArrayList;

public class QuickSearchActivity extends BaseActivity {
  public static final String TAG = QuickSearchActivity.class.getSimpleName();

  private static final int VOICE_REQUEST_CODE = 0;

  @BindView(R.id.searchLeftView) FontTextView searchLeftView;
  @BindView(R.id.searchRightView) FontTextView searchRightView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hardware volume keys adjust media volume while this screen is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    setContentView(R.layout.quick_search);
    // Local dictionaries are loaded on every creation of this screen, before any search can start
    // from it.
    DigitizeApplication.getInstance().loadLocalDictionaries();
    initViews();
  }

  /**
   * The new intent is not handled here. Instead, MainActivity is started with the extra_for_home
   * flag and CLEAR_TOP, which brings an existing MainActivity forward and finishes the activities
   * above it, and then this screen closes.
   */
  @Override protected void onNewIntent(Intent intent) {
    Intent homeIntent = new Intent();
    homeIntent.putExtra("extra_for_home", true);
    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    homeIntent.setClass(this, MainActivity.class);
    startActivity(homeIntent);
    finish();
    super.onNewIntent(intent);
  }

  @Override protected void onResume() {
    super.onResume();
    updateSearchViews();
  }

  public void initViews() {
    // Binds the annotated fields and click handlers, and the two findViewById calls then assign
    // the same views again.
    ButterKnife.bind(this);
    searchLeftView = (FontTextView) this.findViewById(R.id.searchLeftView);
    searchRightView = (FontTextView) this.findViewById(R.id.searchRightView);
  }

  /**
   * The two button views carry a HomeButtonStatus in their tag, while the search text opens a
   * search with a null keyword.
   */
  @OnClick({R.id.searchLeftView, R.id.searchRightView, R.id.searchText})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.searchLeftView:
      case R.id.searchRightView:
        HomeButtonStatus status = (HomeButtonStatus) view.getTag();
        handleHomeButton(status);
        break;
      case R.id.searchText:
        search(null);
        break;
    }
  }

  /**
   * CAMERA checks the camera permission with request code 1003 and opens the camera screen when it
   * is granted, and VOICE starts speech input. Other statuses, such as the NONE tag set by
   * updateSearchViews, take neither branch.
   */
  public void handleHomeButton(HomeButtonStatus status) {
    switch (status) {
      case CAMERA:
        WelderexAppPermissionApi.Companion.doSomethingWithCheckPermissionInActivity(this, Manifest.permission.CAMERA, 1003,
            ()->{return openCameraActivity();}, QuickSearchActivity::onCameraPermissionDenied);
        break;

      case VOICE:
        startVoiceRecognition();
        break;
    }
  }

  /**
   * Returns a Kotlin Unit so it matches the callback type the permission helper expects, and the
   * returned value is null.
   */
  private Unit openCameraActivity() {
    Intent intent = new Intent();
    intent.setClass(this, CameraTessActivity.class);
    startActivity(intent);
    return null;
  }

  /**
   * Denial callback for the camera permission, which takes no action.
   */
  private static Unit onCameraPermissionDenied(){
    return null;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only successful results for the voice request code are handled, and every result still
    // reaches the superclass.
    if (resultCode == Activity.RESULT_OK && requestCode == VOICE_REQUEST_CODE) {
      handleVoiceResult(data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Starts the system speech recognizer in free-form mode with a prompt. If no activity handles
   * the recognizer intent, the ActivityNotFoundException is caught and a dialog offers a download
   * instead, and errors while building that dialog are only printed.
   */
  private void startVoiceRecognition() {
    try {
      Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
      intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
      intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.home_start_voice));
      startActivityForResult(intent, VOICE_REQUEST_CODE);
    } catch (ActivityNotFoundException e) {
      try {
        AlertDialog installDialog = new AlertDialog.Builder(this).create();
        installDialog.setTitle(getString(R.string.tip));
        installDialog.setMessage(getString(R.string.home_voice_msg));
        installDialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Yes opens the download address in whatever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse("https://vendor.example/phone/files/Voice_Search.apk");
            Intent itt = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(itt);
          }
        });
        // No only closes the dialog.
        installDialog.setButton2(getString(R.string.no), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });
        installDialog.show();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * An empty candidate list gives a one-second toast. Otherwise every candidate is listed in the
   * recognizer's order, and tapping one searches for it.
   */
  private void handleVoiceResult(Intent data) {
    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
    if (results.isEmpty()) {
      DialogHelper.getInstance().showToast(this, R.string.home_novoice_data, 1000);
    } else {
      AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
      alertdialog.setTitle(R.string.home_voice);
      // The copy is final so the anonymous click listener can read it.
      final String[] items = new String[results.size()];
      for (int i = 0; i < items.length; i++) {
        items[i] = results.get(i);
      }
      alertdialog.setItems(items, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          // The index is checked before use, so with three candidates only values 0 to 2 start a
          // search, and the dialog is dismissed either way.
          if (which >= 0 && which < items.length) {
            String keyword = items[which];
            search(keyword);
          }
          dialog.dismiss();
        }
      });

      alertdialog.create().show();
    }
  }

  /**
   * Because this runs on every resume, both buttons are reset each time the screen returns.
   */
  private void updateSearchViews() {
    searchLeftView.setVisibility(View.VISIBLE);
    searchLeftView.setFontText(getString(R.string.font_search_text));
    searchLeftView.setFontColor(getResources().getColor(R.color.font_ccc));
    searchLeftView.setTag(HomeButtonStatus.NONE);

    searchRightView.setVisibility(View.GONE);
    if (AppConfig.isSearchRightHidden()) {
      searchRightView.setVisibility(View.GONE);
    }
  }

  /**
   * A null word, as sent from a tap on the search text, is passed on unchanged together with true.
   */
  private void search(String word) {
    openWordDetailSimple(word, true);
  }
}
