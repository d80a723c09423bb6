/*
 * Checks that the app's licence follows the StubServer's orders. Orders are placed through the
 * request API, payment is marked on the StubServer, and the licence is refreshed with auth(grant)
 * before isAuthorize is read. Every order, refresh and check uses the grant read before each test,
 * so all concern the same licence. Other tests cover the licence page's expiry text, activation
 * codes, a server notice reaching the side menu and its page, and how a licence is tied to one
 * account and to the server time.
 */
package com.welderex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welderex.hub.AppTestSupport.await;
import static welderex.hub.AppTestSupport.awaitStarted;
import static welderex.hub.AppTestSupport.offMain;
import static welderex.hub.AppTestSupport.placeOrder;
import static welderex.hub.AppTestSupport.signIn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.telleto.android.digitize.activity.AccountManagerActivity;
import cn.telleto.android.digitize.activity.LicenseActivity;
import cn.telleto.android.digitize.activity.MainActivity;
import cn.telleto.android.digitize.activity.ProductTradeActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.api.WelderexAppAuthApi;
import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.framework.api.WelderexAppRequestApi;
import com.welderex.framework.repo.operation.widget.AppPromotionPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import welderex.hub.AppSettings;
import welderex.hub.AppTestSupport;
import welderex.hub.PromotionRepository;
import welderex.hub.WithStubServer;
import welderex.stubserver.StubServer;

