/*
 * Shows the lesson packages from the bundled package list as expandable groups and drives their
 * downloads through the shared CikuDownloadManager. onCreate parses the asset, refreshes each
 * package's status, expands the groups the extras ask for and registers a local broadcast
 * receiver. Row and group buttons go through onClick to start or stop tasks, and the receiver
 * updates package state and progress as the manager reports it. After each change the adapter is
 * redrawn and the title badge shows the task count. onDestroy unregisters the receiver.
 */
package cn.telleto.android.digitize.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.downloadnew.OffLineLessonInstall;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.LessonDownLoadAdapter;
import cn.telleto.android.digitize.lesson.LessonGroup;
import cn.telleto.android.digitize.lesson.LessonParser;
import cn.telleto.android.digitize.lesson.QuestionTool;
import cn.telleto.android.digitize.view.LessonDownLoadChildBtn;
import cn.telleto.android.digitize.view.LessonDownLoadGroupBtn;

import com.welderex.account.api.WelderexAccountModuleApi;

import welderex.hub.ApiUrls;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DialogHelper;
import welderex.hub.FileManagerTool;
import welderex.hub.OfflineLessonUtil;
import welderex.hub.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the lesson packages of json/download_packagelist.json by group and downloads, pauses and
 * installs them through CikuDownloadManager. The groups named by the extras are expanded.
 */
public class LessonDownLoadActivity extends NavbarActivity implements View.OnClickListener {
    /**
     * EXTRA_ID and EXTRA_ID_LIST name packages and EXTRA_PARENT_ID names a group; expandGroups
     * reads all three.
     */
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_PARENT_ID = "extra_parent_id";
    public static final String EXTRA_ID_LIST = "extra_id_list";

