/*
 * Drives the account screens and the account repository against the StubServer that WithStubServer
 * runs for the class, checking phone-code and password sign-in, e-mail sign-up, the role check, a
 * session taken over by another client, and both logout paths. Each test starts from prepareApp,
 * so it begins signed out with an emptied StubServer. Repository calls block, so they go through
 * offMain, and screen outcomes are polled with await. Both keep the Robolectric main looper
 * running, so results posted back to the main thread arrive before the assertions read them.
 */
package com.welderex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static welderex.hub.AppTestSupport.await;
import static welderex.hub.AppTestSupport.awaitStarted;
import static welderex.hub.AppTestSupport.offMain;
import static welderex.hub.AppTestSupport.signIn;
import static welderex.hub.AppTestSupport.storedAuth;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.telleto.android.digitize.activity.MainActivity;
import cn.telleto.android.digitize.activity.SettingActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;

import com.welderex.account.api.WelderexAccountModuleApi;
import com.welderex.account.repo.network.pojo.AccountLoginBean;
import com.welderex.account.ui.WelderexSetPasswordActivity;
import com.welderex.account.ui.WelderexSignOnActivity;
import com.welderex.account.ui.WelderexSignUpActivity;
import com.welderex.framework.api.WelderexAppAccountApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welderex.hub.AccountRepository;
import welderex.hub.AppSettings;
import welderex.hub.AppTestSupport;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.R;
import welderex.hub.WithStubServer;
import welderex.stubserver.StubServer;

