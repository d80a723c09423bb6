/*
 * Shows word-plan progress for one familiarity level taken from the intent. Each resume or reload
 * posts message 1 to the main-thread handler, which shows a loading dialog and starts a background
 * thread to load the progress data. That thread then posts message 2, so the adapter is refreshed
 * on the main thread. The activity and the loader thread share the progress manager, guarded by
 * the activity's own monitor. Title clicks close the screen, the right button requests a plan
 * sync, and plan icons toggle the plan at the position held in their tag.
 */
package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.DigitSync;

import welderex.hub.FamiliarResources;
import welderex.hub.FileUtil;
import welderex.hub.ProgressManager;
import welderex.hub.WordPlanSimpleAdapter;

public class WordProgressFamiliarActivity extends BaseWordActivity {

    public static final String FAMILIAR_EXTRA = "familiar";

    private ListView listView = null;
    private WordPlanSimpleAdapter adapter = null;
    private ClickListener clickListener = null;
    /**
     * Defaults to 1 when the intent has no familiar extra; it picks both the title string and the
     * manager's level.
     */
    private int familiarLevel = 1;
    private ProgressManager progressManager = null;

    // 1: start loading in the background, 2: loading finished
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showLoadingDialog(R.string.default_load);
                    new LoadThread().start();
                    break;
                case 2:
                    adapter.setPlan(progressManager);
                    hideLoadingDialog();
                    break;
            }
        }
    };

    private void initTitleBar() {
        setTitleBackClickListener(clickListener);
        setTitleRes(FamiliarResources.getFamiliarStringRes(familiarLevel));
    }

    private void initViews() {
        initTitleBar();
        listView = (ListView) findViewById(R.id.word_progress_list);
        adapter = new WordPlanSimpleAdapter(this);
        listView.setAdapter(adapter);
        setSyncResultCallback((Boolean isChanged) -> {
            dismissSyncDialog();
            // When needSync is set, each finished sync starts another plan sync, so the dialog is
            // dismissed first.
            if (needSync) {
                requestSync(DigitSync.SyncType.SYNC_PLAN);
            }
            return null;
        });
    }

    @Override
    public void reload() {
        super.reload();
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_progress_familiar);
        familiarLevel = getIntent().getIntExtra(FAMILIAR_EXTRA, 1);
        clickListener = new ClickListener();
        progressManager = new ProgressManager(familiarLevel);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Holding the same lock as LoadThread makes release wait for a running load, and a later
        // load then sees null and skips loading.
        synchronized (this) {
            if (progressManager != null) {
                progressManager.release();
                progressManager = null;
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(1);
    }

    class LoadThread extends Thread {
        @Override
        public void run() {
            synchronized (WordProgressFamiliarActivity.this) {
                if (progressManager != null) {
                    FileUtil.init(getApplicationContext());
                    progressManager.load(getApplicationContext());
                }
            }
            // Sent even when no load ran, so the loading dialog is still hidden.
            handler.sendEmptyMessage(2);
        }
    }

    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.title_view) {
                finish();
            } else if (id == R.id.right_text_btn) {
                requestSync(DigitSync.SyncType.SYNC_PLAN);
            } else if (id == R.id.img_is_plan) {
                // The tag must be an Integer row position, since a null tag fails when unboxed.
                int position = (Integer) view.getTag();
                if (progressManager != null) {
                    progressManager.togglePlan(position);
                    adapter.setPlan(progressManager);
                }
            }
        }
    }
}
