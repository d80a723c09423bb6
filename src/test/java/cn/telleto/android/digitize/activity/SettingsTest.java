/*
 * Tests the settings area and related screens. It covers the clear-cache dialog's rows, the
 * web-page entries, the rating and survey prompts on word pages, the network-loss dialog, font
 * size, lesson-reminder alarms, the update check from About, and the bundled policy pages. Tests
 * drive real activities under Robolectric, read dialogs through ShadowDialog and started
 * activities through awaitStarted, and use the stub server for version data. Configuration
 * switches are cached process-wide, so tearDown resets them after each test. Without that reset, a
 * variant turned on here would leak into later tests.
 */
package cn.telleto.android.digitize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welderex.hub.AppTestSupport.await;
import static welderex.hub.AppTestSupport.awaitStarted;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telleto.android.digitize.app.PreparedApp;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.receiver.RemindReceiver;
import cn.telleto.android.digitize.service.DictService;
import cn.telleto.android.digitize.survey.ui.DialogMarketSupport;
import cn.telleto.android.digitize.survey.ui.DialogUserSurveyWebShow;

import com.welderex.framework.repo.network.constant.AppUrlConstant;
import com.welderex.policy.api.WelderexUserPolicyApi;
import com.welderex.policy.ui.AppWebShowActivity;
import com.welderex.policy.ui.HelpAndFeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import welderex.hub.AppConfig;
import welderex.hub.AppProductHelper;
import welderex.hub.AppSetting;
import welderex.hub.AppSettings;
import welderex.hub.AppTestSupport;
import welderex.hub.FileManagerTool;
import welderex.hub.FileUtil;
import welderex.hub.WithStubServer;
import welderex.stubserver.StubServer;

