/*
 * Opens the word index screen with a type extra and checks its two lists once loading shows the
 * double-list layout: the category keys come from the bundled index dictionary, and the words
 * listed are those of the first category.
 */
package cn.telleto.android.digitize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.telleto.android.digitize.app.PreparedApp;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welderex.hub.IndexItem;
import welderex.hub.IntroItem;
import welderex.hub.WithStubServer;

/** The word index: categories from the bundled index dictionary and the words under them. */
@RunWith(RobolectricTestRunner.class)
public class WordIndexTest extends WithStubServer {

    @Before
    public void prepare() throws Exception {
        PreparedApp.start();
    }

    @Test
    public void theIndexShowsItsCategoriesAndTheWordsOfTheFirst() throws Exception {
        // The type "ci" selects which index the screen loads.
        Intent intent = new Intent().putExtra(WordIndexActivity.EXTRA_TYPE, "ci");
        WordIndexActivity activity = Robolectric.buildActivity(WordIndexActivity.class, intent).setup().get();
        // The double-list layout becomes visible once loading has finished, and only then are the
        // adapters read.
        assertTrue(PreparedApp.await(() -> activity.findViewById(R.id.double_listview_layout).getVisibility() == View.VISIBLE));

        ListAdapter categories = ((ListView) activity.findViewById(R.id.word_index_list)).getAdapter();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < categories.getCount(); i++) {
            keys.add(((IndexItem) categories.getItem(i)).getIndexKey());
        }
        // Exactly these two category keys must be listed, in this order.
        assertEquals(List.of("hdlg_ryfyrm-ci_a", "hdlg_ryfyrm-ci_b"), keys);

        ListAdapter words = ((ListView) activity.findViewById(R.id.word_intro_list)).getAdapter();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < words.getCount(); i++) {
            values.add(((IntroItem) words.getItem(i)).getText());
        }
        // containsAll allows the first category to hold more words than these two.
        assertTrue(values.toString(), values.containsAll(List.of("apple", "book")));
    }
}
