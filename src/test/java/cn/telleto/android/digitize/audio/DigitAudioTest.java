package cn.telleto.android.digitize.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.telleto.android.digitize.activity.MemoCategoryActivity;
import cn.telleto.android.digitize.app.PreparedApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welderex.hub.WithStubServer;

/** Pronunciation: the daily free sound quota of a user without a licence. */
@RunWith(RobolectricTestRunner.class)
public class DigitAudioTest extends WithStubServer {

    private DigitAudio audio;

    @Before
    public void prepare() throws Exception {
        PreparedApp.start();
        // every screen carries its player; onResume hands it the licence state and the listener
        audio = Robolectric.buildActivity(MemoCategoryActivity.class).setup().get().getAudioPlayer();
    }

    /** A page's playSound for the word, as DictWebView hands it on. */
    private DigitAudio load(String word) {
        // The word fills every word-valued argument; the other three arguments are the same for
        // every call.
        return audio.load(word, word, "", "en", "4", word);
    }

    /** The word's sound played to its end (the player's callback). */
    private void playedToTheEnd(String word) {
        load(word);
        audio.onAudioEnd(null, false);
    }

    @Test
    public void aPlayPastTheDailyFreeQuotaAsksToBuy() {
        playedToTheEnd("apple");
        playedToTheEnd("book");
        playedToTheEnd("good");

        // After three different words have been played to the end, a fourth different word brings
        // up the purchase prompt.
        load("run").into();
        assertTrue(PreparedApp.purchasePromptShown());
    }

    @Test
    public void aWordAlreadyPlayedTodayStillPlaysOnceTheQuotaIsUsed() {
        playedToTheEnd("apple");
        playedToTheEnd("book");
        playedToTheEnd("good");

        // A repeat of a word already played today plays even though the quota is used, and no
        // prompt shows.
        load("apple").into();
        try {
            assertTrue("it goes on to play", audio.isAudioing());
            assertFalse(PreparedApp.purchasePromptShown());
        } finally {
            // Released even if an assertion fails, since this test leaves the player running.
            audio.release();
        }
    }
}
