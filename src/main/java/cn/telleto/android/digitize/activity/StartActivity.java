/*
 * Launch screen that shows the user policy dialog and continues only after the user agrees. On
 * agreement, app bootstrap and typeface loading run on a background scheduler. After that, on the
 * main thread, user info and subscription requests go out and the quick-search notification is
 * updated. Routing then either waits for educational device activation behind a loading indicator
 * or goes straight on. The final screen is the main screen or the user guide, chosen by comparing
 * the stored version code with the current one.
 */
package cn.telleto.android.digitize.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.framework.api.WelderexAppLaunchApi;
import com.welderex.policy.api.WelderexUserPolicyApi;
import com.welderex.policy.listener.OnWelderexPolicyAuthListener;
import com.welderex.request.repo.AppRequestNativeApi;

import welderex.hub.AppBootstrap;
import welderex.hub.AppSettings;
import welderex.hub.AppVersion;
import welderex.hub.BackgroundScheduler;
import welderex.hub.MainScheduler;
import welderex.hub.NotificationHelper;
import welderex.hub.TaskDisposable;
import welderex.hub.TaskEmitter;
import welderex.hub.TaskObserver;
import welderex.hub.TaskSource;
import kotlin.Unit;

public class StartActivity extends BaseActivity {
    public static final String TAG = "StartActivity";

    /**
     * Holds the version code last stored in AppSettings, despite its name.
     */
    private int shownGuideCount = 0;
    /**
     * Holds the running app's version code; launchMainScreen compares the two.
     */
    private int guideTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        ButterKnife.bind(this);

        shownGuideCount = AppSettings.getInstance().getVersionCode();
        guideTotalCount = AppVersion.getCurrentVersionCode();

        WelderexUserPolicyApi
                .Companion
                .showUserPolicyTermsConfirmDialog(
                        this,
                        String.valueOf(12008),
                        null,
                        new OnWelderexPolicyAuthListener() {
                            @Override
                            public void onAgreeProtocol() {
                                startDataPreparation();
                            }

                            @Override
                            public boolean onRejectProtocol() {
                                // On rejection nothing else is started, so data preparation and
                                // launch never run from this dialog.
                                return false;
                            }
                        }
                );
    }

    private void startDataPreparation() {
        // prepareAppData runs on the background scheduler, and the observer callbacks are
        // delivered on the main scheduler.
        TaskSource.create(emitter -> prepareAppData(emitter))
                .subscribeOn(BackgroundScheduler.instance())
                .observeOn(MainScheduler.instance())
                .subscribe(new TaskObserver() {
                    @Override
                    public void onSubscribe(@NonNull TaskDisposable d) {
                        welderex.hub.Logger.d(TAG, "开始准备数据");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        welderex.hub.Logger.error(TAG, e);
                        // On this path prepareStart is skipped, so no user info, subscription or
                        // notification request is made before routing.
                        checkEducationalAuth();
                    }

                    // Runs only after prepareAppData completes; on an error the failure is logged
                    // and the launch still goes on.
                    @Override
                    public void onComplete() {
                        welderex.hub.Logger.d(TAG, "准备数据结束");
                        prepareStart();
                        checkEducationalAuth();
                    }
                });
    }

    private void prepareAppData(TaskEmitter emitter) throws Exception {
        AppBootstrap.initApplication(this, true);
        DigitizeApplication.getInstance().loadTypefaces();
        // Completion is emitted only after both setup steps have returned.
        emitter.onComplete();
    }

    /**
     * Callback for the educational auth API. It hides the loading shown in checkEducationalAuth
     * and then routes, returning a Unit value for the Kotlin function type.
     */
    private Unit onEducationalAuthDone() {
        dismissLoading();
        launchMainScreen();
        return null;
    }

    private void prepareStart() {
        welderex.hub.Logger.d(TAG, "prepareStart");
        DigitizeApplication.getInstance().requestUserInfo();
        DigitizeApplication.getInstance().requestSubscription();
        // Shows or hides the quick-search notification according to the stored preference.
        NotificationHelper.showQuickSearchNotification(getApplicationContext(), AppSettings.getInstance().isShowQuickSearch());

    }

    private void checkEducationalAuth() {
        if (WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
            // The loading indicator stays up until onEducationalAuthDone dismisses it.
            showLoading2(getString(R.string.activating));

            WelderexAppLaunchApi.Companion.educationalDeviceAuth(this, this::onEducationalAuthDone, null);
            // Returns so that routing happens only from the auth callback, not twice.
            return;
        }

        launchMainScreen();
    }

    private void launchMainScreen() {
        welderex.hub.Logger.d(TAG, "startMainActivity");
        welderex.hub.Logger.d(TAG, "startMainActivity getApkId" + AppRequestNativeApi.getApkId()+ "startMainActivity getSoftId" + AppRequestNativeApi.getSoftId());
        Intent intent = new Intent();
        // Educational devices always reach the main screen. Otherwise a stored code of 0 against a
        // current code of 12 opens the guide, and a stored code of 12 or more opens the main
        // screen.
        if (WelderexAppEnvApi.Companion.isEducationalDevices() || shownGuideCount >= guideTotalCount) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_for_home", true);
            intent.setClass(StartActivity.this, MainActivity.class);
        } else {
            intent.putExtra("showImage", true);
            intent.setClass(StartActivity.this, UserGuidanceActivity.class);
        }
        startActivity(intent);
        // Finishing removes the launch screen, so Back from the next screen does not return here.
        finish();
    }
}
