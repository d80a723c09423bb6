/*
 * Checks word lookup against the bundled dictionaries that PreparedApp.start loads. Exact keys,
 * inflected forms and Chinese meanings all lead to the same Word, and an unknown key returns null
 * and makes the detail screen raise its not-found toast. The entry page that HtmlDetailRunnable
 * builds carries both the dictionary content and a marker showing whether the word is in the word
 * book. Each test starts from a freshly prepared app with user "0"'s word files cleared.
 */
package cn.telleto.android.digitize.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import cn.telleto.android.digitize.activity.WordDetailActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.app.PreparedApp;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.html.HtmlDetailRunnable;
import cn.telleto.android.digitize.html.HtmlObject;
import cn.telleto.android.digitize.memo.MemoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welderex.hub.FileUtil;
import welderex.hub.SuggestionItem;
import welderex.hub.WithStubServer;

/** Word lookup: the bundled dictionaries, the entry page built by the Lua page script. */
@RunWith(RobolectricTestRunner.class)
public class LocalDictSearchTest extends WithStubServer {

    /**
     * Kept from start so the not-found test can build its Intent and read the expected toast text
     * from the same application.
     */
    private DigitizeApplication app;

    @Before
    public void prepare() throws Exception {
        app = PreparedApp.start();
        // Clears the word files of uid "0", the same uid the entry pages are built for, so
        // word-book entries left by an earlier test cannot change the marker on a page built here.
        FileUtil.clearWordFiles("0");
    }

    /** Builds the entry page as BaseDetailFragment does: HtmlDetailRunnable posts it to a handler. */
    private static String entryPage(Word word, String uid) {
        // The one-element array lets the anonymous handler pass the page back out, because a
        // captured local must be effectively final.
        final HtmlObject[] page = new HtmlObject[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any other message code is ignored, so page[0] stays null unless the load message
                // arrives.
                if (msg.what == HtmlDetailRunnable.MSG_LOAD_WORD) {
                    page[0] = (HtmlObject) msg.obj;
                }
            }
        };
        // run() is called directly on the test thread, but its result is only posted to the
        // handler, so the main looper must be idled before page[0] is set.
        new HtmlDetailRunnable(HtmlDetailRunnable.MSG_HTML_WORD, word, uid, handler).run();
        PreparedApp.idle();
        // Fails here if the runnable posted no load message at all.
        assertNotNull("the page is posted back", page[0]);
        return page[0].getHtml();
    }

    @Test
    public void aBundledWordOpensAsItsEntryPage() {
        Word word = LocalDictSearch.getInstance().searchByKey("apple");
        assertNotNull(word);
        assertEquals("10001", word.getUwid());

        String html = entryPage(word, "0");
        assertTrue(html, html.contains("<h1 class=\"word\">apple</h1>"));
        assertTrue(html, html.contains("苹果；苹果树"));
        assertTrue(html, html.contains("An apple a day keeps the doctor away."));
    }

    @Test
    public void anUnknownWordIsReportedNotFound() throws Exception {
        assertNull(LocalDictSearch.getInstance().searchByKey("zzxqv"));

        // The screen gets the unknown word as its search text; its reply is checked only through
        // the toast, and the test polls for it because the toast may appear after setup returns.
        Intent intent = new Intent(app, WordDetailActivity.class)
                .putExtra("extra_mode", false)
                .putExtra("extra_search_text", "zzxqv");
        Robolectric.buildActivity(WordDetailActivity.class, intent).setup();
        String notFound = app.getString(R.string.home_no_word);
        assertTrue(PreparedApp.await(() -> notFound.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void inflectedFormsAndChineseMeaningsLeadToTheWord() {
        // searchArchtypeKey maps the inflected form to its base word as a plain string, while
        // searchByArchtypeKey returns the base word's full entry with that base key recorded on
        // it.
        assertEquals("apple", LocalDictSearch.getInstance().searchArchtypeKey("apples"));
        Word word = LocalDictSearch.getInstance().searchByArchtypeKey("apples");
        assertEquals("10001", word.getUwid());
        assertEquals("apple", word.getArchtypeKey());

        // The Chinese meaning search must give exactly one suggestion: the word whose entry
        // carries that meaning.
        List<SuggestionItem> suggestions = LocalDictSearch.getInstance().getSuggestions("苹果");
        assertEquals(1, suggestions.size());
        assertEquals("apple", suggestions.get(0).getText());
    }

    @Test
    public void theEntryPageShowsWhetherTheWordIsInTheWordBook() {
        Word word = LocalDictSearch.getInstance().searchByUwid("10001");
        // Before the insert, the bookmark element has the bare "scb" class.
        assertTrue(entryPage(word, "0").contains("class=\"scb\""));

        MemoItem item = word.convertToMemoItem();
        // The auth must match the uid the page is built for ("0") for the rebuilt page to switch
        // the marker to "scb on".
        item.setAuth("0");
        assertTrue(FileUtil.insertMemoItem(item, "scb_lookup_test"));
        assertTrue(entryPage(word, "0").contains("class=\"scb on\""));
    }
}
