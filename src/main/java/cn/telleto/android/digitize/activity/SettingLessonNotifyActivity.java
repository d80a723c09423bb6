/*
 * Lets the user switch the lesson reminder on or off and choose its time. The stored on/off state
 * is read into `enabled` before the views are set up, so the switch and the time row start out
 * matching AppSettings. Each toggle saves the flipped flag, asks ReminderScheduler to rebuild
 * reminders, and shows or hides the time row. Tapping the time row opens a SettingNumDialog seeded
 * with the stored time. A valid choice is saved and reminders are rebuilt, while an out-of-range
 * one only shows a toast.
 */
package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.setting.SlipButton;
import cn.telleto.android.digitize.view.SettingNumDialog;

import welderex.hub.AppSettings;
import welderex.hub.DialogHelper;
import welderex.hub.ReminderScheduler;

public class SettingLessonNotifyActivity extends NavbarActivity {

    private View timeView;
    private TextView timeTextView;
    private SlipButton openSwitch;
    private SettingLessonClickListener clickListener;
    /**
     * Cached switch state that refreshTimeText uses to show or hide the time row; only the switch
     * listener changes it after onCreate.
     */
    private boolean enabled = false;
    private SettingNumDialog numDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_lesson_notify);
        clickListener = new SettingLessonClickListener();
        // Must be read before initViews, because initViews sets both the switch and the time row
        // visibility from this flag.
        enabled = AppSettings.getInstance().isOpenLessonNotify();
        initViews();
        // Placed after initViews because timeView is only assigned there.
        timeView.setOnClickListener(clickListener);
        // Created once here and reused every time the time row is tapped.
        numDialog = new SettingNumDialog(this, R.style.MyDialog);
        numDialog.setCanceledOnTouchOutside(true);
    }

    private void initTitleBar() {
        setTitleBackClickListener(clickListener);
        setTitleRes(R.string.notify_lesson_text);
    }

    private void initViews() {
        initTitleBar();
        openSwitch = findViewById(R.id.open_lesson_notify);
        timeView = findViewById(R.id.lesson_notify_time_view);
        timeTextView = findViewById(R.id.lesson_notify_time_text_view);
        openSwitch.setChecked(enabled);
        openSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                // Flips the cached flag on each change event; checkState itself is not read.
                enabled = !enabled;
                AppSettings.getInstance().setOpenLessonNotify(enabled);
                // Runs after the new flag is saved, so the rebuilt reminders follow the new on/off
                // state.
                ReminderScheduler.refreshReminders(SettingLessonNotifyActivity.this);
                refreshTimeText();
            }
        });
        // Sets the first time text and row visibility from the flag loaded in onCreate.
        refreshTimeText();
    }

    /**
     * 设置时间
     */
    private void showNumDialog() {
        numDialog.show();
        String timeStr = AppSettings.getInstance().getNotifyLessonTime();
        // The stored time string is handed to the dialog, so it opens at the current setting.
        numDialog.setTimeRange(timeStr);
        // A new listener is set on every opening and replaces the previous one on the shared
        // dialog.
        numDialog.setOnSelectListener(new SettingNumDialog.OnSelectListener() {
            @Override
            public void onSelected(String numText) {
                AppSettings.getInstance().setNotifyLessonTime(numText);
                ReminderScheduler.refreshReminders(SettingLessonNotifyActivity.this);
                refreshTimeText();
            }

            @Override
            public void onInvalidRange() {
                // An invalid choice is not saved; only an error toast appears.
                DialogHelper.getInstance().showToast(getApplicationContext(), R.string.erro_setting, 1000);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void refreshTimeText() {
        String timeStr = AppSettings.getInstance().getNotifyLessonTime();
        timeTextView.setText(timeStr);
        // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
        if (enabled) {
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-open dialog before the activity is destroyed keeps its window from
        // outliving the activity.
        if (numDialog != null && numDialog.isShowing()) {
            numDialog.dismiss();
        }
        numDialog = null;
        super.onDestroy();
    }

    class SettingLessonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lesson_notify_time_view:
                    showNumDialog();
                    break;
                case R.id.title_view:
                    finish();
                    break;
            }
        }
    }
}