    private ExpandableListView listView;
    private LessonDownLoadAdapter adapter;
    /**
     * Registered in onCreate and unregistered in onDestroy; it is reset to null so it is
     * unregistered at most once.
     */
    private DownloadReceiver downloadReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_download);
        setTitleText(getString(R.string.lesson_to_download));
        setTitleBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ExpandableListView) findViewById(R.id.lessonDownloadListView);
        adapter = new LessonDownLoadAdapter(this, this);
        listView.setAdapter(adapter);

        // Statuses are refreshed before the adapter receives the groups, so the first drawing
        // reflects each package's current state.
        List<LessonGroup> groups = LessonParser.parser(FileManagerTool.readAssetText("json/download_packagelist.json"));
        if (!StringUtils2.isEmptyList(groups)) {
            for (LessonGroup group : groups) {
                OffLineLessonInstall.updateCikuListStatus(group.getCikuList());
            }
        }
        adapter.setLessonGroupList(groups);
        expandGroups(groups);

        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        // A filter with a data scheme only matches intents that carry a data URI of that scheme,
        // so the download broadcasts must set a package URI to reach this receiver.
        filter.addAction("cn.dict.android.pro.download_ciku");
        filter.addDataScheme("package");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);
    }

    /**
     * Expands the group named by extra_parent_id and the groups holding extra_id or any id of
     * extra_id_list; with none of them every group is expanded.
     */
    private void expandGroups(List<LessonGroup> groups) {
        if (StringUtils2.isEmptyList(groups)) {
            return;
        }
        String parentId = getIntent().getStringExtra(EXTRA_PARENT_ID);
        List<String> ids = new ArrayList<String>();
        if (!StringUtils2.isEmpty(getIntent().getStringExtra(EXTRA_ID))) {
            ids.add(getIntent().getStringExtra(EXTRA_ID));
        }
        if (getIntent().getStringArrayListExtra(EXTRA_ID_LIST) != null) {
            ids.addAll(getIntent().getStringArrayListExtra(EXTRA_ID_LIST));
        }
        // Example: with no parent id and no ids, every group expands; with parent "g2" and id
        // "p5", only g2 and the group holding p5 expand.
        boolean all = StringUtils2.isEmpty(parentId) && ids.isEmpty();
        for (int i = 0; i < groups.size(); i++) {
            LessonGroup group = groups.get(i);
            boolean expand = all || group.getId().equals(parentId);
            for (OffLineCiku ciku : group.getCikuList()) {
                // A group expands if any of its packages is named; the loop keeps scanning after a
                // match, which does not change the result.
                if (ids.contains(ciku.id)) {
                    expand = true;
                }
            }
            if (expand) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Lesson locks: a package downloads for a VIP, a free-study lesson or a queued free package.
     */
    private boolean canDownload(OffLineCiku ciku) {
        return isAuthorized() || QuestionTool.isFreeStudy(ciku.id) || OfflineLessonUtil.isQueuedId(ciku.id);
    }

    private void startDownload(List<OffLineCiku> cikuList) {
        // Locked packages are skipped while allowed ones still queue, so a mixed group downloads
        // its open packages and then shows a single purchase prompt.
        List<OffLineCiku> tasks = new ArrayList<OffLineCiku>();
        boolean locked = false;
        for (OffLineCiku ciku : cikuList) {
            if (!canDownload(ciku)) {
                locked = true;
                continue;
            }
            // The URL is built at tap time from the current uid and auth, so it belongs to whoever
            // is signed in at that moment.
            ciku.dsdUrl = ApiUrls.getPackageDownloadUrl(ciku.package_name, getUid(), getAuth(), true);
            tasks.add(ciku);
        }
        // addTasks receives the list even when it is empty, as happens when every package was
        // locked.
        CikuDownloadManager.getInstance().addTasks(tasks);
        if (locked) {
            showAuthPrompt(10);
        }
    }

    @Override
    public void onClick(View v) {
        CikuDownloadManager manager = CikuDownloadManager.getInstance();
        if (v instanceof LessonDownLoadChildBtn) {
            OffLineCiku ciku = ((LessonDownLoadChildBtn) v).getOffLineCiku();
            // Taps on packages in stat 3 or 4 are ignored.
            if (ciku.stat == 3 || ciku.stat == 4) {
                return;
            }
            // The tap toggles: a running or queued task is stopped, and any other package is
            // queued through the lock check.
            if (manager.isCurrentTask(ciku.downLoadKey) || manager.containsTask(ciku.downLoadKey)) {
                manager.stopTask(ciku, false, true);
            } else {
                List<OffLineCiku> list = new ArrayList<OffLineCiku>();
                list.add(ciku);
                startDownload(list);
            }
            // The status is recomputed after either branch so the row shows its new state.
            OffLineLessonInstall.updateCikuStatus(ciku);
        } else if (v instanceof LessonDownLoadGroupBtn) {
            LessonDownLoadGroupBtn btn = (LessonDownLoadGroupBtn) v;
            // Status 0 starts the group's packages and status 1 stops them; any other status only
            // refreshes their statuses.
            if (btn.getStatus() == 0) {
                startDownload(btn.getCikuList());
            } else if (btn.getStatus() == 1) {
                manager.stopTasks(btn.getCikuList());
            }
            OffLineLessonInstall.updateCikuListStatus(btn.getCikuList());
        }
        adapter.notifyDataSetChanged();
        refreshBadge();
    }

    private void refreshBadge() {
        // With no tasks the badge is hidden rather than showing 0.
        int num = CikuDownloadManager.getInstance().getTaskCount();
        if (num > 0) {
            setNumRightTopText(String.valueOf(num));
        } else {
            numRightTopText.setVisibility(View.GONE);
        }
    }

    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stat 11 only triggers the account status check and skips the row update, the redraw
            // and the badge.
            int stat = intent.getIntExtra(CikuDownloadManager.extraStat, -1);
            if (stat == 11) {
                WelderexAccountModuleApi.Companion.checkAccountStatus(LessonDownLoadActivity.this);
                return;
            }
            // extraMsg carries a string resource id for the toast; -1 means there is no message.
            int msg = intent.getIntExtra(CikuDownloadManager.extraMsg, -1);
            if (msg != -1) {
                DialogHelper.getInstance().showToast(LessonDownLoadActivity.this, msg, Toast.LENGTH_SHORT);
            }
            // Broadcasts for packages not in this list still redraw the list and badge.
            OffLineCiku ciku = adapter.getOffLineCiku(intent.getStringExtra(CikuDownloadManager.extraPackage));
            if (ciku != null) {
                // Stat 9 is the install step after the download, shown with the install animation.
                if (stat == 9) {
                    ciku.stat = 4;
                } else {
                    OffLineLessonInstall.updateCikuStatus(ciku);
                }
                if (stat == 2) {
                    // Only stat 2 carries progress; other stats leave the last progress value on
                    // the package.
                    ciku.progress = intent.getIntExtra(CikuDownloadManager.extraProgress, 0);
                }
            }
            adapter.notifyDataSetChanged();
            refreshBadge();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLoginUser();
        // The badge is refreshed on resume because tasks may have changed while another screen was
        // in front.
        refreshBadge();
    }

    @Override
    protected void onDestroy() {
        if (null != downloadReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        super.onDestroy();
    }
}
