/*
 * Listens to a setting switch and, when it is turned off, clears the detail text of the activity's
 * devModeItem row and calls releaseHandlers on the application.
 */
package cn.telleto.android.digitize.activity;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.setting.SlipButton;

class SlipChangeListener implements SlipButton.OnChangedListener {
  final SettingActivity activity;

  @Override public void OnChanged(boolean checkState) {
    if (checkState == false) {
      activity.devModeItem.setDetail("");
      DigitizeApplication.getInstance().releaseHandlers();
    }
  }

  SlipChangeListener(SettingActivity activity) {
    this.activity = activity;
  }
}
