/*
 * Builds the home screen in code as a sliding menu: the behind frame holds SlidingMenuFragment,
 * and the content frame holds a home fragment chosen from AppConfig's app type. onCreate also asks
 * the application to check for updates, notices and config, then handles intent flags that show
 * the content or open mobile binding. onNewIntent repeats that handling when the activity is
 * reused. The home fragment reports search, voice and index actions through the listener
 * interface. Voice runs the system speech recognizer and searches its first result, and the index
 * button toggles the menu. Back closes an open menu before leaving the screen.
 */
package cn.telleto.android.digitize.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.enumeration.HomeButtonStatus;
import cn.telleto.android.digitize.fragment.BaseMainFragment;
import cn.telleto.android.digitize.fragment.MainDesignFragment;
import cn.telleto.android.digitize.fragment.MainV1Fragment;
import cn.telleto.android.digitize.fragment.MainV2Fragment;
import cn.telleto.android.digitize.fragment.MainV3Fragment;
import cn.telleto.android.digitize.fragment.MainV4Fragment;
import cn.telleto.android.digitize.fragment.MainV5Fragment;
import cn.telleto.android.digitize.fragment.MainV6Fragment;
import cn.telleto.android.digitize.fragment.MainV7Fragment;
import cn.telleto.android.digitize.fragment.SlidingMenuFragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.slidingmenu.SlidingMenu;
import cn.telleto.android.digitize.slidingmenu.TransformBuilder;

import com.welderex.account.ui.WelderexBindMobileActivity;
import com.welderex.framework.api.WelderexAppPermissionApi;

import java.util.ArrayList;

import kotlin.Unit;
import welderex.hub.AppConfig;
import welderex.hub.DialogHelper;

/**
 * Home screen: the home fragment chosen by the app type, with the side menu behind it.
 */
public class MainActivity extends BaseActivity implements BaseMainFragment.OnMainFragmentListener {
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Broadcast once the user's role has been checked again, so the home fragments refresh.
     */
    public static String checkRoleEndAction = "cn.telleto.android.digitize.hdlg_ryfyrm.CHECK_ROLE_END";

    /**
     * Request code that onActivityResult matches to pick out speech recognition results.
     */
    private static final int VOICE_REQUEST_CODE = 0;

    private SlidingMenu slidingMenu;
    private SlidingMenuFragment slidingMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        FrameLayout menuFrame = new FrameLayout(this);
        // The frames take resource ids so the fragment transaction and findFragmentById can target
        // them: the menu is fragment_container and the content is main_container.
        menuFrame.setId(R.id.fragment_container);
        FrameLayout contentFrame = new FrameLayout(this);
        contentFrame.setId(R.id.main_container);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMenu(menuFrame);
        slidingMenu.setContent(contentFrame);
        // The offset is a quarter of the screen width; for example, 1080 px wide gives 270 px.
        slidingMenu.setBehindOffset(getResources().getDisplayMetrics().widthPixels / 4);
        slidingMenu.setBehindCanvasTransformer(new TransformBuilder().scaleLinear(1, 0, 1, 0, 0, 0));
        setContentView(slidingMenu);

        // Fragments are created only on a fresh start; after recreation the fragment manager
        // restores them, so the menu fragment is looked up instead.
        if (savedInstanceState == null) {
            slidingMenuFragment = SlidingMenuFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, createHomeFragment())
                    .replace(R.id.fragment_container, slidingMenuFragment)
                    .commit();
        } else {
            slidingMenuFragment = (SlidingMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

        DigitizeApplication application = DigitizeApplication.getInstance();
        application.requestUpdateCheck();
        application.requestNotice();
        application.requestConfig();
        handleIntent(getIntent());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The menu's views exist once the fragment transaction has run in onStart.
        slidingMenuFragment.loadPromotionAsync();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent for any later reader of its
        // extras.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 1-7 are the numbered home pages, any other type the design home page.
     */
    private Fragment createHomeFragment() {
        // parseInt throws NumberFormatException if the app type is not numeric; types 5 to 7 and
        // the default pass "kc" as their argument.
        switch (Integer.parseInt(AppConfig.getAppType())) {
            case 1:
                return MainV1Fragment.newInstance();
            case 2:
                return MainV2Fragment.newInstance();
            case 3:
                return MainV3Fragment.newInstance();
            case 4:
                return MainV4Fragment.newInstance();
            case 5:
                return MainV5Fragment.newInstance("kc");
            case 6:
                return MainV6Fragment.newInstance2("kc");
            case 7:
                return MainV7Fragment.newInstance("kc");
            default:
                return MainDesignFragment.newInstance("kc");
        }
    }

    private void handleIntent(Intent intent) {
        // The two flags are read independently, so one intent can both show the content and open
        // the bind screen.
        if (intent.getBooleanExtra("extra_for_home", false)) {
            slidingMenu.showContent();
        }
        if (intent.getBooleanExtra("show_bind_dialog", false)) {
            startActivity(new Intent(this, WelderexBindMobileActivity.class));
        }
    }

    public void updateSlidingMenuFragment2() {
        // Does nothing when no menu fragment is present.
        if (slidingMenuFragment != null) {
            slidingMenuFragment.refresh();
        }
    }

    /**
     * Lets a fragment exclude one of its views from the sliding menu's touch handling.
     */
    public void setSlidingMenuIgnore(View view) {
        slidingMenu.addIgnoredView(view);
    }

    public void closeSlidingMenu() {
        slidingMenu.showContent();
    }

    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSearchRequested(String text) {
        openWordDetailSimple(text, true);
    }

    @Override
    public void onVoiceClicked() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.home_start_voice));
            // startActivityForResult throws ActivityNotFoundException when no speech recognizer is
            // installed, and that is shown as a toast.
            startActivityForResult(intent, VOICE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            DialogHelper.getInstance().showToast(this, R.string.home_voice_msg, 1000);
        }
    }

    @Override
    public void onIndexClicked() {
        slidingMenu.toggle();
    }

    @Override
    public void onHomeButtonStatusChanged(HomeButtonStatus status) {
        switch (status) {
            case CAMERA:
                // The camera screen opens only after the permission check passes for CAMERA; the
                // other callback returns null and does nothing.
                WelderexAppPermissionApi.Companion.doSomethingWithCheckPermissionInActivity(this, Manifest.permission.CAMERA, 1003,
                        () -> openActivity(CameraTessActivity.class), () -> null);
                break;
            case VOICE:
                onVoiceClicked();
                break;
            case INDEX:
                startActivity(new Intent(this, WordIndexActivity.class).putExtra(WordIndexActivity.EXTRA_TYPE, "ci"));
                break;
        }
    }

    /**
     * Returns null typed as Unit so it can serve as the Kotlin function the permission API
     * expects; Java callers may return null for Unit.
     */
    private Unit openActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VOICE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Recognizer results come ordered by confidence, so only the first, most likely text
            // is searched.
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // A missing or empty result list shows a no-data toast instead of starting a search.
            if (results == null || results.isEmpty()) {
                DialogHelper.getInstance().showToast(this, R.string.home_novoice_data, 1000);
            } else {
                onSearchRequested(results.get(0));
            }
        }
    }
}
