/*
 * Exercises the quiz screen, the wrong-answer book, the pronunciation pages and the lesson word
 * lists on a prepared app. Most checks read the HTML the screens load into their WebViews, or call
 * the bridge object the screens register under "telleto", as a page would. The hand-in helper
 * answers one question right and one wrong, and three tests build on the result it leaves. Every
 * QuestionActivity opened through open is destroyed after its test.
 */
package cn.telleto.android.digitize.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.telleto.android.digitize.activity.LessonWordListActivity;
import cn.telleto.android.digitize.activity.PronTrainDetailActivity;
import cn.telleto.android.digitize.activity.QuestionActivity;
import cn.telleto.android.digitize.activity.WrongAnswerListActivity;
import cn.telleto.android.digitize.app.PreparedApp;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.webview.DictWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import welderex.hub.KeyPhraseAdapter;
import welderex.hub.LessonCountDao;

/** Quizzes, the wrong-answer book, pronunciation pages and lesson word lists. */
@RunWith(RobolectricTestRunner.class)
public class QuizAndLessonTest {

    /**
     * The free unit whose quiz, counts and word list the tests use.
     */
    private static final String UNIT = "kc_kca01_kcb01";

    @Before
    public void prepare() throws Exception {
        PreparedApp.start();
        // The unit's stored counts are cleared and its commit state for uid "0" is set back to
        // "0", so a hand-in from an earlier test does not make the quiz reopen on its result.
        LessonCountDao.clear(null, UNIT);
        LessonCountDao.saveValue("0", UNIT + "_commit_state", "0");
    }

    /** Quiz screens opened by a test; closed after it, so their answer receivers don't outlive it. */
    private static final List<ActivityController<QuestionActivity>> QUIZZES = new ArrayList<>();

    @After
    public void closeQuizzes() {
        // Each controller is driven through pause, stop and destroy in turn. The list is static,
        // so it must be cleared to keep the next test from destroying these screens again.
        QUIZZES.forEach(quiz -> quiz.pause().stop().destroy());
        QUIZZES.clear();
    }

    private static QuestionActivity open(Intent intent) {
        // The controller is recorded before the activity is returned, so closeQuizzes covers every
        // quiz a test opens, even one whose assertions then fail.
        QUIZZES.add(Robolectric.buildActivity(QuestionActivity.class, intent).setup());
        return QUIZZES.get(QUIZZES.size() - 1).get();
    }

