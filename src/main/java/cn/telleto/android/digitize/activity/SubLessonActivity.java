/*
 * Shows a lesson page, installing its bundled free question package first when one exists but is
 * not yet installed. onCreate first reads the intent and sets up the title bar in onDataReady,
 * then checkAndInstall decides between showing content at once and running an install request
 * behind a loading indicator. The response callback adds the content fragment. Cancel paths (error
 * or Back during loading) clear the request and hide the loading. onResume refreshes the download
 * badge, which appears only when download mode is on.
 */
package cn.telleto.android.digitize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.telleto.android.digitize.downloadnew.OffLineLessonInstall;
import cn.telleto.android.digitize.enumeration.HomeButtonStatus;
import cn.telleto.android.digitize.fragment.BaseFragment;
import cn.telleto.android.digitize.fragment.BaseMainFragment;
import cn.telleto.android.digitize.fragment.MainV5Fragment;
import cn.telleto.android.digitize.fragment.SubV5Fragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.QuestionTool;

import welderex.hub.AppConfig;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DataRefreshListener;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.StringUtils2;

public class SubLessonActivity extends NavbarActivity implements DataRefreshListener, BaseMainFragment.OnMainFragmentListener, HttpListener {
    private static final String TAG = "SubLessonActivity";

    private String studyName;
    private String studyId;
    private String studyMode;
    /**
     * Read from the intent with a default of 2 and passed to SubV5Fragment.
     */
    private int sourceType;

    private BaseFragment contentFragment;
    /**
     * Non-null only while the install request is in flight; response, error and Back-cancel each
     * clear it.
     */
    private HttpRequest installTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        // Must run before checkAndInstall, because it fills studyId and studyName from the intent.
        onDataReady();
        checkAndInstall();

    }


    private void checkAndInstall() {
        welderex.hub.Logger.log(TAG,"check_isInstall");


        // An installed package shows content at once. Otherwise a found offline asset triggers an
        // install, and with no asset the content is shown without installing.
        if (QuestionTool.hasInstall(this.studyId)) {
            welderex.hub.Logger.log(TAG,"hasInstall");
            showContentFragment();
        }else if(!StringUtils2.isEmpty(OffLineLessonInstall.findOfflineLessonAsset(this.studyId))){
            welderex.hub.Logger.log(TAG,"正在安装免费包");
            showLoading2(getString(R.string.question_loading));
            // The listener is this activity, so the result arrives in OnHttpResponse or
            // OnHttpError with the same request code.
            installTask = new HttpRequest(32773, new Object[]{this.studyId,this.studyName}, this);
            installTask.execute();

        } else {
            showContentFragment();
        }
    }

    /**
     * 显示真正的Fragment，例如词库列表，配音列表
     */
    private void showContentFragment() {
        contentFragment = this.createContentFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, contentFragment);
        // Allows the commit even after state has been saved, which can happen when the install
        // response arrives while the activity is in the background.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private SubV5Fragment createContentFragment() {
        return SubV5Fragment.newInstance(studyId, sourceType);
    }

    @Override
    public void onDataChanged() {

    }


    @Override
    public void onIndexClicked() {

    }

    @Override
    public void onHomeButtonStatusChanged(HomeButtonStatus status) {

    }

    @Override
    public void initBaseView(View view) {

    }

    @Override
    public void refresh() {
        // The badge is only touched when download mode is above zero; otherwise it is left as the
        // layout set it.
        if (AppConfig.getDownloadMode() > 0) {
            int num = CikuDownloadManager.getInstance().getTaskCount();
            if (num > 0) {
                setNumRightTopText(String.valueOf(num));
            } else {
                numRightTopText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onSearchRequested(String searchText) {

    }

    @Override
    public void onVoiceClicked() {

    }


    @Override
    public void onDataReady() {
        readIntentExtras();
        // When either the id or the name is empty, neither the title, the download button nor the
        // back listener is set.
        if (StringUtils2.isEmpty(studyId) || StringUtils2.isEmpty(studyName)) {

        } else {
            setTitleText(studyName);
            if (AppConfig.getDownloadMode() > 0) {
                //去下载
                setRightTextRes(R.string.lesson_to_download);
                rightTextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(SubLessonActivity.this, LessonDownLoadActivity.class);
                        in.putExtra("extra_parent_id", studyId);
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

        }
    }

    @Override
    public void OnHttpError(int httpWhat) {
        this.installTask = null;
        welderex.hub.Logger.log(TAG,"失败");
        // After a failed install only the loading is dismissed; no content fragment is added.
        if (httpWhat == 32773) {
            dismissLoading();
        }
    }

    @Override
    public void OnHttpResponse(int httpWhat, HttpResponse result) {
        this.installTask = null;
        switch (httpWhat) {
            case 32773:
                showContentFragment();
                break;
        }
        welderex.hub.Logger.log(TAG,"安装成功");
        // The loading is dismissed for any response code, not only the install one.
        dismissLoading();
    }

    @Override
    public void readIntentExtras() {
        this.studyName = this.getIntent().getStringExtra(MainV5Fragment.QUESTION_NAME_KEY);
        this.studyId = this.getIntent().getStringExtra(MainV5Fragment.QUESTION_KEY_KEY);
        this.studyMode = this.getIntent().getStringExtra(MainV5Fragment.QUESTION_SUB_NAME_KEY);
        // A missing click type falls back to 2.
        this.sourceType = this.getIntent().getIntExtra(MainV5Fragment.CLICK_TYPE_KEY, 2);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the install loading is shown cancels the install request
        if (keyCode == KeyEvent.KEYCODE_BACK && this.isBlackLoadingShowing()) {
            // Back is consumed while the loading shows even when no request is left to cancel.
            if (installTask != null) {
                installTask.cancel();
                installTask = null;
                dismissLoading();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLoginUser();
        refresh();
    }
}
