/*
 * Exercises the word book's categories and words through its screens, on a prepared app with no
 * signed-in account and every stored category deleted before each test. The helpers type names
 * into the name dialog, add words from the entry page's category picker, press sync and wait for
 * its toast, and read results back either from the screens' adapters or directly from FileUtil
 * storage. Together they cover creating a category, rejecting duplicate or long names, adding,
 * bookmarking and deleting words, and syncing to the stub server and back after the local files
 * are wiped.
 */
package cn.telleto.android.digitize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welderex.framework.api.WelderexAppAccountApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.app.PreparedApp;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.CategoryListAdapter;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welderex.hub.AppTestSupport;
import welderex.hub.FileManagerTool;
import welderex.hub.FileUtil;
import welderex.hub.WithStubServer;

/** The word book: categories and their words, through the screens that edit them. */
@RunWith(RobolectricTestRunner.class)
public class WordBookTest extends WithStubServer {

    /**
     * The prepared application; tests use it to look up the expected toast strings.
     */
    private DigitizeApplication app;

    @Before
    public void prepare() throws Exception {
        // Each test starts with no signed-in account and an empty word book.
        app = PreparedApp.start();
        WelderexAppAccountApi.Companion.quitCurrentAccount();
        FileUtil.deleteCategories(FileUtil.getAllCategories());
    }

    /** Types the name into the open name dialog and confirms it. */
    private static void enterName(String name) {
        // Uses whatever dialog was shown last. A rejected name leaves the same dialog as the
        // latest one, so calling this again retries in that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_content_edittext)).setText(name);
        dialog.findViewById(R.id.sureBtn).performClick();
        // Runs the work posted by the confirm button before the caller checks the result.
        PreparedApp.idle();
    }

    private static List<String> categoryNames(MemoCategoryActivity activity) {
        List<String> names = new ArrayList<>();
        CategoryListAdapter adapter = (CategoryListAdapter) ((ListView) activity.findViewById(R.id.categoryListView)).getAdapter();
        // A null category list from the adapter yields an empty list.
        if (adapter.getCategoryLsit() != null) {
            for (MemoCategory category : adapter.getCategoryLsit()) {
                names.add(category.getCategoryName());
            }
        }
        return names;
    }

    /** Picks the first category in the entry page's "add to word book" dialog for the word. */
    private static void addWord(String uwid) {
        // The entry page is built for "apple", but the uwid argument names the word that is added.
        // Row 0 picks the first category, so at least one category must already exist.
        WordDetailActivity entry = Robolectric.buildActivity(WordDetailActivity.class,
                new Intent().putExtra("extra_search_text", "apple")).setup().get();
        entry.showMemoDialog(uwid);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        PreparedApp.idle();
    }