/** Sign in, role check and session validity, logout, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithStubServer {

    /**
     * Several tests share this number. Each starts signed out after prepareApp, so codes and
     * sessions from an earlier test do not count.
     */
    private static final String MOBILE = "13800138000";

    /**
     * Set before every test and used to build intents, read string resources and find started
     * activities.
     */
    private Application app;

    @Before
    public void setUp() {
        app = AppTestSupport.prepareApp();
    }

    @Test
    public void signingInWithAPhoneCodeStoresTheSession() throws Exception {
        // The extra asks for the mobile login. The fields filled below are then looked up inside
        // mobileLoginView rather than on the screen itself.
        Intent intent = new Intent(app, WelderexSignOnActivity.class)
                .putExtra(WelderexSignOnActivity.ACTION_SWITCH_MOBILE_LOGIN, true);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any findViewById.
        WelderexSignOnActivity screen = Robolectric.buildActivity(WelderexSignOnActivity.class, intent).setup().get();
        View mobileLogin = screen.findViewById(R.id.mobileLoginView);
        ((EditText) mobileLogin.findViewById(R.id.etMobile)).setText(MOBILE);
        // After the click on Ld, the test waits until the StubServer holds a code for MOBILE, then
        // types that code into the etPassword field.
        mobileLogin.findViewById(R.id.Ld).performClick();
        // await gives up after 400 rounds of 50 ms looper time, about 20 s, and then returns
        // false, so a missing code fails here rather than hanging.
        assertTrue("a code is sent", await(() -> StubServer.lastCode(MOBILE) != null));

        ((EditText) mobileLogin.findViewById(R.id.etPassword)).setText(StubServer.lastCode(MOBILE));
        ((CheckBox) screen.findViewById(R.id.je)).setChecked(true);
        // With je ticked, the test expects the click on O1 to finish the screen and leave the
        // account signed in.
        screen.findViewById(R.id.O1).performClick();

        assertTrue(await(screen::isFinishing));
        assertTrue(WelderexAppAccountApi.Companion.isLogin());
        String uid = WelderexAppAccountApi.Companion.getCurrentLoginUserUid();
        // The auth held in memory must equal the auth column of this uid's user row. The next
        // check demands a non-empty value, so two empty values cannot pass together.
        assertEquals(WelderexAppAccountApi.Companion.getCurrentLoginUserAuth(), storedAuth(uid));
        assertFalse(storedAuth(uid).isEmpty());
        assertEquals(MOBILE, WelderexAppAccountApi.Companion.getLoginUserInfo().getMobile());
    }

    /**
     * Puts the same value in both password fields and ticks cbAgreement, so a refusal can only
     * come from the email. It returns without waiting, and callers await the outcome they expect.
     */
    private WelderexSignUpActivity signUp(String email, String password) {
        WelderexSignUpActivity screen = Robolectric.buildActivity(WelderexSignUpActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.inputUserEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.inputUserPwd)).setText(password);
        ((EditText) screen.findViewById(R.id.inputUserPwdConfirm)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cbAgreement)).setChecked(true);
        screen.findViewById(R.id.btnSignUp).performClick();
        return screen;
    }

    @Test
    public void aNewEmailSignsUpAndATakenOneIsRefused() throws Exception {
        // An empty email is refused on the screen itself: the latest toast is the empty-email
        // string and the screen stays open.
        WelderexSignUpActivity empty = signUp("", "secret123");
        assertEquals(app.getString(R.string.form_email_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        WelderexSignUpActivity screen = signUp("reader@mail.example", "secret123");
        assertTrue(await(screen::isFinishing));
        assertTrue(WelderexAppAccountApi.Companion.isLogin());
        assertEquals("reader@mail.example", WelderexAppAccountApi.Companion.getLoginUserInfo().getUsername());

        // Signing out first means the later isLogin check can only be false if the refused sign-up
        // signed nothing in.
        WelderexAppAccountApi.Companion.quitCurrentAccount();
        WelderexSignUpActivity taken = signUp("reader@mail.example", "other1234");
        // The refusal appears as a snackbar carrying the server's message. await waits for that
        // view to exist before its text is read.
        assertTrue(await(() -> taken.findViewById(R.id.snackbar_text) != null));
        assertEquals("account exists", ((TextView) taken.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(taken.isFinishing());
        assertFalse(WelderexAppAccountApi.Companion.isLogin());
    }

    @Test
    public void aPasswordSignInNeedsTheRightPassword() throws Exception {
        signIn(MOBILE);
        // setPassword needs the session that signIn just made, so it runs before the sign-out.
        assertTrue(offMain(() -> AccountRepository.Companion.setPassword("secret123")).isSuccess());
        WelderexAppAccountApi.Companion.quitCurrentAccount();

        // The wrong password differs from the right one only in its last digit. Any state other
        // than 1 counts as a refusal, while 1 is the success value that signIn also demands.
        AccountLoginBean wrong = offMain(() -> AccountRepository.Companion.loginByAccount(null, MOBILE, "secret124", MOBILE));
        assertNotEquals(1, wrong.getState());
        assertFalse(WelderexAppAccountApi.Companion.isLogin());

        AccountLoginBean right = offMain(() -> AccountRepository.Companion.loginByAccount(null, MOBILE, "secret123", MOBILE));
        assertEquals(1, right.getState());
        assertTrue(WelderexAppAccountApi.Companion.isLogin());
    }

    @Test
    public void roleCheckStoresTheServiceContactAndAnnouncesItsEnd() throws Exception {
        signIn(MOBILE);
        // Blanking the phone first means the value read after the broadcast can only have been
        // stored by this role check.
        AppSettings.getInstance().setServicePhone("");
        // A one-element array lets the anonymous receiver set a flag that the lambda in await can
        // read.
        boolean[] ended = new boolean[1];
        // The receiver is registered before the request, so the end broadcast cannot arrive before
        // anyone is listening.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended[0] = true;
            }
        }, new IntentFilter(MainActivity.checkRoleEndAction));

        DigitizeApplication.getInstance().requestBroadcast();

        assertTrue(await(() -> ended[0]));
        assertEquals("000-0000-0000", AppSettings.getInstance().getServicePhone());
        assertEquals("09:00-18:00", AppSettings.getInstance().getServiceTime());
    }

    @Test
    public void aSessionReplacedOnAnotherDeviceEnds() throws Exception {
        // signInElsewhere posts its own code and login requests for the same number. The session
        // this app holds is then no longer the account's newest.
        String uid = signIn(MOBILE);
        AppTestSupport.signInElsewhere(MOBILE);

        Object[] role = new Object[1];
        // Request 25 goes straight through HttpRequest. The listener stores the response data, or
        // the word error on failure, so await ends either way.
        new HttpRequest(25, new HttpListener() {
            @Override
            public void OnHttpResponse(int id, HttpResponse response) {
                role[0] = response.data;
            }

            @Override
            public void OnHttpError(int id) {
                role[0] = "error";
            }
        }).send("");
        assertTrue(await(() -> role[0] != null));
        // String.valueOf lets number or string data compare equal to 2.
        assertEquals("the role check asks for a new sign-in", "2", String.valueOf(role[0]));

        // The settings screen serves only as the activity that checkAccountStatus is given.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        WelderexAccountModuleApi.Companion.checkAccountStatus(activity);
        assertTrue("renewal fails and the session is cleared", await(() -> !WelderexAppAccountApi.Companion.isLogin()));
        // The uid from the first sign-in still finds its row: logging out empties its auth to an
        // empty string rather than deleting the row, which would give null.
        assertEquals("", storedAuth(uid));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void loggingOutFromSettingsEndsTheSession() throws Exception {
        // A password is set first. The last test shows that without one, logout opens the
        // set-password screen instead.
        String uid = signIn(MOBILE);
        assertTrue(offMain(() -> AccountRepository.Companion.setPassword("secret123")).isSuccess());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        // The logout click shows an AlertDialog, and its positive button confirms the logout.
        logout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(await(settings::isFinishing));
        assertFalse(WelderexAppAccountApi.Companion.isLogin());
        assertEquals("the row stays, its session cleared", "", storedAuth(uid));
    }

    @Test
    public void anAccountWithoutAPasswordSetsOneBeforeLoggingOut() throws Exception {
        signIn(MOBILE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // This account has no password, so the logout click is expected to start
        // WelderexSetPasswordActivity rather than sign out.
        settings.findViewById(R.id.logout).performClick();

        // awaitStarted skips any other started activities until one of this class appears.
        Intent next = awaitStarted(app, WelderexSetPasswordActivity.class);
        assertNotNull(next);
        // The exit-account extra is true, and the session still holds, so signing out waits on the
        // new screen.
        assertTrue(next.getBooleanExtra(WelderexSetPasswordActivity.EXTRA_EXIT_ACCOUNT, false));
        assertTrue(WelderexAppAccountApi.Companion.isLogin());
    }
}