    /** The HTML of a WebView under the view whose page contains the text, or "". */
    private static String shown(View view, String text) {
        if (view instanceof WebView) {
            // Only the last loadDataWithBaseURL call counts: a WebView whose last page lacks the
            // text yields "" even if an earlier page had it.
            ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            return load != null && load.data.contains(text) ? load.data : "";
        }
        String found = "";
        // The loop stops at the first child subtree that returns a non-empty page, so the first
        // matching WebView in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && found.isEmpty(); i++) {
            found = shown(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The page the activity shows once it contains the text. */
    private static String page(Activity activity, String text) throws InterruptedException {
        String[] html = {""};
        // The assignment inside the condition keeps the last page seen. If await times out,
        // html[0] is still "" and the assertion below fails with the text in its message.
        PreparedApp.await(() -> !(html[0] = shown(activity.getWindow().getDecorView(), text)).isEmpty());
        assertTrue("a page showing " + text, html[0].contains(text));
        return html[0];
    }

    private static DictWebView bridge(Activity activity) {
        // Takes the object registered under "telleto" on the first WebView in the decor view; the
        // cast requires it to be a DictWebView.
        return (DictWebView) shadowOf(PreparedApp.webView(activity.getWindow().getDecorView())).getJavascriptInterface("telleto");
    }

    /** The quiz of the free unit, as SubV5Fragment opens it. */
    private static QuestionActivity quiz() {
        Intent intent = new Intent().putExtra("question_key", UNIT).putExtra("question_name", "单元一").putExtra("click_type", 2);
        return open(intent);
    }

    /** Answers the first question right (A) and the second wrong (C) and hands in, as the page does. */
    private static QuestionActivity handInOneRightOneWrong() throws InterruptedException {
        QuestionActivity activity = quiz();
        page(activity, "“书”的英文是？");
        // paperAnswer is itself a JSON string, escaped inside the outer JSON, mapping each
        // question key (unit key plus question id) to a choice: 20001 gets A and 20002 gets C.
        bridge(activity).receivePaper("{\"paperID\":\"" + UNIT + "\",\"paperAnswer\":\"{\\\"" + UNIT + "_20001\\\":\\\"A\\\",\\\"" + UNIT + "_20002\\\":\\\"C\\\"}\"}");
        // The wrong-count view appears only once the result layout is shown, so waiting for it
        // waits for the hand-in to be processed.
        PreparedApp.await(() -> activity.findViewById(R.id.tv_wrong_num) != null);
        return activity;
    }

    private static List<String> words(ListView list) {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a KeyPhraseAdapter.KeyPhrase, and only its word is compared.
            words.add(((KeyPhraseAdapter.KeyPhrase) adapter.getItem(i)).word);
        }
        return words;
    }

    private static ListView wordList(String id, String mode, int listId) throws InterruptedException {
        Intent intent = new Intent().putExtra("lesson_word_list_id", id).putExtra("lesson_word_list_mode", mode);
        Activity activity = Robolectric.buildActivity(LessonWordListActivity.class, intent).setup().get();
        // Mode decides which list view the screen uses, so the caller names the view id to wait
        // for.
        PreparedApp.await(() -> activity.findViewById(listId) != null);
        return activity.findViewById(listId);
    }

    @Test
    public void aFreeUnitsQuizShowsItsQuestionsAndHandingInShowsTheResult() throws Exception {
        String html = page(quiz(), "“书”的英文是？");
        // The same page holds the first question, its numbering and its choice A, along with the
        // second question's text.
        assertTrue(html, html.contains("第1题") && html.contains("“苹果”的英文是？") && html.contains("A. apple"));

        QuestionActivity activity = handInOneRightOneWrong();
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_right_num)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_wrong_num)).getText().toString());

        // A second quiz for the unit, opened after the hand-in with no new answers, must show the
        // stored result with the same wrong count.
        QuestionActivity again = quiz();
        PreparedApp.await(() -> again.findViewById(R.id.tv_wrong_num) != null);
        assertEquals("the handed-in quiz reopens on its result", "1", ((TextView) again.findViewById(R.id.tv_wrong_num)).getText().toString());
    }

    @Test
    public void tappingTheWrongResultOpensItsCorrectionPage() throws Exception {
        QuestionActivity activity = handInOneRightOneWrong();
        GridView results = activity.findViewById(R.id.gridView);
        // Position 1 is the second question, the one answered C, so its correction page must show
        // that answer.
        results.performItemClick(results.getAdapter().getView(1, null, results), 1, 1);
        String html = page(activity, "你的答案：C");
        assertTrue(html, html.contains("class=\"answer_status\"") && html.contains("“书”的英文是？"));
    }

    @Test
    public void onlyTheWrongAnswerIsInTheWrongAnswerBookAndOpensThere() throws Exception {
        handInOneRightOneWrong();
        WrongAnswerListActivity book = Robolectric.buildActivity(WrongAnswerListActivity.class).setup().get();
        String html = page(book, "“书”的英文是？");
        assertFalse(html, html.contains("“苹果”的英文是？"));
        assertTrue(html, html.contains("你的答案：C"));

        WebView web = book.findViewById(R.id.webView);
        ((DictWebView) shadowOf(web).getJavascriptInterface("telleto")).requestKtData("{\"ktID\":\"20002\",\"successCallback\":\"showKt\"}");
        assertTrue(PreparedApp.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:showKt(")));
        // The callback's argument must carry the requested question id.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\"ktID\":\"20002\""));
    }

    @Test
    public void wordListsOpenInSingleAndTabModeAndTheClickType99Tile() throws Exception {
        // The unit's words come out the same in single mode by unit key and in tab mode by its
        // lesson key, in order apple, book, good.
        assertEquals(List.of("apple", "book", "good"), words(wordList(UNIT, LessonWordListActivity.MODE_SINGLE, R.id.keyphraseListView)));
        assertEquals(List.of("apple", "book", "good"), words(wordList("kc_kca01", LessonWordListActivity.MODE_TAB, R.id.tabListView)));
        // A different unit key in tab mode gives only two of those words.
        assertEquals(List.of("apple", "good"), words(wordList("kc_kca11_kcb45", LessonWordListActivity.MODE_TAB, R.id.tabListView)));
    }

    @Test
    public void thePronunciationTileAndPronTrainDetailShowAPhonemesPage() throws Exception {
        // With answer_html_type 5 and question key "kc", QuestionActivity shows the phonemes page
        // instead of a quiz.
        Intent tile = new Intent().putExtra("question_key", "kc").putExtra("answer_html_type", 5).putExtra("question_name", "发音学习");
        QuestionActivity activity = open(tile);
        String html = page(activity, "a / ā");
        assertTrue(html, html.contains("o / ō"));
        // jumpTrain with uwid "a" makes the same screen load that sound's training page, which the
        // test then finds by its tone line.
        bridge(activity).jumpTrain("{\"uwid\":\"a\"}");
        assertTrue(page(activity, "ā á ǎ à").contains("妈 mā"));

        // PronTrainDetailActivity given type "a" and key "ā" shows the same training page, checked
        // here for its content and for the pron.css asset URL it links.
        Intent detail = new Intent().putExtra(PronTrainDetailActivity.EXTRA_PRON_TYPE, "a").putExtra(PronTrainDetailActivity.EXTRA_PRON_KEY, "ā");
        html = page(Robolectric.buildActivity(PronTrainDetailActivity.class, detail).setup().get(), "ā á ǎ à");
        assertTrue(html, html.contains("妈 mā") && html.contains("file:///android_asset/resource/pron_trained/pron.css"));
    }
}
