/*
 * Drives the launcher screen through its consent, preparation and routing steps under Robolectric,
 * with a local stub server started once for the whole class. Each test builds StartActivity or
 * MainActivity, then checks the intent that gets started, the dialog that gets shown or the
 * fragment that gets placed. The static helper awaitNextActivity waits for the next started
 * screen, and StartProgram reuses it. State carries between runs only through what each test
 * writes before building the activity: a preferences flag, the stored version code, channel
 * meta-data, granted permissions, or the app type.
 */
package cn.telleto.android.digitize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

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

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.policy.ui.UserPolicyAgreeDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import welderex.hub.AppConfig;
import welderex.hub.AppSettings;
import welderex.hub.AppTestSupport;
import welderex.hub.AppVersion;
import welderex.stubserver.StubServer;

/** The launch path: consent, data preparation, then the guide or the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Starts the stub server on port 18090 once, before any test of the class runs; the
     * forced-update test's download URL names the same port.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(18090);
    }

    /**
     * Stops the stub server once every test of the class has run.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper until the activity has started another one, or 20 s pass. */
    static Intent awaitNextActivity(Application app) throws InterruptedException {
        // Each round runs the main looper's queued tasks and then checks for a started intent. The
        // sleep gives background work time to post its result. 400 rounds of 50 ms make the 20 s
        // limit, and null means nothing was started in that time.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so a later call sees the one
            // after it.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Returns the first UserPolicyAgreeDialog among the activity's fragments, or null when consent
     * is not being asked.
     */
    private static UserPolicyAgreeDialog consentDialog(StartActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserPolicyAgreeDialog) {
                return (UserPolicyAgreeDialog) f;
            }
        }
        return null;
    }

    @Test
    public void agreeingOnTheFirstRunOpensTheGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores a version code of 0 rather than the current one. The next test stores the current
        // code and lands on the home screen instead of the guide.
        AppSettings.getInstance().setVersionCode(0);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        UserPolicyAgreeDialog dialog = consentDialog(activity);
        assertNotNull("consent is asked first", dialog);
        // peek leaves the queue untouched, so this check that nothing started before agreeing
        // consumes nothing that awaitNextActivity needs.
        assertNull(shadowOf(app).peekNextStartedActivity());

        dialog.getDialog().findViewById(R.id.agreeButton).performClick();

        Intent next = awaitNextActivity(app);
        assertNotNull(next);
        assertEquals(UserGuidanceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showImage", false));
        // Agreeing must persist the same flag that the next test sets beforehand to skip the
        // dialog.
        assertTrue(app.getSharedPreferences("100000", Context.MODE_PRIVATE).getBoolean("100001", false));
    }

    @Test
    public void anAgreedUserWhoSawTheGuideGoesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is in place before the activity reads it.
        app.getSharedPreferences("100000", Context.MODE_PRIVATE).edit().putBoolean("100001", true).commit();
        AppSettings.getInstance().setVersionCode(AppVersion.getCurrentVersionCode());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull("no consent dialog once agreed", consentDialog(activity));

        Intent next = awaitNextActivity(app);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_for_home", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSchoolDeviceGoesHomeOnlyOnceTheServerAuthorisesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("100000", Context.MODE_PRIVATE).edit().putBoolean("100001", true).commit();
        // Sets the channel meta-data to "cdsp". In that case the launcher waits for the stub
        // server to authorise the device. The two permissions are granted so that no permission
        // request interrupts that path.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "cdsp");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(StartActivity.class).setup();

        // While the device is unauthorised, the launcher shows an AlertDialog and starts nothing;
        // the wait checks that dialog's type.
        assertTrue("refused: retry or exit", AppTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Authorises the device by its serial number on the server; pressing the dialog's positive
        // button then retries, and this time the launcher proceeds.
        StubServer.authorizeDevice(WelderexAppEnvApi.Companion.getDeviceSn());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = awaitNextActivity(app);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateShowsItsDialogOnTheHomeScreen() throws Exception {
        AppTestSupport.prepareApp();
        // Announces version 99.0.0 as a forced update with a note; the home screen is expected to
        // show both the version and the note in its update dialog.
        StubServer.setLatestVersion("99.0.0", "http://127.0.0.1:18090/files/app.apk", true, "faster lookup");
        Robolectric.buildActivity(MainActivity.class).setup();

        // A one-element array lets the lambda record the dialog it finds, because captured locals
        // must be effectively final.
        Dialog[] update = new Dialog[1];
        assertTrue(AppTestSupport.await(() -> {
            // Scans every dialog shown so far and keeps the last one that is showing and has the
            // update text view.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.update_dialog_content_text) != null) update[0] = d;
            }
            return update[0] != null;
        }));
        String text = ((TextView) update[0].findViewById(R.id.update_dialog_content_text)).getText().toString();
        assertTrue(text, text.contains("99.0.0") && text.contains("faster lookup"));
        // A forced update must hide the cancel button, so the user cannot dismiss it.
        assertEquals("forced: no cancel", View.GONE, update[0].findViewById(R.id.update_dialog_cancel).getVisibility());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Installs a SecurityManager whose checkExit throws, so a System.exit call becomes a
        // catchable SecurityException instead of ending the test JVM. checkPermission is left
        // empty so that every other check passes. The previous manager is restored in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            consentDialog(activity).getDialog().findViewById(R.id.disagreeButton).performClick();
            // Reached only if the click returned without calling System.exit.
            throw new AssertionError("refusing must end the process");
        } catch (SecurityException expected) {
            // The message carries the exit status, so this asserts that the process exits with
            // status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachAppTypeShowsItsOwnHomeFragment() {
        // Pairs each app-type string with the home fragment class expected for it; "99" maps to
        // MainDesignFragment.
        Object[][] types = {
                {"1", MainV1Fragment.class}, {"2", MainV2Fragment.class}, {"3", MainV3Fragment.class},
                {"4", MainV4Fragment.class}, {"5", MainV5Fragment.class}, {"6", MainV6Fragment.class},
                {"7", MainV7Fragment.class}, {"99", MainDesignFragment.class}};
        Application app = RuntimeEnvironment.getApplication();
        for (Object[] type : types) {
            app.getSharedPreferences(AppConfig.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
                    .putString(AppConfig.APP_TYPE_KEY, (String) type[0]).commit();
            // Makes AppConfig re-read the type that was just written, so the activity built next
            // uses it.
            AppConfig.refreshConfig();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
            assertEquals("app type " + type[0], type[1], home.getClass());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SlidingMenuFragment);
            assertEquals(View.VISIBLE, home.getView().getVisibility());
            // Tears down each round's activity so the next app type starts on a fresh screen.
            controller.pause().stop().destroy();
        }
    }
}