/** Settings, study reminders, about and update, policy pages, network loss. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends WithStubServer {

    /**
     * The prepared application, used for shadows of system services, started activities and
     * resource strings.
     */
    private Application app;

    /**
     * Prepares a fresh app before each test. The first test of the class thus counts as a first
     * launch, which the rating test relies on.
     */
    @Before
    public void setUp() {
        app = AppTestSupport.prepareApp();
    }

    /**
     * Clears the config preferences and reloads them, undoing the lesson_mode switch set by the
     * lesson-reminder test. It also turns the lesson reminder back off.
     */
    @After
    public void tearDown() {
        // build switches are cached: leave the default variant to the next test class
        app.getSharedPreferences(AppConfig.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        AppConfig.refreshConfig();
        AppSettings.getInstance().setOpenLessonNotify(false);
    }

    /**
     * File.list() returns null for a missing directory or one that can't be listed, and both cases
     * count as empty.
     */
    private static boolean hasFile(String dir) {
        String[] names = new File(dir).list();
        return names != null && names.length > 0;
    }

    @Test
    public void eachClearCacheRowAsksAboutAndClearsTheCacheItNames() throws Exception {
        for (String storage : new String[]{Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED}) {
            ShadowEnvironment.setExternalStorageState(storage);
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // Each pass refills the sound and picture directories and saves one history memo, then
            // picks the next row by index. The loop ends after the row whose label contains 全部, so
            // any rows before it are each tested once.
            for (int row = 0; ; row++) {
                new File(FileManagerTool.getSoundDir(), "a.mp3").createNewFile();
                new File(FileManagerTool.getPictureDir(), "a.png").createNewFile();
                MemoItem looked = new MemoItem();
                looked.setWid("10001");
                FileUtil.saveMemo(looked);

                settings.findViewById(R.id.setting_clear_cache).performClick();
                ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
                assertEquals(storage, Environment.MEDIA_MOUNTED.equals(storage) ? 3 : 4, rows.getAdapter().getCount());
                String label = (String) rows.getAdapter().getItem(row);
                rows.performItemClick(null, row, row);
                ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
                Dialog ask = ShadowDialog.getLatestDialog();
                // The confirmation text is built from the chosen row's label, so the assertion
                // also ties the confirm dialog to the chosen row.
                assertEquals("确定" + label + "吗？", ((TextView) ask.findViewById(R.id.dialog_content_text)).getText().toString());
                ask.findViewById(R.id.sureBtn).performClick();

                // Each cache must be empty exactly when the label names it (声音 for sounds, 图片 for
                // pictures, 历史 for history) or names all of them. A row that clears too much, or
                // too little, fails.
                boolean all = label.contains("全部");
                assertEquals(label, all || label.contains("声音"), !hasFile(FileManagerTool.getSoundDir()));
                assertEquals(label, all || label.contains("图片"), !hasFile(FileManagerTool.getPictureDir()));
                assertEquals(label, all || label.contains("历史"), FileUtil.loadHistory().isEmpty());
                if (all) {
                    break;
                }
            }
        }
    }

    /**
     * Fails when no AppWebShowActivity was started. Otherwise it builds that screen from the
     * captured intent.
     */
    private AppWebShowActivity webPage(Intent next) {
        assertNotNull(next);
        return Robolectric.buildActivity(AppWebShowActivity.class, next).setup().get();
    }

    /**
     * Assumes the container's first child is the WebView; any other view there makes the cast
     * throw.
     */
    private static String loadedUrl(AppWebShowActivity page) {
        ViewGroup container = page.findViewById(R.id.flContainer);
        return shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * Each entry must open AppWebShowActivity on its own URL: about-software, help, a plain URL,
     * and a URL with bundled data.
     */
    @Test
    public void everyWebPageEntryLoadsItsPage() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_software).performClick();
        assertEquals(AppUrlConstant.Companion.appIntroUrl("12008"), loadedUrl(webPage(awaitStarted(app, AppWebShowActivity.class))));

        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        help.findViewById(R.id.btn_user_question).performClick();
        assertEquals(AppUrlConstant.Companion.helpUrl("12008"), loadedUrl(webPage(awaitStarted(app, AppWebShowActivity.class))));

        String url = "https://about.hub.example/notice.html";
        WelderexUserPolicyApi.Companion.showWebPage(about, url, null, "12008");
        assertEquals(url, loadedUrl(webPage(awaitStarted(app, AppWebShowActivity.class))));

        // With bundled data the page still loads the given URL. Its request hook then answers that
        // URL with the supplied HTML instead of fetching it.
        WelderexUserPolicyApi.Companion.showWebPageWithData(about, url, "<p>bundled notice</p>", "12008");
        AppWebShowActivity page = webPage(awaitStarted(app, AppWebShowActivity.class));
        assertEquals(url, loadedUrl(page));
        assertEquals("<p>bundled notice</p>", new String(page.onRequest(url).readAllBytes()));
    }

    private static DialogMarketSupport ratingOn(WordDetailActivity entry) {
        return (DialogMarketSupport) entry.getSupportFragmentManager().findFragmentByTag("DialogMarketSupport");
    }

    /**
     * Opens the entry page for "apple" and advances time by 12 seconds, so any delayed rating
     * prompt has had its chance to appear before the caller looks.
     */
    private static WordDetailActivity entryPage() throws Exception {
        WordDetailActivity entry = Robolectric.buildActivity(WordDetailActivity.class,
                new Intent().putExtra("extra_search_text", "apple")).setup().get();
        AppTestSupport.runFor(12_000);
        return entry;
    }

    @Test
    public void onTheThirdVisitAnEntryPageAsksForARatingOnceAndTheSurveyLoads() throws Exception {
        AppSetting.put("0012", 1); // the framework's settings outlive earlier tests: setUp was the first launch
        // Each PreparedApp.start is one more launch. The prompt must be absent on this visit,
        // shown on the next, and absent again on the visit after that.
        PreparedApp.start();
        assertNull("two visits", ratingOn(entryPage()));

        PreparedApp.start();
        WordDetailActivity entry = entryPage();
        assertTrue(ratingOn(entry).getDialog().isShowing());
        assertNull("once", ratingOn(entryPage()));

        // The survey prompt is asked for on the same page that showed the rating. Its WebView is
        // then expected to load the product's survey URL.
        AppProductHelper.Companion.showUserSurveyIfNeeded(entry);
        PreparedApp.idle();
        DialogUserSurveyWebShow survey = (DialogUserSurveyWebShow) entry.getSupportFragmentManager().findFragmentByTag("DialogUserSurveyWebShow");
        ViewGroup container = survey.getRootView().findViewById(R.id.web_container);
        assertEquals("https://hub.example/survey/12008/", shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void losingTheNetworkShowsTheNetworkDialogOnTheCurrentScreen() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network, the system's connectivity broadcast reports no connection. The
        // dialog must then open on the screen in front, proved by its base context being the
        // settings activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // the system's broadcast (the app's own sendBroadcast stays in the app)
        app.getBaseContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        PreparedApp.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(settings, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // Confirming the dialog leads to the network settings screen.
        dialog.findViewById(R.id.sureBtn).performClick();
        assertNotNull(awaitStarted(app, NetworkSettingActivity.class));
    }

    @Test
    public void theChosenFontSizeBecomesTheEntryPageSize() throws Exception {
        // A stored size of 16 shows as the checked row at position 1 of the four. Picking row 3,
        // labelled 特大, stores 22.
        AppSettings.getInstance().setWebFontSize(16);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_font_size).performClick();
        Intent next = awaitStarted(app, FontSizeActivity.class);
        assertNotNull(next);

        FontSizeActivity fontSize = Robolectric.buildActivity(FontSizeActivity.class, next).setup().get();
        ListView sizes = fontSize.findViewById(R.id.font_size_list);
        assertEquals(4, sizes.getAdapter().getCount());
        assertEquals("the stored size is checked", 1, sizes.getCheckedItemPosition());
        assertEquals("特大", sizes.getAdapter().getItem(3));

        sizes.performItemClick(null, 3, 3);

        assertEquals(22, AppSettings.getInstance().getWebFontSize());
    }

    @Test
    public void turningOnTheLessonReminderSchedulesItsTwoDailyAlarms() throws Exception {
        // Turns the lesson-reminder variant on and reloads the config before the screen is built.
        // The time row starts hidden while the reminder is off.
        app.getSharedPreferences(AppConfig.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean("lesson_mode", true).commit();
        AppConfig.refreshConfig();
        AppSettings.getInstance().setOpenLessonNotify(false);
        AppSettings.getInstance().setNotifyLessonTime("09:00-21:00");
        SettingLessonNotifyActivity screen = Robolectric.buildActivity(SettingLessonNotifyActivity.class).setup().get();
        View timeRow = screen.findViewById(R.id.lesson_notify_time_view);
        assertEquals(View.GONE, timeRow.getVisibility());

        View slip = screen.findViewById(R.id.open_lesson_notify);
        // A press at x 0 and a release at x 10000 flip the slip switch. This alone turns the
        // reminder on, shows the time row and schedules two alarms.
        long now = SystemClock.uptimeMillis();
        slip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10_000, 0, 0));
        assertTrue(AppSettings.getInstance().isOpenLessonNotify());
        assertEquals(View.VISIBLE, timeRow.getVisibility());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals("set by the switch itself", 2, shadowOf(alarms).getScheduledAlarms().size());

        // Confirming the picker unchanged must keep exactly two alarms, not add more. The window
        // 09:00-21:00 sets their hours to 9 and 21.
        timeRow.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_num_ok).performClick();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        long start = System.currentTimeMillis();
        // Each alarm must wake the device, repeat daily and point at RemindReceiver. Its first
        // trigger must fall no more than a minute before the test's clock and within one day after
        // it.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertTrue("not in the past", alarm.getTriggerAtMs() >= start - 60_000);
            assertTrue("within a day", alarm.getTriggerAtMs() <= start + AlarmManager.INTERVAL_DAY);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertTrue(at.get(Calendar.HOUR_OF_DAY) == 9 || at.get(Calendar.HOUR_OF_DAY) == 21);
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(RemindReceiver.class.getName(), fired.getComponent().getClassName());
        }
    }

    @Test
    public void aboutFindsTheNewVersionAndDownloadsItsApk() throws Exception {
        String apk = "http://127.0.0.1:18090/files/app.apk";
        // The installed version is set to 9.0 and the server offers 10.0, so an update is found.
        // It is not forced, so the dialog keeps its cancel button.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.0";
        StubServer.setLatestVersion("10.0", apk, false, "faster lookup");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        about.findViewById(R.id.about_software_update).performClick();

        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_sure) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.update_dialog_content_text)).getText().toString();
        assertTrue(text, text.contains("10.0") && text.contains("faster lookup"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_dialog_cancel).getVisibility());

        // Confirming starts DictService with the APK URL as its extra, instead of opening a page.
        dialog.findViewById(R.id.update_dialog_sure).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DictService.class.getName(), service.getComponent().getClassName());
        assertEquals(apk, service.getStringExtra("extra_apk_url"));
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        // A forced update hides the cancel button. The dialog must stay shown through a full
        // back-key press, down then up.
        StubServer.setLatestVersion("99.0.0", "http://127.0.0.1:18090/files/app.apk", true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        about.findViewById(R.id.about_software_update).performClick();

        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_sure) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.update_dialog_cancel).getVisibility());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aboutOpensTheBundledPrivacyPolicy() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_privacy).performClick();
        // The privacy entry names an asset path. The page loads it with the txt asset folder as
        // base URL and replaces the @appname placeholder with the app's name.
        Intent next = awaitStarted(app, HelpOrAboutActivity.class);
        assertNotNull(next);
        assertEquals("txt/privacy.html", next.getStringExtra("extra_help_type"));

        HelpOrAboutActivity page = Robolectric.buildActivity(HelpOrAboutActivity.class, next).setup().get();

        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        assertNotNull(loaded);
        assertEquals("file:///android_asset/txt/", loaded.baseUrl);
        assertTrue(loaded.data.contains("隐私政策"));
        assertTrue(loaded.data.contains(app.getString(com.mobile.auth.R.string.app_name)));
        assertFalse("placeholders filled", loaded.data.contains("@appname"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPageThatIsNotBundledClosesTheScreen() {
        // An asset path with no bundled file makes the screen finish during setup.
        Intent intent = new Intent(app, HelpOrAboutActivity.class).putExtra("extra_help_type", "txt/none.html");
        HelpOrAboutActivity page = Robolectric.buildActivity(HelpOrAboutActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }
}
