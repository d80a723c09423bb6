/*
 * Checks the startup update check that DigitizeApplication starts with requestUpdateCheck. Against
 * a newer version on the StubServer, it must set the new-version flag, record when it prompted,
 * and store the server time and the client IP. It prompts again within 12 hours only when the
 * update is forced. setUp clears these settings, so every value read comes from the check itself.
 */
package welderex.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welderex.hub.AppTestSupport.await;

import cn.telleto.android.digitize.app.DigitizeApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welderex.stubserver.StubServer;

/** The startup refresh: request 10, the update check, through HttpRequest and DataBusiness. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest extends WithStubServer {

    /**
     * The download link handed to the StubServer for each version it announces.
     */
    private static final String APK = "http://127.0.0.1:18090/files/app.apk";

    @Before
    public void setUp() {
        AppTestSupport.prepareApp();
        AppSettings settings = AppSettings.getInstance();
        settings.setIsNewVersion(false);
        settings.setLastUpdateTime(0);
        settings.setServerTime(0);
        settings.setUserIp("");
    }

    @Test
    public void startupUpdateCheckFlagsTheNewVersionAndSyncsServerTime() throws Exception {
        StubServer.setLatestVersion("99.0.0", APK, false, "faster lookup");
        // Taken before the request, so the recorded prompt time and the server time can be
        // compared with it.
        long before = System.currentTimeMillis();

        DigitizeApplication.getInstance().requestUpdateCheck();

        AppSettings settings = AppSettings.getInstance();
        assertTrue(await(settings::isNewVersion));
        assertTrue("the prompt time is recorded", settings.getLastUpdateTime() >= before);
        // The StubServer runs on the same machine, so its time must be within 10,000 ms of the
        // local clock.
        assertTrue("server time " + settings.getServerTime(), Math.abs(settings.getServerTime() - before) < 10_000);
        assertEquals("127.0.0.1", settings.getUserIp());
    }

    @Test
    public void theUpdatePromptComesAtMostEvery12HoursUnlessForced() throws Exception {
        AppSettings settings = AppSettings.getInstance();
        // 3,600,000 ms is one hour, well inside the 12-hour window, so a non-forced update must
        // keep this time.
        long anHourAgo = System.currentTimeMillis() - 3_600_000L;
        settings.setLastUpdateTime(anHourAgo);
        StubServer.setLatestVersion("99.0.0", APK, false);

        DigitizeApplication.getInstance().requestUpdateCheck();
        assertTrue(await(settings::isNewVersion));
        assertEquals("no second prompt within 12 h", anHourAgo, settings.getLastUpdateTime());

        // The same hour-old prompt time stays, but a forced update records a new one at once.
        StubServer.setLatestVersion("99.0.1", APK, true);
        DigitizeApplication.getInstance().requestUpdateCheck();
        assertTrue("a forced update prompts at once", await(() -> settings.getLastUpdateTime() > anHourAgo));
    }
}