/** Purchase and activation: the licence comes only from the server's paid orders. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends WithStubServer {

    private Application app;
    /**
     * Read from the env API before every test. Orders, activation codes, refreshes and checks all
     * use it.
     */
    private String grant;

    @Before
    public void setUp() {
        app = AppTestSupport.prepareApp();
        grant = WelderexAppEnvApi.Companion.getAppGrant();
    }

    /**
     * Some callers read this right after refreshLicence. Others read it after only a sign-out or a
     * server-time change, with no new request in between.
     */
    private boolean authorized() {
        return WelderexAppAuthApi.Companion.isAuthorize(grant, false);
    }

    private void refreshLicence() throws Exception {
        // auth blocks, so it runs on a worker thread while the main looper keeps going.
        offMain(() -> WelderexAppRequestApi.Companion.auth(grant));
    }

    @Test
    public void anOrderUnlocksTheAppOnlyOnceTheServerHasItPaid() throws Exception {
        // Each test signs in with its own number, so an order paid in one test is never counted in
        // another.
        signIn("13800138001");
        String orderId = placeOrder(grant);
        assertTrue(StubServer.orderIds().contains(orderId));
        refreshLicence();
        // The order exists on the StubServer, yet even after a refresh it grants nothing until it
        // is marked paid.
        assertFalse("an unpaid order grants nothing", authorized());

        ProductTradeActivity trade = Robolectric.buildActivity(ProductTradeActivity.class).setup().get();
        ViewGroup payTypes = trade.findViewById(R.id.trade_method_choose);
        // The pay types arrive asynchronously, so the test waits for three child views before
        // picking one by its view id.
        assertTrue(await(() -> payTypes.getChildCount() == 3));
        payTypes.findViewById(2).performClick(); // qrpay: the QR dialog polls the licence
        trade.findViewById(R.id.bug_unlock).performClick();
        // The QR pay dialog is found by its fragment tag. Its presence shows the unlock click went
        // the QR way.
        assertTrue(await(() -> trade.getSupportFragmentManager().findFragmentByTag("DialogQrPay") != null));
        // 6,000 ms runs as 60 steps of 100 ms looper time, each followed by a 20 ms real sleep so
        // background polls can finish.
        AppTestSupport.runFor(6_000); // a few polls of the licence
        assertFalse(authorized());
        assertFalse(trade.isFinishing());

        // Payment is marked while the dialog is still open, so only the dialog's polling can
        // notice it.
        StubServer.markPaid(orderId);

        // The licence page starting is the sign that polling saw the payment. awaitStarted skips
        // any other activities started meanwhile.
        assertNotNull("paid: on to the licence page", awaitStarted(app, AccountManagerActivity.class));
        assertTrue(authorized());
    }

    @Test
    public void theLicencePageShowsTheExpiryAsADate() throws Exception {
        signIn("13800138004");
        // Paying and refreshing first gives requestBroadcast a licence whose expiry it can store.
        StubServer.markPaid(placeOrder(grant));
        refreshLicence();
        DigitizeApplication.getInstance().requestBroadcast();
        // LocalDate.toString gives yyyy-MM-dd, which is the form the stored expiry date must take,
        // 365 days from today.
        String expiry = LocalDate.now().plusDays(365).toString();
        assertTrue(await(() -> expiry.equals(AppSettings.getInstance().getExpireDate())));

        AccountManagerActivity page = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();

        // The page shows the stored expiry after a fixed label, and the whole text must match.
        assertEquals("有效期至：" + expiry, ((TextView) page.findViewById(R.id.expire_date)).getText().toString());
    }

    @Test
    public void aNoticeFromTheServerShowsInTheSideMenuAndOpensItsPage() throws Exception {
        StubServer.addNotice("7001", "Spring offer");
        // This first home screen only sends the notice request. A second one is built once the
        // notice is stored, so its side menu can show it.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue("the home screen's notice request stores it", await(() -> PromotionRepository.INSTANCE.getPromotionInfo("7001") != null));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menuBanner = home.findViewById(R.id.iv_banner_promotion_container);
        // Both the banner container's visibility and its inner child count are awaited, because
        // the notice banner fills in after the view is made.
        assertTrue(await(() -> menuBanner.getVisibility() == View.VISIBLE && ((ViewGroup) menuBanner.getChildAt(0)).getChildCount() > 0));
        ((ViewGroup) menuBanner.getChildAt(0)).getChildAt(0).performClick();

        Intent open = awaitStarted(app, AppPromotionPageActivity.class);
        assertEquals("7001", open.getStringExtra(AppPromotionPageActivity.EXTRA_NOTICE_ID));
        AppPromotionPageActivity page = Robolectric.buildActivity(AppPromotionPageActivity.class, open).setup().get();
        assertEquals("Spring offer", ((TextView) page.findViewById(R.id.tvToolbarTitle)).getText().toString());
        ViewGroup web = page.findViewById(R.id.flWebContainer);
        // The WebView is the first child of flWebContainer. Its shadow reports the last URL given
        // to it.
        assertTrue(await(() -> "https://localhost/ad_detail.html".equals(shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadedUrl())));
        // onRequest serves the page body for that URL, which must hold the notice title that
        // addNotice set up.
        assertTrue("the page the server gave for it", new String(page.onRequest("https://localhost/ad_detail.html").readAllBytes()).contains("<h1>Spring offer</h1>"));
    }

    @Test
    public void anUnknownActivationCodeIsRefused() throws Exception {
        // No account is signed in here. The code is refused by the StubServer's reply shown as a
        // toast, and no licence follows.
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        ((EditText) license.findViewById(R.id.license_code_edit)).setText("NO-SUCH-CODE");

        license.findViewById(R.id.license_active_btn).performClick();

        assertTrue(await(() -> "invalid activation code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(license.isFinishing());
        assertFalse(authorized());
    }

    @Test
    public void aValidActivationCodeUnlocksTheApp() throws Exception {
        // The code is registered for this test's grant, so activating it must unlock exactly the
        // licence that authorized checks.
        StubServer.addActivationCode("CODE-12008-0001", grant);
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        ((EditText) license.findViewById(R.id.license_code_edit)).setText("CODE-12008-0001");

        license.findViewById(R.id.license_active_btn).performClick();

        assertTrue(await(license::isFinishing));
        // The activity reports RESULT_OK to its caller as it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(license).getResultCode());
        assertTrue(authorized());
    }

    @Test
    public void aLicenceHoldsOnlyForItsAccountAndUntilItExpires() throws Exception {
        signIn("13800138002");
        StubServer.markPaid(placeOrder(grant));
        refreshLicence();
        assertTrue(authorized());

        // Without a signed-in account, the check fails even before any refresh.
        WelderexAppAccountApi.Companion.quitCurrentAccount();
        assertFalse("signed out: not this device's licence", authorized());
        signIn("13800138003");
        refreshLicence();
        assertFalse("another account bought nothing", authorized());

        signIn("13800138002");
        refreshLicence();
        assertTrue(authorized());
        try {
            // 400 × 86,400,000 ms puts server time 400 days ahead, beyond the 365-day term that
            // the licence-page test expects.
            WelderexAppEnvApi.Companion.setServertime(System.currentTimeMillis() + 400L * 86_400_000L);
            assertFalse("past its expiry", authorized());
        } finally {
            // Server time is put back even if the check fails, so later tests are not judged 400
            // days in the future.
            WelderexAppEnvApi.Companion.setServertime(System.currentTimeMillis());
        }
    }
}
