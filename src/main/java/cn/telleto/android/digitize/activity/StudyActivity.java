/*
 * Hosts one study page chosen by the launch intent: a dictionary study fragment in normal mode or
 * a lesson fragment in lesson mode. The intent supplies the study id, title, optional
 * sub-dictionary list and mode, and a missing mode falls back to normal. A local broadcast
 * receiver follows download events to refresh the study fragment, run an account check, and update
 * the download-count badge in the title bar. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package cn.telleto.android.digitize.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.fragment.StudyFragment;
import cn.telleto.android.digitize.fragment.SubLessonFragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.account.api.WelderexAccountModuleApi;
import com.welderex.framework.api.WelderexAppEnvApi;

import welderex.hub.CikuDownloadManager;
import welderex.hub.StringUtils2;
import welderex.hub.StudyEntity;

import java.util.ArrayList;

public class StudyActivity extends NavbarActivity {
    private static final String TAG = "StudyActivity";
    public static final String EXTRA_STUDY_ID = "extra_study_id";
    public static final String EXTRA_STUDY_NAME = "extra_study_name";
    public static final String EXTRA_STUDY_CIKU = "extra_study_ciku";
    public static final String EXTRA_STUDY_MODE = "extra_study_mode";

    /**
     * Mode values for EXTRA_STUDY_MODE; onCreate picks the fragment by comparing against them.
     */
    public static final String EXTRA_MODE_NORMAL = "extra_mode_normal";
    public static final String EXTRA_MODE_LESSON = "extra_mode_lesson";

    public static final int REQUEST_CODE = 291;

    private StudyFragment studyFragment;
    private SubLessonFragment lessonFragment;
    private String studyName;
    private String studyId, studyMode;
    private ArrayList<OffLineCiku> cikuList; // 子词库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        studyId = getIntent().getStringExtra(EXTRA_STUDY_ID);
        studyName = getIntent().getStringExtra(EXTRA_STUDY_NAME);
        // Unchecked cast of the serialized sub-dictionary list; it is null when the extra is
        // absent and is passed to StudyFragment as is.
        cikuList = (ArrayList<OffLineCiku>) getIntent().getSerializableExtra(EXTRA_STUDY_CIKU);
        studyMode = getIntent().getStringExtra(EXTRA_STUDY_MODE);
        if (StringUtils2.isEmpty(studyMode)) {
            studyMode = EXTRA_MODE_NORMAL;
        }
        // A mode other than these two adds no fragment. In lesson mode studyFragment stays null,
        // which is why the receiver checks it.
        if (studyMode.equals(EXTRA_MODE_NORMAL)) {
            studyFragment = createStudyFragment();
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.fragment_container, studyFragment).commit();
        } else if (studyMode.equals(EXTRA_MODE_LESSON)) {
            lessonFragment = createLessonFragment();
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.fragment_container, lessonFragment).commit();
        }
        initViews();
        downloadReceiver = new StudyDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dict.android.pro.download_ciku");
        // With a data scheme in the filter, only broadcasts that carry data using the "package"
        // scheme match.
        filter.addDataScheme("package");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);
    }

    private void initViews() {
        setTitleText(studyName);
        // Lesson mode and educational free builds get no download button; the empty branch leaves
        // the title bar as is.
        if (studyMode.equals(EXTRA_MODE_LESSON) || WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
        } else {
            setRightTextRes(R.string.lesson_to_download);
            rightTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudyEntity entity = LocalDictSearch.getInstance().searchStudyEntityById(studyId);
                    Intent in = new Intent(StudyActivity.this, LessonDownLoadActivity.class);
                    in.putExtra("extra_parent_id", studyId);
                    // Expects the entity to be found and to have at least one child; that first
                    // child's id is sent as the item to download.
                    in.putExtra("extra_id", ((StudyEntity) entity.getChildren().get(0)).getId());
                    startActivity(in);
                }
            });
        }
        setTitleBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshBadge();
    }

    private void refreshBadge() {
        int num = CikuDownloadManager.getInstance().getTaskCount();
        // A count above zero is shown as the badge text; zero hides the badge.
        if (num > 0) {
            setNumRightTopText(String.valueOf(num));
        } else {
            numRightTopText.setVisibility(View.GONE);
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy, so unregistering happens at most once.
     */
    private StudyDownloadReceiver downloadReceiver = null;

    private class StudyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which matches no case, so only the badge is refreshed.
            int action = intent.getIntExtra("download_action_stat", -1);
            switch (action) {
                case 1:
                    if (null != studyFragment) {
                        studyFragment.refresh();
                    }
                    break;
                case 11:
                    WelderexAccountModuleApi.Companion.checkAccountStatus(StudyActivity.this);
                    break;
                default:
                    break;
            }
            // The badge is updated after every broadcast, whatever its action code.
            refreshBadge();
        }
    };

    @Override
    protected void onDestroy() {
        if (null != downloadReceiver) {
            // Must use the same LocalBroadcastManager instance the receiver was registered with.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLoginUser();
    }

    /**
     * 创建词库主界面fragment
     */
    private StudyFragment createStudyFragment() {
        StudyFragment fragment = StudyFragment.newInstance(studyId, cikuList);
        return fragment;
    }

    private SubLessonFragment createLessonFragment() {
        SubLessonFragment fragment = SubLessonFragment.newInstance(studyId);
        return fragment;
    }

}
