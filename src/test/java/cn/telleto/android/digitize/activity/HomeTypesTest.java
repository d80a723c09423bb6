/*
 * Robolectric tests of the home screen for several app types, a study list level, and lesson
 * package downloads from StubServer. Tests set options by writing the shared preferences file and
 * calling AppConfig.refreshConfig, then build screens with Robolectric. After each tap they idle
 * the app through PreparedApp and wait for the next started screen with
 * AppTestSupport.awaitStarted. Page content is read from the last HTML loaded into the screen's
 * WebView. Screens opened through home and assertShows are kept and destroyed after each test.
 */
package cn.telleto.android.digitize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.app.PreparedApp;
import cn.telleto.android.digitize.fragment.WordDetailFragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import welderex.hub.AppConfig;
import welderex.hub.AppTestSupport;
import welderex.hub.FileManagerTool;
import welderex.hub.LessonEntity;
import welderex.hub.WithStubServer;
import welderex.stubserver.StubServer;

/** Home pages of app types 2, 3, 4 and 7; the lesson reader; levels of a study list; lesson package downloads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTypesTest extends WithStubServer {

    private DigitizeApplication app;
    /**
     * Holds only the controllers added by home and assertShows; screens built directly in a test
     * are not closed by closeScreens.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void prepare() throws Exception {
        // Runs before each test and keeps the application that the helpers use.
        app = PreparedApp.start();
    }

    /** Screens left open would still hear the next test's download and answer broadcasts. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            // Controllers from setup() are resumed, so they go back down through pause and stop
            // before destroy.
            screen.pause().stop().destroy();
        }
    }

    private void config(String key, Object value) {
        SharedPreferences.Editor editor = app.getSharedPreferences(AppConfig.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
        // Integers are stored as ints, for example offline_level 1; every other value is cast to
        // String, so other types would throw. commit writes synchronously, so refreshConfig sees
        // the new value.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
        AppConfig.refreshConfig();
    }

    private ActivityController<MainActivity> home(String type) {
        // The type is stored before the activity is built, so the screen is created with it.
        config(AppConfig.APP_TYPE_KEY, type);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        PreparedApp.idle();
        screens.add(home);
        return home;
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridView);
    }

    /** The names the tiles of the grid show. */
    private static List<String> tiles(GridView grid) {
        List<String> names = new ArrayList<>();
        // A grid without an adapter gives an empty list; each tile view is built fresh with no
        // convert view.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.studyNameTextView)).getText().toString());
        }
        return names;
    }

    private static void tap(GridView grid, int position) {
        // The position doubles as the item id. Idling afterwards lets the click's posted work run.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        PreparedApp.idle();
    }

    private Intent opened(Class<?> screen) throws InterruptedException {
        Intent next = AppTestSupport.awaitStarted(app, screen);
        // A null result fails the test with the screen's name.
        assertNotNull(screen.getSimpleName() + " is opened", next);
        return next;
    }

    private static void assertPurchasePrompt() {
        assertTrue("the purchase prompt is shown", PreparedApp.purchasePromptShown());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void eachAppTypeShowsItsTilesOpensAFreeOneAndAsksToBuyALockedOne() throws Exception {
        // Only kc_kca01 and kc_kca01_kcb01 are free, so tile 0 of the type 2 and type 4 homes
        // opens, and tile 1 brings the purchase prompt.
        config("free_study_list", "kc_kca01,kc_kca01_kcb01");

        GridView v2 = grid(home("2").get());
        assertEquals(List.of("第一课", "第二课"), tiles(v2));
        tap(v2, 0);
        // The study screen is built from the intent the tap started, because starting an activity
        // under Robolectric doesn't create it.
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class, opened(StudyActivity.class)).setup().get();
        PreparedApp.idle();
        assertEquals(List.of("单元一", "单元二"), tiles(grid(study)));
        // The type 2 home grid is still reachable after the study screen, so its locked tile is
        // tapped next.
        tap(v2, 1);
        assertPurchasePrompt();

        GridView v3 = grid(home("3").get());
        assertEquals(List.of("第一课", "第二课"), tiles(v3));
        tap(v3, 0);
        // Type 3 opens the lesson reader, which must show the lesson title and its words.
        String lesson = assertShows(LessonActivity.class, opened(LessonActivity.class), "第一课 水果和书");
        assertTrue(lesson, lesson.contains("apple") && lesson.contains("book") && lesson.contains("good"));

        GridView v4 = grid(home("4").get());
        assertEquals(List.of("第一课", "第二课"), tiles(v4));
        tap(v4, 0);
        Intent lessonQuiz = opened(QuestionActivity.class);
        // Type 4 opens the quiz with the lesson's id as its key.
        assertEquals("kc_kca01", lessonQuiz.getStringExtra("question_key"));
        assertShows(QuestionActivity.class, lessonQuiz, "<p class=\"stem\">“跑”的英文是？</p>");
        tap(v4, 1);
        assertPurchasePrompt();

        MainActivity v7 = home("7").get();
        ViewPager pager = v7.findViewById(R.id.main_v7_pager);
        // The indicator's first child holds the tabs; its first tab names the first page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) v7.findViewById(R.id.main_v7_indicator)).getChildAt(0);
        assertEquals("核心词汇", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Each page's grid is found by its page position, used as its tag.
        GridView core = pager.findViewWithTag(0);
        GridView other = pager.findViewWithTag(1);
        assertEquals(List.of("单元一"), tiles(core));
        assertEquals(List.of("单元二", "单元一", "单元二"), tiles(other));
        tap(core, 0);
        Intent unitList = opened(QuestionActivity.class);
        // The free unit on the first page opens the quiz for its own key.
        assertEquals("kc_kca01_kcb01", unitList.getStringExtra("question_key"));
        assertShows(QuestionActivity.class, unitList, "<span class=\"key\">apple</span>");
        tabs.getChildAt(1).performClick();
        // Tapping the second tab moves the pager to page 1 before that page's first, locked tile
        // is tapped.
        assertEquals(1, pager.getCurrentItem());
        tap(other, 0);
        assertPurchasePrompt();
    }

    @Test
    public void aQueuedLevelOfTheStudyListOpensItsLessonPage() throws Exception {
        // With kc_kca01 queued, the first level of study list kc opens WordDetailActivity
        // searching apple, and its page must show that word.
        config("queued_ids", "kc_kca01");
        Intent intent = new Intent().putExtra(StudyActivity.EXTRA_STUDY_ID, "kc").putExtra(StudyActivity.EXTRA_STUDY_NAME, "课程");
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class, intent).setup().get();
        PreparedApp.idle();
        tap(grid(study), 0);

        Intent page = opened(WordDetailActivity.class);
        assertEquals("apple", page.getStringExtra(WordDetailActivity.EXTRA_SEARCH_TEXT));
        WordDetailActivity detail = Robolectric.buildActivity(WordDetailActivity.class, page).setup().get();
        assertTrue(html(detail), PreparedApp.await(() -> html(detail).contains("<h1 class=\"word\">apple</h1>")));
        // The detail screen must be showing WordDetailFragment, as WordLookupTest.shown reports
        // it.
        assertEquals(WordDetailFragment.class, WordLookupTest.shown(detail));
    }

    /** Opens the screen the intent starts and waits for its page to show the text; returns the page. */
    private String assertShows(Class<? extends Activity> activity, Intent intent, String text) throws InterruptedException {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(activity, intent).setup();
        screens.add(screen);
        // Waits until the page contains the text; on failure, the message is the page as it
        // stands.
        assertTrue(html(screen.get()), PreparedApp.await(() -> html(screen.get()).contains(text)));
        return html(screen.get());
    }

    private static String html(Activity activity) {
        WebView web = PreparedApp.webView(activity.getWindow().getDecorView());
        // No WebView, or no loadDataWithBaseURL call yet, gives an empty page.
        ShadowWebView.LoadDataWithBaseURL load = web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL();
        return load == null ? "" : load.data;
    }

    /** A lesson package as the server serves it: the lesson's dictionary and its file list. */
    private static byte[] lessonPackage(String id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The package holds a dictionary file with one tab-separated line whose first field is
            // the unit id id_kcb01, plus filelist.txt naming that dictionary.
            zip.putNextEntry(new ZipEntry("hdlg_ryfyrm-" + id + ".dict"));
            zip.write((id + "_kcb01\t10005\t10002\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("filelist.txt"));
            zip.write(("hdlg_ryfyrm-" + id + ".dict\n").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * The stand-in serves the free lesson's package to a signed-in user, with downloads at the
     * lesson's level and room on the disk; returns the file list its install writes.
     */
    private File serveFreePackage(String id, String name, int offlineLevel) throws Exception {
        StubServer.addPackage("hdlg_ryfyrm-" + id + ".tgz", name, "1", lessonPackage(id));
        // Downloads need a signed-in user, the lesson in the free list and its offline level.
        AppTestSupport.signIn("13900000029");
        config("free_study_list", id);
        config("offline_level", offlineLevel);
        // Robolectric reports 1000 blocks total, free and available on the data directory, so a
        // free-space check passes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        // The install writes this file list under the lesson folder; the tests wait for it to
        // exist.
        return new File(FileManagerTool.getLessonDir() + id + "/filelist.txt");
    }

    @Test
    public void aServedPackageDownloadsFromTheListAndFromTheDialogAndItsLessonOpens() throws Exception {
        File fileList = serveFreePackage("kc_kca02", "第二课", 1);

        Intent list = new Intent().putExtra(LessonDownLoadActivity.EXTRA_ID, "kc_kca02");
        ExpandableListView packages = Robolectric.buildActivity(LessonDownLoadActivity.class, list).setup().get()
                .findViewById(R.id.lessonDownloadListView);
        // Clicks the button of the second row in the first group of the download list.
        packages.getExpandableListAdapter().getChildView(0, 1, false, null, packages).findViewById(R.id.childBtn).performClick();
        assertTrue("installed from the download list", PreparedApp.await(fileList::isFile));
        Intent unitList = new Intent().putExtra("question_key", "kc_kca02").putExtra("question_name", "第二课").putExtra("click_type", 2);
        SubLessonActivity lesson = Robolectric.buildActivity(SubLessonActivity.class, unitList).setup().get();
        // The unit list fills in later, so the test waits for both the grid and its adapter.
        assertTrue("the unit list is shown", PreparedApp.await(() -> grid(lesson) != null && grid(lesson).getAdapter() != null));
        // The first unit is the id written into the package's dictionary line.
        assertEquals("kc_kca02_kcb01", ((LessonEntity) grid(lesson).getAdapter().getItem(0)).getKey());

        // Emptying the lesson folder removes the file list, so the home's dialog has to download
        // the package again.
        FileManagerTool.clearDirectoryContents(fileList.getParentFile());
        ActivityController<MainActivity> home = home("5");
        GridView lessons = grid(home.get());
        tap(lessons, 1);
        // Tile 1 of the type 5 home is the second lesson; the sure button in its dialog starts the
        // download.
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        assertTrue("installed from the download dialog", PreparedApp.await(fileList::isFile));
        // The screen goes through pause and resume before the second tap, which then opens the
        // unit list for kc_kca02.
        home.pause().resume();
        tap(lessons, 1);
        assertEquals("kc_kca02", opened(SubLessonActivity.class).getStringExtra("question_key"));
    }

    @Test
    public void aFreeType7UnitAtTheOfflineLevelDownloadsItsPackageFromTheDialog() throws Exception {
        // Units download at offline level 2, where the lesson above used level 1.
        File fileList = serveFreePackage("kc_kca01_kcb01", "单元一", 2);
        GridView core = ((ViewPager) home("7").get().findViewById(R.id.main_v7_pager)).findViewWithTag(0);
        tap(core, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        assertTrue("installed from the download dialog", PreparedApp.await(fileList::isFile));
    }

    @Test
    public void aType7UnitOnTheSecondPageDownloadsItsOwnPackage() throws Exception {
        File fileList = serveFreePackage("kc_kca01_kcb02", "单元二", 2);
        GridView last = ((ViewPager) home("7").get().findViewById(R.id.main_v7_pager)).findViewWithTag(1);
        // Checks that the first tile of the second page is kc_kca01_kcb02 before tapping, so the
        // installed file list shows that its own package was fetched.
        assertEquals("kc_kca01_kcb02", ((LessonEntity) last.getAdapter().getItem(0)).getId());
        tap(last, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        assertTrue("its own package is installed", PreparedApp.await(fileList::isFile));
    }
}
