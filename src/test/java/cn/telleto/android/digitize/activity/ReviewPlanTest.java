/*
 * Tests the word-book review plan: the plan page's count and purchase prompt, single review steps
 * and the familiarity counts they move, a plan that survives a sync onto a fresh device, the
 * review summary text, and the reminder notification. Each test starts from an empty store with no
 * account signed in, builds a word book of dictionary entries through wordBook, and then drives
 * activities or FileUtil directly. Familiarity counts are a five-slot list for levels 1 to 5. Book
 * words enter at level 1, so a new book of two reads (2,0,0,0,0).
 */
package cn.telleto.android.digitize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.app.PreparedApp;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.receiver.RemindReceiver;

import com.welderex.framework.api.WelderexAppAccountApi;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import welderex.hub.AppSettings;
import welderex.hub.AppTestSupport;
import welderex.hub.FileManagerTool;
import welderex.hub.FileUtil;
import welderex.hub.StringUtils2;
import welderex.hub.WithStubServer;

/** The review plan built from the word book, and the daily review. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPlanTest extends WithStubServer {

    /**
     * The running application, used for string resources and Robolectric's shadow of started
     * activities and services.
     */
    private DigitizeApplication app;

    /**
     * Runs before every test. It starts the prepared app, quits any account so the user id is "0",
     * and deletes every stored category so no word book is carried over from an earlier test.
     */
    @Before
    public void prepare() throws Exception {
        app = PreparedApp.start();
        WelderexAppAccountApi.Companion.quitCurrentAccount();
        FileUtil.deleteCategories(FileUtil.getAllCategories());
    }

    /** A logged-out user's category holding the words, stored as MemoCategoryActivity and BaseWordActivity store them. */
    private static MemoCategory wordBook(String... uwids) {
        // Uses "0" as the owner, the id the review queries below use for a signed-out user.
        return wordBook("0", uwids);
    }

    /**
     * Stores a category and one memo row per uwid, each looked up in the local dictionary. The
     * category id is -1 and the table name takes System.nanoTime(), so several books in one run
     * get distinct tables. Every word starts at familiarity 1 with matching add and update times,
     * and carries the category's owner and id. Any failed create or insert fails the test at once.
     */
    private static MemoCategory wordBook(String auth, String[] uwids) {
        MemoCategory category = new MemoCategory();
        category.setCategoryID(-1);
        category.setCategoryName("生词");
        category.setAuth(auth);
        category.setVersion("0");
        category.setTime(StringUtils2.getCurrentTime());
        category.setStat(1);
        category.setTableName("scb" + System.nanoTime());
        assertTrue(FileUtil.createCategory(category));
        for (String uwid : uwids) {
            MemoItem item = LocalDictSearch.getInstance().searchByUwid(uwid).convertToMemoItem();
            item.setFamiliar(1);
            item.setAddTime(StringUtils2.getCurrentTime());
            item.setUpdateTime(item.getAddTime());
            item.setAuth(category.getAuth());
            item.setCategoryID(category.getCategoryID());
            item.setStat(1);
            assertTrue(FileUtil.insertMemoItem(item, category.getTableName()));
        }
        return category;
    }

    /** Opens the plan page, presses its sync and waits for the toast that ends it (a sync the page started itself included). */
    private WordPlanBriefActivity syncPlan() throws InterruptedException {
        // Clears earlier toasts before the click, so a success toast left over from a previous
        // sync can't end the wait early. Returning only once the plan view is visible means
        // callers can read its counts straight away.
        WordPlanBriefActivity brief = Robolectric.buildActivity(WordPlanBriefActivity.class).setup().get();
        ShadowToast.reset();
        brief.findViewById(R.id.right_text_btn).performClick();
        assertTrue(AppTestSupport.await(() -> app.getString(R.string.word_plan_sync_success).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppTestSupport.await(() -> brief.findViewById(R.id.word_plan_view).getVisibility() == View.VISIBLE));
        return brief;
    }

    /** The page the review card's WebView last loaded, or null. */
    private static String cardPage(WordReviewActivity review) {
        // The fragment's view is null until the fragment is created, and no page is recorded until
        // the card loads, so this returns null rather than throwing while the review is still
        // starting.
        View card = review.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        WebView web = card == null ? null : findWebView(card);
        ShadowWebView.LoadDataWithBaseURL page = web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL();
        return page == null ? null : page.data;
    }

    /**
     * Depth-first search in child order. It returns the first WebView met, or null when the tree
     * holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePlanIsBuiltFromTheWordBook() throws Exception {
        // Two words in the book, so the plan count reads "2" and the start button's tip is
        // formatted with 2.
        wordBook("10001", "10002");
        WordPlanBriefActivity brief = Robolectric.buildActivity(WordPlanBriefActivity.class).setup().get();
        assertTrue(PreparedApp.await(() -> brief.findViewById(R.id.word_plan_view).getVisibility() == View.VISIBLE));

        assertEquals("2", ((TextView) brief.findViewById(R.id.numberOfWordsInPlan)).getText().toString());
        assertEquals(String.format(app.getString(R.string.home_review_plan_tip), 2),
                ((TextView) brief.findViewById(R.id.start_word_plan_review)).getText().toString());

        // the review of words from lessons that are not queued is for licensed users only
        shadowOf(app).clearNextStartedActivities();
        // Pressing start while signed out shows the purchase prompt instead of opening the review.
        // The shadow's queue was cleared first, so an empty queue proves no activity was started.
        brief.findViewById(R.id.start_word_plan_review).performClick();
        assertTrue(PreparedApp.purchasePromptShown());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReviewStepStoresItsState() throws Exception {
        wordBook("10001");
        String today = StringUtils2.getToday();
        // The single book word is 10001, whose card text holds "apple".
        WordReviewActivity review = Robolectric.buildActivity(WordReviewActivity.class).setup().get();
        assertTrue("the card is shown", PreparedApp.await(() -> cardPage(review) != null));
        assertTrue(cardPage(review), cardPage(review).contains("apple"));

        review.findViewById(R.id.btn_known).performClick();
        PreparedApp.idle();
        // The continue step is pressed only when it is shown, so the checks below hold either way.
        View next = review.findViewById(R.id.continueView);
        if (next.getVisibility() == View.VISIBLE) {
            next.performClick();
        }

        // After one "known" step nothing is due today and today counts as reviewed. The word moved
        // from level 1 to level 2, hence (0,1,0,0,0). The step then opens the share page flagged
        // as review over.
        assertTrue(FileUtil.getReviewWords("0", today).isEmpty());
        assertTrue(FileUtil.isTodayReviewed("0"));
        assertEquals("one step up", java.util.Arrays.asList(0, 1, 0, 0, 0), FileUtil.getFamiliarCounts("0"));
        Intent share = shadowOf(review).getNextStartedActivity();
        assertEquals(WordReviewShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra(WordReviewShareActivity.EXTRA_REVIEW_OVER, false));
    }

    @Test
    public void knownWordsClimbInFamiliarityAndUnknownOnesStartAgain() {
        wordBook("10001", "10002");
        // Two "known" steps raise 10001 from 1 to 3, and the "unknown" step leaves 10002 at level
        // 1, giving (1,0,1,0,0). Neither word is due again today, and the plan is not finished.
        FileUtil.updateReviewState("0", "10001", 1);
        FileUtil.updateReviewState("0", "10001", 1);
        FileUtil.updateReviewState("0", "10002", 0);

        assertEquals("familiarity 1..5", java.util.Arrays.asList(1, 0, 1, 0, 0), FileUtil.getFamiliarCounts("0"));
        String today = StringUtils2.getToday();
        assertTrue("neither is due again today", FileUtil.getReviewWords("0", today).isEmpty());
        assertEquals(0, FileUtil.getTodayReviewCount("0", today));
        assertTrue(!FileUtil.isPlanFinished("0"));
    }

    @Test
    public void aPlanSurvivesItsSyncAndReachesASecondDevice() throws Exception {
        // Signing in gives a user id, and the book and review state are stored under it so the
        // sync has an account to upload to.
        String uid = AppTestSupport.signIn("13800138019");
        wordBook(uid, new String[]{"10001", "10002"});
        FileUtil.updateReviewState(uid, "10001", 1);

        // One known step put 10001 at level 2 beside 10002 at level 1, so the counts are
        // (1,1,0,0,0) after the first sync.
        WordPlanBriefActivity brief = syncPlan();
        assertEquals("2", ((TextView) brief.findViewById(R.id.numberOfWordsInPlan)).getText().toString());
        assertEquals(Arrays.asList(1, 1, 0, 0, 0), FileUtil.getFamiliarCounts(uid));

        // a second device: no word book and no files of it, then its sync
        FileUtil.clearWordFiles(uid);
        // Empties the data directory too, so the second sync can only rebuild the plan from the
        // server and must restore the same count and levels.
        FileManagerTool.clearDirectoryContents(new File(FileUtil.getDataDir()));
        brief = syncPlan();
        assertEquals("2", ((TextView) brief.findViewById(R.id.numberOfWordsInPlan)).getText().toString());
        assertEquals(Arrays.asList(1, 1, 0, 0, 0), FileUtil.getFamiliarCounts(uid));
    }

    @Test
    public void theReviewSummaryReadsAsSentences() throws Exception {
        // of four due words apple is known, book unknown and then known, run known; good is left
        wordBook("10001", "10002", "10003", "10004");
        FileUtil.updateReviewState("0", "10001", 1);
        FileUtil.updateReviewState("0", "10002", 0);
        FileUtil.updateReviewState("0", "10002", 1);
        FileUtil.updateReviewState("0", "10004", 1);

        // Three of the four words were reviewed today (10002 counts once despite two steps), which
        // gives the 3 and 4 in the first line. The one left, 10003, is the one due tomorrow.
        WordReviewShareActivity summary = Robolectric.buildActivity(WordReviewShareActivity.class).setup().get();
        TextView today = summary.findViewById(R.id.review_today_info);
        assertTrue(AppTestSupport.await(() -> today.getText().length() > 0));
        assertEquals("今日复习3个词语，共4个", today.getText().toString());
        assertEquals("已坚持复习1天", ((TextView) summary.findViewById(R.id.review_days_info)).getText().toString());
        assertEquals("明天需复习1个词语，继续加油！", ((TextView) summary.findViewById(R.id.review_tomorrow_info)).getText().toString());
    }

    @Test
    public void theReviewReminderNotifiesOfDueWordsWhenSignedOut() {
        // Three words are due and study notifications are switched on, so the reminder has
        // something to report.
        wordBook("10001", "10002", "10003");
        AppSettings.getInstance().setOpenStudyNotify(true);

        // the system delivers the alarm's broadcast (the app's own sendBroadcast stays in the app)
        app.getBaseContext().sendBroadcast(new Intent(app, RemindReceiver.class)
                .setAction("cn.telleto.android.digitize.hdlg_ryfyrm.receiver.RemindReceiver.lesson"));
        // Lets the receiver's posted work run before the notifications are read.
        PreparedApp.idle();

        // Exactly one notification is expected, with the count 3 between the prefix and suffix
        // strings.
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.notify_prefix) + 3 + app.getString(R.string.notify_refix),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
