/*
 * Checks each way into word lookup: typing from home, suggestions, history, the quick-search
 * notification, a voice result, the word index and an external start with the SDK flag. Each one
 * must end with WordDetailActivity loading the entry page's HTML into its web view. next builds
 * each screen from the intent that the previous screen started. page reads the last HTML loaded,
 * and assertEntry waits for it, matches the word, pronunciation and meaning from WORDS, and checks
 * through shown that exactly one fragment is visible. Every test uses app type 1 and starts with
 * empty history.
 */
package cn.telleto.android.digitize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.app.PreparedApp;
import cn.telleto.android.digitize.dictionary.HistoryItem;
import cn.telleto.android.digitize.fragment.HistoryFragment;
import cn.telleto.android.digitize.fragment.ScbDetailFragment;
import cn.telleto.android.digitize.fragment.SuggestionFragment;
import cn.telleto.android.digitize.fragment.WordDetailFragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import welderex.hub.AppConfig;
import welderex.hub.AppTestSupport;
import welderex.hub.FileUtil;
import welderex.hub.IntroItem;
import welderex.hub.NotificationHelper;
import welderex.hub.SuggestionItem;
import welderex.hub.WithStubServer;

/** Word lookup: every way in ends on the word's entry page. */
@RunWith(RobolectricTestRunner.class)
public class WordLookupTest extends WithStubServer {

    /** The bundled main dictionary: word, pronunciation, first meaning. */
    private static final String[][] WORDS = {
            {"apple", "ˈæpl", "苹果；苹果树"}, {"book", "bʊk", "书，书籍"}, {"good", "ɡʊd", "好的；优良的"},
            {"run", "rʌn", "跑，奔跑"}, {"study", "ˈstʌdi", "学习，研究"}};

    private DigitizeApplication app;