    /** Presses sync on the word book screen and waits for its toast. */
    private String sync(MemoCategoryActivity screen) throws InterruptedException {
        // Resetting first makes the wait match only this sync's toast. The wait's result is not
        // checked, so after a timeout this returns null.
        ShadowToast.reset();
        screen.findViewById(R.id.right_text_btn).performClick();
        AppTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the stored word book for uid, independent of any screen, as a set of "category:word"
     * strings.
     */
    private static Set<String> wordsOf(String uid) {
        Set<String> words = new HashSet<>();
        for (MemoCategory category : FileUtil.getCategories(uid, false, false)) {
            for (MemoItem item : FileUtil.getMemoItems(category.getTableName())) {
                words.add(category.getCategoryName() + ":" + item.getKey());
            }
        }
        return words;
    }

    private static List<String> listedWords(ListView list) {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list, and group header items are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MemoItem && !((MemoItem) item).isHeader()) {
                words.add(((MemoItem) item).getKey());
            }
        }
        return words;
    }

    /** The first row that shows a word rather than a group header. */
    private static View wordRow(ListView list) {
        // Searches only the rows currently laid out as children, and fails when none of them shows
        // a word.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.wordBasicView).getVisibility() == View.VISIBLE) return row;
        }
        throw new AssertionError("no word row shown");
    }

    @Test
    public void aCategoryCreatedOnTheWordBookScreenIsListed() {
        MemoCategoryActivity activity = Robolectric.buildActivity(MemoCategoryActivity.class).setup().get();
        // With no categories, the screen shows its empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noCategoryView).getVisibility());

        activity.findViewById(R.id.addScbBtn01).performClick();
        enterName("水果");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.categoryListView).getVisibility());
        assertTrue(categoryNames(activity).contains("水果"));
        // Exactly one category was stored locally.
        assertEquals(1, FileUtil.getLocalCategoryList().size());
    }

    @Test
    public void aCategoryNameMustBeNewAndShort() {
        MemoCategoryActivity activity = Robolectric.buildActivity(MemoCategoryActivity.class).setup().get();
        activity.findViewById(R.id.addScbBtn01).performClick();
        enterName("水果");

        activity.findViewById(R.id.addScbBtn01).performClick();
        enterName("水果");
        // The duplicate name is refused with a toast. The name dialog stays open, so the next
        // entry goes into the same dialog.
        assertEquals(app.getString(R.string.category_exists), ShadowToast.getTextOfLatestToast());
        // A nine-character name is refused as too long. The count of 1 below shows that neither
        // refused name was stored.
        enterName("一二三四五六七八九");
        assertEquals(app.getString(R.string.category_add_cateName_maxLength), ShadowToast.getTextOfLatestToast());

        assertEquals(1, FileUtil.getLocalCategoryList().size());
    }

    @Test
    public void aWordAddedFromItsEntryIsListedAndCanBeDeleted() {
        MemoCategoryActivity categories = Robolectric.buildActivity(MemoCategoryActivity.class).setup().get();
        categories.findViewById(R.id.addScbBtn01).performClick();
        enterName("水果");
        // The only category, since prepare deleted all the others.
        MemoCategory category = FileUtil.getLocalCategoryList().get(0);

        // the entry page's "add to word book" (DictWebView.addScb) asks the screen for a category
        WordDetailActivity entry = Robolectric.buildActivity(WordDetailActivity.class,
                new Intent().putExtra("extra_search_text", "apple")).setup().get();
        entry.showMemoDialog("10001");
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        PreparedApp.idle();

        // The category id travels as a string, together with the owner uid that getAuth returns.
        Intent open = new Intent().putExtra("extra_cate_id", "" + category.getCategoryID())
                .putExtra("extra_uid", category.getAuth());
        MemoWordActivity words = Robolectric.buildActivity(MemoWordActivity.class, open).setup().get();
        ListView wordList = words.findViewById(R.id.wordListView);
        // Lets the word list load before it is read.
        PreparedApp.idle();
        assertEquals(List.of("apple"), listedWords(wordList));

        // a bookmark set on the word is still shown when the list is opened again
        wordRow(wordList).findViewById(R.id.familiarIV).performClick();
        words.findViewById(R.id.markBtn).performClick();
        MemoWordActivity reopened = Robolectric.buildActivity(MemoWordActivity.class, open).setup().get();
        PreparedApp.idle();
        assertEquals(View.VISIBLE, wordRow(reopened.findViewById(R.id.wordListView)).findViewById(R.id.markIV).getVisibility());

        words.findViewById(R.id.right_text_btn).performClick();
        // The edit button starts EditWordActivity; the test builds that screen from the same
        // intent.
        Intent edit = org.robolectric.Shadows.shadowOf(words).getNextStartedActivity();
        EditWordActivity editor = Robolectric.buildActivity(EditWordActivity.class, edit).setup().get();
        ListView editList = editor.findViewById(R.id.wordEditListView);
        // getView builds a fresh row for position 0. Its delete toggle marks the word, and the
        // delete button plus the confirm dialog remove it.
        editList.getAdapter().getView(0, null, editList).findViewById(R.id.wordDelte).performClick();
        editor.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();

        assertTrue(FileUtil.getMemoItems(category.getTableName()).isEmpty());
        // The word is no longer in the word book for uid "0".
        assertFalse(FileUtil.isInScb("10001", "0"));
    }

    @Test
    public void aWordAddedWhileLoggedOutCountsForTheLoggedOutUser() {
        WordDetailActivity entry = Robolectric.buildActivity(WordDetailActivity.class,
                new Intent().putExtra("extra_search_text", "apple")).setup().get();
        // with no category yet, adding the word first asks for a new one
        entry.showMemoDialog("10001");
        // The name typed here creates the category, and the word is added into it.
        enterName("生词");

        assertEquals(1, FileUtil.getLocalCategoryList().size());
        // Both checks use the entry page's own uid, which is the logged-out user's.
        assertTrue("the entry page marks it", FileUtil.isInScb("10001", entry.getUid()));
        assertEquals("the plan counts it", 1, FileUtil.getPlanWordCount(entry.getUid()));
    }

    @Test
    public void theCloudSyncKeepsTheWordBookAndBringsItToASecondDevice() throws Exception {
        // signIn returns the uid under which the category and words are stored and synced.
        String uid = AppTestSupport.signIn("13800138018");
        MemoCategoryActivity categories = Robolectric.buildActivity(MemoCategoryActivity.class).setup().get();
        categories.findViewById(R.id.addScbBtn01).performClick();
        enterName("Cloud");
        addWord("10001");
        addWord("10003");

        // The first sync uploads the local word book and must report success.
        assertEquals(app.getString(R.string.sync_success), sync(categories));
        assertTrue(categoryNames(categories).contains("Cloud"));
        assertEquals(Set.of("Cloud:apple", "Cloud:good"), wordsOf(uid));
        // Queries the stub server directly with the stored token; its reply must hold the category
        // and both words.
        String held = AppTestSupport.post("scb/sync.php?action=get&uid=" + uid + "&token=" + AppTestSupport.storedAuth(uid), null);
        assertTrue(held, held.contains("Cloud") && held.contains("apple") && held.contains("good"));

        // a second device: no word book and no files of it, then its sync
        FileUtil.clearWordFiles(uid);
        // Clearing the word files and the data directory removes every local copy. The empty view
        // then confirms that the second screen starts with nothing, and sync must bring back the
        // same set.
        FileManagerTool.clearDirectoryContents(new File(FileUtil.getDataDir()));
        MemoCategoryActivity second = Robolectric.buildActivity(MemoCategoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.noCategoryView).getVisibility());
        assertEquals(app.getString(R.string.sync_success), sync(second));
        assertTrue(categoryNames(second).contains("Cloud"));
        assertEquals(Set.of("Cloud:apple", "Cloud:good"), wordsOf(uid));
    }
}