    @Before
    public void prepare() throws Exception {
        // Type 1 is written before the app is prepared, so the configuration the app loads carries
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.APP_TYPE_KEY, "1").commit();
        app = PreparedApp.start();
        // Empty history, so the history checks see only the words this test looks up.
        FileUtil.clearHistory();
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the screen that the next started intent of that class names. */
    private <T extends Activity> T next(Class<T> activity) throws InterruptedException {
        // Waits for an intent that starts the given class, fails with its name if none comes, and
        // builds the screen from that intent.
        Intent intent = AppTestSupport.awaitStarted(app, activity);
        assertNotNull(activity.getSimpleName() + " is opened", intent);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Types the word into the search box and presses search. */
    private static void type(WordDetailActivity detail, String word) {
        EditText box = detail.findViewById(R.id.word_detail_search_text);
        box.setText(word);
        // Fires the search action the way the keyboard's search key would, which starts the
        // lookup.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String page(Activity activity) {
        WebView web = activity.findViewById(R.id.webView);
        // Returns the HTML of the last loadDataWithBaseURL call, or "" when the screen has no web
        // view or nothing has been loaded yet.
        ShadowWebView.LoadDataWithBaseURL load = web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL();
        return load == null ? "" : load.data;
    }

    /** The one fragment that shows in the screen's container. */
    static Class<?> shown(WordDetailActivity detail) {
        // Runs pending work first. Each added fragment that is not hidden is counted, the
        // assertion fails on a second one, and the result is null when none is shown.
        PreparedApp.idle();
        Class<?> shown = null;
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                assertEquals("one fragment shows", null, shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    /** Waits for the entry page of the word, checks its pronunciation and meaning, and that the entry shows. */
    private static void assertEntry(WordDetailActivity activity, String[] word) throws InterruptedException {
        assertEntry(activity, word, WordDetailFragment.class);
    }

    private static void assertEntry(WordDetailActivity activity, String[] word, Class<?> entry) throws InterruptedException {
        // The wait's result is ignored so that the assertions below report the page HTML when the
        // entry never appears. The default overload expects WordDetailFragment as the visible
        // fragment.
        PreparedApp.await(() -> page(activity).contains("<h1 class=\"word\">" + word[0] + "</h1>"));
        String html = page(activity);
        assertTrue(html, html.contains("<h1 class=\"word\">" + word[0] + "</h1>"));
        assertTrue(html, html.contains("<span class=\"symbol\">/" + word[1] + "/</span>"));
        assertTrue(html, html.contains(word[2]));
        assertEquals(entry, shown(activity));
    }

    @Test
    public void eachBundledWordTypedFromHomeShowsItsEntryAndGoesToHistory() throws Exception {
        MainActivity home = home();
        WordDetailActivity detail = null;
        for (String[] word : WORDS) {
            // Each word starts again from the home search box, which opens a new detail screen;
            // detail keeps the last one for the checks after the loop.
            home.findViewById(R.id.searchText).performClick();
            detail = next(WordDetailActivity.class);
            type(detail, word[0]);
            assertEntry(detail, word);
        }
        List<String> history = new ArrayList<>();
        for (HistoryItem item : FileUtil.loadHistory()) {
            history.add(item.getWord());
        }
        assertTrue(history.toString(), history.containsAll(List.of("apple", "book", "good", "run", "study")));

        EditText box = detail.findViewById(R.id.word_detail_search_text);
        // Setting a partial word without pressing search switches the screen to its suggestions.
        box.setText("bo");
        assertEquals(SuggestionFragment.class, shown(detail));
        pick(detail.findViewById(R.id.suggestion_listView), "book");
        assertEntry(detail, WORDS[1]);
        // This button switches the same screen to its history list.
        detail.findViewById(R.id.rightImageView).performClick();
        assertEquals(HistoryFragment.class, shown(detail));
        pick(detail.findViewById(R.id.historyListView), "good");
        assertEntry(detail, WORDS[2]);
    }

    /** Taps the row of the list that shows the word. */
    private static void pick(ListView rows, String word) throws InterruptedException {
        // Waits until the list has rows. Any row that is not a HistoryItem is cast to
        // SuggestionItem, and the click passes no view, with the position also used as the id.
        assertTrue(PreparedApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (word.equals(row instanceof HistoryItem ? ((HistoryItem) row).getWord() : ((SuggestionItem) row).getWord())) {
                rows.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(word + " is not in the list");
    }

    @Test
    public void anUnknownWordTypedFromHomeIsNotFound() throws Exception {
        home().findViewById(R.id.searchText).performClick();
        type(next(WordDetailActivity.class), "zzxqv");
        // An unknown word shows a not-found toast instead of an entry.
        assertEquals(app.getString(R.string.home_no_word), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQuickSearchNotificationEndsOnTheEntry() throws Exception {
        NotificationHelper.showQuickSearchNotification(app, true);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Takes the saved intent inside the posted notification's content PendingIntent, so
        // QuickSearchActivity opens as a tap on the notification would open it.
        Intent quick = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(QuickSearchActivity.class, quick).setup().get()
                .findViewById(R.id.searchText).performClick();
        WordDetailActivity detail = next(WordDetailActivity.class);
        type(detail, "book");
        assertEntry(detail, WORDS[1]);
    }

    @Test
    public void aVoiceResultEndsOnTheEntry() throws Exception {
        MainActivity home = home();
        home.onVoiceClicked();
        // The voice button starts recognition for a result; receiveResult hands back "good" as if
        // it had been spoken.
        Intent voice = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        ArrayList<String> results = new ArrayList<>(List.of("good"));
        shadowOf(home).receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        WordDetailActivity detail = next(WordDetailActivity.class);
        assertEntry(detail, WORDS[2]);

        // The first click switches the screen to history, as in the typed test, and the second
        // starts recognition, whose intent is read next.
        detail.findViewById(R.id.rightImageView).performClick();
        detail.findViewById(R.id.rightImageView).performClick();
        voice = shadowOf(detail).getNextStartedActivityForResult().intent;
        results = new ArrayList<>(List.of("study"));
        shadowOf(detail).receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        // The recognised result is offered in a list dialog, and its first item is chosen.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEntry(detail, WORDS[4]);
    }

    @Test
    public void aWordPickedInTheIndexFromTheHomeButtonEndsOnTheEntry() throws Exception {
        home().findViewById(R.id.indexCategoryView).performClick();
        WordIndexActivity index = next(WordIndexActivity.class);
        ListView words = index.findViewById(R.id.word_intro_list);
        assertTrue(PreparedApp.await(() -> words.getAdapter().getCount() > 0));
        for (int i = 0; i < words.getAdapter().getCount(); i++) {
            // If "book" is not listed, nothing is clicked and next fails because no entry screen
            // is started.
            if ("book".equals(((IntroItem) words.getAdapter().getItem(i)).getText())) {
                words.performItemClick(null, i, i);
                break;
            }
        }
        // Reached from the index, the entry is shown in ScbDetailFragment instead of
        // WordDetailFragment.
        assertEntry(next(WordDetailActivity.class), WORDS[1], ScbDetailFragment.class);
    }

    @Test
    public void anotherAppsSdkLookupEndsOnTheEntry() throws Exception {
        ComponentName component = new ComponentName(app.getPackageName(), WordDetailActivity.class.getName());
        // The manifest must export the entry activity so that another app can start it; the intent
        // then sets the SDK flag and the word "run".
        assertTrue(app.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA).exported);
        Intent sdk = new Intent().setComponent(component)
                .putExtra(WordDetailActivity.EXTRA_SDK, true).putExtra(WordDetailActivity.EXTRA_SEARCH_TEXT, "run");
        assertEntry(Robolectric.buildActivity(WordDetailActivity.class, sdk).setup().get(), WORDS[3]);
    }
}
